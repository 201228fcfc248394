/*
 * Holds the text, font, rotation and position of a title and writes c:title. The text goes in
 * c:tx/c:rich as one DrawingML paragraph. After it come an optional manual layout, the overlay
 * flag and the shape properties of RectProps, in the order c:title requires. The getters return
 * the stored settings unchanged.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

/**
 * A title of a chart or an axis, c:title, or a text box in a chart. A rotation of -91 and a
 * position not given are left to the spreadsheet program.
 */
public class Title extends RectProps implements TitleInfo {

    /**
     * The DrawingML main namespace, which the rich-text elements inside c:rich are written in.
     */
    private static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";

    private String text;
    private TextRunProps textProps;
    /**
     * -91 means no rotation was given, and bodyPr then gets no rot attribute.
     */
    private short textRotation = -91;
    private boolean positionSet;
    private double x, y, width, height;

    @Override
    public void setValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public void setFont(ExcelFont font) {
        textProps = (TextRunProps) font;
    }

    public TextRunProps getTextProps() {
        return textProps;
    }

    @Override
    public void setTextRotationDegree(short degrees) {
        textRotation = degrees;
    }

    public short getTextRotation() {
        return textRotation;
    }

    @Override
    public void setPosition(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        positionSet = true;
    }

    public boolean getIsPositionSet() {
        return positionSet;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    void write(XMLStreamWriter writer, NoneRelsPart part) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", "title", Axis.C);
            writer.writeStartElement("c", "tx", Axis.C);
            writer.writeStartElement("c", "rich", Axis.C);
            writer.writeEmptyElement("a", "bodyPr", A);
            if (textRotation != -91)
                writer.writeAttribute("rot", String.valueOf(-textRotation * 60000));
            writer.writeEmptyElement("a", "lstStyle", A);
            writer.writeStartElement("a", "p", A);
            if (textProps != null) {
                writer.writeStartElement("a", "pPr", A);
                // The font becomes the paragraph's default run properties, which also shape the
                // text when no run is written.
                textProps.write(writer, "defRPr");
                writer.writeEndElement();
            }
            // A null or empty text writes no run; endParaRPr keeps the paragraph from being empty
            // instead.
            if (text != null && text.length() > 0) {
                writer.writeStartElement("a", "r", A);
                if (textProps != null)
                    textProps.write(writer, "rPr");
                writer.writeStartElement("a", "t", A);
                writer.writeCharacters(text);
                writer.writeEndElement();
                writer.writeEndElement();
            } else {
                writer.writeEmptyElement("a", "endParaRPr", A);
                writer.writeAttribute("lang", "en-US");
            }
            // Closes a:p, c:rich and c:tx, in that order.
            writer.writeEndElement();
            writer.writeEndElement();
            writer.writeEndElement();
            if (positionSet)
                writeLayout(writer, x, y, width, height, false);
            // overlay 0 keeps the title from being drawn over the plot area.
            Axis.writeVal(writer, "overlay", "0");
            writeShapeProps(writer, part);
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }
}
