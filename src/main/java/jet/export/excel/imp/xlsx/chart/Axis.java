package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.chart.AxisInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.TextProps;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

/**
 * An axis of a chart: its id and the axis it crosses, its line, grid lines, tick marks, labels
 * and title. Subclasses add what their kind of axis writes after crossAx.
 */
public abstract class Axis implements AxisInfo {

    static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";

    private String elementName;
    private int id;
    private int crossAxisId;
    private boolean visible = true;
    private Title title;
    private LineStyle axisStyle;
    private LineStyle majorGridLine;
    private String format;
    private TextRunProps font;
    private short rotation = Short.MIN_VALUE;
    private byte majorTickType = -1;
    private byte minorTickType = -1;
    private byte tickMarkLabel = -1;
    private byte crosses;
    private double crossesAt;
    private boolean crossesAtSet;
    protected double max = Double.NaN;
    protected double min = Double.NaN;

    // Whether the crossing Y axis meets this category or date axis on a tick mark.
    private boolean yAxisOnTickMark;

    protected Axis(String elementName) {
        this.elementName = elementName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCrossAxisId(int id) {
        crossAxisId = id;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setAxisStyle(jet.export.excel.api.LineStyle style) {
        axisStyle = (LineStyle) style;
    }

    @Override
    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public void setFont(ExcelFont font) {
        this.font = (TextRunProps) font;
    }

    @Override
    public void setRotation(short degrees) {
        rotation = degrees;
    }

    /**
     * 0 none, 1 inside, 2 outside, 3 cross.
     */
    @Override
    public void setMajorTickType(byte type) {
        majorTickType = type;
    }

    @Override
    public void setMinTickType(byte type) {
        minorTickType = type;
    }

    /**
     * 0 none, 1 low, 2 high, 3 next to the axis.
     */
    @Override
    public void setTickMarkLabel(byte position) {
        tickMarkLabel = position;
    }

    @Override
    public void setMajorGridLine(jet.export.excel.api.LineStyle line) {
        majorGridLine = (LineStyle) line;
    }

    public LineStyle getMajorGridLine() {
        return majorGridLine;
    }

    /**
     * 1 at zero, 2 at the maximum, 3 at the minimum of the crossing axis.
     */
    public void setCrosses(byte crosses) {
        this.crosses = crosses;
    }

    public void setCrossesAt(double value) {
        crossesAt = value;
        crossesAtSet = true;
    }

    /**
     * The api gives no crossing position of the Y axis on a category or date axis, so it is never
     * set: 0, and the crossing follows getIsYAxisCrossMax.
     */
    public int getYAxisCrossPosition() {
        return 0;
    }

    public boolean getIsYAxisCrossPositionSet() {
        return false;
    }

    /**
     * The api gives no side of a category or date axis for the Y axis to cross at either, so it
     * crosses where the spreadsheet program puts it.
     */
    public boolean getIsYAxisCrossMax() {
        return false;
    }

    public boolean getIsYAxisCrossMaxSet() {
        return false;
    }

    public void setIsYAxisOnTickMark(boolean onTickMark) {
        yAxisOnTickMark = onTickMark;
    }

    public boolean getIsYAxisOnTickMark() {
        return yAxisOnTickMark;
    }

    private static final String[] TICK_MARKS = { "none", "in", "out", "cross" };
    private static final String[] LABEL_POSITIONS = { "none", "low", "high", "nextTo" };

    /**
     * Writes the axis at the position given ("b", "l", ...).
     */
    void write(XMLStreamWriter writer, NoneRelsPart part, String axPos) throws XlsxDocumentException {
        try {
            writer.writeStartElement("c", elementName, C);
            writeVal(writer, "axId", String.valueOf(id));
            writer.writeStartElement("c", "scaling", C);
            writeVal(writer, "orientation", "minMax");
            if (!Double.isNaN(max))
                writeVal(writer, "max", String.valueOf(max));
            if (!Double.isNaN(min))
                writeVal(writer, "min", String.valueOf(min));
            writer.writeEndElement();
            writeVal(writer, "delete", visible ? "0" : "1");
            writeVal(writer, "axPos", axPos);
            if (majorGridLine != null)
                writeGridLine(writer, part, "majorGridlines", majorGridLine);
            if (title != null)
                title.write(writer, part);
            if (format != null) {
                writer.writeEmptyElement("c", "numFmt", C);
                writer.writeAttribute("formatCode", format);
                writer.writeAttribute("sourceLinked", "0");
            }
            if (majorTickType >= 0 && majorTickType < TICK_MARKS.length)
                writeVal(writer, "majorTickMark", TICK_MARKS[majorTickType]);
            if (minorTickType >= 0 && minorTickType < TICK_MARKS.length)
                writeVal(writer, "minorTickMark", TICK_MARKS[minorTickType]);
            if (tickMarkLabel >= 0 && tickMarkLabel < LABEL_POSITIONS.length)
                writeVal(writer, "tickLblPos", LABEL_POSITIONS[tickMarkLabel]);
            if (axisStyle != null) {
                writer.writeStartElement("c", "spPr", C);
                axisStyle.write(writer, part);
                writer.writeEndElement();
            }
            if (font != null || rotation != Short.MIN_VALUE) {
                TextProps tp = new TextProps(font == null ? new TextRunProps() : font);
                if (rotation != Short.MIN_VALUE)
                    tp.setRotation(rotation);
                tp.write(writer);
            }
            writeVal(writer, "crossAx", String.valueOf(crossAxisId));
            if (crossesAtSet)
                writeVal(writer, "crossesAt", String.valueOf(crossesAt));
            else
                writeVal(writer, "crosses", crosses == 2 ? "max" : crosses == 3 ? "min" : "autoZero");
            writeSpecificProps(writer);
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            throw new XlsxDocumentException(e);
        }
    }

    private static void writeGridLine(XMLStreamWriter writer, NoneRelsPart part, String tag, LineStyle line)
            throws XMLStreamException {
        writer.writeStartElement("c", tag, C);
        writer.writeStartElement("c", "spPr", C);
        line.write(writer, part);
        writer.writeEndElement();
        writer.writeEndElement();
    }

    static void writeVal(XMLStreamWriter writer, String tag, String value) throws XMLStreamException {
        writer.writeEmptyElement("c", tag, C);
        writer.writeAttribute("val", value);
    }

    /**
     * Writes what follows crossAx for this kind of axis.
     */
    abstract void writeSpecificProps(XMLStreamWriter writer) throws XMLStreamException;
}
