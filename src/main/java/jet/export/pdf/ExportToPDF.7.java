package jet.export.pdf;

import com.mirevo.resstore.OutOfSpaceException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.IntHashtable;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExportAuxInfo;
import jet.export.util.CCUtil;
import jet.util.TreeIterater;

/**
 * Writes a report's pages to PDF. It also handles drill-down files for groups, links between pages
 * and to URLs, right-to-left text, fill patterns and the evaluation watermark.
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants {

	private boolean interactive;

	private int drillDownFileIndex;
	private int sectionYCursor = -1;
	private String propertyString;
	
	private Stack offsetStack;

	private CommEnumeration commEnumeration;

	private Rectangle printableArea;
	private int marginLeft;

	private int marginTop;

	private int pageWidthPixels;
	private int pageHeightPixels;
	private Vector drillKeys;
	private Hashtable drillDownPages;
	private String outputFileName = null;

	private boolean useBidi;
	private int groupLevel;
	private String groupPath;
	private int linkPageOffset = 0;

	private boolean rtl;
	private boolean bidiReorder;
	private IntHashtable mirrorMap;
	private ArabicShaping arabicShaper;

	private PDFWriter pdfWriter;
	private PdfExt pdfExt;

	private final boolean vectorExportChart;
	private final PDFParameter pdfParameter;
	private ExportAuxInfo auxInfo;
	
	String sanitizeName(String drillFileName) {
		int size = drillFileName.length();
		char ch;
		for (int i = 0; i < size; ++i) {
			ch = drillFileName.charAt(i);
			// Characters not allowed in file names, and also parentheses, become '-'. replace
			// keeps the length, so the loop bound stays valid.
			if ("\\/:*?\"<>|()".indexOf(ch) != -1)
				drillFileName = drillFileName.replace(ch, '-');
		}
		return drillFileName;
	}

	private void openWriter(String outputFileName) throws IOException, DocumentException, OutOfSpaceException {
		pdfExt = new PdfExt();
		pdfWriter = new PDFWriter(this.pdfExt, outputFileName, this.pdfParameter, this.auxInfo);
		pdfWriter.setEncoding(_commu.getEncoding());
	}

	/**
	 * Expects a name ending in a four-character extension. "out.pdf" with suffix "_1" gives
	 * "out_1.pdf". Names shorter than four characters throw.
	 */
	static String withPdfSuffix(String fileName, String suffix) {
		fileName = fileName.substring(0, fileName.length() - 4);
		return fileName + suffix + ".pdf";
	}

	private void initPageMetrics(DSPage page) {
		Rectangle tempAreaRect = page.getPageArea();
		printableArea = page.getPrintableArea();
		// Both areas are capped at LIMITEDBOUND before conversion at 72 per inch.
		tempAreaRect.width = tempAreaRect.width <= LIMITEDBOUND ? tempAreaRect.width : LIMITEDBOUND;
		tempAreaRect.height = tempAreaRect.height <= LIMITEDBOUND ? tempAreaRect.height : LIMITEDBOUND;
		printableArea.width = printableArea.width <= LIMITEDBOUND ? printableArea.width : LIMITEDBOUND;
		printableArea.height = printableArea.height <= LIMITEDBOUND ? printableArea.height : LIMITEDBOUND;

		// With noMargin, the margins keep whatever values they already had.
		if (!pdfParameter.noMargin()) {
			marginLeft = Unit.convertUnitToPixel(printableArea.x, 72);
			marginTop = Unit.convertUnitToPixel(printableArea.y, 72);
		}
		pageWidthPixels = Unit.convertUnitToPixel(tempAreaRect.width, 72);
		pageHeightPixels = Unit.convertUnitToPixel(tempAreaRect.height, 72);
	}

	private String appendGroupKey(DSSection object, String drillName) {
		String key = null;
		// groupPath holds one "_"-prefixed segment per group level. Going to a shallower level
		// keeps the first object.groupLevel segments. At the same level the last segment is
		// dropped. A deeper level appends. For example, "_A_B_C" at level 3 followed by value X at
		// level 2 becomes "_A_X".
		if (object.getObjectType() == 515 || object.getObjectType() == 518) {
			if ((object.groupLevel < groupLevel)) {
				int tempIndex = -1;
				for (int i = 0; i < object.groupLevel; i++) {
					tempIndex = groupPath.indexOf("_", tempIndex + 1);
				}
				groupPath = tempIndex > 0 ? groupPath.substring(0, tempIndex) : "";
			} else if (object.groupLevel == groupLevel) {
				// Requires groupPath to hold at least one "_". Otherwise lastIndexOf gives -1 and
				// substring throws.
				groupPath = groupPath.substring(0, groupPath.lastIndexOf("_"));
			}
			// A null group value is written as the segment "NULL".
			groupPath = (object.groupValue == null ? groupPath + '_' + "NULL" : groupPath + '_' + object.groupValue.toString());
			groupLevel = object.groupLevel;
			drillName = drillName + sanitizeName(groupPath);
			key = drillName;
		}
		return key;
	}

	private String registerDrillDown(DSField dsField) throws JRStopEngineException {
		String key = null;
		// Drill-down keys are made only when drilling is enabled and the export is interactive.
		// Every other path returns null.
		if (pdfParameter.hasDrill() && interactive) {

			DSSection object = dsField.getSection();
			if (object != null) {
				int objType = object.getObjectType();
				if ((objType == 515 || objType == 518) && isGroupable(dsField)) {
					// Drops the last four characters of the output name, which are taken to be the
					// extension.
					String drillName = outputFileName.substring(0, outputFileName.length() - 4);
					key = appendGroupKey(object, drillName);
					if (key != null) {
						key = normalizeDrillKey(key);
						drillKeys.addElement(key);
					} else
						return key;

					int subReportIndex = object.getDataStream().getSubIndex();
					int gIndex = object.getRecordIndex();
					int recIndex = object.getTemplateIndex();
					int groupLevel = ((Integer) object.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue();

					DSPage page = null;
					page = _commu.getDrillDownPage(subReportIndex, drillDownFileIndex, gIndex, recIndex, groupLevel, object);

					// A repeated key is appended to drillKeys again, and the new page replaces the
					// old one in drillDownPages.
					drillDownPages.put(key, page);
				}
			}
		}
		return key;
	}

	private JRObjectResult resolveReference(JRObjectResult object) {
		// resolve references
		int objectType = object.getObjectType();
		// Follows nested references until it reaches an object that is not a reference.
		while (objectType == 8192) {
			object = ((DSReference) object).getRefData();
			objectType = object.getObjectType();
		}
		return object;
	}

	private boolean isGroupable(DSField dsField) {
		boolean isGroup = false;
		if (dsField.getObjectType() == 258) {
			isGroup = ((DSDBField) dsField).getValue().getColDesc().isGroupable();
		}
		return isGroup;
	}

	private boolean isRightToLeft() {
		// Sets rtl as a side effect. Hebrew makes this method return true but leaves rtl false.
		rtl = _commu.getLocale().getLanguage().equals(new Locale("ar", "", "").getLanguage());
		return rtl || _commu.getLocale().getLanguage().equals(new Locale("iw", "", "").getLanguage());
	}

	private void drawLink(JRObjectResult linkInfo, Box box) throws JRStopEngineException {
		int linkPage = (commEnumeration != null) ? getLinkPage(commEnumeration.getCurrentCommunicator(), linkInfo) : -1;
		// A page inside this document gets a local link. A URL link is drawn only when there is no
		// linked communicator and the export is interactive.
		if (linkPage != -1) {
			pdfWriter.drawLocalLink(linkPageOffset + linkPage, box.x, box.y, box.width, box.height);
		} else if (linkInfo.getLinkComm() == -1 && interactive) {
			String linkedInfo = (commEnumeration == null) ? null : commEnumeration.getCurrentCommunicator().getLinkedInfo(linkInfo.getLinkCondition());
			if (linkedInfo != null)
				pdfWriter.drawURLLink(linkedInfo, box.x, box.y, box.width, box.height);
		}
	}

	private boolean isPropertyListed(String propertyName) {
		boolean result = false;
		// Only names starting with "*" are looked up. Any substring match of propertyString
		// counts.
		if (propertyString.length() > 0 && propertyName.startsWith("*") == true) {
			int index = propertyString.indexOf(propertyName);
			result = (index > -1);
		}
		return result;
	}

	private int borderColorIndex(JRObjectResult dsObject, int sideIndex) {
		int result = 0;
		// Objects that are not paragraph text, and side indexes outside 1 to 16, map to 0.
		if (dsObject instanceof DSParagraphText) {
			switch (sideIndex) {
			case 1:
				result = 1;
				break;
			case 2:
				result = 5;
				break;
			case 3:
				result = 6;
				break;
			case 4:
				result = 3;
				break;
			case 5:
				result = 9;
				break;
			case 6:
				result = 7;
				break;
			case 7:
				result = 8;
				break;
			case 8:
				result = 10;
				break;
			case 9:
				result = 11;
				break;
			case 10:
				result = 4;
				break;
			case 11:
				result = 12;
				break;
			case 12:
				result = 13;
				break;
			case 13:
				result = 14;
				break;
			case 14:
				result = 15;
				break;
			case 15:
				result = 16;
				break;
			case 16:
				result = 17;
				break;
			}
		}
		return result;
	}

	private String reorderBidi(String input) {
		String output;
		if (bidiReorder) {
			int iLen = input.length();
			output = input;
			StringBuffer rb = new StringBuffer(iLen);
			StringBuffer lb = new StringBuffer(iLen);

			char ch, reversed;
			// When the text has no right-to-left character, reverseString gives null and the input
			// is returned unchanged.
			input = reverseString(input);
			if (input != null) {
				// Right-to-left characters, mirrored characters and punctuation are copied in
				// reversed order. Runs of other characters collect in lb and are reversed back, so
				// left-to-right runs keep their reading order.
				for (int i = 0; i < iLen; ++i) {
					ch = input.charAt(i);

					if (isRtlChar(ch)) {
						if (lb.length() != 0) {
							rb.append((lb.reverse()).toString());
							lb = new StringBuffer();
						}

						rb.append(ch);
					} else if ((reversed = (char) mirrorMap.get(ch)) != 0) {
						if (lb.length() != 0) {
							rb.append((lb.reverse()).toString());
							lb = new StringBuffer();
						}

						rb.append(reversed);
					} else {
						int type = Character.getType(ch);
						if (type == Character.DASH_PUNCTUATION || type == Character.END_PUNCTUATION || type == Character.OTHER_PUNCTUATION || type == Character.PARAGRAPH_SEPARATOR) {
							if (lb.length() != 0) {
								rb.append((lb.reverse()).toString());
								lb = new StringBuffer();
							}

							rb.append(ch);
						} else {
							lb.append(ch);
						}
					}
				}

				if (lb.length() != 0) {
					rb.append((lb.reverse()).toString());
				}

				output = rb.toString();

				// Shaping is applied only when rtl is set, which isRightToLeft does for Arabic
				// only.
				if (rtl) {
					output = arabicShaper.shape(output);
				}
			}
		} else
			output = input;

		return output;
	}

	boolean isRtlChar(char ch) {
		return isArabicChar(ch) || isHebrewChar(ch);
	}

	boolean isArabicChar(char ch) {
		return 0x0600 <= ch && ch < 0x0700;
	}

	boolean isHebrewChar(char ch) {
		return 0x0590 <= ch && ch < 0x0600;
	}

	int getLinkPage(Communicator commu, JRObjectResult dsObject) throws JRStopEngineException {
		int linkComm = dsObject.getLinkComm();
		int resultIndex = -1;
		if (linkComm != -1) {
			// find the linked communicator.
			Communicator linked = commu.getLinkedComm(linkComm);
			if (linked != null) {
				int linkedPage = linked.getLinkedPage(dsObject.getLinkCondition());

				if (linkedPage >= 0) {
					resultIndex = getLinkedPageOffset(commu, linkComm, linkedPage);
				}
			}
		}
		return resultIndex;
	}

	/**
	 * Adds up the page counts of the communicators visited before the linked one. This turns a
	 * page index inside that communicator into an index within the whole output. If the root has 3
	 * pages and the linked communicator comes next, its page 2 becomes 5.
	 */
	int getLinkedPageOffset(Communicator commu, int linkComm, int pageIndex) {
		if (linkComm == -1 && pageIndex == -1) {
			return pageIndex;
		}

		TreeIterater iterater = new TreeIterater(new CommNode(_commu), false);
		CommNode lastNode;
		Communicator linkedCommu = commu.getLinkedComm(linkComm);
		while ((lastNode = (CommNode) iterater.next()) != null) {
			Communicator aCommu = lastNode.getComm();
			if (aCommu == linkedCommu) {
				return pageIndex;
			}

			pageIndex += aCommu.getPageNum();
		}

		return pageIndex;
	}

	/**
	 * Reverses the string; returns null when it holds no right-to-left character.
	 */
	String reverseString(String in) {
		char[] reversed = in.toCharArray();
		int iRev = reversed.length - 1;

		boolean hasRtl = false;
		char c;
		// Swaps pairs from the middle outwards. For length 4, iRev is 3 and i runs 1 then 0,
		// swapping (1,2) and then (0,3).
		for (int i = (iRev - 1) >> 1; i >= 0; --i) {
			c = reversed[i];
			reversed[i] = reversed[iRev - i];
			reversed[iRev - i] = c;

			if (!hasRtl && (isRtlChar(reversed[i]) || isRtlChar(reversed[iRev - i])))
				hasRtl = true;
		}

		if (hasRtl)
			return new String(reversed);
		else
			return null;
	}
	
	private void drawColorLines(Box box, Color color, int style) {
		if (color != null) {
			// Null colors and unlisted styles draw nothing. Styles 2, 3 and 4 draw grids with
			// direction bits 1, 2 and 3.
			switch (style) {
			case 5:
				drawDiagonalHatch(box, 6, color);
				break;
			case 4:
				drawGridLines(box, 6, 3, color);
				break;
			case 3:
				drawGridLines(box, 6, 2, color);
				break;
			case 2:
				drawGridLines(box, 6, 1, color);
				break;
			case 1:
				drawDiagonalHatch(box, 2, color);
				break;
			}
		}
	}

	private void drawDiagonalHatch(Box box, int gap, Color color) {
		float left = box.x, top = box.y, right, bottom;
		float topBack = top, leftBack = left;
		right = left + box.width;
		bottom = top + box.height;
		pdfWriter.drawLine(left, top, left, top, 1.0F, 1, color);
		// Lines run at 45 degrees, gap apart, in three phases. A wide box goes top-to-left, then
		// top-to-bottom, then right-to-bottom. A tall box goes top-to-left, then right-to-left,
		// then right-to-bottom.
		if (box.width > box.height) {
			while (top + gap < bottom) {
				pdfWriter.drawLine(left + gap, topBack, leftBack, top + gap, 1.0F, 1, color);
				left += gap;
				top += gap;
			}
			float bottomX = top + gap - bottom + leftBack;
			while (left + gap < right) {
				pdfWriter.drawLine(left + gap, topBack, bottomX, bottom, 1.0F, 1, color);
				left += gap;
				bottomX += gap;
			}
			float rightY = left + gap - right + topBack;
			while (rightY <= bottom) {
				pdfWriter.drawLine(right, rightY, bottomX, bottom, 1.0F, 1, color);
				rightY += gap;
				bottomX += gap;
			}
		} else {
			while (left + gap < right) {
				pdfWriter.drawLine(left + gap, topBack, leftBack, top + gap, 1.0F, 1, color);
				left += gap;
				top += gap;
			}
			float rightY = left + gap - right + topBack;
			while (top + gap < bottom) {
				pdfWriter.drawLine(right, rightY, leftBack, top + gap, 1.0F, 1, color);
				top += gap;
				rightY += gap;
			}
			float bottomX = top + gap - bottom + leftBack;
			while (bottomX <= right) {
				pdfWriter.drawLine(right, rightY, bottomX, bottom, 1.0F, 1, color);
				bottomX += gap;
				rightY += gap;
			}
		}
	}

	private void drawGridLines(Box box, int gap, int direction, Color color) {
		float left, top, right;
		left = box.x;
		right = box.x + box.width;
		top = box.y;
		float bottom = box.y + box.height;
		// Bit 1 draws horizontal lines and bit 2 draws vertical lines. Lines start at gap-1 from
		// the edge, and the loop runs to one past the far edge.
		if ((direction & 1) != 0)
			for (float vertical = top + gap - 1; vertical < bottom + 1; vertical += gap) {
				pdfWriter.drawLine(left, vertical, right, vertical, 1.0F, 1, color);
			}
		if ((direction & 2) != 0)
			for (float horizontal = left + gap - 1; horizontal < right + 1; horizontal += gap) {
				pdfWriter.drawLine(horizontal, top, horizontal, bottom, 1.0F, 1, color);
			}
	}
	
	private Box drawBackgroundBox(JRVisiableResult object, int dw, int dh) {
		// Needs at least one offset on the stack. The box is returned even when no background
		// color is set.
		Offset offset = (Offset) offsetStack.peek();

		float left = convertUnitToPoint(object.getX() + offset.dx + dw) + marginLeft;
		float top = convertUnitToPoint(computeY(object, dh) + offset.dy) + marginTop;

		float width = convertUnitToPoint(object.getWidth());
		float height = convertUnitToPoint(object.getHeight());

		Color bgColor = CCUtil.getColorPropertyByName(object, "Background");
		if (bgColor != null)
			pdfWriter.fillRect(left, top, width, height, bgColor);

		Box box = new Box(left, top, width, height);
		return box;
	}

	private int getFontStyle(JRObjectResult object, String tag) {
		int style = 0;
		// Style bits are 1 for bold and 2 for italic.
		if (CCUtil.getBooleanPropertyByName(object, "Bold"))
			style |= 1;
		if (CCUtil.getBooleanPropertyByName(object, "Italic"))
			style |= 2;
		return style;
	}

	private int getTitleFontStyle(JRObjectResult object, String tag) {
		int style = 0;
		if (CCUtil.getBooleanPropertyByName(object, "TitleBold"))
			style |= 1;
		if (CCUtil.getBooleanPropertyByName(object, "TitleItalic"))
			style |= 2;
		return style;
	}

	private float toPoints(float unit) {
		return convertUnitToPoint(unit);
	}

	public boolean isVectorExportChart() {
		return vectorExportChart;
	}

	void drawShape(GeoBdrInfo bdrInfo) {
		// Other lineStyle values draw nothing.
		switch (bdrInfo.lineStyle) {
		case 22:
			pdfWriter.drawLine(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		case 23:
			pdfWriter.drawRect(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		case 20:
			pdfWriter.drawRoundRect(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.topStyle, bdrInfo.topStyle, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		case 19:
			pdfWriter.drawOval(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		case 18:
			pdfWriter.drawArc(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.rightStyle, bdrInfo.bottomStyle, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		}
	}

	private int computeY(JRVisiableResult object, int minY) {
		// While sectionYCursor is set, sections are stacked one after another. A cursor of 100 and
		// a height of 40 return 100 and leave the cursor at 140.
		if (object instanceof DSSection && sectionYCursor != -1) {
			int result = sectionYCursor;
			sectionYCursor += object.getHeight();
			return result;
		} else if (object.getParent() instanceof DSPage)
			return object.getY();
		else if (object instanceof DSTable)
			return object.getY();
		else if (object.getStartYPos() == 0)
			return object.getY() - minY;
		else if (object instanceof DSSubReport)
			return object.getY() - minY;
		else if (object instanceof DSSection) {
			int ty = 0;
			if (object.getStartYPos() != 0) {
				int yy = 0;
				if (object instanceof DSSection) {
					JRObjectResult so = (JRObjectResult) ((DSSection) object).getParent();

					// Inside these parents, the section's y is measured from the subreport's start
					// position and clamped at 0. The cast requires the parent to be a DSSubReport.
					if (so.getObjectType() == 45 || (so.getObjectType() == 33 && CCUtil.getBooleanPropertyByName(object, "Embedded"))) {
						yy = Math.max(0, ((DSSection) object).getY() - ((DSSubReport) so).getStartYPos());
					}
				}
				ty = yy > 0 ? yy : 0;
			}

			return ty;
		}
		return 0;
	}

	void drawEvaluationWatermark() throws IOException, DocumentException {
		int x = 0, y = 0;
		x += Unit.convertInchToPixel(2.0, 72);
		y += Unit.convertInchToPixel(1.0, 72);
		int width = Unit.convertInchToPixel(3.0, 72);
		int height = Unit.convertInchToPixel(2.0, 72);

		// Each step moves 3 inches right and 2 inches down from (2 in, 1 in). The loop goes on
		// while either coordinate is still inside the page.
		for (int m = x; m < pageWidthPixels || y < pageHeightPixels; m += width, y += height) {
			int tx = m - TW / 2;
			int bx1 = m - BW1 / 2;
			int bx2 = m - BW2 / 2;
			int by1 = y - BH / 2 - 5;
			int by2 = y;
			int by3 = y + BH / 2 + 5;

			pdfWriter.setFont(FT, false);
			pdfWriter.drawString("JReport Evaluation Copy", tx + marginLeft, by1 + marginTop, DEF_COLOR);
			pdfWriter.setFont(FB, false);
			pdfWriter.drawString(CONTACT, bx1 + marginLeft, by2 + marginTop, DEF_COLOR);
			pdfWriter.drawString(PHONE, bx2 + marginLeft, by3 + marginTop, DEF_COLOR);
		}
	}

	private void drawBinaryBorder(Box box, Color rectColor, Color color, float lineWidth, int[] borders, boolean topRound, boolean bottomRound, boolean rightRound, boolean leftRound, Color topColor, int pattern) {
		Color[] colors = null;
		float[] widths = new float[4];
		if (color != null) {
			colors = new Color[4];

			// Gives all four sides the same color and width. A null color passes a null color
			// array.
			colors[3] = colors[1] = colors[2] = colors[0] = color;
		}
		widths[3] = widths[1] = widths[2] = widths[0] = lineWidth;
		drawBorders(box, rectColor, colors, widths, borders, topRound, bottomRound, rightRound, leftRound, topColor, pattern);
	}
}
