/*
 * Holds the legend settings given by the chart writer and writes them as one c:legend element:
 * preset position, optional manual layout, overlay off, shape properties and text properties. If a
 * font or rotation was set, it goes into a TextProps built at write time. Rotation uses
 * Short.MIN_VALUE to mark that it was not set.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.TextProps;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

/**
 * The legend of a chart, c:legend. Preset positions: 0 bottom, 1 top right corner, 2 top,
 * 3 right, 4 left.
 */
public class Legend extends RectProps implements LegendInfo {

    private static final String[] POSITIONS = { "b", "tr", "t", "r", "l" };

    /**
     * Defaults to 3 (right). Right is also used for any preset that is out of range.
     */
    private byte presetPosition = 3;
    private boolean positionSet;
    private double x, y, width, height;
    private TextRunProps font;
    private short textRotation = Short.MIN_VALUE;

    @Override
    public void setPresetPosition(byte position) {
        presetPosition = position;
    }

    @Override
    public void setPosition(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // Once set, the manual layout is written in addition to legendPos, not instead of it.
        positionSet = true;
    }

    @Override
    public void setFont(ExcelFont font) {
        this.font = (TextRunProps) font;
    }

    /**
     * The spreadsheet program lays the entries out in as many columns as fit.
     */
    @Override
    public void setIsMultiColumn(boolean multiColumn) {
    }

    @Override
    public void setTextRotationDegree(short degrees) {
        textRotation = degrees;
    }

    void write(XMLStreamWriter writer, NoneRelsPart part) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "legend", Axis.C);
            // For example, preset 0 writes b, while 7 or -1 fall back to r.
            String pos = presetPosition >= 0 && presetPosition < POSITIONS.length ? POSITIONS[presetPosition] : "r";
            // The children follow the schema order legendPos, layout, overlay, spPr, txPr; moving
            // one out of that order can make the chart XML invalid.
            Axis.writeVal(writer, "legendPos", pos);
            if (positionSet)
                writeLayout(writer, x, y, width, height, false);
            Axis.writeVal(writer, "overlay", "0");
            writeShapeProps(writer, part);
            // Text properties are written when either a font or a rotation was given. A rotation
            // without a font gets a default TextRunProps to carry it.
            if (font != null || textRotation != Short.MIN_VALUE) {
                TextProps tp = new TextProps(font == null ? new TextRunProps() : font);
                if (textRotation != Short.MIN_VALUE)
                    tp.setRotation(textRotation);
                tp.write(writer);
            }
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
