package jet.export.util;

import jet.datastream.DSBody;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;

/**
 * What a layout or a render asks of the export (or the viewer) it works for: which results are
 * shown, the render and the font of a result, and where containers begin and end.
 */
public interface ExportingInfo
{
	public Render getRender(DSField field);

	public boolean isTextField(DSField field);

	public boolean isExport(JRObjectResult obj);

	public boolean hasContainer(DSParagraph paragraph);

	public FontInfo getFontInfo(DSField field);

	public FontInfo getFontInfo(DSParagraph p);

	public FontInfo getFontInfo(DSParagraphText p);

	public FontInfo getFontInfo(DSParameterForm pForm);

	public FontInfo getFontInfo(JRVisiableResult tObj);

	public FontInfo getUdoFontInfo(JRVisiableResult uobj);

	public void handleContainerBegin(DSContainer container);

	public void handleContainerEnd(DSContainer container);

	public void handleContainerBegin(DSBody body);

	public void handleContainerEnd(DSBody body);

	public void handleContainerBegin(DSSubReport subReport);

	public void handleContainerEnd(DSSubReport subReport);
}
