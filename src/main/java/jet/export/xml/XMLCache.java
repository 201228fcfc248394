package jet.export.xml;

import java.util.Hashtable;

import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.connect.DbValue;
import jet.export.util.CCUtil;
import jet.export.util.FontInfo;
import jet.export.util.ViewerExportingInfo;

/**
 * The cache of the XML export: the property values of each template that no formula changes,
 * and the fonts of the results.
 */
public class XMLCache {
	private Hashtable propObjects = new Hashtable();
	private ViewerExportingInfo fonts = new ViewerExportingInfo();

	public void clear() {
		propObjects.clear();
	}

	/** The format of a database field, or null when it has none. */
	public String getFormat(DSDBField field) {
		return field.getFormat();
	}

	/** The SQL type of the value of a database field, or -1 when there is no value. */
	public int getSqlType(DSDBField field) {
		DbValue value = field.getValue();
		return value == null ? -1 : value.getSqlType();
	}

	/** Whether the result is left out of the export. */
	public boolean getIsSuppressed(JRObjectResult obj) {
		return CCUtil.getBooleanPropertyByName(obj, "Suppressed");
	}

	public Hashtable getPropObject(DSTemplatible template) {
		return (Hashtable) propObjects.get(template);
	}

	public void putPropObject(DSTemplatible template, Hashtable values) {
		propObjects.put(template, values);
	}

	public FontInfo getFontInfo(JRVisiableResult result) {
		return fonts.getFontInfo(result);
	}

	public void handleContainerBegin(DSContainer container) {
		fonts.handleContainerBegin(container);
	}

	public void handleContainerEnd(DSContainer container) {
		fonts.handleContainerEnd(container);
	}
}
