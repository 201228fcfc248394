package jet.export.excel.imp.xlsx;

import java.awt.Image;

import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LineStyle;

/**
 * A picture to draw on a sheet or in a chart: the image, its border, its link and its color mode
 * (0 as it is, 1 gray, 2 black and white, 3 washed out).
 */
public class PictureShape implements ExcelImageInfo {

    private Image image;
    private jet.export.excel.imp.xlsx.shapeprops.LineStyle border;
    private Link link;
    private short colorStyle;

    public PictureShape(Image image) {
        this.image = image;
    }

    Image getPictureData() {
        return image;
    }

    /**
     * The border must be made by the xlsx factory.
     */
    @Override
    public void setBorderStyle(LineStyle style) {
        border = (jet.export.excel.imp.xlsx.shapeprops.LineStyle) style;
    }

    jet.export.excel.imp.xlsx.shapeprops.LineStyle getBorder() {
        return border;
    }

    @Override
    public void setLink(HyperLink link) {
        this.link = (Link) link;
    }

    Link getLink() {
        return link;
    }

    short getColorStyle() {
        return colorStyle;
    }
}
