package jet.export.excel.imp.xlsx.chart;

import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;

/**
 * The data labels of a series or a chart type, c:dLbls: the labels of single points first, then
 * the settings of all, then the leader lines of pie labels.
 */
public class DataLabelGroupProps extends DataLabelProps {

    private boolean showLeaderLinesSet;
    private boolean showLeaderLines;
    private LineStyle leaderLinesStyle;

    public void setShowLeaderLines(boolean show) {
        showLeaderLines = show;
        showLeaderLinesSet = true;
    }

    public void setLeaderLinesStyle(LineStyle style) {
        leaderLinesStyle = style;
    }

    /**
     * singles maps Integer point indexes to their SingleDataLabelProps, or is null.
     */
    void write(XMLStreamWriter writer, NoneRelsPart part, Hashtable singles, byte[] labelPos)
            throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "dLbls", Axis.C);
            if (singles != null) {
                Object[] keys = singles.keySet().toArray();
                Arrays.sort(keys);
                for (int i = 0; i < keys.length; i++)
                    ((SingleDataLabelProps) singles.get(keys[i])).write(writer, part, ((Integer) keys[i]).intValue(),
                            labelPos);
            }
            writeContent(writer, part, labelPos);
            if (showLeaderLinesSet)
                Axis.writeVal(writer, "showLeaderLines", showLeaderLines ? "1" : "0");
            if (leaderLinesStyle != null) {
                writer.writeStartElement("c", "leaderLines", Axis.C);
                writer.writeStartElement("c", "spPr", Axis.C);
                leaderLinesStyle.write(writer, part);
                writer.writeEndElement();
                writer.writeEndElement();
            }
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
