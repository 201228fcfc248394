/*
 * Stores a marker's symbol, size, fill and outline, set through MarkInfo or directly, and writes
 * them as a c:marker element. Type and size start at -1, which leaves them to the spreadsheet
 * program. setBackColor and setBackColorTransparency share backTransparency, so the transparency
 * applies whichever of them is called first. Clones are shallow, as Object.clone makes them: a
 * clone shares its fill and border objects with its source.
 */
package jet.export.excel.imp.xlsx.chart;

import java.awt.Color;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;
import jet.export.excel.imp.xlsx.shapeprops.SolidFill;

/**
 * The marker at the points of a line, scatter or stock series, c:marker. Types: 0 none,
 * 1 square, 2 diamond, 3 triangle, 4 x, 5 star, 6 dash, 7 short dash, 8 circle, 9 plus.
 */
public class Marker implements MarkInfo, Cloneable {

    /**
     * Indexed by type. Type 7, the short dash, is written as the symbol dot.
     */
    private static final String[] SYMBOLS = { "none", "square", "diamond", "triangle", "x", "star", "dash", "dot",
            "circle", "plus" };

    private byte type = -1;
    private short size = -1;
    private FillStyle fill;
    private LineStyle border;
    private double backTransparency;

    public Marker() {
    }

    public Marker(byte type) {
        this.type = type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setSize(short size) {
        this.size = size;
    }

    @Override
    public void setSize(int size) {
        this.size = (short) size;
    }

    public void setFill(FillStyle fill) {
        this.fill = fill;
    }

    public void setBorder(LineStyle border) {
        this.border = border;
    }

    /**
     * The color of the marker's outline; null for none.
     */
    @Override
    public void setForeColor(Color color) {
        // Replaces any border set before, including one given through setBorder.
        LineStyle line = new LineStyle();
        line.setColor(color);
        border = line;
    }

    /**
     * The color inside the marker; null for none.
     */
    @Override
    public void setBackColor(Color color) {
        if (color == null) {
            fill = new NoFill();
        } else {
            SolidFill f = new SolidFill(color.getRGB());
            // The transparency stored earlier is applied here, so setBackColorTransparency may
            // come before or after this call.
            f.setTransparency(backTransparency);
            fill = f;
        }
    }

    @Override
    public void setBackColorTransparency(double transparency) {
        backTransparency = transparency;
        // A NoFill, or a fill from setFill that is not a SolidFill, is not changed; the value
        // still waits for a later setBackColor.
        if (fill instanceof SolidFill)
            ((SolidFill) fill).setTransparency(transparency);
    }

    @Override
    public boolean isNotFilled() {
        // A null fill counts as not filled, so a new marker reports true until a back color or
        // fill is set.
        return fill == null || fill instanceof NoFill;
    }

    @Override
    public MarkInfo clone() {
        try {
            return (MarkInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
        writer.writeStartElement("c", "marker", Axis.C);
        // -1 and other out-of-range types leave symbol out; type 8 writes circle.
        if (type >= 0 && type < SYMBOLS.length)
            Axis.writeVal(writer, "symbol", SYMBOLS[type]);
        // Sizes below 2 are left out and sizes above 72 are capped: size 100 writes 72, and size 1
        // writes nothing.
        if (size >= 2)
            Axis.writeVal(writer, "size", String.valueOf(Math.min(72, size)));
        // c:spPr is opened only when a fill or outline exists, with the fill written before the
        // outline.
        if (fill != null || border != null) {
            writer.writeStartElement("c", "spPr", Axis.C);
            if (fill != null)
                fill.write(writer, part);
            if (border != null)
                border.write(writer, part);
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }
}
