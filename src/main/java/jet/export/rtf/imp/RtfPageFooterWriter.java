package jet.export.rtf.imp;

import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.PageFooter;

/**
 * The page footer: a {\footer} group, drawn as RtfHeadFoot draws it.
 */
public class RtfPageFooterWriter extends RtfHeadFoot implements PageFooter {

	public RtfPageFooterWriter(GlobalDoc globalDoc) {
		super(globalDoc);
		content.append("{\\footer\\pard\\plain ");
	}
}
