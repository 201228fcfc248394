package jet.export.rtf;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.List;

import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExportAuxInfo;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;

/**
 * What the RTF export and its layouts share: reading the properties of report objects, placing
 * them, and the cache and settings of the export.
 */
public abstract class BaseTool {

	protected RtfCache cache;

	protected ExportAuxInfo exportAuxInfo;

	public void setAuxiliaryInfo(ExportAuxInfo exportAuxInfo) {
		this.exportAuxInfo = exportAuxInfo;
	}

	protected Color getColorProperty(JRObjectResult obj, String name) {
		return CCUtil.getColorPropertyByName(obj, name);
	}

	protected int getIntProperty(JRObjectResult obj, String name) {
		return CCUtil.getIntPropertyByName(obj, name);
	}

	protected boolean getBooleanProperty(JRObjectResult obj, String name) {
		return CCUtil.getBooleanPropertyByName(obj, name);
	}

	protected String getStringProperty(JRObjectResult obj, String name) {
		return CCUtil.getStringPropertyByName(obj, name);
	}

	protected Color getNewColorProperty(JRObjectResult obj, String name) {
		return CCUtil.getColorPropertyByName(obj, name);
	}

	protected int getNewIntProperty(JRObjectResult obj, String name) {
		return CCUtil.getIntPropertyByName(obj, name);
	}

	protected String getNewStringProperty(JRObjectResult obj, String name) {
		return CCUtil.getStringPropertyByName(obj, name);
	}

	/**
	 * Maps a title alignment of the newer properties (0 left, 1 center, 2 right, 3 justified) to
	 * the paragraph alignment.
	 */
	protected byte convertNewHal(int alignment) {
		switch (alignment) {
			case 1:
				return 2;
			case 2:
				return 1;
			default:
				return (byte) alignment;
		}
	}

	protected boolean getNewBoolean(JRObjectResult obj, String name) {
		return CCUtil.getBooleanPropertyByName(obj, name);
	}

	/**
	 * The paragraph alignment of the object: 0 left, 1 right, 2 center, 3 justified, as the
	 * report numbers them.
	 */
	protected byte getHal(JRVisiableResult obj) {
		return (byte) getIntProperty(obj, "HorizontalAlignment");
	}

	/**
	 * The vertical alignment of a text field: the report's 1 (top) gives 0, 0 (center) gives 1,
	 * any other (bottom) gives 2.
	 */
	protected byte getVal(JRVisiableResult obj) {
		int v = getIntProperty(obj, "VerticalAlignment");
		return (byte) (v == 1 ? 0 : v == 0 ? 1 : 2);
	}

	/**
	 * The y of the object from startYPos: objects of the page keep their own y, objects continued
	 * from an earlier page start at 0.
	 */
	protected int getY(JRVisiableResult result, int startYPos) {
		if (result.getParent() instanceof DSPage)
			return result.getY();
		if (result.getStartYPos() == 0)
			return result.getY() - startYPos;
		return 0;
	}

	protected boolean isExport(JRObjectResult obj) {
		return cache == null || cache.isExport(obj);
	}

	protected JRObjectResult getRealObject(JRObjectResult obj) {
		return ExportUtil.getRealObject(obj);
	}

	/**
	 * The objects in the order they are drawn, which is the order they are held in.
	 */
	protected List zOrder(List objects) {
		return objects;
	}

	protected boolean BorderIsRound(DSSubReport subReport) {
		return getIntProperty(subReport, "BorderJoint") == BorderProperties.BORDERJOINT_ROUND;
	}

	/**
	 * The name of the bookmark that marks the page, counted from 1 through the document.
	 */
	protected String getBookMark(int pageNumber) {
		return "page" + pageNumber;
	}

	protected void logCommunicatorNullInfo(int index) {
		if (JRLog.isError(JRLog.E))
			JRLog.error(JRLog.E, "The communicator " + index + " is null.");
	}

	/**
	 * Cuts the text so that it fits the width, in twips: a right aligned text (1) keeps its end,
	 * any other its start.
	 */
	protected String clipsString(String text, Font font, FontRenderContext frc, byte align, int width) {
		double max = width / 20.0;
		String s = text;
		while (s.length() > 0 && font.getStringBounds(s, frc).getWidth() > max)
			s = align == 1 ? s.substring(1) : s.substring(0, s.length() - 1);
		return s;
	}
}
