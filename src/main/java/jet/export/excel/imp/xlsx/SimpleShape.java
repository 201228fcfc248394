package jet.export.excel.imp.xlsx;

import jet.export.excel.api.ExcelShapeInfo;
import jet.export.excel.api.FillInfo;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;
import jet.export.excel.imp.xlsx.shapeprops.TextBody;

/**
 * A shape to draw on a sheet or in a chart. The preset type gives its outline: 1 a line, 2 a
 * rectangle, 3 an ellipse, 4 a diamond, 30 a rectangle with round corners.
 */
public class SimpleShape implements ExcelShapeInfo {

    private int presetType;
    private FillStyle fillStyle;
    private LineStyle border;
    private Shadow shadow;
    private TextBody textBody;
    private Link link;

    public SimpleShape(int presetType) {
        this.presetType = presetType;
    }

    int getPresetType() {
        return presetType;
    }

    /**
     * The preset geometry of DrawingML for the type.
     */
    static String getPresetGeometry(int presetType) {
        switch (presetType) {
        case 1:
            return "line";
        case 3:
            return "ellipse";
        case 4:
            return "diamond";
        case 30:
            return "roundRect";
        default:
            return "rect";
        }
    }

    /**
     * The fill must be made by the xlsx factory.
     */
    @Override
    public void setFill(FillInfo fill) {
        fillStyle = (FillStyle) fill;
    }

    public void setFillStyle(FillStyle fill) {
        fillStyle = fill;
    }

    FillStyle getFillStyle() {
        return fillStyle;
    }

    public void setBorder(LineStyle border) {
        this.border = border;
    }

    LineStyle getBorder() {
        return border;
    }

    public void setShadow(Shadow shadow) {
        this.shadow = shadow;
    }

    Shadow getShadow() {
        return shadow;
    }

    public void setTextBody(TextBody body) {
        textBody = body;
    }

    TextBody getTextBody() {
        return textBody;
    }

    Link getLink() {
        return link;
    }

    /**
     * The xlsx writer draws round corners at the preset size of its roundRect geometry, so the
     * size asked for is not kept.
     */
    @Override
    public void setRoundBoxCorner(double corner) {
    }
}
