package jet.export.excel.v7x.xlsAffix;

import java.awt.Image;

import jet.export.excel.api.CellStyle;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LocInfo;

/**
 * An image to place for a field instead of a cell: the image, its link, the style of the cells
 * under it and, once known, its place on the sheet. The width and height given are those the
 * image was drawn at; the place on the sheet sizes it.
 */
public class ImageLink {

	public Image img;
	private HyperLink link;
	private CellStyle style;
	private LocInfo loc;

	public ImageLink(Image img, int width, int height, HyperLink link) {
		this.img = img;
		this.link = link;
	}

	public HyperLink getLink() {
		return link;
	}

	public void setLink(HyperLink link) {
		this.link = link;
	}

	public CellStyle getStyle() {
		return style;
	}

	public void setStyle(CellStyle style) {
		this.style = style;
	}

	public LocInfo getLoc() {
		return loc;
	}

	public void setLoc(LocInfo loc) {
		this.loc = loc;
	}
}
