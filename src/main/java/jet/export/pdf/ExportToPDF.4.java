package jet.export.pdf;
import com.mirevo.util.JRLog;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.IntHashtable;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSArea;
import jet.datastream.DSColumn;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.export.AbstractExporter;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.FontInfo;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.naming.PropertyNames;
import jet.thinviewer.JReportGoMap;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;

public class ExportToPDF extends AbstractExporter implements PDFConstants {

	private CommEnumeration commEnumeration;
	// border infos collected for tables
	private Vector borderInfos;
	// stack of offsets of the containers being drawn
	private Stack offsetStack;
	private int pageWidth, pageHeight;
	private float stopMarker = -1;
	// Use this flag to check whether need to clear render cache.
	private boolean clearCache;
	private IntHashtable fontIndex;
	// Arabic shaper instance
	private ArabicShaping shaper;
	// PDF writer instance
	private PDFWriter writer;
	
	private PdfExt pdfExt;

	private int unitMargin;
	private String unitLabel;
	private int childCount;
	private final boolean writeToFile;
	private int imageScale = 1;
	private final PDFParameter pdfParameter;
	// image engine used to load the pictures
	private ImageEngine imageEngine;
	private boolean deleteTemp = false;
	// map used for caching the picture id per template
	private HashMap templateImageIds = new HashMap();

	private HashMap arcCache = new HashMap();
	private HashMap fileLinkCache = new HashMap();

	// instance of abstract cache
	private PDFCache cache;
	private Hashtable localLinks;

	/**
	 * Maps the given mode to a cache mode; unknown modes fall back to 0.
	 */
	private int resolveCacheMode(int mode) {
		// Modes 0 to 5 pass through unchanged. Any other value is traced at level 3 and mapped to
		// 0, so 7 or -1 both become 0.
		switch (mode) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		default:
			if (JRLog.isTrace(3)) {
				JRLog.trace(3, 3401002, new Integer(mode));
			}
			return 0;
		}

	}

	/**
	 * Draw all the sub report.
	 * 
	 * @param subreport
	 *            the drawn component.
	 * @param offsetX
	 *            row index of subreport in current section(header/footer/gheader/gfooter)
	 * @param offsetY
	 *            the page offset.
	 */
	private void drawSubReport(DSSubReport subreport, int offsetX, int offsetY) throws IOException, DocumentException,
			JRStopEngineException {

		// A subreport that is not exported returns before handleContainerBegin, so no unmatched
		// handleContainerEnd is issued for it.
		if (!this.cache.isExport(subreport)) {
			return;
		}
		// The start Y is read before handleContainerBegin runs. Children are then drawn from this
		// value in place of offsetY.
		int tempStartPos = subreport.getStartYPos();

		this.cache.handleContainerBegin(subreport);
		ExportRectangle clipBounds = checkStop(subreport, offsetX, offsetY);
		// saveState here pairs with the restoreState below. Both are guarded by the same clipping
		// flag, so the calls must change together.
		if (this.pdfParameter.getClippingArea()) {
			this.writer.saveState();
			//Draw the Clipping rectangle
			switch (clipBounds.borderJoint) {
			// Round-jointed borders get a rounded clip so the corners match the border shape.
			case BorderProperties.BORDERJOINT_ROUND:
				this.writer.clipRoundRect(clipBounds.bounds.x, clipBounds.bounds.y, clipBounds.bounds.width,
						clipBounds.bounds.height, clipBounds.roundJointRadius);
				break;

			default:
				this.writer.clipRect(clipBounds.bounds.x, clipBounds.bounds.y, clipBounds.bounds.width,
						clipBounds.bounds.height);
				break;
			}
		}

		getDrillDownPage(clipBounds);
		// Children are positioned relative to this subreport. The pop after drawChildren restores
		// the parent's offset for the following siblings.
		this.offsetStack.push(new Offset((Offset) this.offsetStack.peek(), subreport.getX(),
				getY(subreport, offsetY)));
		List children = ExportUtil.getContainerChildren(subreport);
		drawChildren(children, offsetX, tempStartPos);
		this.offsetStack.pop();
		getEmbFonts(clipBounds);
		if (this.pdfParameter.getClippingArea()) {
			this.writer.restoreState();
		}
		this.cache.handleContainerEnd(subreport);
	}

	/**
	 * Draw the table borders ...
	 * 
	 * @param table
	 *            the drawn component.
	 * @return Box the relative coordinates.
	 */
	Box drawTable(DSTable table, int drawX, int drawY, Offset myself) {
		Box relative = getFillPatternType(table, myself, drawX, drawY);

		Color bkColor = CCUtil.getColorPropertyByName(table, "Background");
		if (bkColor != null) {
			this.writer.fillRect(relative.x, relative.y, relative.width, relative.height, bkColor);
		}

		boolean showBorder = CCUtil.getBooleanPropertyByName(table, "ShowBorder");
		if (showBorder) {
			// The table border is not drawn here. It is queued in borderInfos as a black rectangle
			// of width 1.
			this.borderInfos.addElement(new GeoBdrInfo(relative.x, relative.y, relative.width,
					relative.height, 23, Color.black, 1, 1, -1, -1, -1));
		}

		return relative;
	}

	/**
	 * Draw columns's borders and background for tables.
	 */
	void drawColumns(Vector columns, int rowIndex, Box tableBox) {
		Color bkColor = null;
		float colX, colWidth;

		float colY = tableBox.y;
		float colHeight = tableBox.height;
		// This is the bottom of the offset stack, not the current top.
		Offset tableOffset = (Offset) this.offsetStack.elementAt(0);

		// draw background
		for (int i = 0; i < columns.size(); i++) {
			DSColumn column = (DSColumn) columns.elementAt(i);
			if (!this.cache.isExport(column))
				continue;

			colX = convertUnitToPoint(column.getX() + tableOffset.dx + rowIndex) + tableBox.x;
			colWidth = convertUnitToPoint(column.getWidth());
			bkColor = CCUtil.getColorPropertyByName(column, "Background");
			if (bkColor != null) {
				this.writer.fillRect(colX, colY, colWidth, colHeight, bkColor);
			}
		}

		// draw border
		int j = 0;
		// Only the right edge of each column gets a line, at colX + colWidth. Columns that are not
		// exported are skipped in both passes.
		for (; j < columns.size(); j++) {
			DSColumn column = (DSColumn) columns.elementAt(j);
			if (!this.cache.isExport(column))
				continue;

			colX = convertUnitToPoint(column.getX() + tableOffset.dx + rowIndex) + tableBox.x;
			colWidth = convertUnitToPoint(column.getWidth());
			if (CCUtil.getBooleanPropertyByName(column, "ShowBorder")) {
				this.writer.drawLine(colX + colWidth, colY, colX + colWidth, colY + colHeight, 1,
						1, Color.black);
			}
		}
	}

	private void drawContainer(DSMultiValueContainer container, int rowIndex, int depth)
			throws IOException, DocumentException {
		ExportRectangle clipBounds = checkStop(container, rowIndex, depth);
		if (this.pdfParameter.getClippingArea()) {
			this.writer.saveState();
			this.writer.clipRect(clipBounds.bounds.x, clipBounds.bounds.y, clipBounds.bounds.width,
					clipBounds.bounds.height);
		}
		getDrillDownPage(clipBounds);
		this.offsetStack.push(new Offset((Offset) this.offsetStack.peek(), container.getX(),
				getY(container, depth)));
		drawLocalLink(container.getRender(), rowIndex, null);
		this.offsetStack.pop();
		getEmbFonts(clipBounds);
		if (this.pdfParameter.getClippingArea()) {
			this.writer.restoreState();
		}
	}

	/**
	 * Draw the attribute map.
	 * 
	 * @param map
	 *            the drawn component.
	 * @param offsetX
	 *            Current row index of subreport.
	 * @param offsetY
	 *            Current row depth of subreport.
	 */
	private void drawMap(DSMap map, int offsetX, int offsetY) throws JRStopEngineException {
		Box relative = getFillPatternType(map, (Offset) this.offsetStack.peek(), offsetX, offsetY);
		if (this.pdfParameter.getClippingArea()) {
			this.writer.saveState();
			this.writer.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		JReportMap jrMap = new JReportMap();

		// Without file output the map is placed as an image. With file output it is painted
		// through a Graphics2D from the writer.
		if (!writeToFile) {
			Image image = jrMap.getMapImage(map);
			// skip drawing when no map image could be generated
			if (image != null) {
				placeImage(map, image, relative.x, relative.y, relative.width, relative.height);
			}
		} else {
			jrMap.setProperty(map);
			jrMap.setBounds(map.getBounds());
			jrMap.createChildren(map);// initialize the area from map data set
			// The graphics area is at least the page size, and larger when the map box exceeds it.
			Graphics2D g = this.writer.getGraphics(
					this.pageWidth > relative.width ? this.pageWidth : relative.width,
					this.pageHeight > relative.height ? this.pageHeight : relative.height);
			// track from bounds to screen
			AffineTransform at = new AffineTransform();
			// Scaling by 72 / resolution turns report units into points. The translation comes
			// after the scale, so it is given in unscaled units: at resolution 96, relative.x = 72
			// points becomes 96 units, which the scale maps back to 72 points.
			at.scale(72.0F / Unit.getResolution(), 72.0F / Unit.getResolution());
			at.translate(relative.x * Unit.getResolution() / 72.0F, relative.y
					* Unit.getResolution() / 72.0F);
			g.setTransform(at);

			jrMap.paint(g);
			g.dispose();
		}

		this.offsetStack.push(new Offset((Offset) this.offsetStack.peek(), map.getX(), map.getY()));
		List children = ExportUtil.getContainerChildren(map);
		if (children != null) {
			int j = children.size();
			// Children are walked from last to first. Only DSField entries inside DSArea children
			// are passed to getBaseFont.
			while (--j >= 0) {
				JRObjectResult renderable = (JRObjectResult) children.get(j);
				renderable = getAscent(renderable);
				if (renderable instanceof DSArea) {
					List fields = ExportUtil.getContainerChildren((DSArea) renderable);
					int k = fields.size();
					while(--k >= 0) {
						renderable = (JRObjectResult) fields.get(k);
						renderable = getAscent(renderable);
						if (renderable instanceof DSField) {
							Box box = getFillPatternType((DSField) renderable, (Offset) this.offsetStack
									.peek(), offsetX, offsetY);
							getBaseFont(renderable, box);
						}
					}
				}
			}
		}
		this.offsetStack.pop();

		if (this.pdfParameter.getClippingArea()) {
			this.writer.restoreState();
		}
	}

	/**
	 * Draw the google map
	 * 
	 * @param map
	 *            the drawn component.
	 * @param offsetX
	 *            row index of map in current section(header/footer/gheader/gfooter)
	 * @param offsetY
	 *            the page offset.
	 */
	private void drawGoogleMap(DSGMap map, int offsetX, int offsetY) {
		Box relative = getFillPatternType(map, (Offset) this.offsetStack.peek(), offsetX, offsetY);

		if (this.pdfParameter.getClippingArea()) {
			this.writer.saveState();
			this.writer.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		JReportGoogleMap jrMap = new JReportGoogleMap();
		Image image = jrMap.getMapImage(map);
		if (image != null) {
			placeImage(map, image, relative.x, relative.y, relative.width, relative.height);
		}

		if (this.pdfParameter.getClippingArea()) {
			this.writer.restoreState();
		}
	}

	/**
	 * Draw the geo map.
	 * 
	 * @param map
	 *            the drawn component.
	 * @param offsetX
	 *            row index of map in current section(header/footer/gheader/gfooter)
	 * @param offsetY
	 *            the page offset.
	 */
	private void drawGeoMap(DSGeoMap map, int offsetX, int offsetY) throws JRStopEngineException {
		Box relative = getFillPatternType(map, (Offset) this.offsetStack.peek(), offsetX, offsetY);

		if (this.pdfParameter.getClippingArea()) {
			this.writer.saveState();
			this.writer.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		JReportGoMap jrMap = new JReportGoMap();
		Image image = jrMap.getMapImage(map);
		if (image != null) {
			placeImage(map, image, relative.x, relative.y, relative.width, relative.height);
		}

		if (this.pdfParameter.getClippingArea()) {
			this.writer.restoreState();
		}
	}

	/**
	 * Draw the attribute picture.
	 * 
	 * @param picture
	 *            the drawn component.
	 * @param offsetX
	 *            row index of picture in current section(header/footer/gheader/gfooter)
	 * @param offsetY
	 *            the page offset.
	 */
	void drawPicture(DSPicture picture, int offsetX, int offsetY) throws JRStopEngineException {

		Box relative = getFillPatternType(picture, (Offset) this.offsetStack.peek(), offsetX, offsetY);
		if (this.pdfParameter.getClippingArea()) {
			this.writer.saveState();
			this.writer.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		ImageInfo renderImageInfo = this.imageEngine.getImage(this.deleteTemp, true, picture);
		if (renderImageInfo != null) {
			Image renderImage = renderImageInfo.getImage();

			int pictureSizeX = renderImageInfo.getWidth();
			int pictureSizeY = renderImageInfo.getHeight();
			// The image offset and size are converted at 72 per inch, which gives points, and are
			// placed inside the picture box.
			int pictureX = Unit.convertUnitToPixel(renderImageInfo.getX(), 72);
			int pictureY = Unit.convertUnitToPixel(renderImageInfo.getY(), 72);

			int picWidth = Unit.convertUnitToPixel(pictureSizeX, 72);
			int picHeight = Unit.convertUnitToPixel(pictureSizeY, 72);
			if (renderImage != null) {
				placeImage(picture, renderImage, relative.x + pictureX, relative.y + pictureY,
						picWidth, picHeight);
			}
		}
		// getBaseFont runs even when no image could be loaded.
		getBaseFont(picture, relative);
		if (this.pdfParameter.getClippingArea()) {
			this.writer.restoreState();
		}

	}

	void placeImage(JRVisiableResult vbr, Image renderImage, float drawX, float drawY, float width,
			float height) {
		String imgID = null;

		// wait until the image is fully loaded
		ExportUtil.waitImage(renderImage);
		// Only pictures get an image id. Other components draw with a null id.
		if (vbr instanceof DSPicture) {
			imgID = imageId(vbr, renderImage);
		}
		this.writer.drawImage(renderImage, drawX, drawY, width, height, imgID);
	}

	private String imageId(JRVisiableResult vbr, Image renderImage) {
		DSTemplatible pictureTemplate = vbr.getTemplate();
		// One image id is kept per template, so repeated pictures from the same template reuse it.
		Object obj = this.templateImageIds.get(pictureTemplate);
		if (obj != null) {
			return obj.toString();
		} else {
			String imgID = this.writer.getImgID(renderImage);
			// The id is not cached when a formula changes PictureName, since each instance can
			// then show a different picture.
			if (!CCUtil.isChangeByFormularProperty(vbr, "PictureName")) {
				this.templateImageIds.put(pictureTemplate, imgID);
			}
			return imgID;
		}
	}

	/**
	 * Draw the attribute text.
	 * 
	 * @param paragraphText
	 *            the drawn component.
	 * @param offsetX
	 *            row index of paragraphtext in current section(header/footer/gheader/gfooter)
	 * @param offsetY
	 *            the page offset.
	 */
	void drawText(DSParagraphText paragraphText, int offsetX, int offsetY) throws IOException, DocumentException {
		String dataField = paragraphText.getText();
		// Null text draws nothing, not even the background. Whitespace-only text draws the
		// background and no text.
		if (dataField == null)
			return;
		Box relative = getFillPatternType(paragraphText, (Offset) this.offsetStack.peek(), offsetX, offsetY);
		Color bkColor = CCUtil.getColorPropertyByName(paragraphText, "Background");
		if (bkColor != null) {
			this.writer.fillRect(relative.x, relative.y, relative.width, relative.height, bkColor);
		}
		if (dataField.trim().length() > 0) {
			int ssValue;
			float fontHeight;
			Color ftColor = CCUtil.getColorPropertyByName(paragraphText, "Foreground");
			FontInfo fontInfo = this.cache.getFontInfo(paragraphText);
			String fontFamily = fontInfo.getFontName();
			boolean underFigure = getBooleanPropertyByName(fontFamily);
			ssValue = CCUtil.getIntPropertyByName(paragraphText, "SupersubScript");
			// ssValue != 0 means Superscript or Subscript
			ssValue = ssValue == 0 ? 0 : 1;
			float fontSize = fontInfo.getFontSize();
			if (ssValue != 0) {
				// Super- and subscript text is drawn at two thirds size, for example 12 becomes 8.
				fontSize = fontSize * 2f / 3f;
			}
			fontHeight = getDSRow(fontSize);
			int charset = getContentY(paragraphText, fontFamily);
			PDFFont pdfFont = new PDFFont(fontFamily, charset, fontHeight);

			boolean strike = CCUtil.getBooleanPropertyByName(paragraphText, "StrikeOut");
			int strikeStyle = 0;
			Color strikeOutline = null;
			if (strike) {
				strikeStyle = CCUtil.getIntPropertyByName(paragraphText, "StrikeoutStyle");
				// Strikeout style 0 maps to 1 and 1 maps to 5. Other values pass through
				// unchanged.
				if (strikeStyle == 0) {
					strikeStyle = 1;
				} else if (strikeStyle == 1) {
					strikeStyle = 5;
				}
				strikeOutline = CCUtil.getColorPropertyByName(paragraphText, "StrikeoutlineColor");
			}

			boolean underline = CCUtil.getBooleanPropertyByName(paragraphText, "Underline");
			int lineStyle = 0;
			Color lineColor = null;
			if (underline) {
				lineStyle = getBottomBorderColor(paragraphText, CCUtil.getIntPropertyByName(paragraphText, "UnderlineStyle"));
				lineColor = CCUtil.getColorPropertyByName(paragraphText, "UnderlineColor");
			}

			ExportTextStyle textStyle = new ExportTextStyle(ftColor, pdfFont, underFigure);
			textStyle.setUnderline(underline, lineStyle, lineColor);
			textStyle.setStrikethrough(strike, strikeStyle, strikeOutline);
			int alignmentStyle = CCUtil.getIntPropertyByName((DSParagraph) paragraphText.getParent(),
					PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment));
			// With alignment 3, each word is drawn at its own position and the method returns. If
			// there are no words, the whole string is drawn below instead.
			if (alignmentStyle == 3) {
				int wordCount = paragraphText.getWords().size();
				if (wordCount > 0) {
					float drawX, drawY;
					String word;
					for (int i = 0; i < wordCount; i++) {
						word = getBottomBorderStyle((String) paragraphText.getWords().elementAt(i));
						drawX = relative.x
								+ convertUnitToPoint((paragraphText.getWordsPosition())[i]
										+ paragraphText.getTextX());
						drawY = relative.y + convertUnitToPoint(paragraphText.getTextY());
						ExportText et = new ExportText(word, drawX, drawY, textStyle);
						getEveryLinePos(et);
					}
					return;
				}
			}
			dataField = getBottomBorderStyle(dataField);
			float drawX = relative.x + convertUnitToPoint(paragraphText.getTextX());
			float drawY = relative.y + convertUnitToPoint(paragraphText.getTextY());
			ExportText et = new ExportText(dataField, drawX, drawY, textStyle);
			getEveryLinePos(et);
		}
		return;
	}

	/**
	 * Draw the attribute field.
	 * 
	 * @param field
	 *            the drawn component.
	 * @param offsetX
	 *            Current row index of the container.
	 * @param offsetY
	 *            Current row depth of the container.
	 */
	void drawField(DSField field, int offsetX, int offsetY, String filePath) throws IOException,
			DocumentException, JRStopEngineException {
		Render render = this.cache.getRender(field);
		// A hidden render ends the method before the export check and before any state is saved.
		if (render instanceof RenderHidden) {
			render = null;
			return;
		}

		if (!this.cache.isExport(field))
			return;

		Box relative = getFillPatternType(field, (Offset) this.offsetStack.peek(), offsetX, offsetY);

		// Empty or negative boxes return before saveState, so no restoreState is left unmatched.
		if (relative.width <= 0 || relative.height <= 0)
			return;
		if (this.pdfParameter.getClippingArea()) {
			this.writer.saveState();
			this.writer.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		// The drawing order is background and shadow, then pattern, then content, then borders.
		// Each later step is drawn over the earlier ones.
		ExportRectFromV7 exportRectFromV7 = drawImage(field);
		fillShadow(exportRectFromV7.background, exportRectFromV7.hasShadow, relative);
		drawPattern(field, exportRectFromV7, relative);

		// draw the field content in the current rectangle.
		this.offsetStack.push(new Offset((Offset) this.offsetStack.peek(), field.getX(), getY(
				field, offsetY)));
		drawLocalLink(render, offsetX, relative);
		// The render's cached data is released only after its content has been drawn.
		render.clearCacheRender();// release the render's cached memory
		render = null;
		this.offsetStack.pop();
		drawBinaryPattern(exportRectFromV7, relative);

		if (exportRectFromV7.enableLink)
			getBaseFont(field, relative);
		if (filePath != null) {
			// Only the part after the last backslash is kept, so "C:\\a\\b.pdf" becomes "b.pdf".
			// Forward slashes are left as they are.
			if (filePath.lastIndexOf("\\") != -1) {
				filePath = filePath.substring(filePath.lastIndexOf("\\") + 1, filePath.length());
			}
			this.writer.drawFileLink(filePath, relative.x, relative.y, relative.width, relative.height);
		}
		if (this.pdfParameter.getClippingArea()) {
			this.writer.restoreState();
		}
	}

	void fillShadow(Color background, boolean showShadow, Box bounds) {

		if (background != null) {
			if (showShadow) {
				// With a shadow, the fill is reduced by the shadow size so the shadow strip stays
				// uncovered.
				this.writer.fillRect(bounds.x, bounds.y, bounds.width - shadow, bounds.height - shadow,
						background);
			} else {
				this.writer.fillRect(bounds.x, bounds.y, bounds.width, bounds.height, background);
			}
		}

	}

	/**
	 * Draw the attribute pattern
	 */
	void drawPattern(DSField field, ExportRectFromV7 exportRectFromV7, Box relative) {

		int[] borderStyle = exportRectFromV7.borderStyle;
		float maxBorderWidth = exportRectFromV7.borderWidth;
		int pattern = exportRectFromV7.joinStyle;
		// Pattern 0 means no pattern is drawn.
		if (pattern != 0) {
			
			float drawX = relative.x;
			float drawY = relative.y;
			float drawWidth = relative.width;
			float drawHeight = relative.height;

			float deltaLeft = maxBorderWidth;
			float deltaBottom = maxBorderWidth;
			float deltaRight = maxBorderWidth;
			float deltaTop = maxBorderWidth;

			// A double border (style 5) takes three times the border width. With width 2 and a
			// double left border, the box moves right by 6 and narrows by 6 + 2 = 8.
			if (exportRectFromV7.borderCount > 0) {
				// top border style is double, deltaBottom is assigned
				if (borderStyle[0] == 5)
					deltaBottom = maxBorderWidth * 3;
				// left border style is double, deltaLeft is assigned
				if (borderStyle[1] == 5)
					deltaLeft = maxBorderWidth * 3;
				// bottom border style is double, deltaTop is assigned
				if (borderStyle[2] == 5)
					deltaTop = maxBorderWidth * 3;
				// right border style is double, deltaRight is assigned
				if (borderStyle[3] == 5)
					deltaRight = maxBorderWidth * 3;
				// Moves content rectangle from the origin.
				drawX += deltaLeft;
				drawY += deltaBottom;
				// Shrinks contents rectangle boundary in if there are any borders.
				drawWidth -= (deltaLeft + deltaRight);
				drawHeight -= (deltaBottom + deltaTop);
			}
			// The shadow strip is also kept free of the pattern.
			if (exportRectFromV7.hasShadow) {
				drawWidth -= shadow;
				drawHeight -= shadow;
			}
			Color pColor = CCUtil.getColorPropertyByName(field, "PatternColor");
			getColorPropertyByName(new Box(drawX, drawY, drawWidth, drawHeight), pColor, pattern);
		}

	}

	void drawBinaryPattern(ExportRectFromV7 exportRectFromV7, Box relative) {

		boolean showShadow = exportRectFromV7.hasShadow;
		// The shadow flag is passed for all four sides.
		getDbBinaryPropertyByName(relative, null, exportRectFromV7.borderColor,
				exportRectFromV7.borderWidth, exportRectFromV7.borderStyle, showShadow, showShadow,
				showShadow, showShadow, exportRectFromV7.shadowColor, shadow);
	}

}
