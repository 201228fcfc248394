package jet.export.excel.v7x.xlsAffix;

import jet.export.excel.api.ExcelImageInfo;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LocInfo;

/**
 * An image held back until its link into the workbook can be resolved: the image, its place and
 * its link.
 */
public class PictureInfo {

	private ExcelImageInfo image;
	private HyperLink link;
	private LocInfo loc;

	public PictureInfo(ExcelImageInfo image) {
		this.image = image;
	}

	public ExcelImageInfo getImage() {
		return image;
	}

	public HyperLink getLink() {
		return link;
	}

	public void setLink(HyperLink link) {
		this.link = link;
	}

	public LocInfo getLoc() {
		return loc;
	}

	public void setLoc(LocInfo loc) {
		this.loc = loc;
	}
}
