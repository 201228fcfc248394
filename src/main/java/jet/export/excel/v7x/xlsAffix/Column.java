/*
 * Turns one report result object into what an Excel writer places in a row: a label, number or
 * boolean cell, an ImageLink carrying an optional hyperlink, or the object itself for charts and
 * maps. The constructors record the column index, display text, colors, locale and a shared
 * ColumnFormatCache. getField then creates a fresh CellStyle, and createCell lets applyStyle fill
 * it with font, alignment, borders and fill before a creator chosen by the field's kind builds the
 * result. The factory is held in a field only while getField runs, so every private creator must
 * be reached through it. The timing counters add up across calls.
 */
package jet.export.excel.v7x.xlsAffix;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbArray;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.datastream.CTGridInfo;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSBody;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSTableRow;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.excel.ExcelFontInfo;
import jet.export.excel.FldBorderInfo;
import jet.export.excel.api.BooleanCell;
import jet.export.excel.api.CellPattern;
import jet.export.excel.api.CellStyle;
import jet.export.excel.api.DateUtil;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.ExcelFactory;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.HyperLink;
import jet.export.excel.api.LabelCell;
import jet.export.excel.api.NumberCell;
import jet.export.excel.v7x.ColumnFormatCache;
import jet.export.util.CCUtil;
import jet.export.util.FontInfo;
import jet.export.util.ImageEngine;
import jet.export.util.URLEncoder;
import jet.thinviewer.JReportBarcode;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.util.Containable;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.ReportFormat;
import jet.util.TreeIterater;
import jet.util.image.ImageResource;

public class Column {
	/**
	 * Kind codes for a column; inside this class only VECTOR is compared, against blankCellType,
	 * where it makes applyStyle take the colors and text from the field itself.
	 */
	public static final int CELL = 0;

	public static final int OBJECT = 1;

	public static final int IMAGE = 2;

	public static final int VECTOR = 3;
	
	public static final int CELL_IMAGE = 4;
	
	public static final int READY_TEXT_CELL = 5;

	/**
	 * Column position given to every cell the factory creates for this column.
	 */
	public int index;

	/**
	 * The object to export: null yields a plain label of value, a Vector has its first DSField or
	 * UDO element replaced by a cell, and charts and maps are returned unchanged.
	 */
	public Object field;

	/**
	 * Read once at construction; only the UDO error logging checks it.
	 */
	private boolean errorLogEnabled = JRLog.isError(JRLog.E);

	private boolean wrapText;

	private Color foreColor, backColor;

	/**
	 * Display text of the cell; it can change during getField, because createDbCell strips its
	 * spaces for numeric formats and applyStyle replaces it with the field's text when
	 * blankCellType is VECTOR.
	 */
	public String value;

	private Locale locale;

	/**
	 * Replaced by a new style on each getField call and shared by every creator and applyStyle
	 * during that call.
	 */
	private CellStyle cellStyle;

	/**
	 * communicator is the root of the tree walked by getLinkedPageNumber, and linkCommunicator
	 * resolves link targets; both stay null when a locale constructor is used.
	 */
	private Communicator communicator, linkCommunicator;

	private ImageEngine imageEngine;
		  
	public Column(int index, String value, Color[] colorPair, Object field,
			Communicator communicator, Communicator linkCommunicator,
			ImageEngine imageEngine, boolean plainText, ColumnFormatCache formatCache) {
		// communicator must be non-null, since its locale is read before anything else is stored.
		this(index, value, colorPair, field, communicator.getLocale(),
				imageEngine, plainText, formatCache);
		this.communicator = communicator;
		this.linkCommunicator = linkCommunicator;
	}

	// wrapText turns on word wrap for multi-value containers and type 261 fields
	public Column(int index, String value, Color[] colorPair, Object field,
			Communicator communicator, Communicator linkCommunicator,
			boolean wrapText, ImageEngine imageEngine, boolean plainText, ColumnFormatCache formatCache) {
		this(index, value, colorPair, field, communicator, linkCommunicator,
				imageEngine, plainText, formatCache);
		this.wrapText = wrapText;
	}

	/**
	 * colorPair holds the foreground at index 0 and the background at index 1; a null pair leaves
	 * both colors null, and a null locale falls back to the JVM default.
	 */
	public Column(int index, String value, Color[] colorPair, Object field,
			Locale locale, ImageEngine imageEngine, boolean plainText, ColumnFormatCache formatCache) {
		this.plainText = plainText;
		this.index = index;
		this.value = value;
		if (colorPair != null) {
			this.foreColor = colorPair[0];
			this.backColor = colorPair[1];
		}
		this.field = field;
		if (locale == null) {
			this.locale = Locale.getDefault();
		} else {
			this.locale = locale;
		}
		this.imageEngine = imageEngine;
		this.formatCache = formatCache;
	}

	/**
	 * -1 matches none of the kind codes, so applyStyle keeps the colors and value given to the
	 * constructor.
	 */
	private int blankCellType = -1;

	/**
	 * Index 0 is the largest width and index 1 the largest height, in the same units as
	 * Render.getWidth and getHeight; null means no limit.
	 */
	private int[] maxSize;

	// with blankCellType VECTOR the colors and the value are taken from the field itself
	public Column(int index, Object field, Locale locale, int blankCellType,
			ImageEngine imageEngine, boolean plainText, ColumnFormatCache formatCache) {
		this(index, null, null, field, locale, imageEngine, plainText, formatCache);
		this.blankCellType = blankCellType;
	}

	// maxSize limits the size of rendered images
	public Column(int index, String value, Color[] colorPair, JRVisiableResult field,
			Communicator communicator, Communicator linkCommunicator,
			ImageEngine imageEngine, boolean plainText, ColumnFormatCache formatCache, int[] maxSize) {
		this(index, value, colorPair, field, communicator, linkCommunicator,
				imageEngine, plainText, formatCache);
		this.maxSize = maxSize;
	}

	/**
	 * On by default; setNoBorderColor(true) makes applyStyle skip all border settings.
	 */
	private boolean drawBorders = true;

	private ExcelFactory excelFactory;

	public void setNoBorderColor(boolean noBorderColor) {
		drawBorders = !noBorderColor;
	}

	/**
	 * Deletes every ' ' character, runs included, and leaves other whitespace alone. Each pass
	 * finds the next space at or after index, counts the run that follows, cuts it out and
	 * searches again from the same index. Example: "1 234 ,5" loses the space at 1 to give "1234
	 * ,5", then the one at 4 to give "1234,5".
	 */
	private String removeSpaces(String str) {
		int index = 0;
		while ((index = str.indexOf(' ', index)) != -1) {
			int count = 1;
			for (int i = index + 1; i < str.length(); i++) {
				if (str.charAt(i) == ' ') {
					count++;
				} else {
					break;
				}
			}
			str = str.substring(0, index) + str.substring(index + count);
		}
		return str;
	}

	/**
	 * Builds the export object for this column at rowIndex with the given factory; the factory
	 * must not be null.
	 */
	public Object getField(int rowIndex, ExcelFactory excelFactory) throws JRStopEngineException {
		this.excelFactory = excelFactory;
		// A new style per call keeps settings from a previous row from carrying into this cell.
		this.cellStyle = excelFactory.createCellStyle();
		Object obj = null;
		if (this.field == null) {
			LabelCell valueCell = excelFactory.createLabelCell(rowIndex, index);
			valueCell.setValue(value);
			obj = valueCell;
		} else {
			if (this.field instanceof DSChartPlatform
					|| this.field instanceof DSMap
					|| this.field instanceof DSGMap
					|| this.field instanceof DSGeoMap) {
				obj = this.field;
			} else if (this.field instanceof Vector) {
				// Only the first DSField or UDO element is converted; the Vector is changed in
				// place and returned, and its other elements are left as they were.
				Vector vt = (Vector) this.field;
				int size = vt.size();
				for (int i = 0; i < size; i++) {
					Object tempField = vt.elementAt(i);
					if (tempField instanceof DSField
							|| ((tempField instanceof JRVisiableResult) && ((JRVisiableResult) tempField)
									.getObjectType() == DSTemplatible.UDO)) {
						vt.setElementAt(createCell(rowIndex, tempField), i);
						break;
					}
				}
				obj = vt;
			} else {
				obj = createCell(rowIndex, this.field);
			}
		}
		// Dropping the factory means the private creators work only while getField runs.
		this.excelFactory = null;
		return obj;
	}

	/**
	 * xfTime and formatTime add up the milliseconds spent in applyStyle and in creating database
	 * cells, across all calls.
	 */
	public long xfTime = 0;

	public long formatTime = 0;

	private Object createCell(int rowIndex, Object field) throws JRStopEngineException {
		// Ready text cells bring their own font, colors and alignment, so applyStyle is skipped
		// for them.
		if (field instanceof ReadyTextCell) {
			return createReadyTextCell(rowIndex, (ReadyTextCell) field);
		}
		HyperLink link = null;
		long t1 = System.currentTimeMillis();
		applyStyle(field);
		long t2 = System.currentTimeMillis();
		xfTime += t2 - t1;
		if (field instanceof DSField) {
			// The hyperlink is worked out before any cell exists, so the image path and the cell
			// path both get it.
			boolean enableHyperLink = getBooleanProperty((JRObjectResult) field,
					"EnableHyperlinkOnExcel");
			ImageLink objLink = createFieldLink((DSField) field);
			if (enableHyperLink) {
				int pageNum = -1;
				if (linkCommunicator != null) {
					// A page inside the linked report takes precedence; -1 means none was found.
					pageNum = findLinkPage(linkCommunicator, (DSField) field);
				}

				if (pageNum != -1) {
					// The absolute page number, as text, becomes the link target.
					link = excelFactory.createHyperLink(Integer
							.toString(pageNum), null, 8);
				} else {
					// With no linked communicator, linkCommunicator may still resolve the link
					// condition to linked information, which is URL-encoded before use.
					if (((DSField) field).getLinkComm() == -1) {
						String linkedInfo = (linkCommunicator == null) ? null
								: linkCommunicator
										.getLinkedInfo(((DSField) field)
												.getLinkCondition());
						if (linkedInfo != null) {
							try {
								linkedInfo = URLEncoder.encode(linkedInfo,
										URLEncoder.getSystemURLEncoding());
								link = excelFactory.createHyperLink(
										linkedInfo, null, 3);
							} catch (UnsupportedEncodingException e) {
								if (JRLog.isError(JRLog.E)) {
									JRLog.error(JRLog.E, e);
								}
							}
						}
					}
				}
			}
			// A non-text DSField is exported as its rendered image with the link attached, and no
			// cell is made.
			if (objLink != null) {
				objLink.setLink(link);
				return objLink;
			}
		}
		Object obj = null;
		if (field instanceof DSDBField) {
			long t3 = System.currentTimeMillis();
			int type = ((DSDBField) field).getObjectType();
			// Barcodes are always painted as images and carry no hyperlink.
			if (type == DSTemplatible.BARCODEFIELD) {
				return createBarcodeLink(
						(DSBarcode) ((DSDBField) field), rowIndex);
			}
			else if (type == DSTemplatible.PARAMETERFIELD) {
				// Parameter fields become a label of value with the current style and no
				// hyperlink.
				obj = createBlankCell(rowIndex, index, value);
				((ExcelCell) obj).setCellStyle(cellStyle);
				return obj;
			}
			ImageLink objLink = createFieldLink((DSField) field);
			if (objLink != null) {
				objLink.setLink(link);
				return objLink;
			}
			// Reached only for text database fields; the cell type follows the SQL type of the
			// value.
			obj = createDbCell(((DSDBField) field), rowIndex);
			long t4 = System.currentTimeMillis();
			formatTime += t4 - t3;
		} else if (field instanceof JRVisiableResult
				&& (((JRVisiableResult) field).getObjectType() == DSTemplatible.UDO)) {
			// UDOs build their own cell or image, including their own link handling.
			return createUdoCell((JRVisiableResult) field, rowIndex);
		} else if (field instanceof Render) {
			return createRenderLink((Render) field);
		} else {
			// Any other kind becomes a label holding value.
			obj = createBlankCell(rowIndex, index, value);
			((ExcelCell) obj).setCellStyle(cellStyle);
		}
		((ExcelCell) obj).setHyperLink(link);
		return obj;
	}

	private ExcelCell createReadyTextCell(int rowIndex, ReadyTextCell rtCell) {
		this.setAlignment(rtCell.getHalign(), rtCell.getValign());
		Font awtFont = rtCell.getFont();
		// The font name comes from the AWT font, but the size comes from the ready text cell
		// itself.
		ExcelFont font = this.excelFactory.createFont(awtFont.getFontName(), rtCell.getFontSize());
		font.setFontColor(rtCell.getForeColor());
		CellPattern style = this.excelFactory.createCellPattern(rtCell.getBackground());
		this.cellStyle.setFill(style);
		font.setIsBold(awtFont.isBold());
		font.setIsItalic(awtFont.isItalic());
		if (rtCell.hasUnderLine()) {
			font.setUnderline((byte) 1);
		}
		this.cellStyle.setFont(font);
		LabelCell label = this.excelFactory.createLabelCell(rowIndex, this.index);
		label.setCellStyle(this.cellStyle);
		label.setValue(rtCell.getValue());
		return label;
	}

	private boolean isTextField(DSField field) {
		return this.formatCache.isTextField(field);
	}

	/**
	 * Returns null when the engine yields no image or the render has no positive width and height,
	 * and callers then fall back to a cell.
	 */
	private ImageLink createRenderLink(Render render) {
		Image img = imageEngine.getImage(true, false, render).getImage();
		if (img != null) {
			int width = render.getWidth();
			int height = render.getHeight();
			if (width > 0 && height > 0) {
				// An image larger than maxSize is cut, not scaled. For example, width 300 and
				// height 100 with maxSize {200, 200} become 200 by 100, and the original is drawn
				// at the origin of a new RGB image of that size converted by
				// Unit.convertUnitToPixel with 96, so the excess falls outside it.
				if (maxSize != null &&
						(maxSize[0] < width || maxSize[1] < height)) {
					if (width > maxSize[0] ) {
						width = maxSize[0];
					}
					if (height > maxSize[1] ) {
						height = maxSize[1];
					}
					BufferedImage bimg = new BufferedImage(
							Unit.convertUnitToPixel(width, 96), 
							Unit.convertUnitToPixel(height, 96), 
							BufferedImage.TYPE_INT_RGB);
					Graphics bg = bimg.getGraphics();
					bg.drawImage(img, 0, 0, null);
					bg.dispose();
					img = bimg;
				}
					
				// The ImageLink gets the possibly reduced size and no link; createCell attaches
				// the link afterwards.
				ImageLink imgLink = new ImageLink(img, width, height, null);
				imgLink.setStyle(this.cellStyle);
				return imgLink;
			}
		}
		return null;
	}

	// text fields become cells, other fields are exported as their rendered image
	private ImageLink createFieldLink(DSField field) throws JRStopEngineException {
		// The column-wide flag is checked first, so it overrides the per-field answer from the
		// cache.
		if (this.textField) {
			return null;
		}
		if (isTextField(field)) {
			return null;
		}
		return createRenderLink(field.getRender());
	}

	/**
	 * Gives the absolute page of the field's link target, or -1 when the field has no linked
	 * communicator, that communicator cannot be found, or it reports no page for the link
	 * condition.
	 */
	private int findLinkPage(Communicator comm, JRObjectResult field) throws JRStopEngineException {
		int linkpage = -1;
		int commNumber = field.getLinkComm();
		if (commNumber != -1) {
			Communicator communicator = comm.getLinkedComm(commNumber);
			if (communicator != null) {
				int linkPageNumber = communicator.getLinkedPage(field
						.getLinkCondition());
				if (linkPageNumber >= 0) {
					linkpage = getLinkedPageNumber(comm, commNumber, linkPageNumber);
				}
			}
		}
		return linkpage;
	}

	/**
	 * Turns a page inside the linked communicator into an absolute page. It walks the tree rooted
	 * at this.communicator, adding the page count of each communicator met before the linked one,
	 * then adds the cache's start page. Example: linked page 2, two earlier communicators of 5 and
	 * 3 pages, start page 1 gives 2 + 5 + 3 + 1 = 11. If the linked communicator is never met,
	 * every visited one's pages are added.
	 */
	private int getLinkedPageNumber(Communicator comm, int commnumber, int
			pageNumber) {
		if (commnumber != -1 || pageNumber != -1) {
			TreeIterater iter = new TreeIterater(new CommNode(
					this.communicator), false);
			Communicator linkedComm = comm.getLinkedComm(commnumber);
			for (CommNode node; (node = (CommNode) iter.next()) != null;) {
				Communicator contextComm = node.getComm();
				if (contextComm.equals(linkedComm)) {
					break;
				}
				pageNumber += contextComm.getPageNum();
			}
			pageNumber += formatCache.getCurCommBeginPageNumber();
		}
		return pageNumber;
	}

	/**
	 * Milliseconds spent fetching DbValue objects, added up across calls.
	 */
	public long dbValueTime = 0;

	private ExcelCell createDbCell(DSDBField field, int rowIndex) {
		// An empty value gives a styled blank cell without reading the database value.
		if (this.value.length() == 0) {
			ExcelCell cell = this.excelFactory.createBlankCell(rowIndex, this.index);
			cell.setCellStyle(this.cellStyle);
			return cell;
		}
		ExcelCell cell = null;
		String format = null;
		long t3 = System.currentTimeMillis();
		DbValue db = field.getValue();
		long t4 = System.currentTimeMillis();
		dbValueTime += t4 - t3;
		// A null or SQL-null value falls through to the else branch, where value becomes a label.
		if (db != null && !db.isNull()) {
			try {
				int type;
				type = db.getColDesc().getSqlType();
				boolean isArray = db instanceof DbArray;
				// Array values are written as their display text.
				if (isArray) {
					cell = createBlankCell(rowIndex, index, value);
					cell.setCellStyle(this.cellStyle);
					return cell;
				}
				switch (type) {
				case Types.BIT:
					// Only "true" or "false", in any case, become a boolean cell; any other text
					// becomes a label.
					if ("true".equalsIgnoreCase(value)
							|| "false".equalsIgnoreCase(value)) {
						boolean bool = "true".equalsIgnoreCase(value) ? true
								: false;
						BooleanCell bcell = this.excelFactory.createBooleanCell(
								rowIndex, this.index);
						if ("true".equalsIgnoreCase(value)) {
							bcell.setBooleanValue(true);
						} else {
							bcell.setBooleanValue(false);
						}
						cell = bcell;
					} else {
						cell = createBlankCell(rowIndex, index, value);
					}
					break;
				case Types.TINYINT:
				case Types.SMALLINT:
					// Small integers read the format from the field, not from the "Format"
					// property. Without a format, cell stays null and the fallback after the
					// switch writes a label.
					format = field.getFormat();
					if (format != null && format.length() != 0
							&& !"null".equalsIgnoreCase(format)) {
						this.value = removeSpaces(this.value.trim());
						// The report format is resolved through ReportFormat for this locale; its
						// positive prefix and suffix let the cache derive the Excel number format.
						DecimalFormat tempfmt = new DecimalFormat(ReportFormat
								.getOneFormat(type, removeSpaces(format), locale)
								.getPattern(), new DecimalFormatSymbols(
								locale));
						String excelFormat = formatCache.checkFormat(format, tempfmt
								.getPositivePrefix(), tempfmt
								.getPositiveSuffix());
						this.cellStyle.setFormat(excelFormat);
						cell = this.excelFactory.createNumberCell(rowIndex,
								this.index);
						if (format.indexOf("%") != -1
								&& (System.getProperty("java.version")
										.startsWith("1.2"))) {
							((NumberCell) cell).setValue(tempfmt.parse(
									this.value).shortValue() / 100);
						} else {
							((NumberCell) cell).setValue(((DbNumber) db)
									.longValue());
						}
					}
					break;
				case Types.NUMERIC:
				case Types.DECIMAL:
				case Types.INTEGER:
				case Types.REAL:
				case Types.DOUBLE:
				case Types.FLOAT:
				case Types.BIGINT:
					// Without a usable format, the display text is written as a label, not a
					// number.
					format = getStringProperty(field, "Format");
					if (format != null && format.length() != 0
							&& !"null".equalsIgnoreCase(format)) {
						this.value = removeSpaces(this.value.trim());
						if (format.startsWith("JRD")) {
							// A "JRD" prefix is dropped before the format is resolved, e.g.
							// "JRD#,##0.00" becomes "#,##0.00".
							format = format.substring(3);
						}
						DecimalFormat tempfmt = new DecimalFormat(ReportFormat
								.getOneFormat(type, removeSpaces(format), locale)
								.getPattern(), new DecimalFormatSymbols(
								locale));
						// The number written is parsed back from the display text, so under a
						// locale using comma grouping, "1,234.57" with "#,##0.00" stores 1234.57.
						try {
							Number num = null;
							String excelFormat = formatCache.checkFormat(format, tempfmt
									.getPositivePrefix(), tempfmt
									.getPositiveSuffix());
							this.cellStyle.setFormat(excelFormat);
							cell = this.excelFactory.createNumberCell(
									rowIndex, this.index);
							if (format.indexOf("%") != -1
									&& (System.getProperty("java.version")
											.startsWith("1.2"))) {
								((NumberCell) cell).setValue(tempfmt.parse(
										value).doubleValue() / 100);
							} else {
								((NumberCell) cell).setValue(tempfmt.parse(
										value).doubleValue());
							}
						} catch (JRInterruptedException e) {
							// Rethrown so the generic catch below does not turn an interruption
							// into a text cell.
							throw e;
						} catch (Exception e) {
							// Any other failure in building or parsing is logged with the format,
							// value and position, and the text is kept as a label.
							if (JRLog.isError(JRLog.W)) {
								JRLog
										.error(
												3,
												2402345,
												format
														+ ")"
														+ " value(" + value + ")"
														+ " Row(" + rowIndex
														+ ")" + " Index("
														+ index + ")");
							}
							cell = this.excelFactory.createLabelCell(
									rowIndex, this.index);
							((LabelCell) cell).setValue(this.value);
						}

					} else {
						cell = this.excelFactory.createLabelCell(rowIndex,
								this.index);
						((LabelCell) cell).setValue(this.value);
					}// end if
					break;
				case Types.DATE:
				case Types.TIME:
				case Types.TIMESTAMP:
					format = getStringProperty(field, "Format");
					// Without a usable format, cell stays null and the fallback after the switch
					// writes a label.
					if (format != null && format.length() != 0
							&& !"null".equalsIgnoreCase(format)) {
						String pattern = "";
						String suffix = "";
						int length = format.length();
						// reduce MMMMM to MMMM
						int fiveMIndex = format.indexOf("MMMMM");
						// The suffix starts after the last 'M' in the whole format. For example,
						// "dd MMMMM yyyy" becomes "dd " + "MMMM" + " yyyy".
						if (fiveMIndex >= 0) {
							pattern = (fiveMIndex == 0) ? "" : format
									.substring(0, fiveMIndex);
							pattern += "MMMM";
							int i = format.lastIndexOf('M');
							suffix = format.substring(i + 1, length);
							pattern += suffix;
						} else
							pattern = format;
						if ("w".equalsIgnoreCase(pattern)
								|| "d".equalsIgnoreCase(pattern)
								|| "f".equalsIgnoreCase(pattern)) {
							// these formats are exported as plain numbers
							this.cellStyle.setFormat("0");
							// The field's text must parse as an int; otherwise it is written as a
							// label.
							String osource = field.toString();
							if (osource != null)
								try {
									int i = Integer.parseInt(osource);
									cell = this.createNumericCell(rowIndex,
											this.index, i);
									cell = this.excelFactory.createNumberCell(
											rowIndex, index);
									((NumberCell) cell).setValue(Integer
											.parseInt(osource));
								} catch (Exception e) {
									cell = createBlankCell(rowIndex, index,
											osource);
								}
						} else {
							// Patterns with time zone letters are written as the field's text.
							if (pattern.indexOf('z') != -1 || pattern.indexOf('Z') != -1) {
								cell = this.createBlankCell(rowIndex,
										this.index, field.toString());
							} else {
								// A trailing " a" becomes an Excel AM/PM marker with an escaped
								// space, e.g. "hh:mm a" becomes "hh:mm\ AM/PM".
								if (" a".equals(pattern.substring(pattern
										.length() - 2))) {
									pattern = pattern.substring(0, pattern
											.length() - 2)
											+ "\\ AM/PM";
									this.cellStyle.setFormat(pattern);
								} else if (pattern.indexOf("E") == 0) {
									// All leading E's are removed and replaced by "dddd"; for
									// example, "EEE, MMM d" becomes ", MMM d" and then "dddd, MMM
									// d".
									while (pattern.indexOf("E") == 0
											&& pattern.length() > 0) {
										pattern = pattern.substring(1);
									}
									pattern = "dddd" + pattern;
									this.cellStyle.setFormat(pattern);
								} else {
									this.cellStyle.setFormat(pattern);
								}
								// Parsing uses the pattern resolved from the original format, not
								// the rewritten Excel pattern, so that the display text parses as
								// it was formatted.
								SimpleDateFormat sdf = new SimpleDateFormat(
										ReportFormat.getOneFormat(type, format,
												locale).getPattern(), locale);
								Date date = sdf.parse(this.value);
								double tempValue = DateUtil.getExcelDate(date);
								// A negative Excel serial date cannot be stored as a date number,
								// so the field's text is written instead.
								if (tempValue < 0) {
									cell = this.createBlankCell(rowIndex,
											this.index, field.toString());
								} else {
									cell = this.createNumericCell(rowIndex,
											this.index, tempValue);
								}
							}
						}
					}
					break;
				default:
					// Other SQL types are written as their display text.
					cell = this.createBlankCell(rowIndex, this.index,
							this.value);
					break;
				}
			} catch (ParseException e1) {
				// A ParseException escaping the branches, e.g. from date parsing, leaves a label
				// of the text and logs the format and value.
				if (JRLog.isError(JRLog.W)) {
					JRLog.error(JRLog.W, 2402346, format + ")value(" + value
							+ ")");
				}
				cell = this.createBlankCell(rowIndex, this.index, this.value);
			} catch (IllegalArgumentException e) {
				// IllegalArgumentException, e.g. from an invalid DecimalFormat or SimpleDateFormat
				// pattern, also falls back to a label of the text.
				if (JRLog.isError(JRLog.W)) {
					JRLog.error(JRLog.W, 2402350, new Object[] {format,
							value}, null);
				}
				cell = this.createBlankCell(rowIndex, this.index, this.value);
			}
		} else {
			cell = createBlankCell(rowIndex, index, value);
		}// end outer if value != null
		// Branches that set no cell, such as unformatted small integers or dates, end here as a
		// label of value.
		if (cell == null) {
			cell = this.createBlankCell(rowIndex, this.index, this.value);
		}
		// The style is set last, so any number or date format chosen in the branches above is
		// included.
		cell.setCellStyle(this.cellStyle);
		return cell;
	}

	/**
	 * Builds a label cell holding value; callers set its style.
	 */
	private ExcelCell createBlankCell(int rowIndex, int cellIndex, String value) {
		LabelCell blankCell = this.excelFactory.createLabelCell(rowIndex, cellIndex);
		blankCell.setValue(value);
		return blankCell;
	}

	private ExcelCell createNumericCell(int rowIndex, int cellIndex, double value) {
		NumberCell cell = this.excelFactory.createNumberCell(rowIndex, cellIndex);
		cell.setValue(value);
		return cell;
	}

	/**
	 * Fills cellStyle from the field. DSField and MergeFieldInfor get the full treatment;
	 * multi-value containers, paragraphs and paragraph text get only their own settings and return
	 * early.
	 */
	private void applyStyle(Object field) {
		DSField objectField = null;
		if (field instanceof DSField) {
			objectField = (DSField)field;
		} else if (field instanceof DSMultiValueContainer) {
			// Multi-value containers wrap only when the column was built with wrapText, and their
			// fill always uses backColor.
			if (wrapText) {
				this.cellStyle.setIsWordWrap(true);
			}
			CellPattern style = this.excelFactory.createCellPattern(this.backColor);
			this.cellStyle.setFill(style);
		} else if (field instanceof DSParagraph) {
			// Paragraphs always wrap. The font size is turned to inches and multiplied by 72, so
			// one inch gives 72 points.
			this.cellStyle.setIsWordWrap(true);
			DSParagraph para = (DSParagraph)field;
			FontInfo fi = this.formatCache.getFontInfo(para);
			String fontName = fi.getFontName();
			double fontSize = Unit.convertUnitToInch(fi.getFontSize()) * 72;
			boolean bold = getBooleanProperty(para, "Bold");
			boolean italic = getBooleanProperty(para, "Italic");
			// The cache maps the name and requested bold and italic to a font family and the bold
			// and italic flags to use with it.
			ExcelFontInfo efi = this.formatCache.getExcelFontInfo(fontName, bold, italic);
			ExcelFont eFont = this.excelFactory.createFont(efi.getFontFamily(), fontSize);
			eFont.setIsBold(efi.isBold());
			eFont.setIsItalic(efi.isItalic());
			boolean strikeOut = getBooleanProperty(para, "StrikeOut");
			boolean underline = getBooleanProperty(para, "Underline");
			eFont.setIsStruckout(strikeOut);
			if (underline) {
				eFont.setUnderline((byte) 1);
			}
			this.cellStyle.setFont(eFont);
		} else if (field instanceof MergeFieldInfor) {
			// A merged field is styled as the field it wraps.
			objectField = ((MergeFieldInfor)field).getField();
		} else if (field instanceof DSParagraphText) {
			DSParagraphText paragraphText = (DSParagraphText)field;
			this.cellStyle.setFont(this.formatCache.getExcelFont(paragraphText));
			// Paragraph text is filled with pattern style 1 only when a background color was
			// given.
			if (this.backColor != null) {
				CellPattern pattern = this.excelFactory.createCellPattern(1,
						null, this.backColor);
				this.cellStyle.setFill(pattern);
			}
		}
		// The non-field kinds handled above stop here, before the alignment, border and fill steps
		// that need a DSField.
		if (objectField == null) {
			return;
		}

		int vAlign, hAlign;
		vAlign = CCUtil
				.getIntPropertyByName(objectField, "VerticalAlignment");
		hAlign = CCUtil
				.getIntPropertyByName(objectField, "HorizontalAlignment");
		this.setAlignment(hAlign, vAlign);

		// In VECTOR mode, the background is searched in this order: the field's own property, the
		// first cross-tab grid cell whose background rectangle contains the field's position, then
		// the containers through getBackground.
		if (this.blankCellType == VECTOR) {
			foreColor = CCUtil.getColorPropertyByName(objectField,
					"Foreground");
			backColor = CCUtil.getColorPropertyByName(objectField,
					"Background");
			if (backColor == null) {
				if (((JRObjectResult)objectField.getParent())
						.getObjectType() == DSTemplatible.CROSS_TAB) {
					List gridInfos = ((DSCrossTab)objectField.getParent())
							.getGridInfos();
					boolean found = false;
					for (int i = 0; i < gridInfos.size(); i++) {
						List list = (List)gridInfos.get(i);
						for (int j = 0; j < list.size(); j++) {
							CTGridInfo gridInfo = (CTGridInfo)list.get(j);
							// The first matching grid cell ends both loops even when its fill
							// color is null; the container search then supplies the color.
							if (gridInfo.bgRect.contains(objectField.getX(),
									objectField.getY())) {
								if (gridInfo.fillColor != null) {
									backColor = gridInfo.fillColor;
								}
								found = true;
								break;
							}
						}
						if (found)
							break;
					}
					if (backColor == null) {
						backColor = getBackground(objectField);
					}
				} else {
					backColor = getBackground(objectField);
				}
			}
			// The field's own text replaces the value passed to the constructor.
			this.value = objectField.toString();
		}

		this.cellStyle.setFont(this.formatCache.getExcelFont(objectField));
		if (drawBorders) {
			// An IOException from the border lookup is ignored, and the cell keeps no borders.
			try {
				FldBorderInfo ebs = this.formatCache.getExcelBorderStyle(
						objectField);
				this.cellStyle.setBorderTop(ebs.getTopBorder());
				this.cellStyle.setBorderLeft(ebs.getLeftBorder());
				this.cellStyle.setBorderBottom(ebs.getBottomBorder());
				this.cellStyle.setBorderRight(ebs.getRightBorder());
				this.cellStyle.setBorderColorLeft(ebs.getLeftBorderColor());
				this.cellStyle.setBorderColorTop(ebs.getTopBorderColor());
				this.cellStyle.setBorderColorRight(ebs.getRightBorderColor());
				this.cellStyle
						.setBorderColorBottom(ebs.getBottomBorderColor());
			} catch (IOException e) {
			}
		}
		// Parameter fields wrap only when wrapText is set; every other field follows the cache's
		// word-wrap setting.
		if (objectField.getObjectType() == DSTemplatible.PARAMETERFIELD) {
			if (this.wrapText) {
				this.cellStyle.setIsWordWrap(true);
			}
		} else if (formatCache.getWordWrap(objectField)) {
			this.cellStyle.setIsWordWrap(true);
		}

		// use pattern color
		Color patternColor = formatCache
				.getPatternColor(objectField);
		// use pattern style
		short patternStyle = formatCache
				.getPatternStyle(objectField);
		// The fill is always set, combining the cache's pattern style and color with backColor,
		// which may be null.
		CellPattern style = this.excelFactory.createCellPattern(patternStyle,
				patternColor, this.backColor);
		this.cellStyle.setFill(style);
	}

	private boolean plainText = false;

	private ColumnFormatCache formatCache;

	/**
	 * Returns null in plain-text mode. Otherwise it takes the Background of the direct parent
	 * container and, if that is null, of the grandparent. A section, table row or body with a
	 * non-zero BackgroundType stops the search: at the parent it gives null, and at the
	 * grandparent it gives the null found so far. No deeper ancestors are examined.
	 */
	private Color getBackground(JRVisiableResult res) {
		if (plainText) {
			return null;
		}
		Containable container = res.getParent();
		if (container != null && container instanceof DSContainer) {
			container = res.getParent();
			if (container instanceof DSSection
					|| container instanceof DSTableRow
					|| container instanceof DSBody) {
				if (CCUtil
						.getIntPropertyByName(
								(JRObjectResult)container,
								"BackgroundType") != 0) {
					return null;
				}
			}
			DSContainer parent = (DSContainer)container;
			Color backColor = CCUtil.getColorPropertyByName(parent,
					"Background");
			if (backColor == null && parent.getParent() != null) {
				container = parent.getParent();
				if (container instanceof DSContainer) {
					if (container instanceof DSSection
							|| container instanceof DSTableRow
							|| container instanceof DSBody) {
						if (CCUtil
								.getIntPropertyByName(
										(JRObjectResult)container,
										"BackgroundType") != 0) {
							return backColor;
						}
					}
					parent = (DSContainer)container;
					backColor = CCUtil.getColorPropertyByName(parent,
							"Background");
				}
			}
			return backColor;
		}
		return null;
	}

	// maps the report alignment values to the Excel alignment values
	private void setAlignment(int hAlign, int vAlign) {
		// Report horizontal values 0, 1 and 2 become 1, 3 and 2, and anything else becomes 5.
		// Vertical 0 and 2 become 16 and 32, and anything else becomes 65487. For example, hAlign
		// 1 and vAlign 2 give 3 and 32.
		switch (hAlign) {
		case 0:
			hAlign = 1;
			break;
		case 1:
			hAlign = 3;
			break;
		case 2:
			hAlign = 2;
			break;
		default:
			hAlign = 5;
		}

		switch (vAlign) {
		case 0:
			vAlign = 16;
			break;
		case 2:
			vAlign = 32;
			break;
		default:
			vAlign = 65487;
		}
		this.cellStyle.setHAlignment(hAlign);
		this.cellStyle.setVAlignment(vAlign);
	}

	/**
	 * Instantiates the renderer class named by UDORenderName and gives it the result's properties.
	 * Hyperlink results become an image with a link when they have a display image, or a styled
	 * label otherwise. Other UDOs are painted into an image. If the class cannot be loaded or
	 * instantiated, the error is logged and null is returned.
	 */
	private Object createUdoCell(JRVisiableResult udoRes, int rowIndex) {
		HyperLink link = null;
		Object obj = null;

		// Links are on unless the result carries an EnableHyperlinkOnExcel property saying
		// otherwise.
		boolean enableHyperLink = true;
		if (udoRes.getPropertyByName("EnableHyperlinkOnExcel") != null) {
			enableHyperLink = (Boolean) udoRes.getPropertyByName(
					"EnableHyperlinkOnExcel").getObject();
		}

		String ln = "";
		JRObjectRender objRender;
		int tempBgColor, tempFgColor;
		tempBgColor = tempFgColor = 0;
		String objRenderName;
		int iWidth = 0;
		int iHeight = 0;

		// Width and Height size the ImageLink, while painting uses the result's bounds.
		iWidth = getIntProperty(udoRes, "Width");
		iHeight = getIntProperty(udoRes, "Height");

		try {
			objRenderName = (String) udoRes.getPropertyByName(
					"UDORenderName").getObject();
			objRender = (JRObjectRender) DynamicClassManager.getInstance()
					.getClass(objRenderName).newInstance();
			if (objRender != null) {
				objRender.setProperty(udoRes);
				if (udoRes instanceof JHyperLinkRslt) {
					JHyperLinkRslt udoHyperLinkRslt = (JHyperLinkRslt) udoRes;

					// Only the first original hyperlink is used.
					String selectUrl = (enableHyperLink) ? ((JHyperLinkRslt)udoRes).getOriginHyperLinks()[0] : null;

					if (selectUrl != null)
						try {
							selectUrl = URLEncoder
									.encode(
											selectUrl,
											URLEncoder
													.getSystemURLEncoding());
						} catch (UnsupportedEncodingException e) {
							if (JRLog.isError(JRLog.E)) {
								JRLog.error(JRLog.E, e);
							}
							selectUrl = null;
						}

					ImageResource imgRes = udoRes
							.getImgResourceByPropertyName("displayImage");
					Image tempImg = (imgRes == null) ? null : imgRes.getImage();

					// Without a display image, the text is exported as a label styled from the
					// result's own font, wrap, alignment and background.
					if (tempImg == null) {
						FontInfo fi = this.formatCache.getUdoFontInfo(udoRes);
						double fontSize = Unit
								.convertUnitToInch(fi.getFontSize()) * 72;

						String fontName = fi.getFontName();
						ExcelFont tempfont = this.excelFactory.createFont(fontName,
								fontSize);

						String labelStr = udoHyperLinkRslt.getDisplayValue();

						boolean bold = (Boolean) udoRes.getPropertyByName(
								"fontBold").getObject();
						boolean italic = (Boolean) udoRes.getPropertyByName(
								"fontItalic").getObject();
						ExcelFontInfo efi = this.formatCache.getExcelFontInfo(fontName,
								bold, italic);
						tempfont.setIsBold(efi.isBold());
						tempfont.setIsItalic(efi.isItalic());
						// Underlining marks the text as a link whenever links are enabled.
						if (enableHyperLink) {
							tempfont.setUnderline((byte) 1);
						}
						tempfont.setFontColor(this.foreColor);
						this.cellStyle.setFont(tempfont);

						if (this.formatCache.getWordUdoWrap(udoRes)) {
							this.cellStyle.setIsWordWrap(true);
						}

						// hori/vert alignment for text object
						int vAlign = CCUtil.getIntPropertyByName(udoRes,
								"VerticalAlignment");
						int hAlign = CCUtil.getIntPropertyByName(udoRes,
								"HorizontalAlignment");
						this.setAlignment(hAlign, vAlign);

						CellPattern style = this.excelFactory.createCellPattern(this.backColor);
						this.cellStyle.setFill(style);

						ExcelCell blankCell = createBlankCell(rowIndex,
								index, labelStr);
						blankCell.setCellStyle(this.cellStyle);
						obj = blankCell;

						// The link, with any tooltip text, is attached only for a non-empty URL.
						if (enableHyperLink && selectUrl != null
								&& selectUrl.length() > 0) {
							Propertiable tooltip = udoRes
									.getPropertyByName("toolTipText");
							String toolTipText = null;
							if (tooltip != null)
								toolTipText = (String) tooltip.getObject();

							blankCell.setHyperLink(excelFactory.createHyperLink(
									selectUrl, toolTipText,
									3));
						}
					} // end of if (tempImg == null
					else {
						if (enableHyperLink && selectUrl != null
								&& selectUrl.trim().length() != 0) {
							link = excelFactory.createHyperLink(selectUrl,
									null, 3);
						}
						ImageLink imageLink = new ImageLink(tempImg, iWidth,
								iHeight, link);
						obj = imageLink;
					}
				} // end of if it is UDOHyperlink object
				else {
					String selectUrl = null;
					if (udoRes.getPropertyByName("url") != null) {
						selectUrl = (String) udoRes.getPropertyByName("url")
								.getObject();
						if (selectUrl != null) {
							try {
								selectUrl = URLEncoder
										.encode(
												selectUrl,
												URLEncoder
														.getSystemURLEncoding());
							} catch (UnsupportedEncodingException e) {
								if (JRLog.isError(JRLog.E)) {
									JRLog.error(JRLog.E, e);
								}
								selectUrl = null;
							}
						}
					}
					// The renderer must be an AWT Component; it is given the result's bounds
					// before painting into an ARGB image clipped to the same size.
					Component comp = (Component) objRender;
					Rectangle bounds = udoRes.getBounds();
					comp.setBounds(bounds);
					Image image = new BufferedImage(bounds.width, bounds.height,
							BufferedImage.TYPE_INT_ARGB);
					Graphics g = image.getGraphics();
					try {
						g.setClip(0, 0, bounds.width, bounds.height);
						comp.paint(g);
					} finally {
						// The graphics are released even if painting throws.
						g.dispose();
					}

					// A URL of only spaces gives no link.
					if (selectUrl != null && selectUrl.trim().length() != 0)
						link = excelFactory.createHyperLink(selectUrl, null,
								3);
					ImageLink imgLnk = new ImageLink(image, iWidth, iHeight,
							link);
					obj = imgLnk;
				}
			}
		} // end of try of initialize and paser LinkHyperLink ObjRender
		catch (ClassNotFoundException ex) {
			// Each loading failure leaves obj null, and it is logged only if error logging was on
			// when the column was built.
			if (errorLogEnabled) {
				JRLog.error(JRLog.E, 2402347, udoRes
						.getPropertyByName("UDORenderName")
						.getObject());
				JRLog.error(JRLog.E, 2402348,
						udoRes + " to excel ");
			}
		} catch (InstantiationException ex) {
			if (errorLogEnabled) {
				JRLog.error(JRLog.E, 2402349, udoRes
						.getPropertyByName("UDORenderName")
						.getObject());
				JRLog.error(JRLog.E, 2402348,
						udoRes + " to excel ");
			}
		} catch (IllegalAccessException ex) {
			if (errorLogEnabled) {
				JRLog.error(JRLog.E, 2402349, udoRes
						.getPropertyByName("UDORenderName")
						.getObject());
				JRLog.error(JRLog.E, 2402348,
						udoRes + " to excel ");
			}
		}
		return obj;
	}

	/**
	 * Paints the barcode into an RGB image the size of its bounds; the ImageLink takes the Width
	 * and Height properties and carries no link.
	 */
	private ImageLink createBarcodeLink(DSBarcode barcode, int rowIndex) {
		int iWidth = getIntProperty(barcode, "Width");
		int iHeight = getIntProperty(barcode, "Height");
		Rectangle bounds = barcode.getBounds();
		JReportBarcode thinbarcode = new JReportBarcode();
		thinbarcode.setBounds(bounds);
		thinbarcode.setProperty(barcode);
		BufferedImage image = new BufferedImage(bounds.width, bounds.height,
				BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		thinbarcode.paint(graphics);
		graphics.dispose();
		return new ImageLink(image, iWidth, iHeight, null);
	}

	private int getIntProperty(JRObjectResult objectResult, String name) {
		return CCUtil.getIntPropertyByName(objectResult, name);
	}

	private String getStringProperty(JRObjectResult objectResult, String name) {
		return CCUtil.getStringPropertyByName(objectResult, name);
	}

	private boolean getBooleanProperty(JRObjectResult objectResult, String name) {
		return CCUtil.getBooleanPropertyByName(objectResult, name);
	}

	// when set, fields are never exported as rendered images
	private boolean textField = false;

	/**
	 * Read by createFieldLink; when true, every DSField is exported as a cell rather than its
	 * rendered image.
	 */
	public void setIsTextField(boolean isTextField)  {
		this.textField = isTextField;
	}

}
