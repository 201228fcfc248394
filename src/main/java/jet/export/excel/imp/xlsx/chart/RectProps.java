/*
 * Base of every chart area that carries a fill, a border and a shadow. Setters store what the api
 * gives, and writeShapeProps turns it into c:spPr. The static writeLayout writes the manual
 * position that PlotArea and Title share.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.RectInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;

/**
 * An area of a chart with a fill, a border and a shadow, written as c:spPr.
 */
abstract class RectProps implements RectInfo {

    private FillStyle fill;
    private LineStyle border;
    private boolean shadow;

    @Override
    public void setAreaInfo(FillInfo fill) {
        // Only the FillStyle classes of the shapeprops package are accepted here, and any other
        // FillInfo fails with a ClassCastException at this cast.
        this.fill = (FillStyle) fill;
    }

    @Override
    public void setBorderInfo(jet.export.excel.api.LineStyle border) {
        this.border = (LineStyle) border;
    }

    @Override
    public void setIsShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public FillStyle getFillStyle() {
        return fill;
    }

    public LineStyle getBorder() {
        return border;
    }

    public boolean getHasShadow() {
        return shadow;
    }

    /**
     * Writes c:spPr when any of fill, border or shadow is set.
     */
    void writeShapeProps(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
        // With nothing set, no c:spPr is written at all, so an empty element never appears.
        if (fill == null && border == null && !shadow)
            return;
        writer.writeStartElement("c", "spPr", Axis.C);
        if (fill != null)
            fill.write(writer, part);
        if (border != null)
            border.write(writer, part);
        if (shadow)
            Shadow.createDefaultShadow().write(writer, part);
        writer.writeEndElement();
    }

    /**
     * Writes a manual layout of the area, as fractions of the chart.
     */
    static void writeLayout(XMLStreamWriter writer, double x, double y, double w, double h, boolean inner)
            throws XMLStreamException {
        writer.writeStartElement("c", "layout", Axis.C);
        writer.writeStartElement("c", "manualLayout", Axis.C);
        // PlotArea passes true so the box measures the inner plot without axis labels; Title
        // passes false and omits the element.
        if (inner)
            Axis.writeVal(writer, "layoutTarget", "inner");
        // In edge mode x and y give the left and top edges as fractions of the chart: x 0.1 and w
        // 0.5 span from a tenth to six tenths of the width.
        Axis.writeVal(writer, "xMode", "edge");
        Axis.writeVal(writer, "yMode", "edge");
        Axis.writeVal(writer, "x", String.valueOf(x));
        Axis.writeVal(writer, "y", String.valueOf(y));
        Axis.writeVal(writer, "w", String.valueOf(w));
        Axis.writeVal(writer, "h", String.valueOf(h));
        writer.writeEndElement();
        writer.writeEndElement();
    }
}
