package jet.export.html;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.FontInfo;
import jet.naming.PropertyNames;
import jet.util.CharBinaryFormat;

public class HtmlExporter extends AbstractExporter {

	protected StringBuffer _cssBuffer;

	protected String _exportPath;

	protected String _exportFileNameHeader;

	protected HtmlParameter _params;

	File exportFile;

	private Hashtable canBeDrillDown = new Hashtable();

	private int copySrc2Dex = 0;

	int drawNavigationHrefTag = -1;

	private void fillPattern(DSParagraphText text, ExpRect border,
			String fontAttr) throws IOException {
		if (fontAttr == null)
			fontAttr = "";
		String rotatedAttr = "";
		String attributes = getObjectAttributes(text);
		// don't export elements with invisibly size.
		if (isInvisibleRectSize(border))
			return;

		fontAttr += nullToEmpty(CCUtil.getStringPropertyByName(text,
				"ExternalStyle"));

		this._imgPool(getStyleID(text), border, fontAttr, rotatedAttr,
				attributes, true);

		String[] fontStyle = getTextStyle(text);
		String cssID = getStyleID(text) + "pt";
		writeRectCSS(cssID, null, fontStyle[0]);
		String str_alignStyle = "";
		String text1 = text.getText();
		int x = convertUnitToPixel(text.getTextX());
		int y = convertUnitToPixel(text.getTextY());
		int scriptStyle = CCUtil.getIntPropertyByName(text,
				"SupersubScript");
		String fontstyle = fontStyle[1];
		FontInfo finfo = exportCache.getFontInfo(text);
		finfo.getFontName();
		int FontSize = finfo.getFontSize();
		if ((scriptStyle == 1) || (scriptStyle == 2)) {
			fontstyle += ("font-size:" + fileUpdated(2 * FontSize / 3));
		}

		int alignment = CCUtil.getIntPropertyByName(
				(DSParagraph) text.getParent(),
				PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment));
		int words_cnt = text.getWords().size();

		if ((alignment == 3) && (words_cnt > 0)) {
			for (int i = 0; i < words_cnt; i++) {
				String word = (String) text.getWords().elementAt(i);
				float word_x = convertUnitToPixel(text.getWordsPosition()[i]
						+ text.getTextX());
				float word_y = convertUnitToPixel(text.getTextY());
				write("<div class=\"" + cssID
						+ "\" style=\"white-space:nowrap;position:absolute;"
						+ "overflow:hidden;left:" + word_x + "px;top:" + word_y
						+ "px;" + fontstyle + "\"" + ">");
				write(HtmlUtil.HTMLEncode(word));
				write("</div>");
			}
		} else {
			int z = createMapLink(text);
			write("<div class=\"" + cssID
					+ "\" style=\"position:absolute;white-space:nowrap;z-index:"
					+ z + ";overflow:hidden;left:" + x + "px;"
					+ "top:" + y + "px;" + fontstyle + "\"" + ">");
			write(HtmlUtil.HTMLEncode(text1));
			write("</div>");
		}
		write("</div>");
	}

	private long convertUnitToPixel = 0;

	private boolean drawFirstButton = false;

	int drawLastButton = 0;

	protected void drawLastButton() throws IOException {
		this.drawNavigationHrefTag(RelativePosition,
				getAnchor(this.copySrc2Dex), false);
	}

	private String getAnchor(int pageIdx) {
		if (!_params.IsExportToMultiFiles()) {
			return "#" + this.getAnchorNameOfPage(pageIdx);
		} else {
			return getPageFileName(pageIdx);
		}
	}

	String getPageFileName(int pageIdx) {
		return getBottomBorderColor(pageIdx) + this.arraycopy;
	}

	protected String getAnchorNameOfPage(int page) {
		return "page_" + page;
	}

	protected void drawFirstButton() throws IOException {
		this.drawNavigationHrefTag(HtmlBorderName,
				getAnchor(1), true);
	}

	protected void drawNextButton(int pageIdx) throws IOException {

		boolean isFirst = false;
		if (pageIdx == 1) {
			isFirst = true;
		}

		this.drawNavigationHrefTag(NavigatorBarHeight,
				getAnchor(pageIdx + 1), isFirst);
	}

	protected void drawPriorButton(int pageIdx) throws IOException {
		this.drawNavigationHrefTag(LINKTAGET,
				getAnchor(pageIdx - 1), false);
	}

	protected void drawNavigationHrefTag(String anchorLabel,
			String pageAnchor, boolean isFirst) throws IOException {
		this.write("<a href=\"" + pageAnchor + "\" title=\"" + anchorLabel
				+ "\"");
		if (isFirst) {
			write(" accesskey=\"n\" ");
		}
		write(">" + anchorLabel + "</a>");
	}

	protected Map _styleTable = new HashMap();

	protected Map _imgPool = new HashMap();

	protected String _encoding = "UTF-8";

	private String fillRect() {
		StringBuffer rect = new StringBuffer();
		rect.append("\n\t<meta name=\"GENERATOR\" content=\"JReport\" />");
		rect
				.append("\n\t<meta http-equiv=\"Content-Style-Type\" "
						+ "content=\"text/css; charset=" + _encoding + "\" />");
		rect.append("\n\t<meta http-equiv=\"Content-Type\" "
				+ "content=\"text/html; charset=" + _encoding + "\" />");
		return rect.toString();
	}

	Map createMapLink = new HashMap();

	protected boolean canBeDrillDown(JRObjectResult obj) {
		boolean b = false;
		if (obj instanceof DSField) {
			DSField jmd = (DSField) obj;
			if (jmd.getObjectType() == 258) {
				b = ((DSDBField) jmd).getValue().getColDesc().isGroupable();
			}
		} else if (obj instanceof DSChartPlatform) {
			if (((DSChartPlatform) obj).getSection() != null) {
				b = true;
			} else {
				b = false;
			}
		}
		return b;
	}

	private String getAlt(int page) {
		String alt = "";

		int suffixIdx = -1;
		String docname = _params.getTitle();
		if (docname == null) {
			docname = _exportFileNameHeader;
		} else if ((suffixIdx = docname.lastIndexOf('_')) != -1) {
			docname = docname.substring(0, suffixIdx);
		}

		if (_params.IsExportToMultiFiles()) {
			docname += ("_" + page);
		}
		return docname;
	}

	private int equals;

	private boolean equalsIgnoreCase = true;

	void indent() throws IOException {
		encode += 1;
		this.writeNewlineIndent();
	}

	void outdent() {
		encode -= 1;
	}
	
	void writeNewlineIndent() throws IOException {
		if (equalsIgnoreCase) {
			write("\n");
			for (int i = 0; i < encode; i++) {
				write("\t");
			}
		}
	}
		
	void write(String str) throws IOException {
		writer.write(str);
	}

	protected void writeMonitorLog(String pageIndex) {
		if (JRLog.isTrace(5))
			JRLog.trace(5, 5400101, pageIndex);
	}

	BufferedWriter writer;

	void getAnchorNameOfPage(int pagenum, int vPos) throws IOException {
		int div_num = 3;
		for (int k = 0; k < div_num; k++) {
			int div_top = vPos + Unit.convertInchToPixel(k * 2);
			int div_left = pagenum + Unit.convertInchToPixel(0.5 + k * 3);
			String parentName = "evaluation" + k;
			String divName = "";

			if (_styleTable.get(parentName) == null) {
				StringBuffer bu = new StringBuffer(256);
				bu.append("\n").append(".").append(parentName).append("0");
				bu.append("{\n\tleft:").append(div_left);
				bu
						.append("px;\n\twidth:256px;\n\theight:"
								+ Unit.convertInchToPixel(0.33) + "px;");
				bu.append("\n\tfont-family:").append("Arial Narrow");
				bu.append(
						";\n\ttext-align:center;\n\tfont-size:20pt;color:#"
								+ HtmlUtil.getColorString(Color.CYAN) + "\n}");

				bu.append("\n").append(".").append(parentName).append("1");
				bu.append("{\n\tleft:").append(div_left);
				bu
						.append("px;\n\twidth:256px;\n\theight:"
								+ Unit.convertInchToPixel(0.6) + "px;");
				bu.append("\n\tfont-family:").append("Arial Narrow");
				bu.append(
						";\n\ttext-align:center;\n\tfont-size:12pt;color:#"
								+ HtmlUtil.getColorString(Color.CYAN) + "\n}");
				appendCss(bu.toString());
				_styleTable.put(parentName, bu.toString());
			}
			StringBuffer buf0 = new StringBuffer(512);
			divName = parentName + "0";
			buf0.append("<div class=\"").append(divName)
					.append("\" style=\"position:absolute;");
			buf0.append("overflow:hidden;top:").append(div_top).append("px;");
			buf0.append("\">");
			buf0.append("\tJReport&nbsp;Evaluation&nbsp;Copy");

			buf0.append("</div>");

			div_top += Unit.convertInchToPixel(0.4);
			divName = parentName + "1";
			buf0.append("<div class=\"").append(divName)
					.append("\" style=\"position:absolute;");
			buf0.append("overflow:hidden;top:").append(div_top).append("px;");
			buf0.append("\">");
			buf0.append("\tto&nbsp;purchase&nbsp;contact&nbsp;")
					.append(JResource.getMessage("Sale")).append("<br />");
			buf0.append("\t"
					+ JResource.getMessage("SalePhone"));
			buf0.append("&nbsp;<a href = \"http://").append(
					JResource.getMessage("homeURL")).append("\" title=\"").append(
					JResource.getMessage("homeURL")).append("\">")
					.append(JResource.getMessage("homeURL")).append("</a>");
			buf0.append("</div>");
			outdent();
			writeNewlineIndent();
			write(buf0.toString());
		}
	}

	void appendCss(String value) {
		_cssBuffer.append(value);
	}

	void getAccesskeys(StringBuffer rect) {
		appendCss(rect.toString());
	}

	HashMap drawNextButton = new HashMap();

	Map drawPriorButton = new HashMap();

	String HtmlBorderName = JResource.getMessage("HTML_FIRST");

	private void flush() throws IOException, OutOfSpaceException {
		String fileName = _exportPath + "/" + _exportFileNameHeader + "_1"
				+ this.arraycopy;
		File file = auxinfo.getDiskStore().createFile(fileName);
		Writer writer = getBorderStyle(fileName);
		writer.write("<!DOCTYPE html ");
		writer.write("PUBLIC \"-//W3C//DTD XHTML 1.0 Frameset//EN\" ");
		writer
				.write("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">\n");
		writer
				.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
		writer.write(this.fillRect());
		writer.write("\n<title>" + _exportFileNameHeader + "</title>\n</head>");
		writer.write("\n<frameset cols=\"20%,80%\">");
		writer.write("\n<noframes>");
		writer.write("\n<body>");
		writer.write("\n<h2>Frame Alert</h2>");
		writer.write("\n<p>");
		writer
				.write("This document is designed to be viewed using the frames feature. If you see this message, you are using a non-frame-capable web client.");
		writer.write("<br />Link to <a href=\"" + this.generateString()
				+ "\">Non-frame version.</a></p>");
		writer.write("\n</body>");
		writer.write("\n</noframes>");
		writer.write("\n<frame src=\"" + format() + "\" name=\"index\" "
				+ "title=\"" + addAll + "\" /> ");
		writer.write("\n<frame src=\"" + generateString()
				+ "\" name=\"content\" title=\"" + add + _exportFileNameHeader
				+ "\" /> \n");
		writer.write("</frameset>");
		writer.write("\n</html>");
		auxinfo.getDiskStore().fileUpdated(file);
		writer.close();
	}

	String add = JResource.getMessage("HTML_ReportFrameTitleHead");

	String addAll = JResource.getMessage("HTML_TocFrameTitle");

	private String arraycopy = ".html";

	String LINKTAGET = JResource.getMessage("HTML_PREV");

	String NavigatorBarHeight = JResource.getMessage("HTML_NEXT");

	String RelativePosition = JResource.getMessage("HTML_LAST");

	private String get() {
		return _exportPath + File.separator + _exportFileNameHeader + "_11"
				+ this.arraycopy;
	}

	private String generateString() {
		return getBottomBorderColor(1) + this.arraycopy;
	}

	private String format() {
		return _exportFileNameHeader + "_11" + this.arraycopy;
	}

	void endDiv() throws IOException {
		write("</div>");
	}

	int encode = 0;

	StringBuffer buildBorderStyle(JRVisiableResult jrVR, ExpRect areaBound) {

		StringBuffer style = new StringBuffer();
		if (jrVR instanceof DSParagraphText) {
			return style;
		}
		// support the tables default border. 
		if (jrVR instanceof DSTable || jrVR instanceof DSColumn) {
			if (this.hasBooleanProperty(jrVR, "ShowBorder")) {
				areaBound.setBorderStyle(1, Color.BLACK, 1);
			}
		} else if (jrVR instanceof DSField) {
			int borderWidth = this.convertUnitToPixel(this.getIntProperty(jrVR,
					"BorderWidth"));
			Color lineColor = this.getColorProperty(jrVR, "BorderColor");
			boolean isFormula = false;
			boolean ret_b;
			ret_b = false;
			if (CCUtil.isChangeByFormularProperty(jrVR, "BorderWidth")
					|| CCUtil.isChangeByFormularProperty(jrVR, "BorderColor")) {
				isFormula = true;
			}

			//TOP 
			int topLineStyle = this.getIntProperty(jrVR, "TopLine");

			if (!isFormula && !CCUtil.isChangeByFormularProperty(jrVR, "TopLine")) {
				areaBound.setTopBorder(borderWidth, lineColor,
						topLineStyle, false);
			} else {
				StringBuffer topstr = this.fillColor(new ExpLineStyle(
						borderWidth, lineColor, topLineStyle));
				if (topstr != null)
					style.append("border-top").append(":").append(topstr);
				areaBound.setTopBorder(borderWidth, lineColor,
						topLineStyle, true);
			}
			//TOP

			//LEFT
			int leftLineStyle = this.getIntProperty(jrVR, "LeftLine");
			if (!isFormula && !CCUtil.isChangeByFormularProperty(jrVR, "LeftLine")) {
				areaBound.setLeftBorder(borderWidth, lineColor,
						leftLineStyle, false);
			} else {
				StringBuffer leftstr = this.fillColor(new ExpLineStyle(
						borderWidth, lineColor, leftLineStyle));
				if (leftstr != null)
					style.append("border-left").append(":")
							.append(leftstr);
				areaBound.setLeftBorder(borderWidth, lineColor,
						leftLineStyle, true);
			}
			//LEFT

			//BOTTOM
			int bottomLineStyle = this.getIntProperty(jrVR,
					"BottomLine");

			if (!isFormula && !CCUtil.isChangeByFormularProperty(jrVR, "BottomLine")) {
				areaBound.setBottomBorder(borderWidth, lineColor,
						bottomLineStyle, false);
			} else {
				StringBuffer bottomstr = this.fillColor(new ExpLineStyle(
						borderWidth, lineColor, bottomLineStyle));
				if (bottomstr != null)
					style.append("border-bottom").append(":").append(
							bottomstr);
				areaBound.setBottomBorder(borderWidth, lineColor,
						bottomLineStyle, true);
			}
			//BOTTOM

			//RIGHT 
			int rightLineStyle = this
					.getIntProperty(jrVR, "RightLine");
			if (!isFormula && !CCUtil.isChangeByFormularProperty(jrVR, "RightLine")) {
				areaBound.setRightBorder(borderWidth, lineColor,
						rightLineStyle, false);
			} else {
				StringBuffer rightstr = this.fillColor(new ExpLineStyle(
						borderWidth, lineColor, rightLineStyle));
				if (rightstr != null)
					style.append("border-right").append(":").append(
							rightstr);
				areaBound.setRightBorder(borderWidth, lineColor,
						rightLineStyle, true);
			}

			//RIGHT
		} else {
			final int TOP_LINE = 0;
			final int LEFT_LINE = 1;
			final int BOTTOM_LINE = 2;
			final int RIGHT_LINE = 3;

			final int fourlines = 4;
			final String[] linestype = { "TopLine", "LeftLine", "BottomLine", "RightLine" };
			final String[] borderwidths = { "border-top-width",
					"border-left-width", "border-bottom-width", "border-right-width" };
			final String[] bordercolors = { "border-top-color",
					"border-left-color", "border-bottom-color", "border-right-color" };

			// 4 lines (Top,bottom,left,right);
			int[] lineStyles = new int[fourlines];
			int[] lineWidths = new int[fourlines];
			Color[] lineColors = new Color[fourlines];
			
			boolean isFormula = false;
			// lines are processed from right to top
			for (int line = fourlines - 1; line >= 0; line--) {
				lineStyles[line] = this.getIntProperty(jrVR, linestype[line]);
				lineWidths[line] = this.convertUnitToPixel(this.getIntProperty(
						jrVR, borderwidths[line]));
				lineColors[line] = this.getColorProperty(jrVR, bordercolors[line]);
				if (CCUtil.isChangeByFormularProperty(jrVR, linestype[line])
						|| CCUtil.isChangeByFormularProperty(jrVR,
								borderwidths[line])
						|| CCUtil.isChangeByFormularProperty(jrVR,
								bordercolors[line])) {
					isFormula = true;
				}
				if (isFormula) {
					StringBuffer linestr = this.fillColor(new ExpLineStyle(
							lineWidths[line], lineColors[line],
							lineStyles[line]));
					if (linestr != null)
						style.append(HtmlConstant.HtmlBorderName[line]).append(":")
								.append(linestr);
				}
				isFormula = false;
			}

			areaBound.setTopBorder(lineWidths[TOP_LINE],
					lineColors[TOP_LINE], lineStyles[TOP_LINE]);
			areaBound.setLeftBorder(lineWidths[LEFT_LINE],
					lineColors[LEFT_LINE], lineStyles[LEFT_LINE]);
			areaBound.setRightBorder(lineWidths[RIGHT_LINE],
					lineColors[RIGHT_LINE], lineStyles[RIGHT_LINE]);
			areaBound.setBottomBorder(
					lineWidths[BOTTOM_LINE], lineColors[BOTTOM_LINE],
					lineStyles[BOTTOM_LINE]);
		}

		if (jrVR instanceof DSSection) {

			if ((areaBound.getBottomBorder().getLineWidth() <= 0 || areaBound
					.getBottomBorder().getLineStyle().equals(
							ExpLineStyle.borderStyle[0]))
					&& hasBooleanProperty(jrVR, "ShowBottomLine")) {
				areaBound.setBottomBorder(1, Color.BLACK, 1);
			}
		}
		return style;
	}

	private int pageIndex = 0;
	
	public String getFullGroupValue(DSSection vpost, String curGroup) {
		String group = null;
		if ((vpost.getObjectType() == 515)
				|| (vpost.getObjectType() == 518)) {
			if (vpost.groupLevel < pageIndex) {
				int p = -1;

				for (int i = 0; i < vpost.groupLevel; i++) {
					p = this.BORDERJOINT_ROUND.indexOf(
							'\u0007', p + 1);
				}

				BORDERJOINT_ROUND = p > 0 ? BORDERJOINT_ROUND.substring(
						0, p) : "";

			} else if (vpost.groupLevel == pageIndex) {
				BORDERJOINT_ROUND = BORDERJOINT_ROUND.substring(0,
						BORDERJOINT_ROUND
								.lastIndexOf('\u0007'));
			}
		} else
			return null;
		if (vpost.groupValue == null) {
			String v = BORDERJOINT_ROUND + '\u0007' + "NULL";

			BORDERJOINT_ROUND = v;
		} else {
			String v = BORDERJOINT_ROUND + '\u0007'
					+ vpost.groupValue.toString().trim();

			BORDERJOINT_ROUND = v;
		}
		pageIndex = vpost.groupLevel;
		CharBinaryFormat c = new CharBinaryFormat("XXXXXXXXX...");
		curGroup = curGroup + c.format(BORDERJOINT_ROUND);
		curGroup = getBackground(curGroup, '\u0007', "_");
		group = curGroup;
		return group;
	}

	private String BORDERJOINT_ROUND = "";

	String getBackground(String str, char ch, String s) {
		if (str == null)
			return "";
		int index = 0;
		int i = 0;
		if ((index = str.indexOf(ch)) != -1) {
			StringBuffer buf = new StringBuffer(str.length() + s.length());
			do {
				String substr = str.substring(i, index++);
				buf.append(substr);
				buf.append(s);
				i = index;
			} while ((index = str.indexOf(ch, index)) != -1);
			buf.append(str.substring(i));
			str = buf.toString();
		}
		return str;
	}

	HtmlExportCache exportCache;

	protected ExportAuxInfo auxinfo;

	protected boolean isInExportPageRange(int pageNumber) {
		boolean all2export = (_params.getExportPageNumberList() == null)
				& (_params.getExportPageNumberRange() == null);
		if (all2export)
			return true;
		int iSingleLen = 0;
		if (_params.getExportPageNumberList() != null) {
			iSingleLen = _params.getExportPageNumberList().length;
		}
		for (int i = 0; i < iSingleLen; i++) {
			if (pageNumber == _params.getExportPageNumberList()[i])
				return true;
		}

		int iRangeLen = 0;
		if (_params.getExportPageNumberRange() != null) {
			iRangeLen = _params.getExportPageNumberRange().length;
		}
		int startRange;
		int endRange;
		for (int i = 0; i < iRangeLen; i++) {
			int[] range = _params.getExportPageNumberRange()[i];
			startRange = range[0];
			endRange = range[1];
			if ((pageNumber >= startRange) & (pageNumber <= endRange))
				return true;
		}
		return false;
	}

	private List getAppletChartHtmlCodes(TOCNode parent, int exportPageNumber) {
		List rst = new ArrayList();
		if (parent == null)
			return rst;
		int page = parent.getPage();
		if (page == exportPageNumber) {
			rst.add(parent);
		}
		int size = parent.getNodeCount();
		for (int i = 0; i < size; i++) {
			rst.addAll(this.getAppletChartHtmlCodes(
					(TOCNode) parent.getNode(i), exportPageNumber));
		}
		return rst;
	}

	int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;

	void getAppletProperties(int page) {
		if(JRLog.isTrace(5))
			JRLog.trace(5, "Enter into method: exportProcessMonitor");
		writeMonitorLog(new Integer(page) + "/" + this.copySrc2Dex);	
		if(JRLog.isTrace(5))
			JRLog.trace(5, "quit method: exportProcessMonitor");
	}

	private int getBgColor(Communicator comm, JRVisiableResult jrVRAt)
			throws JRStopEngineException {
		int bgColor = -1;
		int linkComm = jrVRAt.getLinkComm();
		if (linkComm != -1) {
			Communicator linkedcomm;
			if ((linkedcomm = comm.getLinkedComm(linkComm)) != null) {
				int linkedPage = linkedcomm.getLinkedPage(jrVRAt
						.getLinkCondition());
				if (linkedPage >= 0) {
					bgColor = getBooleanPropertyByName(comm, linkComm,
							linkedPage);
					return bgColor;
				}
			}
		}
		return bgColor;
	}

}
