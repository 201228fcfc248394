package jet.export.rtf.imp;

import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.PageHeader;

/**
 * The page header: a {\header} group, drawn as RtfHeadFoot draws it.
 */
public class RtfPageHeaderWriter extends RtfHeadFoot implements PageHeader {

	public RtfPageHeaderWriter(GlobalDoc globalDoc) {
		super(globalDoc);
		content.append("{\\header\\pard\\plain ");
	}
}
