package jet.export.rtf.imp;

import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.PageFooter;

/**
 * The page footer: a {\footer} group whose background shape spans the page between the margins, at
 * the footer's vertical position.
 */
public class RtfPageFooterWriter extends RtfHeadFoot implements PageFooter {

	private GlobalDoc doc;

	public RtfPageFooterWriter(GlobalDoc globalDoc) {
		super(globalDoc);
		doc = globalDoc;
		content.append("{\\footer\\pard\\plain ");
	}

	protected void setPosition(RtfShape shape) {
		int width = page == null ? 0 : page.getWidth() - page.getLeftMargin() - page.getRightMargin();
		shape.setBounds(0, verticalPosition, width, verticalPosition + h);
	}

	protected void drawFourBorder() {
	}

	protected void drawBottomLine() {
		if (bottomLine != null) {
			int width = page == null ? 0 : page.getWidth() - page.getLeftMargin() - page.getRightMargin();
			RtfShape line = new RtfShape(doc);
			line.setBounds(0, verticalPosition + h, width, verticalPosition + h);
			line.setShapeId(0);
			line.setLine(bottomLine);
			try {
				content.append(line.render());
			}
			catch (java.io.IOException e) {
				// render writes to memory only
			}
		}
	}
}
