package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.TextProps;

/**
 * What the data labels of a series or of one point show and how they look. Positions: 0 left to
 * the spreadsheet program, 1 above, 2 below, 3 left, 4 right, 5 centered, 6 outside end,
 * 7 inside end, 8 inside base, 9 best fit; a position the chart type does not take is left
 * out.
 */
public abstract class DataLabelProps {

    private static final String[] POSITIONS = { null, "t", "b", "l", "r", "ctr", "outEnd", "inEnd", "inBase",
            "bestFit" };

    private TextProps textProps;
    private FillStyle fill;
    private LineStyle border;
    private byte position;
    private String numFormat;
    private boolean showValue, showCatName, showSerName;

    public void setTextProps(TextProps props) {
        textProps = props;
    }

    public void setFill(FillStyle fill) {
        this.fill = fill;
    }

    public void setBorder(LineStyle border) {
        this.border = border;
    }

    public void setPosition(byte position) {
        this.position = position;
    }

    public void setNumFormat(String format) {
        numFormat = format;
    }

    public void setShowValue(boolean show) {
        showValue = show;
    }

    public void setShowCatName(boolean show) {
        showCatName = show;
    }

    public void setShowSerName(boolean show) {
        showSerName = show;
    }

    /**
     * Writes the settings shared by c:dLbl and c:dLbls, in the order of the schema.
     */
    void writeContent(XMLStreamWriter writer, NoneRelsPart part, byte[] labelPos) throws XMLStreamException {
        if (numFormat != null) {
            writer.writeEmptyElement("c", "numFmt", Axis.C);
            writer.writeAttribute("formatCode", numFormat);
            writer.writeAttribute("sourceLinked", "0");
        }
        if (fill != null || border != null) {
            writer.writeStartElement("c", "spPr", Axis.C);
            if (fill != null)
                fill.write(writer, part);
            if (border != null)
                border.write(writer, part);
            writer.writeEndElement();
        }
        if (textProps != null)
            textProps.write(writer);
        if (position > 0 && position < POSITIONS.length && isSupported(labelPos))
            Axis.writeVal(writer, "dLblPos", POSITIONS[position]);
        Axis.writeVal(writer, "showLegendKey", "0");
        Axis.writeVal(writer, "showVal", showValue ? "1" : "0");
        Axis.writeVal(writer, "showCatName", showCatName ? "1" : "0");
        Axis.writeVal(writer, "showSerName", showSerName ? "1" : "0");
        Axis.writeVal(writer, "showPercent", "0");
        Axis.writeVal(writer, "showBubbleSize", "0");
    }

    private boolean isSupported(byte[] labelPos) {
        for (int i = 0; labelPos != null && i < labelPos.length; i++) {
            if (labelPos[i] == position)
                return true;
        }
        return false;
    }
}
