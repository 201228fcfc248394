package jet.export.html;

import chart.data.ChartDataSetModel;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ImageInfo;
import jet.export.util.URLEncoder;

public class HtmlExporter extends AbstractExporter {

	int navigatorBarHeight = HtmlConstant.NavigatorBarHeight;

	protected String _exportPath;

	protected Map _idToStyleTable = new HashMap();

	protected HtmlParameter _params;

	protected List _drillDownPagesOfCurrentPage = new ArrayList();

	protected int _pageNum = 0;

	private int pageIndex = 0;

	File exportFile;

	protected boolean needChartJar = false;

	private Hashtable drillDownTable = new Hashtable();

	protected int comPageCount = 0;

	Map mapLinkCache = new HashMap();

	HashMap userLinkMap = new HashMap();

	boolean running = false;

	private int drillDownIndex = 0;

	Map indentMap = new HashMap();

	boolean footerDrawn = false;

	// shape names used in the "shape" attribute of image map areas
	String[] shapeTypes = { "default", "rect", "circle", "poly" };

	Map expandableHeaders = new HashMap();

	private boolean firstButtonDrawn = false;

	int lastButtonIndex = 0;

	boolean showNavigatorButton = true;

	HashMap elementMap = new HashMap();

	void exportShape(DSShape obj) throws IOException {

		// only line (22) and rectangle (23) shapes are exported
		switch (obj.getObjectType()) {
		case 22:
		case 23:
			break;
		default:
			return;
		}

		String styleTags = "";

		DSShapeRegion shapeRegion = new DSShapeRegion(obj,
				DSShapeRegion.RelativePosition);

		Rectangle bounds = shapeRegion.getShapeRegion();
		if (bounds == null)
			return;

		String styleId = getStyleID(obj);

		int x = convertUnitToPixel((int) bounds.getX());
		int y = convertUnitToPixel((int) bounds.getY());
		int width = convertUnitToPixel((int) bounds.getWidth());
		int height = convertUnitToPixel((int) bounds.getHeight());
		// A negative extent is flipped so the box keeps the same span with a positive size. For
		// example, x=100 and width=-40 become x=60 and width=40.
		if (width < 0)
		{
			x += width;
			width = Math.abs(width);
		}
		if (height < 0)
		{
			y += height;
			height = Math.abs(height);
		}
		String attrsTag = getObjectAttributes(obj);

		styleTags += nullToEmpty(CCUtil.getStringPropertyByName(obj,
				"ExternalStyle"));

		ExpRect rect = new ExpRect(x, y, width, height);

		// This is read before the rectangle is exported. For a rectangle, full border and
		// background settings are applied only when this style id is not yet in _idToStyleTable.
		// Otherwise only the formula-driven properties go into the inline style.
		boolean newStyle = !_idToStyleTable.containsKey(styleId);

		if (obj.getObjectType() == 22) {
			String part = null;
			int lineWidth = convertUnitToPixel(getIntProperty(obj, "LineWidth"));
			Color lineColor = getColorProperty(obj, "LineColor");
			int lineStyleNum = getIntProperty(obj, "LineStyle");
			ExpLineStyle lineStyle = new ExpLineStyle(lineWidth, lineColor,
					lineStyleNum);

			if (CCUtil.isChangeByFormularProperty(obj, "LineWidth"))
				styleTags = "border-width:"
						+ convertUnitToPixel(getIntProperty(obj, "LineWidth"))
						+ "px;";
			if (CCUtil.isChangeByFormularProperty(obj, "LineColor"))
				styleTags = "border-color:#"
						+ getColorProperty(obj, "LineColor") + ";";
			if (CCUtil.isChangeByFormularProperty(obj, "LineStyle")) {
				// The LineStyle value is used directly as an index into ExpLineStyle.borderStyle,
				// so it must lie within that array.
				styleTags = "border-style:"
						+ ExpLineStyle.borderStyle[getIntProperty(obj,
								"LineStyle")] + ";";
			}

			// The line runs from the top-left to the bottom-right corner of the normalized
			// rectangle.
			ExpLine expLine = new ExpLine(rect.getX(), rect.getY(), rect.getX()
					+ rect.getWidth(), rect.getY() + rect.getHeight());
			expLine.setLineStyle(lineStyle);
			exportNewTableCell(styleId, styleTags, part, attrsTag, expLine);

		} else if (obj.getObjectType() == 23) {
			if (isInvisibleRectSize(rect))
				return;
			if (newStyle) {
				Color blColor = getColorProperty(obj, "BorderColor");
				Color bgColor = getColorProperty(obj, "Background");
				int style = getIntProperty(obj, "BorderStyle");
				rect.setBorderStyle(
						convertUnitToPixel(getIntProperty(obj, "BorderWidth")),
						blColor, style);
				rect.setBgColor(bgColor);
			} else {

				if (CCUtil.isChangeByFormularProperty(obj, "BorderWidth"))
					styleTags = "border-width:"
							+ convertUnitToPixel(getIntProperty(obj,
									"BorderWidth")) + "px;";
				if (CCUtil.isChangeByFormularProperty(obj, "BorderColor"))
					styleTags = "border-color:#"
							+ getColorProperty(obj, "BorderColor") + ";";
				if (CCUtil.isChangeByFormularProperty(obj, "BorderStyle")) {
					styleTags = "border-style:"
							+ ExpLineStyle.borderStyle[getIntProperty(obj,
									"BorderStyle")] + ";";
				}
				if (CCUtil.isChangeByFormularProperty(obj, "Background"))
					styleTags = HtmlUtil.getHtmlBgColorTags(getColorProperty(
							obj, "Background"));
			}

			exportRect(styleId, rect, styleTags, null, attrsTag, false);
			exportNewTableWith_2008horizontal();
		}

	}

	void copyChartJar() throws IOException {

		needChartJar = true;
		String strJar = Env.libPath;
		strJar += "chart.jar";
		File srcJar = new File(strJar);
		File chartJar = new File(_exportPath, "chart.jar");

		// The jar is copied only when the source exists and the export directory does not have it
		// yet, so repeated charts copy it once. Env.libPath is used as a plain prefix, so it needs
		// a trailing separator.
		if (srcJar.exists() && !chartJar.exists()) {
			FileInputStream is = new FileInputStream(srcJar);
			FileOutputStream os = new FileOutputStream(chartJar);
			byte[] b = new byte[102400];
			int len;
			try {
				while ((len = is.read(b)) != -1) {
					os.write(b, 0, len);
				}
			} catch (IOException e) {
				throw e;
			} finally {
				is.close();
				os.close();
			}
		}
	}

	class DrillDownPage {

		DSPage drillDownPage;

		String name;

		int pageNum;

		String fileName;

		DrillDownPage(DSPage drillDownPage, String name, int pageNum,
				String fileName) {
			this.drillDownPage = drillDownPage;
			this.name = name;
			this.pageNum = pageNum;
			this.fileName = fileName;
		}

	}

	DSPage findDrillDownPage(String zValue, String xValue, DSSection section)
			throws JRStopEngineException {

		// A page number of -1 means no drill-down lookup is done.
		if (_pageNum == -1) {
			return null;
		}

		Communicator commu = _commu;
		// The template's BranchIdx property must hold an Integer.
		return commu.getDrillDownPage(section.getDataStream().getSubIndex(),
				_pageNum, section.getRecordIndex(), section.getTemplateIndex(),
				((Integer) section.getTemplate().getPropertyByName("BranchIdx")
						.getObject()).intValue(), section.getObjectType(),
				zValue, xValue, section);
	}

	DrillDownPage createDrillDownPage(String xValue, String zValue,
			DSChartPlatform chart) throws JRStopEngineException {

		DSPage drillDownPage = findDrillDownPage(zValue, xValue, chart
				.getSection());
		if (drillDownPage == null) {
			return null;
		}

		String chartMapValue = null;
		if (zValue == null)
			chartMapValue = xValue;
		else
			chartMapValue = zValue + '_' + xValue;

		String fullGroupValue = getPlatformName(chart);

		// The file name is the platform name, then z (if any), then x. For example, "Sales",
		// "East" and "Q1" give "Sales_East_Q1", and with no z they give "Sales_Q1".
		String fileName = HtmlUtil.escapeFileName(fullGroupValue + '_'
				+ chartMapValue);

		return new DrillDownPage(drillDownPage, getDrillDownLinkName(fileName),
				_pageNum, fileName);

	}

	void exportChart(DSChartPlatform chart) throws IOException,
			JRStopEngineException, OutOfSpaceException {

		chart.init();

		// x/z value pairs for which no drill-down page exists
		List unmatchedDrillDownLinks = new ArrayList();

		Object infoValue = null;
		ChartDataSetModel dataSetModel = null;
		if (!chart.isORGChart() && !chart.isHeatMapChart())
			dataSetModel = chart.createChartDataSetModel();
		else
			dataSetModel = new ChartDataSetModel();
		List xValueList = dataSetModel.getCategoryNames();
		List yValueList = dataSetModel.getSeriesNames();

		Rectangle bound = getPixelBounds(chart);

		if (_params.isIncludeDrillDownFile() && canBeDrillDown(chart)
				&& CCUtil.getBooleanPropertyByName(chart, "GotoDetail")) {
			if (dataSetModel.isOneGroup()) {
				int size = xValueList.size();
				for (int i = 0; i < size; i++) {
					String xValue = xValueList.get(i).toString();
					DrillDownPage drillDownPage = createDrillDownPage(xValue,
							null, chart);
					if (drillDownPage != null)
						_drillDownPagesOfCurrentPage.add(drillDownPage);
					else
						unmatchedDrillDownLinks.add(xValue + "_null");
				}
			} else {
				int size = xValueList.size();
				for (int i = 0; i < size; i++) {
					int zSize = yValueList.size();
					for (int j = 0; j < zSize; j++) {
						String zValue = (yValueList.get(j) == null) ? null
								: yValueList.get(j).toString();
						String xValue = (xValueList.get(i) == null) ? null
								: xValueList.get(i).toString();
						DrillDownPage drillDownPage = createDrillDownPage(
								xValue, zValue, chart);
						if (drillDownPage != null)
							_drillDownPagesOfCurrentPage.add(drillDownPage);
						else
							unmatchedDrillDownLinks.add(xValue + '_' + zValue);

					}

				}

			}
		}

		if (!_params.isExportAppletChart() || chart.isIndicate()
				|| (chart.isORGChart()) || (chart.isHeatMapChart())) {
			if (chart.isIndicate() && JRLog.isTrace(3))
				JRLog.trace(3,
						"this is Indicate chart,it forced to export chart as an Image");
			// BufferedImage rejects a zero width or height, so empty bounds produce no output.
			if (bound.width < 1 || bound.height < 1)
				return;
			Image image = new BufferedImage(bound.width, bound.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			// TYPE_INT_RGB has no alpha and starts black, so the image is filled white before the
			// chart paints.
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, bound.width, bound.height);
			if (chart.isORGChart()) {
				chart.paintForORG(g);
			} else {
				chart.paint(g);
			}
			ImageInfo info = new ImageInfo();
			info.setImage(image);
			writeChartImage(chart, image, info);

			// Each indent() here is paired with an outdent() before the matching closing tag or
			// return.
			indent();
			// A heat map writes only its own areas and returns, so the drill-down map below is
			// never added for it.
			if (chart.isHeatMapChart()) {
				write("<map name=\"" + getChartMapName(image) + "\">");
				StringBuffer buf = new StringBuffer();
				drawHeatMapAreas(chart, buf);
				outdent();
				indent();
				writeBuffer(buf);
				write("</map>");
				outdent();
				return;
			}
			if (!chart.isORGChart() && showNavigatorButton) {
				List mapList = chart.getHtmlDrilldownMap();
				write("<map name=\"" + getChartMapName(image) + "\">");
				for (int i = 0; i < mapList.size(); i++) {
					Map map = (HashMap) mapList.get(i);
					int[] xLink = (int[]) map.get("xLinkInfo");
					int[] zLink = (int[]) map.get("zLinkInfo");
					int[] graphLinkInfo = (int[]) map.get("graphLinkInfo");
					int[] legendLink = (int[]) map.get("legendLinkInfo");

					String hyperLinkTxt = "";
					String target = null;
					// A link array counts as set when any of its first three slots is not -1.
					// Slots 0 and 2 feed getLinkTarget. The priority order is x, then z, then
					// graph, then legend.
					if (xLink != null
							&& (xLink[0] != -1 || xLink[1] != -1 || xLink[2] != -1)) {
						target = getLinkTarget(xLink[0], xLink[2]);
					} else if (zLink != null
							&& (zLink[0] != -1 || zLink[1] != -1 || zLink[2] != -1)) {
						target = getLinkTarget(zLink[0], zLink[2]);
					} else if (graphLinkInfo != null
							&& (graphLinkInfo[0] != -1 || graphLinkInfo[1] != -1 || graphLinkInfo[2] != -1)) {
						target = getLinkTarget(graphLinkInfo[0],
								graphLinkInfo[2]);
					} else if (legendLink != null
							&& (legendLink[0] != -1 || legendLink[1] != -1 || legendLink[2] != -1)) {
						target = getLinkTarget(legendLink[0], legendLink[2]);
					}
					if (target != null)
						hyperLinkTxt = target;
					String title = (String) map.get("title");
					String mapLink = (String) map.get("hyperLink");

					if (title == null)
						title = "";
					// With no explicit hyperlink, the href is rebuilt as the drill-down file name.
					// For example, "Sales" + "_East" + "_Q1" + ".html" gives "Sales_East_Q1.html".
					// This must match the fileName from createDrillDownPage plus ".html", or the
					// area points to a missing file.
					if (mapLink == null || (mapLink.equals(""))) {
						if (_params.isIncludeDrillDownFile()
								&& canBeDrillDown(chart)
								&& CCUtil.getBooleanPropertyByName(chart,
										"GotoDetail")) {
							String zValue = (String) map.get("zValue");

							if (zValue != null
								&& !zValue.equals(""))
								hyperLinkTxt = "_" + zValue;

							String xValue = (String) map.get("xValue");
							if (xValue != null
					&& !xValue.equals(""))
								hyperLinkTxt += "_" + xValue;

							// A pair with no drill-down page gets a null link, so no href is
							// written for it.
							if (unmatchedDrillDownLinks
									.contains(xValue + "_" + zValue))
								hyperLinkTxt = null;

							String fullGroupValue = getPlatformName(chart);

							if (hyperLinkTxt != null)
								hyperLinkTxt = HtmlUtil.escapeFileName(fullGroupValue
										+ hyperLinkTxt + ".html");
						}

					} else {
						hyperLinkTxt = mapLink;
					}

					indent();
					write("<area ");
					// The href is left out when there is no link, but title and alt are always
					// written. Title is never null here because of the check above.
					if (hyperLinkTxt != null && !hyperLinkTxt.equals(""))
						write(" href=\"" + encodeAttributeValue(hyperLinkTxt) + "\"");
					write(" title=\"" + encodeAttributeValue(title) + "\"");
					write(" alt=\"" + encodeAttributeValue(title) + "\"");
					write(" shape=\"" + (String) map.get("shape") + "\"");
					write(" coords=\"" + (String) map.get("coords") + "\"");
					write("/>");
					outdent();
				}

				outdent();
				indent();
				write("</map>");
				outdent();
			}
		} else {
			String hyperLinkTxt = null;
			if (_params.isIncludeDrillDownFile() && canBeDrillDown(chart)
					&& CCUtil.getBooleanPropertyByName(chart, "GotoDetail")) {
				hyperLinkTxt = getPlatformName(chart);
			}

			StringBuffer buf = new StringBuffer();
			String attrsTag = getObjectAttributes(chart);
			String styleTags = "";
			styleTags += nullToEmpty(CCUtil.getStringPropertyByName(chart,
					"ExternalStyle"));
			buf.append("<div" + attrsTag + " class=\"" + getStyleID(chart)
					+ "\" style=\"" + styleTags + "position:absolute;left:"
					+ ((int) bound.getX()) + "px;" + "top:" + (getY(chart))
					+ "px;" + "width:" + ((int) bound.getWidth()) + "px;"
					+ "height:" + ((int) bound.getHeight()) + "px\">");
			String alt = getStringPropertyByName(chart, "alt");
			buf.append(HtmlUtil.getAppletChartHtmlCodes(
							chart.getAppletProperties(), 0, 0, (int) bound
									.getWidth(), (int) bound.getHeight(),
							hyperLinkTxt, alt));
			buf.append("</div>");
			writeBuffer(buf);
			// The applet markup refers to chart.jar, so the jar is placed next to the exported
			// page.
			copyChartJar();
		}

	}

	// Resolves a chart link either to a page of a linked report or to an encoded URL.
	private String getLinkTarget(int link_commu, int linkPageID)
			throws JRStopEngineException {

		String target = null;
		int linkPageNum = 0;
		// A link_commu of -1 means the id names a URL. Any other value names a linked report whose
		// page is resolved through that report's communicator.
		if (link_commu != -1) {
			Communicator commChild = _commu.getLinkedComm(link_commu);
			if (commChild != null) {
				linkPageID = commChild.getLinkedPage(linkPageID);
				// When the linked page id is not positive, linkPageNum stays 0, so the link points
				// at page comPageCount.
				if (linkPageID > 0) {
					linkPageNum = getLinkedPageNumber(_commu, link_commu,
							linkPageID);
				}
				if (!_params.IsExportToMultiFiles()) {
					// A single-file export links to an in-page anchor, while a multi-file export
					// links to the page's own anchor.
					target = "#" + getAnchorNameOfPage(linkPageNum+ comPageCount);
				} else {
					target = getAnchor(linkPageNum+ comPageCount);
				}
			}
		} else {
			target = _commu == null ? null : _commu
					.getLinkedInfo(linkPageID);
			if (target != null) {
				try {
					target = URLEncoder.encode(target, URLEncoder.getSystemURLEncoding());
				} catch (UnsupportedEncodingException unsupportedencodingexception) {
					if (listeners != null) {
						for (int i = 0; i < listeners.length; i++)
							listeners[i]
									.noteError(
											Thread.currentThread(),
											unsupportedencodingexception,
											1,
											"");

					}

				}
			}
		}
		return target;
	}

	private void drawHeatMapAreas(DSChartPlatform chart, StringBuffer buf)
			throws JRStopEngineException, IOException {

		Vector children = chart.getChildren();

		int rect_x = getPixelBounds(chart).x;
		int rect_y = getPixelBounds(chart).y;

		for (int i = 0; i < children.size(); i++) {
			JRObjectResult dsObj = (JRObjectResult) children.get(i);

			if (dsObj instanceof DSChartCoordinatepaper) {
				DSChartCoordinatepaper coordinate = (DSChartCoordinatepaper) dsObj;

				// Areas inside a coordinate paper are offset by that paper's origin, not the
				// chart's.
				rect_x = getPixelBounds(coordinate).x;
				rect_y = getPixelBounds(coordinate).y;

				List _children = coordinate.getChildren();
				for (int j = 0; j < _children.size(); j++) {
					JRObjectResult obj = (JRObjectResult) _children.get(j);
					if (obj instanceof DSChartHeatMapGroupRect) {
						// Field areas are written before the group rectangle's own area. In an
						// HTML image map the first matching area wins, so fields take precedence
						// where they overlap the group.
						drawContainerAreas((DSChartHeatMapGroupRect) obj, buf,
								rect_x, rect_y);
						drawFieldArea(buf, obj, rect_x, rect_y);
					}
				}
			}
		}

	}

	private void drawContainerAreas(DSContainer container, StringBuffer buf,
			int rect_x, int rect_y) throws JRStopEngineException, IOException {

		Vector children = container.getChildren();

		Rectangle bound = getPixelBounds(container);

		int x = bound.x + rect_x;
		int y = bound.y + rect_y;

		// Children are walked from last to first, so a later child's area comes first and wins
		// where areas overlap.
		for (int i = children.size(); i > 0; i--) {
			JRObjectResult dsObj = (JRObjectResult) children.get(i - 1);
			if (dsObj instanceof DSField)
				drawFieldArea(buf, dsObj, x, y);
		}

	}

	private void drawFieldArea(StringBuffer buf, JRObjectResult obj,
			int page_x, int page_y) throws JRStopEngineException, IOException {

		buf.append("<area ");

		JRVisiableResult visiableObj = null;
		String alt = "";
		if (obj instanceof DSField)
			visiableObj = (DSField) obj;
		else if (obj instanceof DSChartHeatMapGroupRect) {
			visiableObj = (DSChartHeatMapGroupRect) obj;

			Vector gridValues = ((DSChartHeatMapGroupRect) visiableObj)
					.getHintValueList();

			if (gridValues != null && gridValues.size() != 0) {

				for (int i = 0; i < gridValues.size(); i++) {
					// Hint values are joined with no separator. For example, ["A","B"] gives "AB".
					alt += gridValues.get(i);
				}
			}
		}
		createMapLink(visiableObj, buf);
		if (alt != null && !alt.equalsIgnoreCase("")) {
			String encodedAlt = encodeAttributeValue(alt);
			buf.append(" title=\"").append(encodedAlt).append("\"");
			buf.append(" alt=\"").append(encodedAlt).append("\"");
		}
		buf.append(exportExpandableTableElements(visiableObj));
		// shapeTypes[1] is "rect", whose coords are left, top, right, bottom.
		buf.append(" shape=\"").append(shapeTypes[1]);

		Rectangle bound = getPixelBounds(visiableObj);
		int x = bound.x;
		int y = bound.y;
		int width = bound.width;
		int height = bound.height;

		int position_x = page_x + x;
		int position_y = page_y + y;
		// Coordinates are the parent offset plus the field's own bounds. For example, page_x=10,
		// x=5 and width=20 give left 15 and right 35.
		String coords = "" + position_x + "," + position_y + ","
				+ (position_x + width) + "," + (position_y + height);
		buf.append("\" coords=\"").append(coords).append("\"/>\n");

	}

	/**
	 * Each character is replaced independently, so the order of the cases does not matter. Null
	 * input returns null.
	 */
	private static String encodeAttributeValue(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	String getPlatformName(DSChartPlatform chart) {
		String fullGroupValue = null;
		int objType = chart.getSection().getObjectType();

		// For these section types the name is the base file name alone. All other types append the
		// section's group value.
		if (objType == 2561
				|| objType == 2562
				|| objType == 513
				|| objType == 516) {
			fullGroupValue = getFileBaseName(0);
		} else {
			fullGroupValue = getFullGroupValue(chart.getSection(),
					getFileBaseName(0));
		}
		return fullGroupValue;
	}

	private int deleteFlag = -1;

	private int disposeFlag = 1;

	private int borderFlag = 2;

	void drawCrossTabButtons(DSCrossTab crossTab) throws IOException,
											JRStopEngineException, 
											OutOfSpaceException {

		// Table and Section 508 output draw the first button. Every other mode draws the last one.
		if (_params.isUseHtmlTable()||_params.isSect508Html()) {
			drawFirstButton(crossTab);
		} else
			drawLastButton(crossTab);
	}

};
