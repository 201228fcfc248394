/*
 * Carries the per-image options for an exported picture: the image, border color index, line style
 * and weight, a color mode (AUTO, GRAY or BW) and an optional hyperlink. Instances can be
 * recycled: setReusable(true) calls reset, which restores the defaults and marks the link reusable
 * before dropping it. getLink turns the stored link into a new HLink record on each call, and copy
 * clones every setting except the image.
 */
package jet.export.excel.imp.xls;

import java.awt.Image;

import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LineStyle;

class ImgInfo implements ExcelImageInfo {
    public static final short    SOLID        = 0;
    public static final short    DOT          = 2;
    public static final short    DASH         = 6;
    public static final short    DASH_DOT     = 8;
    public static final short    LDASH        = 7;
    public static final short    LDASH_DOT    = 9;
    public static final short    LDASH_DOT_DOT = 10;

    public static final short    AUTO = 0,
                                 GRAY = 4,
                                 BW   = 6;

    /**
     * Restores the same field values a new instance starts with (color index -1, weight 0, SOLID,
     * AUTO), except that the image becomes null.
     */
    void reset(){
        borderColorIndex = -1;
        borderWeight = 0;
        bStyle = SOLID;
        color = AUTO;
        img = null;

        if(link!=null){
            // Marking the link reusable clears its strings before this instance drops its
            // reference to it.
            link.setCanBeReuse(true);
            link = null;
        }

    }

    public ImgInfo( Image img ) {
        this.img = img;
    }

    private ImgInfo(){}
    
    public Image getImg() {
        return img;
    }

    public short getBStyle() {
        return bStyle;
    }

    void setBStyle(short bs ) {
        bStyle = bs;
    }

    public short getBorderColorIndex() {
        return borderColorIndex;
    }

    public double getBWeight() {
        return borderWeight;
    }

    void setBorderWeight( double bw ) {
        borderWeight = bw;
    }

    public short getColor() {
        return color;
    }

    void setColor( short color ) {
        this.color = color;
    }

    public void setBorderStyle( LineStyle style ) {
        if (style == null) {
            return;
        }
        // The cast means any LineStyle other than BorderInfo throws ClassCastException, while null
        // leaves the current border settings unchanged.
        BorderInfo bi = (BorderInfo) style;
        borderColorIndex = bi.getColorIdx();
        setBStyle( bi.getType() );
        setBorderWeight( bi.getWeight() );
    }


    public void setImageColorStyle( short type ) {
        setColor( type );
    }

    public void setLink( HyperLink link ) {
        this.link = (HyperLinkInfo) link;
    }

    public HLink getLink() {
        if ( link != null) {
            // Uses the HLink constructor without a cell range, and a new record is built on every
            // call.
            return new HLink(link.getLinkString(), link.getType());
        }
        return null;
    }

    ImgInfo copy() {
        // The private constructor leaves img null, and the link is copied rather than shared, so
        // resetting one instance does not clear the other's link.
        ImgInfo ptr = new ImgInfo();
        ptr.borderColorIndex = this.borderColorIndex;
        ptr.bStyle = this.bStyle;
        ptr.borderWeight = this.borderWeight;
        ptr.color = this.color;

        if (link != null) {
            ptr.link = this.link.copy();
        }
        return ptr;
    }

    void setReusable( boolean reuse ) {
        reusable = reuse;
        // Only true triggers reset; passing false keeps the current settings.
        if (reuse) {
            reset();
        }
    }

    boolean isReusable() {
        return reusable;
    }

    void setImage( Image img){
        this.img = img;
    }

    private Image                img;

    private short                borderColorIndex = -1;

    double borderWeight;
    short bStyle;
    short color;
    private HyperLinkInfo           link;

    private boolean              reusable = false; // initially not reusable.

}
