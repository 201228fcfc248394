/*
 * Answers ExportingInfo for the viewer. It reads renders and the Invisible flag from the results
 * themselves, and hands every font query and every container begin and end to one FontToolkit. No
 * field gets a substitute render, and no paragraph is treated as a container.
 */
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
 * The ExportingInfo of the viewer: every result that is not invisible is shown, each field with
 * its own render, and fonts come unmapped.
 */
public class ViewerExportingInfo implements ExportingInfo
{
	/**
	 * One toolkit per instance, so container begin and end calls reach the same object that
	 * answers the font queries made between them.
	 */
	private FontToolkit fontToolkit = new FontToolkit();

	public Render getRender(DSField field)
	{
		return field.getRender();
	}

	public boolean isTextField(DSField field)
	{
		// Every field counts as a text field, whatever it holds.
		return true;
	}

	public boolean isExport(JRObjectResult obj)
	{
		// A result is shown unless its Invisible property is true.
		return !CCUtil.getBooleanPropertyByName(obj, "Invisible");
	}

	public boolean hasContainer(DSParagraph paragraph)
	{
		// Paragraphs are never handled as containers here.
		return false;
	}

	public FontInfo getFontInfo(DSField field)
	{
		return fontToolkit.getFontInfo(field);
	}

	public FontInfo getFontInfo(DSParagraph p)
	{
		return fontToolkit.getFontInfo(p);
	}

	public FontInfo getFontInfo(DSParagraphText p)
	{
		return fontToolkit.getFontInfo(p);
	}

	public FontInfo getFontInfo(DSParameterForm pForm)
	{
		return fontToolkit.getFontInfo(pForm);
	}

	public FontInfo getFontInfo(JRVisiableResult tObj)
	{
		return fontToolkit.getFontInfo(tObj);
	}

	public FontInfo getUdoFontInfo(JRVisiableResult uobj)
	{
		return fontToolkit.getUdoFontInfo(uobj);
	}

	public void handleContainerBegin(DSContainer container)
	{
		// Container notices are forwarded unchanged, and the toolkit decides what to do with them.
		fontToolkit.handleContainerBegin(container);
	}

	public void handleContainerEnd(DSContainer container)
	{
		fontToolkit.handleContainerEnd(container);
	}

	public void handleContainerBegin(DSBody body)
	{
		fontToolkit.handleContainerBegin(body);
	}

	public void handleContainerEnd(DSBody body)
	{
		fontToolkit.handleContainerEnd(body);
	}

	public void handleContainerBegin(DSSubReport subReport)
	{
		fontToolkit.handleContainerBegin(subReport);
	}

	public void handleContainerEnd(DSSubReport subReport)
	{
		fontToolkit.handleContainerEnd(subReport);
	}
}
