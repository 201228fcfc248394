/*
 * Renders the report pages held by one or more Communicator objects into PDF, either as a file or
 * into a caller's stream. The file path can also produce one file per drill-down group, sign and
 * encrypt the files, and split them. For each communicator, CONTACT prepares per-communicator
 * state and a CommEnumeration walks its pages. Pages outside the chosen numbers or ranges are
 * taken without drawing; each kept page is opened on a PDFWriter, filled with the header
 * background and drawn by drawPage, which passes the page's children to drawChildren and then
 * drawResult, and containers recurse back into drawResult. Positions stay in report units relative
 * to the Offset on top of offsetStack until toPointBox and similar helpers turn them into points
 * and add the page margins, and many borders are queued so they are painted after the contents.
 * Field borders and text styles are cached per template in rectCache and textStyleCache, and only
 * the properties set by formulas are read again for later fields.
 */
package jet.export.pdf;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.IntHashtable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import guitools.PainterConstants;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DataStream;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.ImageTool;
import jet.util.JRInterruptedException;
import com.lowagie.text.pdf.BaseFont;
import com.mirevo.util.loader.DynamicClassManager;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Locale;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.CommNode;
import jet.datastream.DSArea;
import jet.datastream.DSBody;
import jet.datastream.DSCTField;
import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartHeatMapGroupRect;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSFilterControl;
import jet.datastream.DSGMap;
import jet.datastream.DSGeoMap;
import jet.datastream.DSGroup;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSNavigateButton;
import jet.datastream.DSNavigateControl;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSParameterForm;
import jet.datastream.DSPicture;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSlider;
import jet.datastream.DSSubReport;
import jet.datastream.DSTOC;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DSTextObj;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderBarCode;
import jet.datastream.render.RenderHidden;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.datastream.render.RenderText;
import jet.export.relayout.table.ContainerInfo;
import jet.export.relayout.table.ContentCell;
import jet.export.relayout.table.DrawingTable;
import jet.export.relayout.table.RectCell;
import jet.export.relayout.table.Row;
import jet.export.util.BorderProperties;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.FillPatternAdapter;
import jet.export.util.FillPatternProperties;
import jet.export.util.FontInfo;
import jet.export.util.ImageInfo;
import jet.naming.PropertyNames;
import jet.thinviewer.JReportGoMap;
import jet.thinviewer.JReportGoogleMap;
import jet.thinviewer.JReportMap;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;
import jet.udos.JHyperlinkLineInfo;
import jet.util.BitmapReader;
import jet.util.TreeIterater;
import jet.util.image.ImageResource;

/**
 * This class exports the communicator to PDF file which is based on itext.jar.
 * Exports a report data stream to Adobe PDF format.
 * Renders report result objects to PDF through pdfWriter. Nested containers push an Offset onto
 * offsetStack before drawing their children and pop it afterwards, so the top of the stack is
 * always the origin of whatever is being drawn. The fields xOffset and yOffset are page offsets in
 * points and are distinct from the method parameters of the same names.
 * Writes report results as PDF. The offset stack holds the origin of the container being drawn.
 * Each push must be matched by a pop in the same method so sibling objects keep the right origin.
 * Writes a report's pages to PDF. It also handles drill-down files for groups, links between pages
 * and to URLs, right-to-left text, fill patterns and the evaluation watermark.
 */

public class ExportToPDF extends AbstractExporter implements PDFConstants {
	/**
	 * Same as filename, but <i>filename</i> is treated as a temp suffix file.
	 */
	private String BLACK = null;

	/**
	 * Variable which stores the output stream.
	 */
	private OutputStream BORDERJOINT_ROUND = null;


	
	/** Separator used between serial number and filename */
	public static final String FILENAME_SEPARATE = "_"; //&&NOI18N //this is used as separator, can not be double byte characters
	
	/** Beginning of part range, such as 1of4 */
	public static final String FILENAME_OF = "of"; //&&NOI18N //this is used as separator, can not be double byte characters

	// determine pdf max file size;
	/** This is the maximum size of a PDF file. */
	public final int maxSizeofPDF;

	/** This is the maximum number of pages that a PDF file contains. */
	public final int maxPageofPDF;

	// //////////////// Variables defined from communicator ////////////////

	/**
	 * The embedded fonts (separated by "; ").
	 */
	private String ConvertProperties;

	/**
	 * Walks the pages of the communicator being exported. CONTACT creates a new one for each
	 * communicator, and drawLink asks it for the current communicator, drawing no link while it is
	 * null.
	 */
	private CommEnumeration commEnumeration;

	/**
	 * Vector contains the background color of every page in Communicator.
	 * 
	 */
	private Vector FILL_COLOR;

	/**
	 * Stores the columns which have header/footer in it.
	 */
	private Hashtable HorizontalAlignment;

	/**
	 * Store all of the pages which have header/footer.
	 */
	private Vector SEDU;

	/**
	 * Used to indicate whether the background of is white.
	 */
	private boolean WHITE;

	/**
	 * The stack store the accumulation in.
	 */
	/**
	 * Vector in which store the spacing of header/footer table.
	 */
	private Vector addElement;

	private Vector addPropsChangedBy;

	/**
	 * This is the current active area.
	 */
	private Rectangle append;

	/**
	 * This is the maximun index of pages which have background in.
	 */
	private int background;

	/**
	 * This is the index recording which communicator is has background.
	 */
	private int bgRect;

	/**
	 * the width of Communicator.
	 */

	private int black;

	/**
	 * the height of Communicator.
	 */

	private int booleanValue;
	/**
	 * Set in CONTACT to whether the first data stream's mode is 1, and written to the parameter
	 * log.
	 */
	private boolean charAt;

	private int checkFilePathExist;

	// /////////// Variables defined within the initialization method //////////////
	private int checkOutputStream = -1;

	private float checkStop = -1; // this is real resoultion of device

	private boolean clear;

	/**
	 * Set for each communicator by isRightToLeft. When true, reorderBidi reverses and mirrors each
	 * text line before it is drawn, and CONTACT builds the bracket table the first time it is
	 * needed.
	 */
	private boolean clearCacheRender;

	private IntHashtable close;




	private int convertUnitToPixel;

	private String convertUnitToPoint;

	private int createChildren;

	/**
	 * Taken from the simulated print mode of the parameters. When true, charts, maps, buttons and
	 * UDOs are painted straight into the PDF graphics as vectors; when false they are first
	 * painted into an image, which is then placed as a picture. isVectorExportChart returns this
	 * flag.
	 */
	private final boolean createFile;

	private int createImage = 1;


	/**
	 * Set in CONTACT to whether the image compress ratio is -1.
	 */
	private boolean delete = false;

	/**
	 * Emptied, together with drawArc and the PDF cache, by clearCaches after every communicator,
	 * in the finally block of both export loops.
	 */
	private HashMap dispose = new HashMap();

	private HashMap drawArc = new HashMap();

	private HashMap drawFileLink = new HashMap();

	private Hashtable drawLocalLink;

	private Hashtable drawOval;
	/**
	 * Running total of the pages enumerated by earlier communicators, skipped pages included: each
	 * pass of the loop adds the previous communicator's order before resetting it. For three
	 * communicators with 4, 2 and 5 pages it holds 0, 4 and 6 as each one starts.
	 */
	private int drawRect = 0;

	/**
	 * Fixes the print mode and the two split limits from the parameters for the life of the
	 * exporter. A limit of -1 means no split by that measure. auxInfo is not set here; it comes
	 * separately through setAuxiliaryInfo.
	 */
	public ExportToPDF(Communicator[] communicators, PDFParameter pdfParameter) {
		this._commuList = communicators;
		this.pdfParameter = pdfParameter;
		this.createFile = pdfParameter.isSimPrintMode();
		this.maxSizeofPDF = pdfParameter.getMaxSizeOfOneFile();
		this.maxPageofPDF = pdfParameter.getMaxPageOfOneFile();
		imageTool = new ImageTool();
	}

	/**
	 * This method export the source file to a PDF file and return file list.
	 */
	@Override
	public List exportToFile(String str) throws ExpException, JRStopEngineException {
		// Writes every selected page of all communicators into one PDF whose path ends in .pdf. It
		// then adds one file per drill-down group, signs and encrypts when no size limit is set,
		// and splits by size or page count. The returned stack holds the paths of the files
		// written, with the main file pushed first. The writer is disposed in the outer finally
		// block, and each communicator's resolution and caches are restored in an inner one.
		JRLog.indent("PDF Exporter");
		if (JRLog.isTrace(JRLog.O))
			JRLog.trace(JRLog.O, 4401001);

		// A new cache for each export. clearCaches empties it between communicators, and the
		// drawing methods ask it which results are exported and fetch renders and fonts from it.
		pdfCache = new PDFCache(auxInfo, "pdf"); //&&NOI18N
		checkFilePathExist(str);
		// The main file path. "report" becomes "report.pdf" and "report.pdf" is kept; the test is
		// case-sensitive, so "report.PDF" becomes "report.PDF.pdf". The writer is opened on this
		// path when the first page is drawn, and drill-down names are derived from it.
		this.BLACK = ensurePdfExtension(str); //temp file store realized pdf file
		logParameters();

		// Collects the path of every file produced. Signing and splitting later work on this
		// stack, and it is what the method returns.
		Stack<String> fileList = new Stack<String>();
		try {
			JRLog.indent("build PDF file.");
			if (JRLog.isTrace(JRLog.O))
				JRLog.trace(JRLog.O, 4401011);
			// Counts drawn pages across all communicators from 1. Only the value 1 opens the
			// writer, so every later page, even one from another communicator, is appended to the
			// same file.
			int pageNo = 1;
			final int[] expPagesIndex = pdfParameter.getExportPages();
			final int[][] expPageRange = pdfParameter.getExportPageRange();
			Color bg = null;
			// Position of a page within its own communicator. It counts skipped pages too, so the
			// page filters refer to the communicator's own numbering.
			int order = 0;

			for (int idx = 0; idx < _commuList.length; idx++) {
				this._commu = _commuList[idx];

				// A null entry is passed over before drawRect or order is touched.
				if (_commu == null)
				{
					continue;
				}
				drawRect += order;
				order = 0;

				if (JRLog.isTrace(JRLog.O))
					JRLog.trace(JRLog.O, "Start export communicator: " + _commu); //&&NOI18N
				// Must run before the page loop. It waits for the communicator, creates
				// commEnumeration and a fresh offsetStack, and switches the communicator to the
				// resolution that the finally block below restores.
				CONTACT();

				try {
					// The background of the first header info colours every page of this
					// communicator. After the loop the last value found is also used for the
					// drill-down pages.
					bg = _commu.getHeaderInfo(0).background;
					while (commEnumeration.hasMoreElements()) {
						ExportUtil.checkStop(_commu);

						// Counted before the filter test, so a page that is skipped still uses up
						// its number. With export pages {2, 4} and no ranges, pages 1, 3 and 5 are
						// taken from the enumeration and dropped, and pages 2 and 4 are drawn.
						++order; //order is from 1 

						//skip the page if it is not among the pages to export
						if ((expPagesIndex != null || expPageRange != null) && BORDERLINENAME(expPagesIndex, expPageRange, order))
							commEnumeration.nextElement();
						else {
							DSPage pg = (DSPage) commEnumeration.nextElement();

							// Sets the page metrics, opens the writer on the first drawn page and
							// starts a new page of the same size otherwise.
							BORDERJOINT_ROUND(pg, pageNo, fileList, bg);
							// The background is also filled as a rectangle over the whole page
							// before anything is drawn on it.
							if (bg != null)
								pdfWriter.fillRect(0, 0, black, booleanValue, bg);

							drawPage(pg);
							pageNo++;
						}
					}
				} finally {
					// Restores the resolution saved in CONTACT and drops the per-communicator
					// caches even when drawing throws, so a failure does not leave the
					// communicator at the export resolution.
					_commu.setResolution(createChildren);
					clearCaches();
					if (JRLog.isTrace(JRLog.O))
						JRLog.trace(JRLog.O, "Finished export communicator: " + _commu); //&&NOI18N
				}
			}

			// Adds the table of contents where allowed and disposes the main writer before the
			// file's existence is tested.
			finishExport();

			File file = new File(this.BLACK);
			// The file is listed only if it exists. When no page was selected the writer was never
			// opened, and nothing is pushed.
			if (file.exists() && file.isFile())
				fileList.push(this.BLACK);
			// Drill-down files are drawn after the main file is listed, so their paths follow it
			// on the stack.
			drawDrillPages(fileList, bg);
		}

		catch (IOException ioe) {
			treatIOException(ioe, this.BLACK, true);
		} catch (JRInterruptedException ex) {
			// An interruption is logged and rethrown as it is; any other exception is wrapped in
			// ExpException 401001.
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2401001, ex);
			throw ex;
		} catch (Exception exception) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2401001, exception);
			ExportUtil.checkStop(_commu);
			throw new ExpException(401001, exception);
		} finally {
			// Runs on success and on failure alike; an error while disposing replaces whatever the
			// try block threw.
			if (pdfWriter != null && pdfWriter.pdfExt != null) {
				try {
					pdfWriter.dispose();
				} catch (OutOfSpaceException ofse) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, ofse);
					throw new ExpException(ofse);
				} catch (IOException ioe) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, ioe);
					throw new ExpException(ioe);
				}
			}
			if (JRLog.isTrace(JRLog.O))
				JRLog.trace(JRLog.O, 4401012);
			JRLog.deIndent("build PDF file.");
		}

		ExportUtil.checkStop(_commu);
		// Signing and encryption run here only when no size limit is set.
		if (this.maxSizeofPDF == -1)
			BLACK(fileList);

		ExportUtil.checkStop(_commu);
		JRLog.deIndent("PDF Exporter");

		// The size limit comes first: with both limits set, only splitBySize runs. With no files,
		// nothing is split.
		PDFSpliter spliter = new PDFSpliter(fileList, pdfParameter, auxInfo);
		if (this.maxSizeofPDF != -1 && fileList.size() > 0)
			spliter.splitBySize();
		else if (this.maxPageofPDF != -1 && fileList.size() > 0)
			spliter.splitByPage();
		return fileList;
	}

	/**
	 * Drop the used resources.
	 */
	private void clearCaches() {
		// Only drawArc, dispose and the PDF cache are emptied; rectCache, textStyleCache and
		// templateImageIds keep their entries across communicators.
		this.drawArc.clear();
		this.dispose.clear();
		pdfCache.clear();
	}

	/**
	 * Use to do encryption encrypt and signature.
	 */
	private void BLACK(Stack list) throws ExpException {
		// Signs and encrypts every listed file in place when the parameters ask for a signature.
		// Each file is renamed to a temporary name in the cache directory and read from there. It
		// is stamped into a new file at its original path, and the temporary copy is deleted in a
		// finally block even when stamping fails. Any failure is wrapped in ExpException 401002.
		if (this.pdfParameter != null && this.pdfParameter.hasSignature()) {
			try {
				// Loaded once and used for every file; a null password gives a null key store.
				KeyStore keyStore = this.getKeyStore(this.pdfParameter.getDigitalIDFileStream(), this.pdfParameter.getDigitalIDFilePassword());

				for (Enumeration enu = list.elements(); enu.hasMoreElements();) {
					String dir = (String) enu.nextElement();

					// Temporary name built around a random number: "encrypt.pdf" with "0.42" gives
					// "encrypt0.42.pdf".
					String path = withPdfSuffix("encrypt.pdf", String.valueOf(new SecureRandom().nextDouble())); //&&NOI18N
					File FILE = new File(dir);
					File file = new File(pdfCache.getTemporaryPath(), path);
					FILE.renameTo(file);
					// Both the old path and the new path are reported to the cache after the
					// rename.
					pdfCache.fileUpdated(new File(dir));
					pdfCache.fileUpdated(file);

					try {
						PdfReader reader = new PdfReader(file.getPath());
						FileOutputStream fos = null;
						try {
							File stampFile = this.auxInfo.getDiskStore().createFile(dir);
							fos = new FileOutputStream(stampFile);
							// The '\0' version argument keeps the PDF version of the file being
							// read.
							PdfStamper stamper = PdfStamper.createSignature(reader, fos, '\0');
							PDFWriter.signAndEncrypt(keyStore, stamper, this.pdfParameter);
							stamper.close();
							this.auxInfo.getDiskStore().fileUpdated(stampFile);
						} finally {
							if (fos != null)
								fos.close();
							reader.close();
						}
					} finally {
						if (file != null && file.exists()) {
							pdfCache.delete(file);
						}
					}
				}
			} catch (Exception ex) {
				if (JRLog.isError(JRLog.E))
					JRLog.error(JRLog.E, 2401002, ex);
				throw new ExpException(401002, ex);
			}
		}
	}

	/**
	 * Loads a PKCS#12 key store from the stream with the given password. With a null password
	 * nothing is loaded, an error is logged and null is returned, which the callers pass on to
	 * PDFWriter.signAndEncrypt.
	 */
	protected KeyStore getKeyStore(InputStream is, String password) throws KeyStoreException, IOException, NoSuchAlgorithmException,
			CertificateException {
		KeyStore keyStore = null;
		if (password != null) {
			keyStore = KeyStore.getInstance("pkcs12"); //&&NOI18N
			keyStore.load(is, password.toCharArray());
		} else {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 131590);
		}
		return keyStore;
	}
	
	/**
	 * 
	 * @param page
	 *            DSPage
	 * @param pageId
	 *            int
	 * @param stack
	 *            Stack
	 * @param bg
	 *            Color
	 * @throws IOException
	 * @throws DocumentException
	 * @throws OutOfSpaceException
	 */
	private void BORDERJOINT_ROUND(DSPage page, int pageId, Stack stack, Color bg) throws IOException, DocumentException,
			OutOfSpaceException {
		// Prepares the PDF for one page. initPage must run first, because it sets the page size
		// black by booleanValue that the writer opens or extends with. Only pageId 1 creates the
		// writer on the file named by BLACK; later pages are added as new pages of that writer.
		initPage(page);

		boolean reuseStream = false;
		if (pageId == 1) {
			openWriter(BLACK);
		}

		if (pageId == 1 || reuseStream)
			pdfWriter.open(new Dimension(black, booleanValue), bg);
		else
			pdfWriter.newPage(new Dimension(black, booleanValue), bg);
	}

	/**
	 * 
	 * @param exportPageAry
	 *            int[]
	 * @param pageRanges
	 *            int[][]
	 * @param pageIdx
	 *            int
	 * @return true if the page is neither among the given pages nor in any of the ranges
	 */
	private boolean BORDERLINENAME(int[] exportPageAry, int[][] pageRanges, int pageIdx) {
		// Decides whether a page is left out. A page is kept if it equals any listed page or lies
		// in any inclusive range whose first two entries are its begin and end. With pages {3} and
		// ranges {{5, 7}}, pages 3 and 6 give false and are drawn, while page 4 gives true and is
		// skipped. A null array counts as empty.
		int length = 0;
		if (exportPageAry != null)
			length = exportPageAry.length;

		//check if specified page specifed in index page
		for (int idx = 0; idx < length; idx++)
			if (pageIdx == exportPageAry[idx])
				return false;

		//check if specified page specifed in range
		length = 0;
		if (pageRanges != null)
			length = pageRanges.length;
		for (int arrayIdx = 0; arrayIdx < length; arrayIdx++) {
			int[] range = pageRanges[arrayIdx];
			int begin = range[0];
			int end = range[1];
			if (pageIdx >= begin && pageIdx <= end)
				return false;
		}
		return true;
	}

	/**
	 * This method export the source file to a PDF file, and save it to the stream.
	 */
	@Override
	public void exportToStream(OutputStream stream) throws ExpException, JRStopEngineException {
		// Draws the same pages as exportToFile, but into the given stream. The writer is built
		// once before the loop, and there are no drill-down files and no splitting. When a
		// signature is requested, the whole document goes to a byte buffer first, and signStream
		// then stamps it into the stream.
		JRLog.indent("PDF Exporter");
		if (JRLog.isTrace(JRLog.O))
			JRLog.trace(JRLog.O, 4401001);

		this.pdfCache = new PDFCache(this.auxInfo, "pdf"); //&&NOI18N
		checkOutputStream(stream);

		// The caller's stream is wrapped once and kept in the BORDERJOINT_ROUND field, because
		// signStream writes the signed result to it after the writer has finished.
		this.BORDERJOINT_ROUND = new BufferedOutputStream(stream);
		OutputStream out = BORDERJOINT_ROUND;
		ByteArrayOutputStream bos = null;
		// With a signature the writer targets the in-memory buffer instead, since the stamper
		// needs the finished document as input.
		if (this.pdfParameter.hasSignature()) {
			bos = new ByteArrayOutputStream();
			out = bos;
		}

		logParameters();

		try {
			JRLog.indent("build PDF file.");
			if (JRLog.isTrace(JRLog.O))
				JRLog.trace(JRLog.O, 4401011);
			int pageNo = 1;
			Color bg = null;
			final int[] expPagesIndex = pdfParameter.getExportPages();
			final int[][] expPageRange = pdfParameter.getExportPageRange();

			this.pdfExt = new PdfExt();
			this.pdfWriter = new PDFWriter(this.pdfExt, out, this.pdfParameter, this.auxInfo);
			// The encoding of the first communicator is used for the whole stream.
			pdfWriter.setEncoding(_commuList[0].getEncoding());

			int order = 0;
			for (int idx = 0; idx < this._commuList.length; idx++) {
				this._commu = _commuList[idx];
				drawRect += order;
				order = 0;

				if (JRLog.isTrace(JRLog.O))
					JRLog.trace(JRLog.O, "Start export communicator: " + _commu); //&&NOI18N
				CONTACT();

				try {
					bg = _commu.getHeaderInfo(0).background;
					while (commEnumeration.hasMoreElements()) {
						ExportUtil.checkStop(this._commu);
						++order; //order is from 1
						//skip the page if it is not among the pages to export
						if ((expPagesIndex != null || expPageRange != null) && BORDERLINENAME(expPagesIndex, expPageRange, order))
							commEnumeration.nextElement();
						else {
							DSPage pg = (DSPage) commEnumeration.nextElement();

							// The writer already exists here, so the first drawn page only opens
							// it and later pages start new ones.
							initPage(pg);
							if (pageNo == 1)
								pdfWriter.open(new Dimension(black, booleanValue), bg);
							else
								pdfWriter.newPage(new Dimension(black, booleanValue), bg);

							if (bg != null)
								pdfWriter.fillRect(0, 0, black, booleanValue, bg);
							drawPage(pg);
							pageNo++;
						}
					}
				} finally {
					_commu.setResolution(createChildren);
					clearCaches();
					if (JRLog.isTrace(JRLog.O))
						JRLog.trace(JRLog.O, "Finished export communicator: " + _commu); //&&NOI18N
				}
			}

			finishExport();
		} catch (IOException ioe) {
			treatIOException(ioe, "", false);
		} catch (JRInterruptedException ex) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2401001, ex);
			throw ex;
		} catch (Exception ex) {
			if (JRLog.isError(JRLog.E))
				JRLog.error(JRLog.E, 2401001, ex);
			throw new ExpException(401001, ex);
		} finally {
			if (pdfWriter != null && pdfWriter.pdfExt != null) {
				try {
					pdfWriter.dispose();
				} catch (OutOfSpaceException ofse) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, ofse);
					throw new ExpException(ofse);
				} catch (IOException ioe) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, ioe);
					throw new ExpException(ioe);
				}
			}
			if (JRLog.isTrace(JRLog.O))
				JRLog.trace(JRLog.O, 4401012);

			JRLog.deIndent("build PDF file.");
		}

		ExportUtil.checkStop(this._commu);
		// bos is null when there is no signature; signStream tests the signature flag first and
		// then does nothing.
		signStream(bos);
		ExportUtil.checkStop(this._commu);

		JRLog.deIndent("PDF Exporter");
	}

	/**
	 * Reads the buffered document back, signs and encrypts it with the key store from the
	 * parameters, and writes the result to the wrapped caller stream. A signing failure becomes
	 * ExpException 401003. A failure to close the two byte streams becomes ExpException 401004,
	 * which replaces an earlier 401003.
	 */
	private void signStream(ByteArrayOutputStream byteArray) throws ExpException {
		if (this.pdfParameter != null && this.pdfParameter.hasSignature()) {
			ByteArrayInputStream bis = new ByteArrayInputStream(byteArray.toByteArray());
			try {
				PdfStamper stamper = PdfStamper.createSignature(new PdfReader(bis), this.BORDERJOINT_ROUND, '\0');
				PDFWriter.signAndEncrypt(getKeyStore(this.pdfParameter.getDigitalIDFileStream(), this.pdfParameter
						.getDigitalIDFilePassword()), stamper, this.pdfParameter);
				stamper.close();
			} catch (Exception ex) {
				if (JRLog.isError(JRLog.E))
					JRLog.error(JRLog.E, 2401003, ex);
				throw new ExpException(401003, ex);
			} finally {
				try {
					bis.close();
					byteArray.close();
				} catch (IOException ex) {
					if (JRLog.isError(JRLog.E))
						JRLog.error(JRLog.E, 2401004, ex);
					throw new ExpException(401004, ex);
				}
			}
		}
	}

	/**
	 * Writes the export parameters to the trace log when tracing is on. Encryption details are
	 * logged only with encryption on, and signature details only with a signature. The two indent
	 * calls are undone in reverse order.
	 */
	private void logParameters() {
		JRLog.indent("Init parameters");
		JRLog.indent("Parameters list");
		if (JRLog.isTrace(JRLog.I)) {
			JRLog.trace(JRLog.I, "Communicator count: " + _commuList.length); // &&NOI18N
			JRLog.trace(JRLog.I, 5401002, new Integer(this.pdfParameter.getImageCompressRatio()));
			JRLog.trace(JRLog.I, 5401003, new Integer(this.pdfParameter.getMaxSizeOfOneFile()));
			JRLog.trace(JRLog.I, 5401004, new Boolean(this.pdfParameter.hasDrill()));
			JRLog.trace(JRLog.I, 5401005, new Boolean(this.pdfParameter.hasToc()));
			JRLog.trace(JRLog.I, 5401006, new Boolean(this.pdfParameter.isSimPrintMode()));
			JRLog.trace(JRLog.I, 5401007, new Boolean(this.pdfParameter.noMargin()));
			JRLog.trace(JRLog.I, 5401008, this.pdfParameter.getExportPageRange());
			JRLog.trace(JRLog.I, 5401009, this.pdfParameter.getExportPages());

			JRLog.trace(JRLog.I, 5401010, new Boolean(this.pdfParameter.hasEncryption()));
			if (this.pdfParameter.hasEncryption()) {
				JRLog.trace(JRLog.I, 5401013, new Integer(this.pdfParameter.getPermissions()));
				JRLog.trace(JRLog.I, 5401014, new Boolean(this.pdfParameter.isStrength128Bits()));
			}
			JRLog.trace(JRLog.I, 5401015, new Boolean(this.pdfParameter.hasSignature()));

			if (this.pdfParameter.hasSignature()) {
				JRLog.trace(JRLog.I, 5401017, this.pdfParameter.getDigitalIDFileStream());
				JRLog.trace(JRLog.I, 5401018, new Integer(this.pdfParameter.getSignatureMethod()));
				JRLog.trace(JRLog.I, 5401019, this.pdfParameter.getSigningContact());
				JRLog.trace(JRLog.I, 5401020, this.pdfParameter.getSigningLocation());
				JRLog.trace(JRLog.I, 5401021, this.pdfParameter.getSigningReason());
			}
			JRLog.trace(JRLog.I, 5401022, new Boolean(this.clearCacheRender));
			JRLog.trace(JRLog.I, 5401023, new Boolean(this.charAt));
			JRLog.trace(JRLog.I, 5401024, new Boolean(this.pdfParameter.isTransparent()));
			JRLog.trace(JRLog.I, "pdfParameter \"clippingArea\" = " + this.pdfParameter.getClippingArea());
		}
		JRLog.deIndent("Parameters list");
		if (JRLog.isTrace(JRLog.O))
			JRLog.trace(JRLog.O, 4401002);

		JRLog.deIndent("Init parameters");
	}

	/**
	 * Resets the state that belongs to one communicator and must run before its pages are
	 * enumerated. It builds commEnumeration and a new offsetStack, and it switches the
	 * communicator's resolution to Unit's, saving the old value in createChildren so the page loop
	 * can restore it.
	 */
	private void CONTACT() throws ExpException, JRStopEngineException {
		waitCommunicator();
		this.background = 0;
		this.bgRect = 0;
		// The drill-down tables are rebuilt only with drill on.
		if (this.pdfParameter.hasDrill()) {
			this.HorizontalAlignment = new Hashtable();
			this.SEDU = new Vector();
		}
		this.WHITE = true;
		this.convertUnitToPoint = ""; //$NON-NLS-1$
		// The locale decides right-to-left handling. The bracket table and the shaper are built
		// once and kept for later communicators.
		this.clearCacheRender = isRightToLeft();
		if (this.clearCacheRender && this.bracketPairs == null)
			initBracketPairs();
		{
			// Collects embedded font names from this communicator and from each linked one, joined
			// with "; ". "*A" here and "*B" on one linked communicator give "*A; *B", which
			// isPropertyListed then searches.
			ConvertProperties = _commu.getHeaderInfo(0).getEmbFonts();
			Vector list = _commu.getLinkComms();
			if (list != null) {
				int len = list.size();
				for (int i = 0; i < len; ++i) {
					String el = ((Communicator) list.get(i)).getHeaderInfo(0).getEmbFonts();
					this.ConvertProperties += "; " + el; //&&NOI18N
				}
			}
		}
		DataStream dataStream = (DataStream) _commu.getDataStream(0);
		this.charAt = (dataStream.getMode() == 1);
		this.imageEngine = new ImageEngine();
		delete = this.pdfParameter.getImageCompressRatio() == -1;
		this.imageEngine.setResolusion(Unit.getResolution());
		// The base Offset at (0, 0) stays at index 0 for the whole communicator; drawColumns and
		// drawShape read it there rather than the top of the stack.
		this.offsetStack = new Stack();
		this.offsetStack.push(new Offset(0, 0));
		this.commEnumeration = new CommEnumeration(_commu);

		// The saved resolution is put back by the finally block after the page loop.
		this.createChildren = _commu.getResolution();
		_commu.setResolution(Unit.getResolution());
	}

    private String convertedProperties;

    /** For resolving the geobordershape and mapshape */
    private Vector geoBorderInfos = new Vector();

    private Hashtable tabularMergeBounds;

    private Vector secondaryElements;

    private boolean whiteEnabled;

    // stack of offsets of the containers being drawn
    /** the stack of element offsets */
    private Stack offsetStack;

    private Vector elementList;

    /** the current page rectangle bounds */
    private Rectangle pageBounds;

    private int backgroundColor;

    private int backgroundRect;

    /** true if the data stream has to be fetched after the page is drawn */
    private boolean hasDataStream;

    /** the current page number */
    private int currentPageNum;

    /**
     * While this is -1, drawChildren and drawResult skip any result that pdfCache.isExport
     * rejects; any other value lets such results through.
     */
    private int outputStreamIndex = -1;

    /** table y position */
    private float tableBoxY = -1;

    // For bidi bracket mirroring
    private IntHashtable bracketPairs;

    /**
     * Created together with the bracket table. It is applied to reordered text only when the
     * locale's language is Arabic.
     */
    private ArabicShaping shaping;

    /** the PDF writer for the current datastream page */
    private PDFWriter pdfWriter;

    /**
     * The PdfExt handed to the current writer; drawText and drawCellText ask it for the base font
     * of each string.
     */
    private PdfExt pdfExt;

    private int childCount;

    private String currentText;

    private int childIndex;


    private PDFParameter pdfParameter;

    // image engine used to load the pictures
    private ImageEngine imageEngine;

    private boolean deleteEnabled = false;

    private PDFCache pdfCache;

    private Hashtable localLinks;

    
    /**
     * Builds the mirroring table once. Each key is a code point, and its value is the code point
     * drawn in its place when reorderBidi reverses a line. Entries are listed in both directions,
     * so either member of a pair finds the other, and reorderBidi takes a lookup result of 0 to
     * mean no partner. The Arabic shaper is created in the same step, so it exists whenever the
     * table does.
     */
    private void initBracketPairs() {
		if(bracketPairs == null) {
			bracketPairs = new IntHashtable();
			bracketPairs.put(40, 41);
			bracketPairs.put(41, 40);
			bracketPairs.put(60, 62);
			bracketPairs.put(62, 60);
			bracketPairs.put(91, 93);
			bracketPairs.put(93, 91);
			bracketPairs.put(123, 125);
			bracketPairs.put(125, 123);
			bracketPairs.put(171, 187);
			bracketPairs.put(187, 171);
			bracketPairs.put(8249, 8250);
			bracketPairs.put(8250, 8249);
			bracketPairs.put(8261, 8262);
			bracketPairs.put(8262, 8261);
			bracketPairs.put(8317, 8318);
			bracketPairs.put(8318, 8317);
			bracketPairs.put(8333, 8334);
			bracketPairs.put(8334, 8333);
			bracketPairs.put(8712, 8715);
			bracketPairs.put(8713, 8716);
			bracketPairs.put(8714, 8717);
			bracketPairs.put(8715, 8712);
			bracketPairs.put(8716, 8713);
			bracketPairs.put(8717, 8714);
			bracketPairs.put(8725, 10741);
			bracketPairs.put(8764, 8765);
			bracketPairs.put(8765, 8764);
			bracketPairs.put(8771, 8909);
			bracketPairs.put(8786, 8787);
			bracketPairs.put(8787, 8786);
			bracketPairs.put(8788, 8789);
			bracketPairs.put(8789, 8788);
			bracketPairs.put(8804, 8805);
			bracketPairs.put(8805, 8804);
			bracketPairs.put(8806, 8807);
			bracketPairs.put(8807, 8806);
			bracketPairs.put(8808, 8809);
			bracketPairs.put(8809, 8808);
			bracketPairs.put(8810, 8811);
			bracketPairs.put(8811, 8810);
			bracketPairs.put(8814, 8815);
			bracketPairs.put(8815, 8814);
			bracketPairs.put(8816, 8817);
			bracketPairs.put(8817, 8816);
			bracketPairs.put(8818, 8819);
			bracketPairs.put(8819, 8818);
			bracketPairs.put(8820, 8821);
			bracketPairs.put(8821, 8820);
			bracketPairs.put(8822, 8823);
			bracketPairs.put(8823, 8822);
			bracketPairs.put(8824, 8825);
			bracketPairs.put(8825, 8824);
			bracketPairs.put(8826, 8827);
			bracketPairs.put(8827, 8826);
			bracketPairs.put(8828, 8829);
			bracketPairs.put(8829, 8828);
			bracketPairs.put(8830, 8831);
			bracketPairs.put(8831, 8830);
			bracketPairs.put(8832, 8833);
			bracketPairs.put(8833, 8832);
			bracketPairs.put(8834, 8835);
			bracketPairs.put(8835, 8834);
			bracketPairs.put(8836, 8837);
			bracketPairs.put(8837, 8836);
			bracketPairs.put(8838, 8839);
			bracketPairs.put(8839, 8838);
			bracketPairs.put(8840, 8841);
			bracketPairs.put(8841, 8840);
			bracketPairs.put(8842, 8843);
			bracketPairs.put(8843, 8842);
			bracketPairs.put(8847, 8848);
			bracketPairs.put(8848, 8847);
			bracketPairs.put(8849, 8850);
			bracketPairs.put(8850, 8849);
			bracketPairs.put(8856, 10680);
			bracketPairs.put(8866, 8867);
			bracketPairs.put(8867, 8866);
			bracketPairs.put(8870, 10974);
			bracketPairs.put(8872, 10980);
			bracketPairs.put(8873, 10979);
			bracketPairs.put(8875, 10981);
			bracketPairs.put(8880, 8881);
			bracketPairs.put(8881, 8880);
			bracketPairs.put(8882, 8883);
			bracketPairs.put(8883, 8882);
			bracketPairs.put(8884, 8885);
			bracketPairs.put(8885, 8884);
			bracketPairs.put(8886, 8887);
			bracketPairs.put(8887, 8886);
			bracketPairs.put(8905, 8906);
			bracketPairs.put(8906, 8905);
			bracketPairs.put(8907, 8908);
			bracketPairs.put(8908, 8907);
			bracketPairs.put(8909, 8771);
			bracketPairs.put(8912, 8913);
			bracketPairs.put(8913, 8912);
			bracketPairs.put(8918, 8919);
			bracketPairs.put(8919, 8918);
			bracketPairs.put(8920, 8921);
			bracketPairs.put(8921, 8920);
			bracketPairs.put(8922, 8923);
			bracketPairs.put(8923, 8922);
			bracketPairs.put(8924, 8925);
			bracketPairs.put(8925, 8924);
			bracketPairs.put(8926, 8927);
			bracketPairs.put(8927, 8926);
			bracketPairs.put(8928, 8929);
			bracketPairs.put(8929, 8928);
			bracketPairs.put(8930, 8931);
			bracketPairs.put(8931, 8930);
			bracketPairs.put(8932, 8933);
			bracketPairs.put(8933, 8932);
			bracketPairs.put(8934, 8935);
			bracketPairs.put(8935, 8934);
			bracketPairs.put(8936, 8937);
			bracketPairs.put(8937, 8936);
			bracketPairs.put(8938, 8939);
			bracketPairs.put(8939, 8938);
			bracketPairs.put(8940, 8941);
			bracketPairs.put(8941, 8940);
			bracketPairs.put(8944, 8945);
			bracketPairs.put(8945, 8944);
			bracketPairs.put(8946, 8954);
			bracketPairs.put(8947, 8955);
			bracketPairs.put(8948, 8956);
			bracketPairs.put(8950, 8957);
			bracketPairs.put(8951, 8958);
			bracketPairs.put(8954, 8946);
			bracketPairs.put(8955, 8947);
			bracketPairs.put(8956, 8948);
			bracketPairs.put(8957, 8950);
			bracketPairs.put(8958, 8951);
			bracketPairs.put(8968, 8969);
			bracketPairs.put(8969, 8968);
			bracketPairs.put(8970, 8971);
			bracketPairs.put(8971, 8970);
			bracketPairs.put(9001, 9002);
			bracketPairs.put(9002, 9001);
			bracketPairs.put(10088, 10089);
			bracketPairs.put(10089, 10088);
			bracketPairs.put(10090, 10091);
			bracketPairs.put(10091, 10090);
			bracketPairs.put(10092, 10093);
			bracketPairs.put(10093, 10092);
			bracketPairs.put(10094, 10095);
			bracketPairs.put(10095, 10094);
			bracketPairs.put(10096, 10097);
			bracketPairs.put(10097, 10096);
			bracketPairs.put(10098, 10099);
			bracketPairs.put(10099, 10098);
			bracketPairs.put(10100, 10101);
			bracketPairs.put(10101, 10100);
			bracketPairs.put(10197, 10198);
			bracketPairs.put(10198, 10197);
			bracketPairs.put(10205, 10206);
			bracketPairs.put(10206, 10205);
			bracketPairs.put(10210, 10211);
			bracketPairs.put(10211, 10210);
			bracketPairs.put(10212, 10213);
			bracketPairs.put(10213, 10212);
			bracketPairs.put(10214, 10215);
			bracketPairs.put(10215, 10214);
			bracketPairs.put(10216, 10217);
			bracketPairs.put(10217, 10216);
			bracketPairs.put(10218, 10219);
			bracketPairs.put(10219, 10218);
			bracketPairs.put(10627, 10628);
			bracketPairs.put(10628, 10627);
			bracketPairs.put(10629, 10630);
			bracketPairs.put(10630, 10629);
			bracketPairs.put(10631, 10632);
			bracketPairs.put(10632, 10631);
			bracketPairs.put(10633, 10634);
			bracketPairs.put(10634, 10633);
			bracketPairs.put(10635, 10636);
			bracketPairs.put(10636, 10635);
			bracketPairs.put(10637, 10640);
			bracketPairs.put(10638, 10639);
			bracketPairs.put(10639, 10638);
			bracketPairs.put(10640, 10637);
			bracketPairs.put(10641, 10642);
			bracketPairs.put(10642, 10641);
			bracketPairs.put(10643, 10644);
			bracketPairs.put(10644, 10643);
			bracketPairs.put(10645, 10646);
			bracketPairs.put(10646, 10645);
			bracketPairs.put(10647, 10648);
			bracketPairs.put(10648, 10647);
			bracketPairs.put(10680, 8856);
			bracketPairs.put(10688, 10689);
			bracketPairs.put(10689, 10688);
			bracketPairs.put(10692, 10693);
			bracketPairs.put(10693, 10692);
			bracketPairs.put(10703, 10704);
			bracketPairs.put(10704, 10703);
			bracketPairs.put(10705, 10706);
			bracketPairs.put(10706, 10705);
			bracketPairs.put(10708, 10709);
			bracketPairs.put(10709, 10708);
			bracketPairs.put(10712, 10713);
			bracketPairs.put(10713, 10712);
			bracketPairs.put(10714, 10715);
			bracketPairs.put(10715, 10714);
			bracketPairs.put(10741, 8725);
			bracketPairs.put(10744, 10745);
			bracketPairs.put(10745, 10744);
			bracketPairs.put(10748, 10749);
			bracketPairs.put(10749, 10748);
			bracketPairs.put(10795, 10796);
			bracketPairs.put(10796, 10795);
			bracketPairs.put(10797, 10798);
			bracketPairs.put(10798, 10797);
			bracketPairs.put(10804, 10805);
			bracketPairs.put(10805, 10804);
			bracketPairs.put(10812, 10813);
			bracketPairs.put(10813, 10812);
			bracketPairs.put(10852, 10853);
			bracketPairs.put(10853, 10852);
			bracketPairs.put(10873, 10874);
			bracketPairs.put(10874, 10873);
			bracketPairs.put(10877, 10878);
			bracketPairs.put(10878, 10877);
			bracketPairs.put(10879, 10880);
			bracketPairs.put(10880, 10879);
			bracketPairs.put(10881, 10882);
			bracketPairs.put(10882, 10881);
			bracketPairs.put(10883, 10884);
			bracketPairs.put(10884, 10883);
			bracketPairs.put(10891, 10892);
			bracketPairs.put(10892, 10891);
			bracketPairs.put(10897, 10898);
			bracketPairs.put(10898, 10897);
			bracketPairs.put(10899, 10900);
			bracketPairs.put(10900, 10899);
			bracketPairs.put(10901, 10902);
			bracketPairs.put(10902, 10901);
			bracketPairs.put(10903, 10904);
			bracketPairs.put(10904, 10903);
			bracketPairs.put(10905, 10906);
			bracketPairs.put(10906, 10905);
			bracketPairs.put(10907, 10908);
			bracketPairs.put(10908, 10907);
			bracketPairs.put(10913, 10914);
			bracketPairs.put(10914, 10913);
			bracketPairs.put(10918, 10919);
			bracketPairs.put(10919, 10918);
			bracketPairs.put(10920, 10921);
			bracketPairs.put(10921, 10920);
			bracketPairs.put(10922, 10923);
			bracketPairs.put(10923, 10922);
			bracketPairs.put(10924, 10925);
			bracketPairs.put(10925, 10924);
			bracketPairs.put(10927, 10928);
			bracketPairs.put(10928, 10927);
			bracketPairs.put(10931, 10932);
			bracketPairs.put(10932, 10931);
			bracketPairs.put(10939, 10940);
			bracketPairs.put(10940, 10939);
			bracketPairs.put(10941, 10942);
			bracketPairs.put(10942, 10941);
			bracketPairs.put(10943, 10944);
			bracketPairs.put(10944, 10943);
			bracketPairs.put(10945, 10946);
			bracketPairs.put(10946, 10945);
			bracketPairs.put(10947, 10948);
			bracketPairs.put(10948, 10947);
			bracketPairs.put(10949, 10950);
			bracketPairs.put(10950, 10949);
			bracketPairs.put(10957, 10958);
			bracketPairs.put(10958, 10957);
			bracketPairs.put(10959, 10960);
			bracketPairs.put(10960, 10959);
			bracketPairs.put(10961, 10962);
			bracketPairs.put(10962, 10961);
			bracketPairs.put(10963, 10964);
			bracketPairs.put(10964, 10963);
			bracketPairs.put(10965, 10966);
			bracketPairs.put(10966, 10965);
			bracketPairs.put(10974, 8870);
			bracketPairs.put(10979, 8873);
			bracketPairs.put(10980, 8872);
			bracketPairs.put(10981, 8875);
			bracketPairs.put(10988, 10989);
			bracketPairs.put(10989, 10988);
			bracketPairs.put(10999, 11000);
			bracketPairs.put(11000, 10999);
			bracketPairs.put(11001, 11002);
			bracketPairs.put(11002, 11001);
			bracketPairs.put(12296, 12297);
			bracketPairs.put(12297, 12296);
			bracketPairs.put(12298, 12299);
			bracketPairs.put(12299, 12298);
			bracketPairs.put(12300, 12301);
			bracketPairs.put(12301, 12300);
			bracketPairs.put(12302, 12303);
			bracketPairs.put(12303, 12302);
			bracketPairs.put(12304, 12305);
			bracketPairs.put(12305, 12304);
			bracketPairs.put(12308, 12309);
			bracketPairs.put(12309, 12308);
			bracketPairs.put(12310, 12311);
			bracketPairs.put(12311, 12310);
			bracketPairs.put(12312, 12313);
			bracketPairs.put(12313, 12312);
			bracketPairs.put(12314, 12315);
			bracketPairs.put(12315, 12314);
			bracketPairs.put(65288, 65289);
			bracketPairs.put(65289, 65288);
			bracketPairs.put(65308, 65310);
			bracketPairs.put(65310, 65308);
			bracketPairs.put(65339, 65341);
			bracketPairs.put(65341, 65339);
			bracketPairs.put(65371, 65373);
			bracketPairs.put(65373, 65371);
			bracketPairs.put(65375, 65376);
			bracketPairs.put(65376, 65375);
			bracketPairs.put(65378, 65379);
			bracketPairs.put(65379, 65378);

			shaping = new ArabicShaping(127);
		}
	}


    /**
     * Draw the DataStream page.
     * 
     * @param page
     *            the page to draw
     * @throws IOException
     * @throws DocumentException
     * @throws JRStopEngineException 
     */
    private void drawPage(DSPage page) throws IOException, DocumentException, JRStopEngineException
    {
        /** convert the page size to PDF points */
        float pageWidth = convertUnitToPoint(pageBounds.width);
        // Draws one page in a fixed order: the optional clip, all children, then the evaluation
        // mark outside the clip. pageBounds must already hold the page area, so initPage runs
        // before this for every page, drill-down pages included.
        float pageHeight = convertUnitToPoint(pageBounds.height);

        if (pdfParameter.getClippingArea())
        {
            /** enable clipping */
            pdfWriter.saveState();
            // The clip spans the page size in points from the origin held in backgroundColor and
            // backgroundRect; the restoreState below undoes it.
            pdfWriter.clipRect(backgroundColor, backgroundRect, pageWidth, pageHeight);
        }

        currentPageNum = page.getPageNum();
        // A new queue for each page, so outlines queued while drawing one page are never drawn on
        // the next.
        geoBorderInfos = new Vector();
        
        /** draw the data stream */
        List children = ExportUtil.getContainerChildren(page);
        // The page's children start at offsets 0 and 0, below the base Offset that CONTACT pushed.
        drawChildren(children, 0, 0);

        if (hasDataStream)
        {
            getDataStream();
        }

        // The clip is removed before the evaluation mark is drawn, so the mark is not cut to the
        // page area.
        if (pdfParameter.getClippingArea())
            pdfWriter.restoreState();

        // A result of an evaluation engine carries the evaluation mark on every page.
        if (((DataStream) _commu.getDataStream(0)).ie() == 1)
            drawEvaluationWatermark();
    }

    /**
     * Draws one level of results in layers. The children are read from last to first and sorted:
     * shapes go to shapeList, the earliest table in list order to table, groups are dropped, and
     * the rest go to drawingList. Then come the table background, the section backgrounds, the
     * table columns, the shapes, the sections and other results, and last every outline queued in
     * geoBorderInfos. Children [shape S, table T, field F, section P] give drawingList [P, F] and
     * shapeList [S].
     */
    private void drawChildren(List children, int x, int y)
            throws IOException, DocumentException, JRStopEngineException {
		
    	List drawingList = new ArrayList();
        List shapeList = new ArrayList();
        HashMap sections = new HashMap();

        DSTable table = null;
        Vector cells = null;
        Box box = null;
        
        JRObjectResult child=null;
        
        int index = children.size();
        while (--index >= 0) {
        	
        	// References are followed to the result they point to before any type test.
        	child = resolveReference((JRObjectResult)children.get(index));

            if (!this.pdfCache.isExport(child) && (outputStreamIndex == -1)) {
                continue;
            }
            
            if (child instanceof DSShape) {
                shapeList.add(child);
            }
            else if (child instanceof DSTable) {
                table = (DSTable)child;
            } 
            else if (!(child instanceof DSGroup)) {
            	drawingList.add(child);
            }
        }

        if (table != null) {
            // The table's box is computed against the current top Offset; the columns below use
            // the same box for their y range.
            box = drawTable(table, x, y, (Offset)offsetStack.peek());
            cells = table.getChildren();

            // remember the starting position for all table related elements
            tableBoxY = box.y;
        }
        
        // process all sections to find drill down areas
        ListIterator oplist = drawingList.listIterator();
        // Section backgrounds are filled in a first pass, before the columns and shapes, so those
        // lie above them. Each section's bounds are stored and reused when it is drawn, because
        // while sectionYCursor is in use a second computeY call would return a later y.
        while (oplist.hasNext()) {
            child = (JRObjectResult)oplist.next();
            if (child instanceof DSSection) {
                ExportRectangle bounds = 
                    sectionRect((DSSection)child, x, y);
                sections.put((DSSection)child, bounds);
                fillRectangle(bounds);
            }
        }

        // draw the table cells
        if (cells != null) {
            // The x offset is passed as the rowIndex that drawColumns adds to each column's x.
            drawColumns(cells, x, box);
        }

        // all shapes are drawn first, then other will be draw over it
        oplist = shapeList.listIterator();
        while (oplist.hasNext()) {
            // Shapes are filled before the other results, so those are painted over them; their
            // outlines go to geoBorderInfos.
            drawShape((DSShape)oplist.next(), x);
        }

        // drawingList holds the results in reverse of the child order, so the first child is drawn
        // last and ends on top.
        for(int i=0;i < drawingList.size();i++) {
        	child = (JRObjectResult)drawingList.get(i);
        	if (child instanceof DSSection) {
        		ExportRectangle bounds = (ExportRectangle)sections.get((DSSection)child);
        		drawSection((DSSection)child, bounds, x);
        	} else 
        		drawResult(child, x, y);
        }
	      
      // Outlines queued by drawTable and drawShape are drawn last, over everything at this level.
      Enumeration geoElements = geoBorderInfos.elements();
      while(geoElements.hasMoreElements()) {
    	  drawShape((GeoBdrInfo) geoElements.nextElement());  
      }

      // turn off table information
      tableBoxY = -1;
    }

    /**
     * Draw a normal result element
     * 
     * @param child
     *            the datastream element
     * @param x
     *            the x offset
     * @param y
     *            the y offset
     *            
     * @throws IOException
     * @throws DocumentException
     * @throws JRStopEngineException 
     */
    private void drawResult(JRObjectResult child, int x, int y) 
        throws IOException, DocumentException, JRStopEngineException
    {
        // Sends one result to its drawing method. The first matching test wins, so the order of
        // the branches decides how a result that matches several types is drawn. While
        // outputStreamIndex is -1, results that pdfCache rejects are skipped. The container
        // methods call back into drawResult for their children.
        if (!this.pdfCache.isExport(child) && outputStreamIndex == -1) {
            return;
        }

        int type = child.getObjectType();

        if (child instanceof DSField) {
            // the drill-down file the field links to, if any
            String text = fieldText((DSField)child);
            // A non-null text is a drill-down file name, and drawField then adds a link to that
            // file over the field.
            drawField((DSField)child, x, y, text);
        } else if (child instanceof DSSubReport) {
            drawSubReport((DSSubReport)child, x, y);
        } else if (child instanceof DSBody) {
            drawBody((DSBody)child, x, y);
        } else if (child instanceof DSTabular) {
            addTabular((DSTabular)child, x, y);
        } else if (child instanceof DSTabularCell) {
            addTabularCell((DSTabularCell)child, x, y);
        } else if (child instanceof DSParagraph) {
            addParagraph((DSParagraph)child, x, y);
        } else if (child instanceof DSParagraphText) {
            drawText((DSParagraphText)child, x, y);
        } else if (child instanceof DSCrossTab) {
            drawCrossTab((DSCrossTab)child, x, y);
        } else if (child instanceof DSTextObj) {
            elements((DSTextObj)child, x, y);
        } else if (child instanceof DSChartPlatform) {
            // Charts get only the y offset; their x offset is taken as 0.
            drawChart((DSChartPlatform)child, y);
        } else if (child instanceof DSTableObject) {
            addTableObject((DSTableObject)child, x, y);
        } else if (child instanceof DSTableRow) {
            addTableRow((DSTableRow)child, x, y);
        } else if (child instanceof DSTableCell) {
            addTableCell((DSTableCell)child, x, y);
        } else if (child instanceof DSTextBox) {
            addTextBox((DSTextBox)child, x, y);
        }else if (child instanceof DSMultiValueContainer) {
        	// A multi-value container is drawn only when its ExportToPDF property is true.
        	if(CCUtil.getBooleanPropertyByName(child, "ExportToPDF")){
	        	drawContainer((DSMultiValueContainer) child, x, y); 
        	}
        } else if ((type & 0x80) == 0x80) {
        // Results whose object type has bit 0x80 set are handled here. Only the PICTURE and
        // MEDIAFIELD types draw anything, and no later branch is tried for the others.
        if (type == DSTemplatible.PICTURE)
            drawPicture((DSPicture)child, x, y);
        else if (type == DSTemplatible.MEDIAFIELD) 
        	  drawBackgroundBox((DSPicture)child, x, y);

        } else if (type == DSTemplatible.UDO) {
            // UDOs get only the x offset; their box is computed with a y offset of 0.
            drawUdo((JRVisiableResult)child, x); 
        } else if (child instanceof DSMap) {
	    	  drawMap((DSMap) child, x, y);
      } else if (child instanceof DSFilterControl) {
          drawRenderResult((JRVisiableResult)child, x, y);
      } else if (child instanceof DSNavigateButton) {
          drawRenderResult((JRVisiableResult)child, x, y);
      } else if (child instanceof DSSlider) {
          drawRenderResult((JRVisiableResult)child, x, y);
      } else if (child instanceof DSParameterForm) {
          drawTitle((DSParameterForm)child, x, y);
      } else if (child instanceof DSNavigateControl ) {
          drawNavigateControl((DSNavigateControl)child, x, y);
      }else if (child instanceof DSGMap) {
      	drawGoogleMap((DSGMap) child, x, y);
      }else if (child instanceof DSGeoMap) {
      	drawGeoMap((DSGeoMap)child, x, y);
      } else if (JRLog.isTrace(JRLog.W)) {
            // unhandled result type
            JRLog.trace(JRLog.W, 3401001, child);
        }
    }
    
    /**
     * draw a result with the render subsystem
     * 
     * @param result
     *            the result element
     * @param x
     *            the x offset
     * @param y
     *            the y offset
     * @throws IOException
     * @throws DocumentException
     */
    private void drawRenderResult(JRVisiableResult result, int x, int y)
            throws IOException, DocumentException {
        // Draws filter controls, navigate buttons and sliders through their Render, in the order
        // clip, background, content, border, so the border lies over the content. The render is
        // drawn with an Offset at the result's origin pushed only for that call, and with no cell
        // box, so drawCellText does not right-align its text.
        ExportRectangle bounds = getRectangle(result, x, y);

        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(bounds.bounds.x, bounds.bounds.y,
                    bounds.bounds.width, bounds.bounds.height);
        }

        fillRectangle(bounds);

        Render render = null;

        if (result instanceof DSFilterControl) {
            render = ((DSFilterControl) result).getRender();
        } else if (result instanceof DSNavigateButton) {
            render = ((DSNavigateButton) result).getRender();
        } else if (result instanceof DSSlider) {
            render = ((DSSlider) result).getRender();
        }

        if (render != null) {
            offsetStack.push(new Offset((Offset) offsetStack.peek(),
                    result.getX(), computeY(result, y)));

            drawLocalLink(render, x, null);
            offsetStack.pop();
        }

        drawRectangleBorder(bounds);
        
        if (pdfParameter.getClippingArea())
            pdfWriter.restoreState();
    }
    
    /**
     * draw a navigate control as a container
     * 
     * @param control
     *            the DSNavigateControl
     * @param x
     *            the x offset
     * @param y
     *            the y offset
     * @throws JRStopEngineException 
     * @throws DocumentException 
     * @throws IOException 
     */
    private void drawNavigateControl(DSNavigateControl control, int x, int y)
            throws JRStopEngineException, IOException, DocumentException {

        // A navigate control is drawn as a plain container: background, children, border.
        addContainer(control, x, y);

    }
    private String fieldName = null;
    private Hashtable horizontalAlignments;
    private Vector pendingElements;
    private boolean whiteFill;
    /**
     * During a table, borders and field outlines queued here are painted by drawElementQueue after
     * all cell content; rectQueue holds the rows' top and bottom borders, which are painted before
     * merged and expanding cells.
     */
    private Vector elementQueue;
    private Vector rectQueue;
    private Rectangle appendRect;
    private int xOffset;
    private int yOffset;
    private int blackIndex;
    private int booleanIndex;
    private boolean charFlag;
    private int filePathIndex;
    /**
     * drawSection sets this to -1 while a section's children are drawn and puts the previous value
     * back afterwards.
     */
    private int pendingOutputIndex = -1;
    /**
     * When not -1, replaces the width of a section whose bottom line drawSection adds.
     */
    private float forcedWidth = -1;
    private boolean clearFlag;
    private boolean cacheRenderFlag;
    private String unitText;
    private HashMap disposeMap = new HashMap();
    private HashMap drawArcMap = new HashMap();
    private HashMap fileLinkMap = new HashMap();
    /**
     * In addTableObject, collects expanding content cells with their offsets, to be drawn after
     * all rows; ovalMap does the same for merged cells.
     */
    private Hashtable localLinkMap;
    private Hashtable ovalMap;

    /**
     * Draws a parameter form: clip, background, the form's children, then the title and the
     * border. The title box sits at the form's x plus the x offset plus the title rectangle's x,
     * and at computeY plus the title rectangle's y. The title text starts at that position moved
     * by getTitleXY. Nothing of the title is drawn when IsShowTitle is false or the form has no
     * title rectangle.
     */
    private void drawTitle(DSParameterForm parameterForm, int xOffset, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        ExportRectangle rec = getRectangle(parameterForm, xOffset, yOffset);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(rec.bounds.x, rec.bounds.y, rec.bounds.width, rec.bounds.height);
        }

        fillRectangle(rec);
        addChildren(parameterForm, xOffset, yOffset);
        if (CCUtil.getBooleanPropertyByName(parameterForm, "IsShowTitle")) {
            Offset offset = (Offset) offsetStack.peek();
            Rectangle titleRec = parameterForm.getTitleRec();
            int[] bounds = parameterForm.getTitleXY();
            Color background = CCUtil.getColorPropertyByName(parameterForm, "TitleBackground");
            if (titleRec != null) {
                int nx = parameterForm.getX() + xOffset + titleRec.x;
                int ny = computeY(parameterForm, yOffset) + titleRec.y;
                Box tempRec = toPointBox(offset, nx, ny, titleRec.width, titleRec.height);
                if (background != null) {
                    pdfWriter.fillRect(tempRec.x, tempRec.y, tempRec.width, tempRec.height, background);
                }
                Color foreground = CCUtil.getColorPropertyByName(parameterForm, "TitleForeground");
                boolean isTitleUnderline = CCUtil.getBooleanPropertyByName(parameterForm, "TitleUnderline");
                FontInfo fontInfo = pdfCache.getFontInfo(parameterForm);
                String fontName = fontInfo.getFontName();
                boolean embFont = isPropertyListed(fontName);
                float fontSize = toPoints(fontInfo.getFontSize());
                // TitleBold and TitleItalic give style bits 1 and 2, so a bold italic title gives
                // 3.
                int buffer = getTitleFontStyle(parameterForm, fontName);
                PDFFont pdfFont = new PDFFont(fontName, buffer, fontSize);
                int ascent = PDFWriter.getFontMetrics(pdfFont.getAwtFont()).getAscent();
                ExportTextStyle style = new ExportTextStyle(foreground, pdfFont, embFont);
                style.setUnderline(isTitleUnderline, 1, foreground);
                style.setAscent(ascent);
                String strTitle = CCUtil.getStringPropertyByName(parameterForm, "TitleText");
                // The stacked Offset is added in report units before converting, and the page
                // margins are added in points after it.
                float x = convertUnitToPoint(nx + bounds[0] + offset.dx) + this.xOffset;
                float y = convertUnitToPoint(ny + bounds[1] + offset.dy) + this.yOffset;
                ExportText exportText = new ExportText(strTitle, x, y, style);
                drawText(exportText);
            }
        }

        drawRectangleBorder(rec);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    private void addTableRow(DSTableRow dsTableRow, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        addContainer(dsTableRow, xOffset, yOffset);
    }

    private void addTextBox(DSTextBox dsTextBox, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        addContainer(dsTextBox, xOffset, yOffset);
    }

    private void addTableCell(DSTableCell dsTableCell, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        addContainer(dsTableCell, xOffset, yOffset);
    }

    /**
     * Draws a table object row by row, then paints the deferred parts in a fixed order: the rows'
     * top and bottom borders, merged cells, expanding content, and finally every queued left and
     * right row border, cell border and field outline. The four queue fields are saved and
     * replaced with empty ones first and put back at the end. A table object nested in a cell
     * therefore keeps its own queues, and the outer table's queues are not drawn early.
     */
    private void addTableObject(DSTableObject tabObj, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        ExportRectangle rec = getRectangle(tabObj, xOffset, yOffset);

        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(rec.bounds.x, rec.bounds.y, rec.bounds.width, rec.bounds.height);
        }

        fillRectangle(rec);
        // Rows and cells are placed relative to the table object's origin, pushed here and popped
        // after the deferred drawing.
        offsetStack.push(new Offset((Offset) offsetStack.peek(), tabObj.getX(), computeY(tabObj, yOffset)));

        // The table's start y is passed down as the y offset of every cell's content.
        int offset = tabObj.getStartYPos();
        DrawingTable table = DrawingTable.getInstance(tabObj, pdfCache, (byte) 0);
        Hashtable outerLinkMap = localLinkMap;
        Hashtable outerOvalMap = ovalMap;
        Vector outerElementQueue = elementQueue;
        Vector outerRectQueue = rectQueue;
        localLinkMap = new Hashtable();
        ovalMap = new Hashtable();
        elementQueue = new Vector();
        rectQueue = new Vector();
        while (table.hasMoreChild()) {
            Row row = table.nextChild();
            Box tempBox = toPointBox((Offset) offsetStack.peek(),
                    row.getX(), row.getY(), row.getWidth(), row.getHeight());
            ExportRectangle exportRex = buildRectangle(row, tempBox);
            // Each row border is split in two: the copy with only left and right sides goes to
            // elementQueue and is painted last, and the copy with only top and bottom goes to
            // rectQueue and is painted before merged cells.
            ExportRectangle exL = new ExportRectangle(exportRex);
            exL.setTopBorder(null);
            exL.setBottomBorder(null);
            elementQueue.add(exL);

            ExportRectangle exY = new ExportRectangle(exportRex);
            exY.setLeftBorder(null);
            exY.setRightBorder(null);
            rectQueue.add(exY);

            fillRectangle(exportRex);
            Offset off = new Offset((Offset) offsetStack.peek(), row.getX(), row.getY());
            while (row.hasMoreChild()) {
                RectCell cell = row.nextChild();
                // merged cells are drawn after all rows
                if (cell.isMerged()) {
                    // The cell is stored with its row's offset; Hashtable order decides the order
                    // in which merged cells are later drawn.
                    ovalMap.put(cell, off);
                    continue;
                }
                appendCell(cell, off, xOffset, offset);
            }
        }
        // The order of the calls below is the layering: each later call paints over the earlier
        // ones.
        drawRectQueue();
        drawOvalCells(xOffset, offset);
        drawBooleanLinks(xOffset, offset);
        drawElementQueue();
        localLinkMap = outerLinkMap;
        ovalMap = outerOvalMap;
        elementQueue = outerElementQueue;
        rectQueue = outerRectQueue;

        offsetStack.pop();
        drawRectangleBorder(rec);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    private void addTabularCell(DSTabularCell dSTabularCell, int xOffset, int yOffset) throws IOException, DocumentException, JRStopEngineException {
        addContainer(dSTabularCell, xOffset, yOffset);
    }

    private void addTabular(DSTabular dSTabular, int xPos, int yPos) throws IOException, DocumentException, JRStopEngineException {
        addContainer(dSTabular, xPos, yPos);
    }

    /**
     * Computes a section's box in points from its x plus the x offset and from computeY, which
     * moves sectionYCursor on when that is in use. buildBorders then adds the borders, the corner
     * joint and the fill pattern.
     */
    private ExportRectangle sectionRect(DSSection section, int xOffset, int yOffset) {
        int x = section.getX() + xOffset;
        int y = computeY(section, yOffset);
        int width = section.getWidth();
        int height = section.getHeight();
        Box rect = toPointBox((Offset) offsetStack.peek(), x, y, width, height);
        return buildBorders(section, rect);
    }

    /**
     * Draws a section whose bounds sectionRect computed earlier. With drill on, appendGroupKey
     * updates the group path for group header and footer sections. The children are drawn last to
     * first under a new Offset, clipped when clipping is on, and the border is drawn after them.
     */
    private void drawSection(DSSection dsSection, ExportRectangle exportRec, int xOffset)
            throws IOException, DocumentException, JRStopEngineException {
        if (pdfParameter.hasDrill() && this.outputFileName != null) {
            // This drops the last four characters, the ".pdf", of the name of the file written.
            this.appendGroupKey(dsSection, this.outputFileName.substring(0, this.outputFileName.length() - 4));
        }

        //小节底边
        if (CCUtil.getBooleanPropertyByName(dsSection, "ShowBottomLine") && null == exportRec.bottomBorder) {
            // The forced width applies only when a bottom line is added here.
            if (forcedWidth != -1) {
                exportRec.bounds.width = forcedWidth;
            }
            // A section that asks for a bottom line but has no bottom border of its own gets a
            // solid black line of width 1.
            exportRec.setBottomBorder(new ExportLineStyle(1, 1, Color.BLACK));
        }
        Offset offset = (Offset) offsetStack.peek();
        // Converts the box's top, less the page margin, from points back to report units and
        // subtracts the current offset. The Offset pushed below then places the children at the
        // section's drawn position.
        int yOff = (int) Unit.convertPixelToUnit(exportRec.bounds.y - this.yOffset, 72) - offset.dy;

        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(exportRec.bounds.x, exportRec.bounds.y, exportRec.bounds.width, exportRec.bounds.height);
        }

        int tempRows = -1;
        // pendingOutputIndex is cleared while the section's children draw and is put back
        // afterwards, so a value set outside is not seen inside the section.
        if (pendingOutputIndex != -1) {
            tempRows = pendingOutputIndex;
            pendingOutputIndex = -1;
        }
        // The children are drawn with the x offset plus one unit.
        ++xOffset;
        int startYPos = dsSection.getStartYPos();
        offsetStack.push(new Offset((Offset) offsetStack.peek(), dsSection.getX(), yOff));
        List children = dsSection.getChildren();
        if (children != null) {
            int size = children.size();
            for (int i = --size; i >= 0; i--) {
                // The children are placed relative to the section's start y.
                drawResult(resolveReference((JRObjectResult) children.get(i)), xOffset, startYPos);
            }
        }
        if (tempRows != -1) {
            pendingOutputIndex = tempRows;
        }
        offsetStack.pop();
        drawRectangleBorder(exportRec);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    /**
     * The cache's begin and end calls bracket the body, so its children are drawn inside that
     * container context.
     */
    private void drawBody(DSBody body, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        pdfCache.handleContainerBegin(body);
        addContainer(body, xOffset, yOffset);
        pdfCache.handleContainerEnd(body);
    }

    private void addParagraph(DSParagraph dsParagraph, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        addChildren(dsParagraph, xOffset, yOffset);
    }

    /**
     * Draws a container in the order clip, background, children, border, restoring the clip state
     * last.
     */
    private void addContainer(DSContainer container, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        ExportRectangle rec = getRectangle(container, xOffset, yOffset);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(rec.bounds.x, rec.bounds.y, rec.bounds.width, rec.bounds.height);
        }

        fillRectangle(rec);
        addChildren(container, xOffset, yOffset);
        drawRectangleBorder(rec);
        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    /**
     * Pushes the container's origin, draws its children from last to first so the first child ends
     * on top, and pops. The children are placed against the container's start y, not the y passed
     * in.
     */
    private void addChildren(DSContainer container, int xOffset, int yOffset)
            throws IOException, DocumentException, JRStopEngineException {
        offsetStack.push(new Offset((Offset) offsetStack.peek(), container.getX(), computeY(container, yOffset)));
        int childYOffset = container.getStartYPos();
        List children = ExportUtil.getContainerChildren(container);
        if (children != null) {
            int size = children.size();
            for (int i = --size; i >= 0; i--) {
                drawResult(resolveReference((JRObjectResult) children.get(i)), xOffset, childYOffset);
            }
        }
        offsetStack.pop();
    }

    /**
     * Queues the cell's border on elementQueue, fills its background, then draws its content cells
     * clipped to the cell. Content cells marked expand are only recorded in localLinkMap with
     * their offset; drawBooleanLinks draws them after the whole table, over later cells.
     */
    private void appendCell(RectCell cell, Offset offset, int xOffZ, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        Box tempBox = toPointBox(offset, cell.getX(), cell.getY(),
                cell.getWidth(), cell.getHeight());
        ExportRectangle exportRex = buildRectangle(cell, tempBox);
        elementQueue.add(exportRex);
        fillRectangle(exportRex);
        Offset off = new Offset(offset, cell.getX(), cell.getY());
        Box fBox = toPointBox(off, 0, 0, cell.getWidth(), cell.getHeight());
        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(fBox.x, fBox.y, fBox.width, fBox.height);
        }

        while (cell.hasMoreChild()) {
            ContentCell cCell = cell.nextChild();
            Offset off1 = new Offset(off, cCell.getX(), cCell.getY());
            // expanding content is drawn after the whole table
            if (cCell.isExpand()) {
                localLinkMap.put(cCell, off1);
                continue;
            }
            drawContentCell(cCell, off1, xOffZ, yOffset);
        }

        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }

    /**
     * Builds the background and border style of a table row or cell from its ContainerInfo,
     * converting each border width to points. A side without a border keeps a null style and is
     * not drawn. The shadow uses the exporter's default shadow width, and only rows carry a fill
     * pattern.
     */
    private ExportRectangle buildRectangle(ContainerInfo container, Box rect) {
        Color background = container.getBackground();
        ExportRectangle exportRec = new ExportRectangle(rect, background);
        ExportLineStyle lineTop = null;
        if (container.hasTopBorder()) {
            float lineWidth = this.convertUnitToPoint(container.getTopBorderWidth());
            int lineStyle = this.toLineStyle(container.getTopBorderStyle());
            Color lineColor = container.getTopBorderColor();
            lineTop = new ExportLineStyle(lineWidth, lineStyle, lineColor);
            exportRec.setTopBorder(lineTop);
        }

        ExportLineStyle lineBottom = null;
        if (container.hasBottomBorder()) {
            float lineWidth = this.convertUnitToPoint(container.getBottomBorderWidth());
            int lineStyle = this.toLineStyle(container.getBottomBorderStyle());
            Color lineColor = container.getBottomBorderColor();
            lineBottom = new ExportLineStyle(lineWidth, lineStyle, lineColor);
            exportRec.setBottomBorder(lineBottom);
        }

        ExportLineStyle lineLeft = null;
        if (container.hasLeftBorder()) {
            float lineWidth = this.convertUnitToPoint(container.getLeftBorderWidth());
            int lineStyle = this.toLineStyle(container.getLeftBorderStyle());
            Color lineColor = container.getLeftBorderColor();
            lineLeft = new ExportLineStyle(lineWidth, lineStyle, lineColor);
            exportRec.setLeftBorder(lineLeft);
        }

        ExportLineStyle lineRight = null;
        if (container.hasRightBorder()) {
            float lineWidth = this.convertUnitToPoint(container.getRightBorderWidth());
            int lineStyle = this.toLineStyle(container.getRightBorderStyle());
            Color lineColor = container.getRightBorderColor();
            lineRight = new ExportLineStyle(lineWidth, lineStyle, lineColor);
            exportRec.setRightBorder(lineRight);
        }

        boolean shadow = container.hasShadow();
        exportRec.setShadow(shadow, shadow, shadow, shadow, container.getShadowColor(), this.shadow);
        if (container instanceof Row) {
            exportRec.setFillPatternProperties(FillPatternAdapter.ConvertProperties(((Row) container).getDSRow()));
        }
        return exportRec;
    }

    /**
     * Draws one content cell's object under an Offset at its content position. The clip uses the
     * content cell's own origin and size, and a cell with zero width or height draws nothing but
     * still pops its Offset. A field goes through the table variant of drawField, a paragraph's
     * children are drawn directly, and anything else goes through drawResult.
     */
    private void drawContentCell(ContentCell cell, Offset offset, int xOffset, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        JRObjectResult simple = cell.getSimpleObject();
        offsetStack.push(new Offset(offset, cell.getContentX(), cell.getContentY()));
        Box fBox = toPointBox(offset, 0, 0, cell.getWidth(), cell.getHeight());
        if (fBox.width > 0F && fBox.height > 0F) {
            if (pdfParameter.getClippingArea()) {
                pdfWriter.saveState();
                pdfWriter.clipRect(fBox.x, fBox.y, fBox.width, fBox.height);
            }

            if (simple instanceof DSField) {
                drawField((DSField) simple, fBox, xOffset, yOffset);
            } else {
                if (simple instanceof DSParagraph) {
                    List children = ExportUtil.getContainerChildren((DSParagraph) simple);
                    if (children != null) {
                        int size = children.size();
                        for (int i = --size; i >= 0; i--) {
                            drawResult(this.resolveReference((JRObjectResult) children.get(i)), xOffset, yOffset);
                        }
                    }
                } else {
                    this.drawResult(resolveReference(simple), xOffset, yOffset);
                }
            }
            if (pdfParameter.getClippingArea()) {
                pdfWriter.restoreState();
            }
        }
        offsetStack.pop();
    }

    /**
     * Draws a field inside a table cell. A hidden render draws nothing, and render types 4 to 11
     * draw only when ExportToPDF is set. The shadow fill and the pattern are drawn at once. The
     * border is queued on elementQueue as a pair of style and box, and drawElementQueue paints it
     * over all cells. The box passed to the render is the field's size at the top Offset, which
     * drawCellText uses for right alignment.
     */
    private void drawField(DSField dsField, Box exportBox, int xOffset, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        Render render = pdfCache.getRender(dsField);
        if (render instanceof RenderHidden)
            return;

        // render types 4 to 11 are exported only when the field's ExportToPDF property is set
        boolean isRenderExport = false;
        int type = dsField.getRenderType();
        if (type == 4 ||
                type == 5 ||
                type == 6 ||
                type == 7 ||
                type == 8 ||
                type == 9 ||
                type == 10 ||
                type == 11)
            isRenderExport = true;
        boolean showPicture = true;
        if (isRenderExport) {
            showPicture = CCUtil.getBooleanPropertyByName(dsField, "ExportToPDF");
        }
        if (showPicture) {
            ExportRectFromV7 picRect = drawImage(dsField);
            // drawn later by drawElementQueue
            Object[] link = {picRect, exportBox};
            elementQueue.add(link);
            fillShadow(picRect.background, picRect.hasShadow, exportBox);
            this.drawPattern(dsField, picRect, exportBox);
            drawLocalLink(render, xOffset, toPointBox((Offset) offsetStack.peek(), 0, 0,
                    dsField.getWidth(), dsField.getHeight()));
            // Releases the render's cached data once it has been drawn.
            render.clearCacheRender();

            if (picRect.enableLink)
                this.drawLink(dsField, exportBox);
        }
    }

    /**
     * Draws the expanding content cells that appendCell put off, after all rows and merged cells,
     * in Hashtable key order.
     */
    private void drawBooleanLinks(int xOff, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        if (localLinkMap.size() <= 0)
            return;

        Enumeration enu = localLinkMap.keys();
        while (enu.hasMoreElements()) {
            ContentCell cCell = (ContentCell) enu.nextElement();
            Offset off = (Offset) localLinkMap.get(cCell);
            drawContentCell(cCell, off, xOff, yOffset);
        }
    }

    /**
     * Draws the merged cells put off in addTableObject, each with the row offset recorded for it.
     * They go through appendCell again, so their borders also join elementQueue.
     */
    private void drawOvalCells(int xOff, int yOffset)
            throws JRStopEngineException, IOException, DocumentException {
        if (ovalMap.size() <= 0)
            return;

        Enumeration enu = ovalMap.keys();
        while (enu.hasMoreElements()) {
            RectCell cell = (RectCell) enu.nextElement();
            Offset offset = (Offset) ovalMap.get(cell);
            appendCell(cell, offset, xOff, yOffset);
        }
    }

    /**
     * Paints the rows' top and bottom borders collected in rectQueue; entries of other types are
     * passed over.
     */
    private void drawRectQueue() {
        Object obj;
        for (int i = 0; i < rectQueue.size(); i++) {
            obj = rectQueue.get(i);
            if (obj instanceof ExportRectangle)
                drawRectangleBorder((ExportRectangle) obj);
        }
    }

    /**
     * Paints what a table keeps for last: ExportRectangle entries are borders, and two-element
     * arrays hold a field's border style with its box.
     */
    private void drawElementQueue() {
        Object obj;
        for (int i = 0; i < elementQueue.size(); i++) {
            obj = elementQueue.get(i);
            if (obj instanceof ExportRectangle) {
                drawRectangleBorder((ExportRectangle) obj);
            } else if (obj instanceof Object[]) {
                Object[] link = (Object[]) obj;
                drawBinaryPattern((ExportRectFromV7) link[0], (Box) link[1]);
            }
        }
    }

    /**
     * The result's box at the current top Offset, with its borders, shadow and fill pattern.
     */
    private ExportRectangle getRectangle(JRVisiableResult result, int xOffset, int yOffset) {
        return buildBorders(result, getResultBox(result, (Offset) offsetStack.peek(), xOffset, yOffset));
    }

    /**
     * Reads the background, borders, shadow and fill pattern from a result's properties. The
     * arrays are indexed 0 top, 1 left, 2 bottom and 3 right, as the setters below show. A side is
     * set only when its style is not 0, its colour is not null and its width is above 0. Section
     * objects also get their corner joint and radius, converted to points.
     */
    private ExportRectangle buildBorders(JRVisiableResult obj, Box box) {
        Color background = CCUtil.getColorPropertyByName(obj, "Background");
        ExportRectangle outRect = new ExportRectangle(box, background);

        int type = obj.getObjectType();
        if (type == DSTemplatible.SECTION_OBJECT) {
            int cornerType = CCUtil.getIntPropertyByName(obj, "BorderJoint");
            float radius = CCUtil.getFloatPropertyByName(obj, "RoundJointRadius");
            radius = convertUnitToPoint(radius);
            outRect.setBorderJoint(cornerType);
            outRect.setRoundJointRadius(radius);
        }

        int[] borderLine = new int[4];
        float[] borderWidth = new float[4];
        Color[] borderColor = new Color[4];

        int i = 4;
        while (--i >= 0) {
            borderLine[i] = this.toLineStyle(CCUtil.getIntPropertyByName(obj, BORDERLINENAME[i]));
            borderWidth[i] = this.convertUnitToPoint(CCUtil.getIntPropertyByName(obj, NEWBORDERWIDTH[i]));
            borderColor[i] = CCUtil.getColorPropertyByName(obj, NEWBORDERCOLOR[i]);
        }

        if (borderLine[1] != 0 && borderColor[1] != null && borderWidth[1] > 0F) {
            outRect.setLeftBorder(new ExportLineStyle(borderWidth[1], borderLine[1], borderColor[1]));
        }
        if (borderLine[0] != 0 && borderColor[0] != null && borderWidth[0] > 0F) {
            outRect.setTopBorder(new ExportLineStyle(borderWidth[0], borderLine[0], borderColor[0]));
        }
        if (borderLine[3] != 0 && borderColor[3] != null && borderWidth[3] > 0F) {
            outRect.setRightBorder(new ExportLineStyle(borderWidth[3], borderLine[3], borderColor[3]));
        }
        if (borderLine[2] != 0 && borderColor[2] != null && borderWidth[2] > 0F) {
            outRect.setBottomBorder(new ExportLineStyle(borderWidth[2], borderLine[2], borderColor[2]));
        }

        boolean shadow = CCUtil.getBooleanPropertyByName(obj, "Shadow");
        Color shadowColor = CCUtil.getColorPropertyByName(obj, "ShadowColor");
        outRect.setShadow(shadow, shadow, shadow, shadow, shadowColor, this.shadow);

        // Only sections, table rows and bodies carry a fill pattern, and a plain colour fill is
        // left to the background.
        if (obj instanceof DSSection || obj instanceof DSTableRow || obj instanceof DSBody) {
            FillPatternProperties property = FillPatternAdapter.ConvertProperties(obj);
            if (property.getFillPatternType() != FillPatternProperties.FILL_COLOR)
                outRect.setFillPatternProperties(property);
        }

        return outRect;
    }
	// border infos collected for tables
	private int pageWidth, pageHeight;
	private float stopMarker = -1;
	// Use this flag to check whether need to clear render cache.
	private boolean clearCache;
	private IntHashtable fontIndex;
	// Arabic shaper instance
	// PDF writer instance

	private int unitMargin;
	private String unitLabel;
	private int imageScale = 1;
	private boolean deleteTemp = false;
	// map used for caching the picture id per template
	private HashMap templateImageIds = new HashMap();

	private HashMap arcCache = new HashMap();
	private HashMap fileLinkCache = new HashMap();

	// instance of abstract cache

	/**
	 * Maps the given mode to a cache mode; unknown modes fall back to 0.
	 */
	private int resolveCacheMode(int mode) {
		// Passes modes 0 to 5 through unchanged. Any other value, such as 7 or -1, is logged as a
		// warning and becomes 0.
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
			if (JRLog.isTrace(JRLog.W)) {
				JRLog.trace(JRLog.W, 3401002, new Integer(mode));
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

		// Draws a sub-report like a nested page: clip, background, then its children through
		// drawChildren, so shapes, tables, sections and outlines are layered as on a page, then
		// the border. The export test here does not look at outputStreamIndex. The clip follows
		// rounded corners when the border joint is round.
		if (!this.pdfCache.isExport(subreport)) {
			return;
		}
		// The children are laid out against the sub-report's start y.
		int tempStartPos = subreport.getStartYPos();

		this.pdfCache.handleContainerBegin(subreport);
		ExportRectangle clipBounds = getRectangle(subreport, offsetX, offsetY);
		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.saveState();
			//Draw the Clipping rectangle
			switch (clipBounds.borderJoint) {
			case BorderProperties.BORDERJOINT_ROUND:
				this.pdfWriter.clipRoundRect(clipBounds.bounds.x, clipBounds.bounds.y, clipBounds.bounds.width,
						clipBounds.bounds.height, clipBounds.roundJointRadius);
				break;

			default:
				this.pdfWriter.clipRect(clipBounds.bounds.x, clipBounds.bounds.y, clipBounds.bounds.width,
						clipBounds.bounds.height);
				break;
			}
		}

		fillRectangle(clipBounds);
		this.offsetStack.push(new Offset((Offset) this.offsetStack.peek(), subreport.getX(),
				computeY(subreport, offsetY)));
		List children = ExportUtil.getContainerChildren(subreport);
		drawChildren(children, offsetX, tempStartPos);
		this.offsetStack.pop();
		drawRectangleBorder(clipBounds);
		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.restoreState();
		}
		this.pdfCache.handleContainerEnd(subreport);
	}

	/**
	 * Draw the table borders ...
	 * 
	 * @param table
	 *            the drawn component.
	 * @return Box the relative coordinates.
	 */
	Box drawTable(DSTable table, int drawX, int drawY, Offset myself) {
		// Fills a table's background at once and queues its border when ShowBorder is set. The
		// returned box gives the columns their y and height.
		Box relative = getResultBox(table, myself, drawX, drawY);

		Color bkColor = CCUtil.getColorPropertyByName(table, "Background");
		if (bkColor != null) {
			this.pdfWriter.fillRect(relative.x, relative.y, relative.width, relative.height, bkColor);
		}

		boolean showBorder = CCUtil.getBooleanPropertyByName(table, "ShowBorder");
		if (showBorder) {
			// The table border is not drawn here. It is queued in geoBorderInfos as a black rectangle
			// of width 1.
			this.geoBorderInfos.addElement(new GeoBdrInfo(relative.x, relative.y, relative.width,
					relative.height, DSTemplatible.BOX, Color.black, 1, 1, -1, -1, -1));
		}

		return relative;
	}

	/**
	 * Draw columns's borders and background for tables.
	 */
	void drawColumns(Vector columns, int rowIndex, Box tableBox) {
		// Draws the table columns in two passes, all backgrounds first and then the borders, so no
		// column's fill covers a border drawn for an earlier column. Columns span the table box
		// vertically. Each x is the column's x plus the base Offset at index 0 and rowIndex,
		// converted to points and added to the table box's x. A column with ShowBorder gets only a
		// black right-hand line of width 1.
		Color bkColor = null;
		float colX, colWidth;

		float colY = tableBox.y;
		float colHeight = tableBox.height;
		Offset tableOffset = (Offset) this.offsetStack.elementAt(0);

		// draw background
		for (int i = 0; i < columns.size(); i++) {
			DSColumn column = (DSColumn) columns.elementAt(i);
			if (!this.pdfCache.isExport(column))
				continue;

			colX = convertUnitToPoint(column.getX() + tableOffset.dx + rowIndex) + tableBox.x;
			colWidth = convertUnitToPoint(column.getWidth());
			bkColor = CCUtil.getColorPropertyByName(column, "Background");
			if (bkColor != null) {
				this.pdfWriter.fillRect(colX, colY, colWidth, colHeight, bkColor);
			}
		}

		// draw border
		int j = 0;
		for (; j < columns.size(); j++) {
			DSColumn column = (DSColumn) columns.elementAt(j);
			if (!this.pdfCache.isExport(column))
				continue;

			colX = convertUnitToPoint(column.getX() + tableOffset.dx + rowIndex) + tableBox.x;
			colWidth = convertUnitToPoint(column.getWidth());
			if (CCUtil.getBooleanPropertyByName(column, "ShowBorder")) {
				this.pdfWriter.drawLine(colX + colWidth, colY, colX + colWidth, colY + colHeight, 1,
						1, Color.black);
			}
		}
	}

	/**
	 * Draws a multi-value container through its render, using rowIndex and depth as the x and y
	 * offsets; the render sees the container's origin on top of the stack.
	 */
	private void drawContainer(DSMultiValueContainer container, int rowIndex, int depth)
			throws IOException, DocumentException {
		ExportRectangle clipBounds = getRectangle(container, rowIndex, depth);
		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.saveState();
			this.pdfWriter.clipRect(clipBounds.bounds.x, clipBounds.bounds.y, clipBounds.bounds.width,
					clipBounds.bounds.height);
		}
		fillRectangle(clipBounds);
		this.offsetStack.push(new Offset((Offset) this.offsetStack.peek(), container.getX(),
				computeY(container, depth)));
		drawLocalLink(container.getRender(), rowIndex, null);
		this.offsetStack.pop();
		drawRectangleBorder(clipBounds);
		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.restoreState();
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
		// Draws a map as an image or, in vector mode, by painting it into the PDF graphics, then
		// adds links for the fields inside its areas. The links use an Offset pushed at the map's
		// raw x and y, not at computeY.
		Box relative = getResultBox(map, (Offset) this.offsetStack.peek(), offsetX, offsetY);
		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.saveState();
			this.pdfWriter.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		JReportMap jrMap = new JReportMap();

		// Outside vector mode the map becomes an image; with no image nothing is drawn, but the
		// links are still added.
		if (!createFile) {
			Image image = jrMap.getMapImage(map);
			// skip drawing when no map image could be generated
			if (image != null) {
				placeImage(map, image, relative.x, relative.y, relative.width, relative.height);
			}
		} else {
			jrMap.setProperty(map);
			jrMap.setBounds(map.getBounds());
			jrMap.createChildren(map);// initialize the area from map data set
			// The canvas is at least the page size, and larger when the map box is larger.
			Graphics2D g = this.pdfWriter.getGraphics(
					this.pageWidth > relative.width ? this.pageWidth : relative.width,
					this.pageHeight > relative.height ? this.pageHeight : relative.height);
			// track from bounds to screen
			AffineTransform at = new AffineTransform();
			// Scaling and translating turn the map's screen pixels into points at the box. The
			// translation is set after the scale, so the box position in points is first
			// multiplied by resolution/72: a box at x 72 points is moved by one inch of pixels,
			// which the scale brings back to 72 points.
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
			while (--j >= 0) {
				JRObjectResult renderable = (JRObjectResult) children.get(j);
				renderable = resolveReference(renderable);
				if (renderable instanceof DSArea) {
					List fields = ExportUtil.getContainerChildren((DSArea) renderable);
					int k = fields.size();
					while(--k >= 0) {
						renderable = (JRObjectResult) fields.get(k);
						renderable = resolveReference(renderable);
						if (renderable instanceof DSField) {
							Box box = getResultBox((DSField) renderable, (Offset) this.offsetStack
									.peek(), offsetX, offsetY);
							drawLink(renderable, box);
						}
					}
				}
			}
		}
		this.offsetStack.pop();

		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.restoreState();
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
		// Places the map image in the result box, clipped when clipping is on. Nothing is drawn
		// when no image is returned, and no links are added.
		Box relative = getResultBox(map, (Offset) this.offsetStack.peek(), offsetX, offsetY);

		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.saveState();
			this.pdfWriter.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		JReportGoogleMap jrMap = new JReportGoogleMap();
		Image image = jrMap.getMapImage(map);
		if (image != null) {
			placeImage(map, image, relative.x, relative.y, relative.width, relative.height);
		}

		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.restoreState();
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
		// Places the map image in the result box, clipped when clipping is on. Nothing is drawn
		// when no image is returned, and no links are added.
		Box relative = getResultBox(map, (Offset) this.offsetStack.peek(), offsetX, offsetY);

		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.saveState();
			this.pdfWriter.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		JReportGoMap jrMap = new JReportGoMap();
		Image image = jrMap.getMapImage(map);
		if (image != null) {
			placeImage(map, image, relative.x, relative.y, relative.width, relative.height);
		}

		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.restoreState();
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

		// Places a picture's image inside its box at the offset and size that the image engine
		// reports, converted to points and clipped to the box when clipping is on. A link over the
		// whole box is drawn even when there is no image.
		Box relative = getResultBox(picture, (Offset) this.offsetStack.peek(), offsetX, offsetY);
		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.saveState();
			this.pdfWriter.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		ImageInfo renderImageInfo = this.imageEngine.getImage(this.deleteTemp, true, picture);
		if (renderImageInfo != null) {
			Image renderImage = renderImageInfo.getImage();

			int pictureSizeX = renderImageInfo.getWidth();
			int pictureSizeY = renderImageInfo.getHeight();
			int pictureX = Unit.convertUnitToPixel(renderImageInfo.getX(), 72);
			int pictureY = Unit.convertUnitToPixel(renderImageInfo.getY(), 72);

			int picWidth = Unit.convertUnitToPixel(pictureSizeX, 72);
			int picHeight = Unit.convertUnitToPixel(pictureSizeY, 72);
			if (renderImage != null) {
				placeImage(picture, renderImage, relative.x + pictureX, relative.y + pictureY,
						picWidth, picHeight);
			}
		}
		drawLink(picture, relative);
		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.restoreState();
		}

	}

	/**
	 * Waits for the image to load and draws it at the given position and size in points. Only
	 * pictures get an image id, through imageId; fillRectanglePattern passes null here, so its
	 * gradient images get none.
	 */
	void placeImage(JRVisiableResult vbr, Image renderImage, float drawX, float drawY, float width,
			float height) {
		String imgID = null;

		// wait until the image is fully loaded
		ExportUtil.waitImage(renderImage);
		if (vbr instanceof DSPicture) {
			imgID = imageId(vbr, renderImage);
		}
		this.pdfWriter.drawImage(renderImage, drawX, drawY, width, height, imgID);
	}

	/**
	 * Returns the id stored for the picture's template, or asks the writer for a new one. The id
	 * is stored only when PictureName is not set by a formula, because otherwise each instance may
	 * show a different image.
	 */
	private String imageId(JRVisiableResult vbr, Image renderImage) {
		DSTemplatible pictureTemplate = vbr.getTemplate();
		Object obj = this.templateImageIds.get(pictureTemplate);
		if (obj != null) {
			return obj.toString();
		} else {
			String imgID = this.pdfWriter.getImgID(renderImage);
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
		// Draws one run of paragraph text. A null text draws nothing, and text made only of spaces
		// draws only its background. Superscript and subscript text use two thirds of the font
		// size, so 12 becomes 8. Underline styles are mapped by borderColorIndex, and the text is
		// reordered for right-to-left output before drawing.
		String dataField = paragraphText.getText();
		if (dataField == null)
			return;
		Box relative = getResultBox(paragraphText, (Offset) this.offsetStack.peek(), offsetX, offsetY);
		Color bkColor = CCUtil.getColorPropertyByName(paragraphText, "Background");
		if (bkColor != null) {
			this.pdfWriter.fillRect(relative.x, relative.y, relative.width, relative.height, bkColor);
		}
		if (dataField.trim().length() > 0) {
			int ssValue;
			float fontHeight;
			Color ftColor = CCUtil.getColorPropertyByName(paragraphText, "Foreground");
			FontInfo fontInfo = this.pdfCache.getFontInfo(paragraphText);
			String fontFamily = fontInfo.getFontName();
			boolean underFigure = isPropertyListed(fontFamily);
			ssValue = CCUtil.getIntPropertyByName(paragraphText, "SupersubScript");
			// ssValue != 0 means Superscript or Subscript
			ssValue = ssValue == 0 ? 0 : 1;
			float fontSize = fontInfo.getFontSize();
			if (ssValue != 0) {
				fontSize = fontSize * 2f / 3f;
			}
			fontHeight = toPoints(fontSize);
			int charset = getFontStyle(paragraphText, fontFamily);
			PDFFont pdfFont = new PDFFont(fontFamily, charset, fontHeight);

			boolean strike = CCUtil.getBooleanPropertyByName(paragraphText, "StrikeOut");
			int strikeStyle = 0;
			Color strikeOutline = null;
			if (strike) {
				// Strikeout style 0 maps to 1 and style 1 to 5; other values pass through
				// unchanged.
				strikeStyle = CCUtil.getIntPropertyByName(paragraphText, "StrikeoutStyle");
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
				lineStyle = borderColorIndex(paragraphText, CCUtil.getIntPropertyByName(paragraphText, "UnderlineStyle"));
				lineColor = CCUtil.getColorPropertyByName(paragraphText, "UnderlineColor");
			}

			ExportTextStyle textStyle = new ExportTextStyle(ftColor, pdfFont, underFigure);
			textStyle.setUnderline(underline, lineStyle, lineColor);
			textStyle.setStrikethrough(strike, strikeStyle, strikeOutline);
			int alignmentStyle = CCUtil.getIntPropertyByName((DSParagraph) paragraphText.getParent(),
					PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment));
			// When the parent paragraph's horizontal alignment is 3 and the text has at least one
			// word, each word is drawn at its own stored position and the method returns without
			// drawing the whole text.
			if (alignmentStyle == 3) {
				int wordCount = paragraphText.getWords().size();
				if (wordCount > 0) {
					float drawX, drawY;
					String word;
					for (int i = 0; i < wordCount; i++) {
						word = reorderBidi((String) paragraphText.getWords().elementAt(i));
						drawX = relative.x
								+ convertUnitToPoint((paragraphText.getWordsPosition())[i]
										+ paragraphText.getTextX());
						drawY = relative.y + convertUnitToPoint(paragraphText.getTextY());
						ExportText et = new ExportText(word, drawX, drawY, textStyle);
						drawText(et);
					}
					return;
				}
			}
			dataField = reorderBidi(dataField);
			// The text's top-left corner is the box origin plus the text offset in points;
			// drawText adds the ascent to reach the baseline.
			float drawX = relative.x + convertUnitToPoint(paragraphText.getTextX());
			float drawY = relative.y + convertUnitToPoint(paragraphText.getTextY());
			ExportText et = new ExportText(dataField, drawX, drawY, textStyle);
			drawText(et);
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
		// Draws a field outside tables in the order background and shadow, pattern, content
		// through its render under the field's Offset, border, links. The render's cache is
		// cleared after drawing. A hidden render, a field the cache does not export, or a box with
		// zero width or height draws nothing. filePath, when present, names a drill-down file, and
		// a file link is put over the field.
		Render render = this.pdfCache.getRender(field);
		if (render instanceof RenderHidden) {
			render = null;
			return;
		}

		if (!this.pdfCache.isExport(field))
			return;

		Box relative = getResultBox(field, (Offset) this.offsetStack.peek(), offsetX, offsetY);

		// Returns before the clip state is saved, so no restore is needed.
		if (relative.width <= 0 || relative.height <= 0)
			return;
		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.saveState();
			this.pdfWriter.clipRect(relative.x, relative.y, relative.width, relative.height);
		}
		ExportRectFromV7 exportRectFromV7 = drawImage(field);
		fillShadow(exportRectFromV7.background, exportRectFromV7.hasShadow, relative);
		drawPattern(field, exportRectFromV7, relative);

		// draw the field content in the current rectangle.
		this.offsetStack.push(new Offset((Offset) this.offsetStack.peek(), field.getX(), computeY(
				field, offsetY)));
		drawLocalLink(render, offsetX, relative);
		render.clearCacheRender();// release the render's cached memory
		render = null;
		this.offsetStack.pop();
		// The border is drawn after the content, so it lies on top.
		drawBinaryPattern(exportRectFromV7, relative);

		if (exportRectFromV7.enableLink)
			drawLink(field, relative);
		if (filePath != null) {
			// Only the file's name is kept, so "C:\\a\\b.pdf" becomes "b.pdf": the link opens the
			// drill-down file beside this one.
			if (filePath.lastIndexOf(File.separator) != -1) {
				filePath = filePath.substring(filePath.lastIndexOf(File.separator) + 1, filePath.length());
			}
			this.pdfWriter.drawFileLink(filePath, relative.x, relative.y, relative.width, relative.height);
		}
		if (this.pdfParameter.getClippingArea()) {
			this.pdfWriter.restoreState();
		}
	}

	/**
	 * Fills the background, leaving a strip of the shadow width at the right and bottom when a
	 * shadow is shown: with a shadow of 3, a 100 by 40 box is filled 97 by 37. Without a
	 * background nothing is filled.
	 */
	void fillShadow(Color background, boolean showShadow, Box bounds) {

		if (background != null) {
			if (showShadow) {
				this.pdfWriter.fillRect(bounds.x, bounds.y, bounds.width - shadow, bounds.height - shadow,
						background);
			} else {
				this.pdfWriter.fillRect(bounds.x, bounds.y, bounds.width, bounds.height, background);
			}
		}

	}

	/**
	 * Draw the attribute pattern
	 */
	void drawPattern(DSField field, ExportRectFromV7 exportRectFromV7, Box relative) {

		// Draws a pattern of lines inside the field's borders and shadow. With any border set, the
		// box is moved in by the border width on each side, or by three times the width on a side
		// of style 5. For a 100 by 40 box with width 2 and style 5 at index 1 only, x moves by 6,
		// y by 2, and the pattern box is 92 by 36. A shadow takes the shadow width off both width
		// and height.
		int[] borderStyle = exportRectFromV7.borderStyle;
		float maxBorderWidth = exportRectFromV7.borderWidth;
		int pattern = exportRectFromV7.joinStyle;
		if (pattern != 0) {
			
			float drawX = relative.x;
			float drawY = relative.y;
			float drawWidth = relative.width;
			float drawHeight = relative.height;

			float deltaLeft = maxBorderWidth;
			float deltaBottom = maxBorderWidth;
			float deltaRight = maxBorderWidth;
			float deltaTop = maxBorderWidth;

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
			if (exportRectFromV7.hasShadow) {
				drawWidth -= shadow;
				drawHeight -= shadow;
			}
			Color pColor = CCUtil.getColorPropertyByName(field, "PatternColor");
			drawColorLines(new Box(drawX, drawY, drawWidth, drawHeight), pColor, pattern);
		}

	}

	/**
	 * Draws the field's border and shadow from its cached style. No background colour is passed,
	 * so no side is skipped for matching the fill.
	 */
	void drawBinaryPattern(ExportRectFromV7 exportRectFromV7, Box relative) {

		boolean showShadow = exportRectFromV7.hasShadow;
		drawBinaryBorder(relative, null, exportRectFromV7.borderColor,
				exportRectFromV7.borderWidth, exportRectFromV7.borderStyle, showShadow, showShadow,
				showShadow, showShadow, exportRectFromV7.shadowColor, shadow);
	}
    /**
     * The page size in points, set by initPage; vector drawing of charts, UDOs and renders uses it
     * as the least canvas size.
     */
    private int canvasWidth;
    private int canvasHeight;
    private int value;
    private String textValue;
    /**
     * Unit's resolution when the exporter was built; drawOval converts image sizes from it.
     */
    private int sourceResolution = Unit.getResolution();
    private int imageType = 1;
    private boolean deleteAfterUse = false;
    private HashMap textStyleCache = new HashMap(); //存放字符串属性
    private HashMap rectCache = new HashMap(); //存放矩形属性

    private ImageTool imageTool;
    private Hashtable hashtable;
    private Hashtable lookupTable;
    private int count = 0;
    private ExportAuxInfo auxInfo;

    /**
     * Builds the border and background style of a field, reusing the one cached for its template
     */
    private ExportRectFromV7 drawImage(DSField f) {

        // Builds a field's background and border style, reusing the one stored for its template.
        // On a hit, a new object is built from the stored one and only the properties recorded as
        // set by formulas are read again: codes 1 to 7 stand for border sides, shadow, shadow
        // colour, border colour, border width, background and the link flag. On a miss every
        // property is read and the result stored, so the first field of a template fixes the rest,
        // PatternStyle included.
        DSTemplatible temp = f.getTemplate();
        Object pro = rectCache.get(temp);
        if (pro != null) {
            ExportRectFromV7 pro1 = new ExportRectFromV7((ExportRectFromV7) pro);
            Vector changedVect = pro1.getPropsChangedBy();
            if (changedVect != null) {
                int changedSize = changedVect.size();
                if (changedSize > 0) {
                    for (int i = 0; i < changedSize; i++) {
                        int changedStyle = (Integer) changedVect.get(i);
                        switch (changedStyle) {
                            case 1: {
                                int[] borderstyle = new int[4];
                                int borderCount = 0;

                                int jj = 4;
                                while (--jj >= 0) {
                                    borderstyle[jj] = CCUtil.getIntPropertyByName(f, BORDERLINENAME[jj]);
                                    // borderCount is the sum of the four styles; styles {1, 0, 5,
                                    // 0} give 6, and drawPattern takes any value above 0 to mean
                                    // borders are present.
                                    borderCount += borderstyle[jj];
                                }
                                pro1.setBorderCount(borderCount);
                                pro1.setBorderStyle(borderstyle);
                                break;
                            }
                            case 2: {
                                boolean hasShadow = CCUtil.getBooleanPropertyByName(f, "Shadow");
                                pro1.setHasShadow(hasShadow);
                                break;
                            }
                            case 3: {
                                Color shadow = CCUtil.getColorPropertyByName(f, "ShadowColor");
                                pro1.setShadowColor(shadow);
                                break;
                            }
                            case 4: {
                                Color border = CCUtil.getColorPropertyByName(f, "BorderColor");
                                pro1.setBorderColor(border);
                                break;
                            }
                            case 5: {
                                int bordersize = CCUtil.getIntPropertyByName(f, "BorderWidth");
                                float bw = convertUnitToPoint(bordersize);
                                pro1.setBorderWidth(bw);
                                break;
                            }
                            case 6: {
                                Color background = CCUtil.getColorPropertyByName(f, "Background");
                                pro1.setBackground(background);
                                break;
                            }
                            case 7: {
                                boolean enableLink = CCUtil.getBooleanPropertyByName(f, "EnableHyperlinkOnPDF");
                                pro1.setEnablelink(enableLink);
                                break;
                            }
                        }
                    }

                }
            }
            return pro1;
        }

        int[] borderstyle = new int[4];
        int borderCount = 0;
        int ii = 4;
        while (--ii >= 0) {
            borderstyle[ii] = CCUtil.getIntPropertyByName(f, BORDERLINENAME[ii]);
            borderCount += borderstyle[ii];
        }
        boolean hasShadow = CCUtil.getBooleanPropertyByName(f, "Shadow");
        Color shadow = CCUtil.getColorPropertyByName(f, "ShadowColor");
        Color border = CCUtil.getColorPropertyByName(f, "BorderColor");
        int bordersize = CCUtil.getIntPropertyByName(f, "BorderWidth");
        float bw = convertUnitToPoint(bordersize);

        Color background = CCUtil.getColorPropertyByName(f, "Background");
        int pattern = CCUtil.getIntPropertyByName(f, "PatternStyle");
        boolean enableLink = CCUtil.getBooleanPropertyByName(f, "EnableHyperlinkOnPDF");

        ExportRectFromV7 ers = new ExportRectFromV7(background, bw, borderstyle,
                border, borderCount, pattern);
        ers.setShadow(hasShadow, shadow);
        ers.setEnablelink(enableLink);
        drawLine(f, ers);
        rectCache.put(temp, ers);//缓存
        return ers;
    }

    /**
     * Records, as codes 1 to 7, which border and background properties of the field are set by
     * formulas, so drawImage reads them again for later fields of the same template.
     */
    private void drawLine(DSField f, ExportRectFromV7 ers) {
        if (CCUtil.isChangeByFormularProperty(f, "TopLine") || CCUtil.isChangeByFormularProperty(f, "LeftLine") ||
                CCUtil.isChangeByFormularProperty(f, "BottomLine") || CCUtil.isChangeByFormularProperty(f, "RightLine")) {
            ers.addPropsChangedBy(1);
        }
        if (CCUtil.isChangeByFormularProperty(f, "Shadow")) {
            ers.addPropsChangedBy(2);
        }
        if (CCUtil.isChangeByFormularProperty(f, "ShadowColor")) {
            ers.addPropsChangedBy(3);
        }
        if (CCUtil.isChangeByFormularProperty(f, "BorderColor")) {
            ers.addPropsChangedBy(4);
        }
        if (CCUtil.isChangeByFormularProperty(f, "BorderWidth")) {
            ers.addPropsChangedBy(5);
        }
        if (CCUtil.isChangeByFormularProperty(f, "Background")) {
            ers.addPropsChangedBy(6);
        }
        if (CCUtil.isChangeByFormularProperty(f, "EnableHyperlinkOnPDF")) {
            ers.addPropsChangedBy(7);
        }
    }

    /**
     * Draws a render according to its kind: text, image, bar code or other.
     *
     * @throws IOException
     * @throws DocumentException
     */
    private void drawLocalLink(Render r, int b, Box current) throws IOException, DocumentException {
        // Text renders go to drawString with the cell box, image renders to drawRoundRect, and bar
        // codes and all other renders to drawOval; b is the x offset added to the render's
        // position.
        if (r instanceof RenderText) {
            RenderText rt = (RenderText) r;
            drawString(rt, current);
        } else if (r instanceof RenderImage) {
            drawRoundRect(r, b);
        } else if (r instanceof RenderBarCode) {
            drawRect((RenderBarCode) r, b);
        } else {
            drawOval(r, b);
        }
    }

    /**
     * Draws a render as an image placed in its box or, in vector mode, by painting it into the PDF
     * graphics. The box's left edge moves in by 0.75 points and its top by 0.5, while its right
     * and bottom edges stay. Image buttons and rank renders are placed at the image's own offset
     * and size; other renders are stretched over the whole box.
     */
    private void drawOval(Render r, int b) {   //按钮图像
        Offset off = (Offset) offsetStack.peek();
        Box current = getRenderBox(r, off, b);
        current.x += 0.75;
        current.y += 0.5;
        current.width -= 0.75;
        current.height -= 0.5;
        if (!createFile) {
            ImageInfo info = imageEngine.getImage(deleteAfterUse, true, r);
            if (info != null) {
                Image image = info.getImage();
                if (image != null) {

                    if (r instanceof RenderImageButton || r instanceof RenderRank) {
                        int x1 = Unit.convertUnitToPixel(info.getX(), 72);
                        int y1 = Unit.convertUnitToPixel(info.getY(), 72);
                        int w = Unit.convertTwoRes(info.getWidth(), sourceResolution, 72);
                        int h = Unit.convertTwoRes(info.getHeight(), sourceResolution, 72);
                        placeImage(r.getParent(), image, current.x + x1, current.y + y1, Unit.convertUnitToPixel(w), Unit.convertUnitToPixel(h));
                    } else {
                        placeImage(r.getParent(), image, current.x, current.y, current.width, current.height);
                    }
                }
            }
        } else {
            int width = Unit.convertUnitToPixel(r.getWidth());
            int height = Unit.convertUnitToPixel(r.getHeight());
            Rectangle pageSize = new Rectangle(width, height);
            r.setPaintCalledByField(false);

            // The canvas is at least the page size, and the transform maps screen pixels to points
            // at the box, as in drawMap.
            Graphics2D g = pdfWriter.getGraphics(canvasWidth > pageSize.width ? (float) canvasWidth : pageSize.width, canvasHeight > pageSize.height ? (float) canvasHeight : pageSize.height);
            AffineTransform af = new AffineTransform();
            af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
            af.translate(current.x * ((float) Unit.getResolution()) / 72, current.y * ((float) Unit.getResolution()) / 72);
            g.setTransform(af);
            r.paint(g);
            g.dispose();
        }
    }

    /**
     * Bar codes are drawn the same way as other renders that are neither text nor image.
     */
    private void drawRect(RenderBarCode rend, int b) {
        drawOval(rend, b);
    }


    /**
     * Places an image render's picture at the image's offset and size inside the render box,
     * clipped to that box when clipping is on. A render without an image draws nothing.
     */
    private void drawRoundRect(Render r, int b) { //图像
        Offset off = (Offset) offsetStack.peek();
        Box current = getRenderBox(r, off, b);

        if (pdfParameter.getClippingArea()) {
            pdfWriter.saveState();
            pdfWriter.clipRect(current.x, current.y, current.width, current.height);
        }
        ImageInfo info = imageEngine.getImage(deleteAfterUse, true, r);
        if (info != null) {
            Image image = info.getImage();
            int x = Unit.convertUnitToPixel(info.getX(), 72);
            int y = Unit.convertUnitToPixel(info.getY(), 72);
            int w = Unit.convertUnitToPixel(info.getWidth(), 72);
            int h = Unit.convertUnitToPixel(info.getHeight(), 72);
            if (image != null) {
                placeImage(r.getParent(), image, current.x + x, current.y + y, w, h);
            }
        }
        if (pdfParameter.getClippingArea()) {
            pdfWriter.restoreState();
        }
    }


    /**
     * Draws each line of a text render at its stored position. Each line is reordered for
     * right-to-left output, moved by the top Offset, converted to points and shifted by the page
     * margins. drawCellText then draws it against the cell box, which right-aligns it when the
     * style asks. A render without lines or positions draws nothing.
     */
    private void drawString(RenderText r, Box b) throws IOException, DocumentException {
        Offset off = (Offset) offsetStack.peek();
        ExportTextStyle ets = drawURLLink(r.getParent());
        Vector everyLine = r.getVLines();
        int[][] pos = r.getEveryLinePos();
        if (everyLine != null && pos != null) {
            for (int i = 0; i < everyLine.size(); i++) {
                String line = (String) everyLine.get(i);
                line = reorderBidi(line);
                float x = convertUnitToPoint(pos[i][0] + off.dx) + xOffset;
                float y = convertUnitToPoint(pos[i][1] + off.dy) + yOffset;
                ExportText currentText = new ExportText(line, x, y, ets);
                drawCellText(currentText, b);
            }

        }
    }

    /**
     * Builds a field's text style and stores it per template. On a hit, a new style is built from
     * the stored one and only the parts set by formulas are read again: 1 strikeout, 2 underline,
     * 3 foreground, 4 font. markStyleChanges records 3 before 1 and 2, so a new foreground is in
     * place before strikeout and underline take their colour from it. Alignment and right padding
     * are read only when the style is first built.
     */
    private ExportTextStyle drawURLLink(DSField f) {
        DSTemplatible temp = f.getTemplate();
        Object pro = textStyleCache.get(temp);
        if (pro != null) {
            ExportTextStyle pro1 = new ExportTextStyle((ExportTextStyle) pro);
            Vector changedVect = pro1.getPropsChangedBy();
            if (changedVect != null) {
                int changedSize = changedVect.size();
                if (changedSize > 0) {
                    for (int i = 0; i < changedSize; i++) {
                        int changedStyle = (Integer) changedVect.get(i);
                        switch (changedStyle) {
                            case 1: {
                                boolean delLine = CCUtil.getBooleanPropertyByName(f, "StrikeOut");
                                pro1.setStrikethrough(delLine, 1, pro1.foreColor);
                                break;
                            }
                            case 2: {
                                boolean underline = CCUtil.getBooleanPropertyByName(f, "Underline");
                                pro1.setUnderline(underline, 1, pro1.foreColor);
                                break;
                            }
                            case 3: {
                                Color lineColor = CCUtil.getColorPropertyByName(f, "Foreground");
                                pro1.setUnderlineColor(lineColor);
                                pro1.setStrikethroughColor(lineColor);
                                pro1.setForeColor(lineColor);
                                pro1.setFont(lineColor, pro1.font, pro1.fontFlag);
                                break;
                            }
                            case 4: {
                                FontInfo fontInfo = pdfCache.getFontInfo(f);
                                String fontName = fontInfo.getFontName();
                                float fontSize = toPoints(fontInfo.getFontSize());
                                boolean isJet = isPropertyListed(fontName);
                                int fixContent = getFontStyle(f, fontName);
                                PDFFont font = new PDFFont(fontName
                                        , fixContent, fontSize);
                                java.awt.Font awtBaseFont = font.getAwtFont();
                                int ascent = PDFWriter.getFontMetrics(awtBaseFont).getAscent();
                                pro1.setFont(pro1.foreColor, font, isJet);
                                pro1.setAscent(ascent);

                                break;
                            }
                        }
                    }
                }
            }
            return pro1;
        } else {
            boolean delLine = CCUtil.getBooleanPropertyByName(f, "StrikeOut");
            boolean underline = CCUtil.getBooleanPropertyByName(f, "Underline");
            Color fontColor = CCUtil.getColorPropertyByName(f, "Foreground");
            FontInfo fontInfo = pdfCache.getFontInfo(f);
            String fontName = fontInfo.getFontName();
            boolean isJet = isPropertyListed(fontName);
            float fontSize = toPoints(fontInfo.getFontSize());
            int fixContent = getFontStyle(f, fontName);
            PDFFont font = new PDFFont(fontName
                    , fixContent, fontSize);
            java.awt.Font awtBaseFont = font.getAwtFont();
            int ascent = PDFWriter.getFontMetrics(awtBaseFont).getAscent();
            int horizontalAlign = CCUtil.getIntPropertyByName(f, "HorizontalAlignment");

            ExportTextStyle ets = new ExportTextStyle(fontColor, font, isJet);
            ets.setUnderline(underline, 1, fontColor);
            ets.setStrikethrough(delLine, 1, fontColor);
            ets.setAlignment(horizontalAlign);
            ets.setAscent(ascent);
            // Right padding applies only to right alignment (1) with a font that is not a JFont,
            // and only for fields whose position is 2 or for cross-table fields; drawCellText
            // subtracts it from the cell's right edge.
            if (horizontalAlign == 1 && !font.isJFont()) {
                int position = CCUtil.getIntPropertyByName(f, "position");
                if (position == 2 || f instanceof DSCTField) {
                    int padding_right = CCUtil.getIntPropertyByName(f, "padding-right");
                    float rightPadding = convertUnitToPoint(padding_right);
                    ets.setRightPadding(rightPadding);
                }
            }
            markStyleChanges(f, ets, fontInfo);
            textStyleCache.put(temp, ets); //缓存
            return ets;
        }
    }

    /**
     * Records which style parts are set by formulas, for later fields of the same template. A font
     * that cannot be cached is marked as changed, so it is rebuilt for every field.
     */
    private void markStyleChanges(DSField f, ExportTextStyle ets, FontInfo fontInfo) {
        if (CCUtil.isChangeByFormularProperty(f, "Foreground")) {
            ets.addPropsChangedBy(3);
        }
        if (CCUtil.isChangeByFormularProperty(f, "StrikeOut")) {
            ets.addPropsChangedBy(1);
        }
        if (CCUtil.isChangeByFormularProperty(f, "Underline")) {
            ets.addPropsChangedBy(2);
        }
        if (CCUtil.isChangeByFormularProperty(f, "Italic") || CCUtil.isChangeByFormularProperty(f, "Bold") || !fontInfo.isCanBeCache()) {
            ets.addPropsChangedBy(4);
        }

    }

    /**
     * Draws a chart as an image or as vectors. For heat-map charts it then adds links over each
     * group rectangle and over the fields inside it. The heat-map walk pushes an Offset for the
     * chart and one for each coordinate paper and pops both, so the stack is left as it was found.
     */
    void drawChart(DSChartPlatform chart, int b) throws JRStopEngineException {
        Offset off = (Offset) offsetStack.peek();
        Box current = getResultBox(chart, off, 0, b);

        Rectangle bound = chart.getBounds();

        if (!createFile) { //输出到Image

            // The image has the chart's own size in pixels and is filled white first, since a new
            // RGB image starts black.
            Image image = new BufferedImage(bound.width, bound.height, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(Color.white);
            g.fillRect(0, 0, bound.width, bound.height);

            chart.paint(g);
            placeImage(chart, image, current.x, current.y, current.width, current.height);

        } else {  //直接输出到PDF
            Graphics2D g = pdfWriter.getGraphics(canvasWidth, canvasHeight);
            AffineTransform af = new AffineTransform();
            af.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
            af.translate(current.x * (float) Unit.getResolution() / 72, current.y * (float) Unit.getResolution() / 72);
            g.setTransform(af);
            chart.paint(g);
            g.dispose();
        }
        if (chart.isHeatMapChart()) {
            int starty = b;
            offsetStack.push(new Offset(off, chart.getX(), computeY(chart, starty)));

            List chartElements = chart.getChildren();
            starty = chart.getStartYPos();
            for (int i = 0; i < chartElements.size(); i++) {
                JRObjectResult hpr = (JRObjectResult) chartElements.get(i);

                if (hpr instanceof DSChartCoordinatepaper) {
                    DSChartCoordinatepaper ccp = (DSChartCoordinatepaper) hpr;
                    offsetStack.push(new Offset((Offset) offsetStack.peek(), ccp.getX(), computeY(ccp, starty)));
                    List chartCPs = ccp.getChildren();
                    int paperStarty = ccp.getStartYPos();
                    for (int j = 0; j < chartCPs.size(); j++) {
                        JRObjectResult hps = (JRObjectResult) chartCPs.get(j);
                        if (hps instanceof DSChartHeatMapGroupRect) {
                            DSChartHeatMapGroupRect hp = (DSChartHeatMapGroupRect) hps;
                            off = (Offset) offsetStack.peek();
                            current = getResultBox(hp, off, 0, paperStarty);
                            drawLink(hp, current);
                            elementAt(hp, paperStarty);
                        }
                    }
                    offsetStack.pop();
                }
            }
            offsetStack.pop();
        }
    }

    /**
     * Adds links over the container's direct field children, placed against its start y under an
     * Offset that is pushed for the container and popped at the end.
     */
    private void elementAt(DSContainer container, int b) throws JRStopEngineException {
        int starty = b;
        offsetStack.push(new Offset((Offset) offsetStack.peek(), container.getX(), computeY(container, starty)));
        List allResult = container.getChildren();
        starty = container.getStartYPos();
        for (int i = 0; i < allResult.size(); i++) {
            JRObjectResult result1 = (JRObjectResult) allResult.get(i);
            if (result1 instanceof DSField) {
                Offset off = (Offset) offsetStack.peek();
                Box current = getResultBox((DSField) result1, off, 0, starty);
                drawLink(result1, current);
            }
        }
        offsetStack.pop();
    }

    /**
     * Paints the textobject.
     */
    void elements(DSTextObj te, int pageNumber, int b) throws IOException, DocumentException, JRStopEngineException {
        // Draws a text object: background, children last to first, then border and shadow. The
        // second parameter is an x offset, raised by one before it is used for the object and
        // passed to its children. If any side's style is above 0, all four sides are drawn with
        // one width and colour. The background is passed to the border, so sides of the same
        // colour are skipped.
        ++pageNumber;
        Offset off = (Offset) offsetStack.peek();
        float x = te.getX();
        float y = computeY(te, b);
        float width = te.getWidth();
        float height = te.getHeight();
        offsetStack.push(new Offset(off, (int) x, (int) y));
        float textx = convertUnitToPoint(x + off.dx + pageNumber) + xOffset;
        float texty = convertUnitToPoint(y + off.dy) + yOffset;
        float w = convertUnitToPoint(width);
        float h = convertUnitToPoint(height);

        int starty = te.getStartYPos();
        boolean hasshowdow = CCUtil.getBooleanPropertyByName(te, "Shadow");
        Color bg = CCUtil.getColorPropertyByName(te, "Background");
        if (bg != null) {
            if (hasshowdow) {
                // With a shadow, the fill leaves a strip of the shadow width at the right and
                // bottom.
                pdfWriter.fillRect(textx, texty, w - shadow, h - shadow, bg);
            } else {
                pdfWriter.fillRect(textx, texty, w, h, bg);
            }
        }


        Vector clubs = te.getChildren();
        int index = -1;
        int clubsSize = clubs.size();

        // The last child is drawn first, so the first child lies on top.
        while (--clubsSize >= 0) {
            JRObjectResult clubEx = (JRObjectResult) clubs.elementAt(clubsSize);
            drawResult(clubEx, pageNumber, starty);
        }


        int[] borderstyle = new int[4];
        int borderCount = 0;
        int ii = 4;
        while (--ii >= 0) {
            borderstyle[ii] = CCUtil.getIntPropertyByName(te, BORDERLINENAME[ii]);
            borderCount += borderstyle[ii];
        }

        //设置边框位置
        Box current = new Box(textx, texty, w, h);

        if (borderCount > 0) { //简单起见，只要有上下左右之一有线就可
            float borderwidth = convertUnitToPoint(CCUtil.getIntPropertyByName(te, "BorderWidth"));
            Color bordercolor = CCUtil.getColorPropertyByName(te, "BorderColor");

            if (hasshowdow) {
                drawBinaryBorder(current, bg, bordercolor,
                        borderwidth, borderstyle, hasshowdow, hasshowdow, hasshowdow, hasshowdow, CCUtil.getColorPropertyByName(te, "ShadowColor"), shadow);
            } else {
                drawBinaryBorder(current, bg, bordercolor,
                        borderwidth, borderstyle, false, false, false, false, null, shadow);
            }
        } else {
            if (hasshowdow) {
                drawBinaryBorder(current, bg, null,
                        0, null, hasshowdow, hasshowdow, hasshowdow, hasshowdow, CCUtil.getColorPropertyByName(te, "ShadowColor"), shadow);
            } else {
                drawBinaryBorder(current, bg, null,
                        0, null, false, false, false, false, null, shadow);
            }
        }


        offsetStack.pop();
    }
    private int                     imageCount = 1;
    /**
     * Maps each drill-down file name to the page drawn into it; drillNames keeps the names in the
     * order they were found.
     */
    private Hashtable               pagesByName = new Hashtable();
    private Vector                  drillNames = new Vector();
    /**
     * 0 while drawDrillPages draws a drill-down page, -1 otherwise.
     */
    private int                     pageState = -1;
    private int                     borderWidth;
    private int                     offsetX;
    private int                     offsetY;
    private boolean                 whiteBackground;
    private String                  exportName;
    private boolean                 deletePending = false;

    /**
     * Draws a cross table: its background, then the filled and bordered grid boxes, then its
     * fields. The fields get the x offset raised by one. An Offset at the table's origin is pushed
     * for the grid and the fields and popped at the end.
     */
    void drawCrossTab(DSCrossTab cross, int count, int yy) throws IOException,
        DocumentException, JRStopEngineException
    {
        drawBackgroundBox(cross, count, yy);
        count++;  
        Offset curr = new Offset((Offset) offsetStack.peek(), cross.getX(), computeY(cross, yy));
        offsetStack.push(curr);
        boolean hasBorder   = CCUtil.getBooleanPropertyByName(cross, "Hasborder");
        Color frameColor    = CCUtil.getColorPropertyByName(cross, "BorderColor");
        int yBase           = cross.getStartYPos();

        GridBoxes gridBoxes = new GridBoxes();

        Vector gridInfos    = cross.getGridInfos();
        for(int ii = gridInfos.size();--ii >= 0;)
        {
          Vector infoList = (Vector) gridInfos.elementAt(ii);
            for(int jj = infoList.size();--jj >= 0;)
            {
                CTGridInfo info = (CTGridInfo) infoList.elementAt(jj);
                // The top-left grid cell is skipped when it has no children.
                if (ii == 0 && jj == 0 && info.getChildren().size() == 0)
                  continue;
                float left    = convertUnitToPoint(info.bgRect.x + curr.dx);
                float bottom  = convertUnitToPoint(info.bgRect.y - yBase + curr.dy);
                // Width and height are differences of converted edges rather than converted sizes,
                // so two cells that meet in report units also meet in points.
                float width   = convertUnitToPoint(info.bgRect.x + curr.dx + info.bgRect.width) - left;
                float height  = convertUnitToPoint(info.bgRect.y - yBase + curr.dy + info.bgRect.height) - bottom;
                // Only boxes with a fill or with borders on are kept.
                if(hasBorder || info.fillColor != null)
                    gridBoxes.add(new GridBox(left + backgroundX, bottom + backgroundY, width, height, info.fillColor));
            }
        }

        for(Enumeration gr = gridBoxes.groups.elements(); gr.hasMoreElements();)
        {
            Vector group   = (Vector) gr.nextElement();
            for(int ii = group.size();--ii >= 0;)
            {
                GridBox box = (GridBox) group.elementAt(ii);
                // The fill moves down by half the line weight of 1. The frame is drawn only when
                // its colour differs from the box colour, because it would not show otherwise.
                int    weight = 1;
                if(box.color != null)
                    pdfWriter.fillRect(box.x, weight / 2.0f + box.y, box.width, box.height, box.color);
                if (hasBorder && frameColor != null && !frameColor.equals(box.color))
                    pdfWriter.drawRect(box.x, weight / 2.0f + box.y, box.width, box.height - weight / 2.0f, weight, 1, frameColor);
            }
        }

        Vector children = cross.getChildren();
        for(int ii = children.size(); --ii >= 0;)
        {
            DSField field = (DSField) children.elementAt(ii);
            drawField(field, count, yBase, null);
        }
        offsetStack.pop();
    }

    /**
     * Draws a user-defined object through the renderer class named by UDORenderName. A hyperlink
     * result draws its underlined lines of text, or its image, and adds a link to its first
     * hyperlink unless EnableHyperlinkOnPDF is false; link errors are only logged. Other renderers
     * are painted as a component, into an image or, in vector mode, straight into the PDF
     * graphics. If the class cannot be loaded or built, nothing is drawn and the clip state is
     * still restored.
     */
    void drawUdo(JRVisiableResult udo, int count) throws IOException,
            DocumentException
    {
        Box box =
                getResultBox(udo, (Offset) offsetStack.peek(), count, 0);
        if (pdfParameter.getClippingArea())
        {
            pdfWriter.saveState();
            pdfWriter.clipRect(box.x, box.y, box.width, box.height);
        }
        try
        {
            JRObjectRender render =
                    (JRObjectRender) DynamicClassManager.getInstance().getClass((String)
                    udo.getPropertyByName("UDORenderName").getObject()).
                            newInstance();
            if (render != null)
            {
                render.setProperty(udo);
                if (udo instanceof JHyperLinkRslt)
                {
                    ImageResource image = udo.getImgResourceByPropertyName("displayImage");
                    Image img = image == null ? null : image.getImage();
                    if (img == null)
                    {
                        ExportTextStyle style = getTextStyle(udo);
                        style.setUnderline(true, 1, style.foreColor);
                        Box bb = new Box(box.x, box.y, box.width, box.height);

                        Color oldBground = (Color) udo.getPropertyByName("background").getObject();

                        if(oldBground != null)
                            pdfWriter.fillRect(box.x, box.y, box.width, box.height, oldBground);

                        List lines = ((JHyperLinkRslt)udo).getLines();
                        for (int j = 0; j < lines.size(); j++)
                        {
                            float x = bb.x +
                                convertUnitToPoint(((JHyperlinkLineInfo)lines.get(j)).getX());
                            float y = bb.y +
                                convertUnitToPoint(((JHyperlinkLineInfo)lines.get(j)).getY());
                            String lineItem = ((JHyperlinkLineInfo)lines.get(j)).getLine();
                            ExportText text = new ExportText(lineItem, x,  y, style);
                            drawText(text);
                        }
                    }
                    else
                        if (img != null)
                        {
                            placeImage(udo, img, box.x, box.y, box.width, box.height);
                        }

                    try
                    {
                        boolean enableLink = true;
                        if (udo.getPropertyByName("EnableHyperlinkOnPDF") != null)
                        {
                            enableLink = CCUtil.getBooleanPropertyByName(udo, "EnableHyperlinkOnPDF");
                        }
                        if (enableLink)
                        {
                            pdfWriter.drawURLLink(((HtmlGeneratable)udo).getHyperLinks()[0], box.x, box.y, box.width, box.height);    
                        }                                 
                    } catch (Exception ex)
                    {
                        if(JRLog.isError(JRLog.E))
                            JRLog.error(JRLog.E, 2401005, ex);
                    }
                }
                else
                {
                  Rectangle r = udo.getBounds();
                  ((Component)render).setBounds(r);
                  if (! createFile)
                  {
                    Image img = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
                    Graphics g = img.getGraphics();
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, r.width, r.height);
                    g.setClip(0,0,r.width,r.height);
                    ((Component) render).paint(g);
                    g.dispose();
                    placeImage(udo, img, box.x, box.y, box.width, box.height);
                  }
                  else
                  {
                    Graphics2D g = pdfWriter.getGraphics(canvasWidth > r.width ? (float) canvasWidth : r.width, canvasHeight > r.height ? (float) canvasHeight : r.height);
                    AffineTransform at = new AffineTransform();
                    at.scale(72.0f/Unit.getResolution(),72.0f/Unit.getResolution());
                    at.translate(box.x*Unit.getResolution()/72.0f,box.y*Unit.getResolution()/72.0f);
                    g.setTransform(at);
                    // The clip keeps painting within the object's bounds in its own pixels, before
                    // the transform places it on the page.
                    g.setClip(0,0,r.width,r.height);
                    ((Component) render).paint(g);
                    g.dispose();
                  }
                }
            }
        }
        // a renderer that cannot be loaded draws nothing
        catch (ClassNotFoundException ec)
        {
        }
        catch (InstantiationException ei)
        {
        }
        catch (IllegalAccessException ea)
        {
        }
        if (pdfParameter.getClippingArea())
            pdfWriter.restoreState();
    }

    /**
     * Builds a UDO's text style from fontBold (bit 1), fontItalic (bit 2), the foreground and the
     * font, so bold italic gives style 3. The style is stored per template only when none of those
     * three properties is set by a formula and the font info allows caching. A stored style is
     * returned as it is, and drawUdo then sets its underline.
     */
    private ExportTextStyle getTextStyle(JRVisiableResult template)
    {
        DSTemplatible obj = template.getTemplate();
        Object style = textStyleCache.get(obj);
        if (style != null)
        {
            return (ExportTextStyle) style;
        }

        int styleType = 0;
        FontInfo fi = pdfCache.getUdoFontInfo(template);

        float fontSize = toPoints(fi.getFontSize());
        String fontName = fi.getFontName();
        int fontHW = 0;

        boolean resizable =
                ((Boolean) template.getPropertyByName("fontBold").getObject()).
                booleanValue();
        if (resizable)
        {
            styleType |= 1;
        }
        if (((Boolean) template.getPropertyByName("fontItalic").getObject()).
            booleanValue())
        {
            styleType |= 2;
        }
        Color foreColor =
                (Color) template.getPropertyByName("foreground").getObject();

        PDFFont font = new PDFFont(fontName, styleType, fontSize);
        boolean isEmbedded = isPropertyListed(fontName);
        ExportTextStyle exportStyle =
                new ExportTextStyle(foreColor, font, isEmbedded);

        if(CCUtil.isChangeByFormularProperty(template, "foreground") ||
           CCUtil.isChangeByFormularProperty(template, "fontItalic") ||     
           CCUtil.isChangeByFormularProperty(template, "fontBold"))
            return exportStyle;

        if(fi.isCanBeCache())
            textStyleCache.put(obj, exportStyle);
        return exportStyle;
    }

    /**
     * Fills a shape at once and queues its outline on geoBorderInfos, to be drawn after the other
     * results; a line is only queued. Positions use the base Offset at index 0 and the page
     * margins. A filled shape with a border moves in by half the line width and shrinks by the
     * whole width: for width 3, x and y grow by 1 and width and height shrink by 3. No outline is
     * queued when the border colour equals the fill.
     */
    void drawShape(DSShape shape, int xx)
    {
        // Without a region nothing is drawn.
        Rectangle region = (new DSShapeRegion(shape, false)).getShapeRegion();
        if(region == null)
            return;

        Offset curr    = (Offset) offsetStack.elementAt(0);
        float  xBase   = convertUnitToPoint(region.x + curr.dx + xx) + backgroundX;
        float  yBase   = convertUnitToPoint(region.y + curr.dy) + backgroundY;
        float  width   = convertUnitToPoint(region.width);
        float  height  = convertUnitToPoint(region.height);
        Color borderColor  = null;
        Color fillColor    = null;
        float lineWidth    = 0;
        int  lineStyle     = 0;
        int  type          = shape.getObjectType();

        // 22: line
        if(type != DSTemplatible.LINE)
        {
            borderColor = CCUtil.getColorPropertyByName(shape, "BorderColor");
            fillColor   = CCUtil.getColorPropertyByName(shape, "Background");
            lineStyle   = CCUtil.getIntPropertyByName(shape, "BorderStyle");
            lineWidth = Unit.convertUnitToPixel(CCUtil.getFloatPropertyByName(shape, "BorderWidth"), 72); 
            // a filled shape with a border is drawn inside its border
            if(lineWidth > 0 && lineStyle != 0 && fillColor != null)
            {
                xBase += ((int) lineWidth) >> 1;
                yBase += ((int) lineWidth) >> 1;
                width -= lineWidth;
                height -= lineWidth;
            }
        }
        else
        {
            fillColor   = null;
            borderColor = CCUtil.getColorPropertyByName(shape, "LineColor");
            lineWidth   = convertUnitToPoint(CCUtil.getFloatPropertyByName(shape, "LineWidth"));
            lineStyle   = CCUtil.getIntPropertyByName(shape, "LineStyle");
        }

        if(type == DSTemplatible.LINE)
        {
            // A line is queued with its end point in the third and fourth slots, where the other
            // shapes keep width and height.
            geoBorderInfos.addElement(new GeoBdrInfo(xBase, yBase, xBase + width, yBase + height,
                                                  type, borderColor, lineWidth, lineStyle, -1, -1, -1));
        }
        else if(type == DSTemplatible.BOX) // rectangle
        {
            if(fillColor != null)
                pdfWriter.fillRect(xBase, yBase, width, height, fillColor);
            if(lineStyle != 0 && borderColor != null && !borderColor.equals(fillColor))
            {
                geoBorderInfos.addElement(new GeoBdrInfo(xBase, yBase, width, height, type, borderColor,
                                                      lineWidth, lineStyle, -1, -1, -1));
            }
        }
        else if(type == DSTemplatible.ROUNDBOXSHAPE) // rounded rectangle
        {
            // The corner size is passed as the ninth argument; drawShape(GeoBdrInfo) reads the
            // corner size from topStyle and the arc angles from rightStyle and bottomStyle.
            int angle = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(shape, "CornerFactor"));
            if(fillColor != null)
                pdfWriter.fillRoundRect(xBase, yBase, width, height, angle, angle, fillColor);
            if(lineStyle != 0 && borderColor != null && !borderColor.equals(fillColor))
            {
                geoBorderInfos.addElement(new GeoBdrInfo(xBase, yBase, width, height, type,
                                                      borderColor, lineWidth, lineStyle, angle, -1, -1));
            }
        }
        else if(type == DSTemplatible.OVALSHAPE) // ellipse
        {
            if(fillColor != null)
                pdfWriter.fillOval(xBase, yBase, width, height, fillColor);
            if(lineStyle != 0 && borderColor != null && !borderColor.equals(fillColor))
            {
                geoBorderInfos.addElement(new GeoBdrInfo(xBase, yBase, width, height, type, borderColor,
                                                      lineWidth, lineStyle, -1, -1, -1));
            }
        }
        else if(type == DSTemplatible.ARCSHAPE) // arc
        {
            int startAngle = CCUtil.getIntPropertyByName(shape, "StartAngle");
            int extendAngle = CCUtil.getIntPropertyByName(shape, "ArcAngle");
            if(fillColor != null)
                pdfWriter.fillArc(xBase, yBase, width, height, startAngle, extendAngle, fillColor);
            if(lineStyle != 0 && borderColor != null && !borderColor.equals(fillColor))
            {
                geoBorderInfos.addElement(new GeoBdrInfo(xBase, yBase, width, height, type,
                                                      borderColor, lineWidth, lineStyle, -1, startAngle, extendAngle));
            }
        }
    }

    // Appends the drill-down pages to the document.
    private void drawDrillPages(Stack bookmarkStack, Color background) throws
            IOException, DocumentException, JRStopEngineException, OutOfSpaceException
    {
        // Writes each drill-down page to a file of its own, only with drill on and a single
        // communicator. Each name gets a fresh writer through openWriter, so outputFileName
        // becomes that name and drill-downs found while drawing it are named after it. The loop
        // reads drillNames.size() on every pass, so names added while a drill page is drawn are
        // drawn too. Each finished name is pushed onto the file list.
        if (pdfParameter.hasDrill() && drillNames.size() > 0)
        {
            if (_commuList.length == 1)
            {
                whiteBackground = false;
                for (int i = 0; i < drillNames.size(); i++)
                {
                    pageState = 0;
                    String drillName = (String) drillNames.elementAt(i);
                    DSPage page = (DSPage) pagesByName.get(drillName);
                    initPage(page);
                    openWriter(drillName);
                    pdfWriter.open(new Dimension(canvasWidth, canvasHeight),
                                   background);
                    drawPage(page);
                    pdfWriter.dispose();
                    bookmarkStack.push(drillName);
                    pageState = -1;
                }
            }
        }
    }


    /**
     * Adds the table of contents as the outline only for a single communicator with no size limit,
     * and only when the first three characters of java.version read above 1.29: "1.8.0_292" gives
     * 1.8 and "17" gives 17. A prefix that does not parse, such as "9-e", throws
     * NumberFormatException. The writer, if any, is disposed afterwards.
     */
    private void finishExport() throws NumberFormatException,
            OutOfSpaceException, IOException
    {    
        if(pdfParameter.hasToc() && _commuList.length == 1 && maxSizeofPDF == -1)
        {
            String javaVersion = System.getProperty("java.version");
            if (Float.valueOf(javaVersion.substring(0, Math.min(3, javaVersion.length()))).floatValue() > 1.29f)
            {
                final DSTOC toc = _commu.getDSTOC(); 
                if (toc != null)
                {
                   pdfWriter.addOutline(toc.getTOCNode());
                }
            }
            else
            {
                if(JRLog.isTrace(JRLog.W))
                    JRLog.trace(JRLog.W, 3401003);
            }
        }
        if(pdfWriter != null)
            pdfWriter.dispose();
    }

    /**
     * Appends ".pdf" unless the name already ends with it in lower case.
     */
    String ensurePdfExtension(String name)
    {
        return name.endsWith(".pdf") ? name : name + ".pdf";
    }

	/**
	 * Must be true for drill-down files to be registered and for URL links to be drawn.
	 */
	private boolean interactive = true;

	/**
	 * Passed to getDrillDownPage for each drill-down that is registered.
	 */
	private int drillDownFileIndex;
	/**
	 * When not -1, computeY hands out section positions from this value, putting each section
	 * below the one before.
	 */
	private int sectionYCursor = -1;

	private Rectangle printableArea;
	private int marginLeft;

	private int marginTop;

	private int pageWidthPixels;
	private int pageHeightPixels;
	/**
	 * Path of the file the current writer writes; drill-down names are built from it without its
	 * last four characters.
	 */
	private String outputFileName = null;

	private boolean useBidi;
	/**
	 * The current group level; together with groupPath, such as "_A_X", it is kept between
	 * sections by appendGroupKey.
	 */
	private int groupLevel;
	private String groupPath = "";
	/**
	 * Added to the page number of every local link.
	 */
	private int linkPageOffset = 0;

	private boolean rtl;

	
	/**
	 * Replaces each of the characters \ / : * ? " < > | ( ) with '-', so "a/b:c" becomes "a-b-c".
	 * The first match of a character replaces all of its occurrences, and the length does not
	 * change.
	 */
	String sanitizeName(String drillFileName) {
		int size = drillFileName.length();
		char ch;
		for (int i = 0; i < size; ++i) {
			ch = drillFileName.charAt(i);
			if ("\\/:*?\"<>|()".indexOf(ch) != -1)
				drillFileName = drillFileName.replace(ch, '-');
		}
		return drillFileName;
	}

	/**
	 * Starts a new writer with its own PdfExt on the given file and records the name in
	 * outputFileName, from which drill-down names are derived.
	 */
	private void openWriter(String outputFileName) throws IOException, DocumentException, OutOfSpaceException {
		this.outputFileName = outputFileName;
		pdfExt = new PdfExt();
		pdfWriter = new PDFWriter(this.pdfExt, outputFileName, this.pdfParameter, this.auxInfo);
		pdfWriter.setEncoding(_commu.getEncoding());
	}

	/**
	 * Removes the last four characters and puts the suffix before a new ".pdf": "encrypt.pdf" with
	 * "7" gives "encrypt7.pdf". A name shorter than four characters throws.
	 */
	static String withPdfSuffix(String fileName, String suffix) {
		fileName = fileName.substring(0, fileName.length() - 4);
		return fileName + suffix + ".pdf";
	}

	/**
	 * Caps the page area and the printable area at LIMITEDBOUND, and sets the margins in points
	 * from the printable area's origin unless noMargin is set. It also records the page size in
	 * points for the watermark. With noMargin the margins keep their last values, 0 before any are
	 * set.
	 */
	private void initPageMetrics(DSPage page) {
		Rectangle tempAreaRect = page.getPageArea();
		printableArea = page.getPrintableArea();
		tempAreaRect.width = tempAreaRect.width <= LIMITEDBOUND ? tempAreaRect.width : LIMITEDBOUND;
		tempAreaRect.height = tempAreaRect.height <= LIMITEDBOUND ? tempAreaRect.height : LIMITEDBOUND;
		printableArea.width = printableArea.width <= LIMITEDBOUND ? printableArea.width : LIMITEDBOUND;
		printableArea.height = printableArea.height <= LIMITEDBOUND ? printableArea.height : LIMITEDBOUND;

		if (!pdfParameter.noMargin()) {
			marginLeft = Unit.convertUnitToPixel(printableArea.x, 72);
			marginTop = Unit.convertUnitToPixel(printableArea.y, 72);
		}
		pageWidthPixels = Unit.convertUnitToPixel(tempAreaRect.width, 72);
		pageHeightPixels = Unit.convertUnitToPixel(tempAreaRect.height, 72);
	}

	/**
	 * Updates the group path for a group header or footer and returns drillName plus the cleaned
	 * path; other sections give null and change nothing. A shallower level cuts the path after as
	 * many underscore-led parts as its level, the same level replaces the last part, and a deeper
	 * level appends. From "_A_X" at level 2, a level-2 value "Y" gives "_A_Y", and a level-1 value
	 * "B" gives "_B"; with drillName "out", that key is "out_B".
	 */
	private String appendGroupKey(DSSection object, String drillName) {
		String key = null;
		if (object.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL || object.getObjectType() == DSTemplatible.GROUP_FOOTER_PANEL) {
			if ((object.groupLevel < groupLevel)) {
				int tempIndex = -1;
				for (int i = 0; i < object.groupLevel; i++) {
					tempIndex = groupPath.indexOf("_", tempIndex + 1);
				}
				groupPath = tempIndex > 0 ? groupPath.substring(0, tempIndex) : "";
			} else if (object.groupLevel == groupLevel) {
				groupPath = groupPath.substring(0, groupPath.lastIndexOf("_"));
			}
			groupPath = (object.groupValue == null ? groupPath + '_' + "NULL" : groupPath + '_' + object.groupValue.toString());
			groupLevel = object.groupLevel;
			drillName = drillName + sanitizeName(groupPath);
			key = drillName;
		}
		return key;
	}

	/**
	 * Registers a drill-down file for a groupable field in a group header or footer, when drill is
	 * on and interactive is set. The key is the current file name without its extension, plus the
	 * group path, plus ".pdf". The communicator supplies the page for the group; when there is
	 * none the field gets no link. Otherwise the name and the page are recorded for drawDrillPages
	 * and the name is returned.
	 */
	private String registerDrillDown(DSField dsField) throws JRStopEngineException {
		String key = null;
		if (pdfParameter.hasDrill() && interactive) {

			DSSection object = dsField.getSection();
			if (object != null) {
				int objType = object.getObjectType();
				if ((objType == DSTemplatible.GROUP_HEADER_PANEL || objType == DSTemplatible.GROUP_FOOTER_PANEL) && isGroupable(dsField)) {
					String drillName = outputFileName.substring(0, outputFileName.length() - 4);
					key = appendGroupKey(object, drillName);
					if (key != null) {
						key = ensurePdfExtension(key);
					} else
						return key;

					int subReportIndex = object.getDataStream().getSubIndex();
					int gIndex = object.getRecordIndex();
					int recIndex = object.getTemplateIndex();
					int groupLevel = ((Integer) object.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue();

					DSPage page = null;
					page = _commu.getDrillDownPage(subReportIndex, drillDownFileIndex, gIndex, (short) recIndex, groupLevel, object);
					// No drill-down page (a result file's), as for a chart's in HTML: no link and no file
					if (page == null)
						return null;

					// A repeated key is appended to drillNames again, and the new page replaces the
					// old one in pagesByName.
					drillNames.addElement(key);
					pagesByName.put(key, page);
				}
			}
		}
		return key;
	}

	/**
	 * Follows references until the result is not a reference, so a chain of references yields its
	 * final target.
	 */
	private JRObjectResult resolveReference(JRObjectResult object) {
		// resolve references
		int objectType = object.getObjectType();
		while (objectType == DSTemplatible.REFERENCE) {
			object = ((DSReference) object).getRefData();
			objectType = object.getObjectType();
		}
		return object;
	}

	/**
	 * Only database fields can be groupable; their column description decides.
	 */
	private boolean isGroupable(DSField dsField) {
		boolean isGroup = false;
		if (dsField.getObjectType() == DSTemplatible.DBFIELD) {
			isGroup = ((DSDBField) dsField).getValue().getColDesc().isGroupable();
		}
		return isGroup;
	}

	/**
	 * Returns true for Arabic and Hebrew locales, but sets rtl only for Arabic, so Arabic shaping
	 * runs only then.
	 */
	private boolean isRightToLeft() {
		rtl = _commu.getLocale().getLanguage().equals(new Locale("ar", "", "").getLanguage());
		return rtl || _commu.getLocale().getLanguage().equals(new Locale("iw", "", "").getLanguage());
	}

	/**
	 * Adds one link over a box. A link to a page of a linked communicator wins, pointing to that
	 * page plus linkPageOffset. Otherwise, for a result with no linked communicator and with
	 * interactive set, the linked info found for its link condition becomes a URL link. Without a
	 * page enumeration no link is drawn.
	 */
	private void drawLink(JRObjectResult linkInfo, Box box) throws JRStopEngineException {
		int linkPage = (commEnumeration != null) ? getLinkPage(commEnumeration.getCurrentCommunicator(), linkInfo) : -1;
		if (linkPage != -1) {
			pdfWriter.drawLocalLink(linkPageOffset + linkPage, box.x, box.y, box.width, box.height);
		} else if (linkInfo.getLinkComm() == -1 && interactive) {
			String linkedInfo = (commEnumeration == null) ? null : commEnumeration.getCurrentCommunicator().getLinkedInfo(linkInfo.getLinkCondition());
			if (linkedInfo != null)
				pdfWriter.drawURLLink(linkedInfo, box.x, box.y, box.width, box.height);
		}
	}

	/**
	 * For example, "*Sans" is found in "*Sans Bold; *Serif", while "Sans" without the star is
	 * never looked up.
	 */
	private boolean isPropertyListed(String propertyName) {
		boolean result = false;
		// Only names starting with "*" are looked up. Any substring match of ConvertProperties
		// counts.
		if (ConvertProperties.length() > 0 && propertyName.startsWith("*") == true) {
			int index = ConvertProperties.indexOf(propertyName);
			result = (index > -1);
		}
		return result;
	}

	/**
	 * Maps an underline style of paragraph text to a writer line style: 1 gives 1, 2 gives 5, 5
	 * gives 9, and 10 gives 4. Any other kind of object, and any code outside 1 to 16, gives 0.
	 */
	private int borderColorIndex(JRObjectResult dsObject, int sideIndex) {
		int result = 0;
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

	/**
	 * Turns a logical line into the visual order drawn left to right when right-to-left handling
	 * is on. The line is reversed, and a line with no Hebrew or Arabic character comes back
	 * unchanged. The reversed characters are then walked: right-to-left characters and punctuation
	 * go straight to the output, brackets are replaced by their mirror, and runs of other
	 * characters are buffered and flipped back so they read left to right. "ab" followed by Hebrew
	 * letters H1 H2 reverses to H2 H1 b a and comes out as H2 H1 a b.
	 */
	private String reorderBidi(String input) {
		String output;
		if (clearCacheRender) {
			int iLen = input.length();
			output = input;
			StringBuffer rb = new StringBuffer(iLen);
			StringBuffer lb = new StringBuffer(iLen);

			char ch, reversed;
			input = reverseString(input);
			if (input != null) {
				for (int i = 0; i < iLen; ++i) {
					ch = input.charAt(i);

					if (isRtlChar(ch)) {
						if (lb.length() != 0) {
							rb.append((lb.reverse()).toString());
							lb = new StringBuffer();
						}

						rb.append(ch);
					} else if ((reversed = (char) bracketPairs.get(ch)) != 0) {
						if (lb.length() != 0) {
							rb.append((lb.reverse()).toString());
							lb = new StringBuffer();
						}

						rb.append(reversed);
					} else {
						int type = Character.getType(ch);
						// Dashes, closing punctuation, other punctuation and paragraph separators
						// end a run just as right-to-left characters do; spaces, letters and
						// digits stay in the run.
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

				// Shaping runs on the reordered text, and only for Arabic locales.
				if (rtl) {
					output = shaping.shape(output);
				}
			}
		} else
			output = input;

		return output;
	}

	/**
	 * A character counts as right-to-left only when it lies in one of the two half-open ranges
	 * tested below.
	 */
	boolean isRtlChar(char ch) {
		return isArabicChar(ch) || isHebrewChar(ch);
	}

	boolean isArabicChar(char ch) {
		return 0x0600 <= ch && ch < 0x0700;
	}

	boolean isHebrewChar(char ch) {
		return 0x0590 <= ch && ch < 0x0600;
	}

	/**
	 * Finds the page a result links to: the linked communicator turns the link condition into a
	 * page, which getLinkedPageOffset then turns into a page number of the whole document. Returns
	 * -1 when there is no linked communicator or no page.
	 */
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
	 * Adds the page counts of the communicators that the tree walk from _commu visits before the
	 * linked one. If A with 5 pages and B with 3 come before the target, page 2 becomes 10. If the
	 * target is never reached, the counts of all visited communicators are added.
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
		// swapping (1,2) and then (0,3). An odd length's middle char is swapped with itself, so
		// it is checked too.
		for (int i = iRev >> 1; i >= 0; --i) {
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
	
	/**
	 * Chooses the lines for a pattern style: 1 and 5 draw diagonal hatching with gaps of 2 and 6,
	 * 2 draws horizontal lines, 3 vertical lines and 4 both, each 6 apart. Other styles and a null
	 * colour draw nothing.
	 */
	private void drawColorLines(Box box, Color color, int style) {
		if (color != null) {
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

	/**
	 * Draws parallel lines at 45 degrees across the box, gap apart, in three runs: from the top
	 * edge to the left edge, then across the middle, then from the right edge to the bottom edge;
	 * which middle run is used depends on whether the box is wider than it is tall. For a box 10
	 * wide and 4 high with gap 2, lines start at top x 2, 4, 6, 8 and 10, then at right y 2 and 4.
	 */
	private void drawDiagonalHatch(Box box, int gap, Color color) {
		float left = box.x, top = box.y, right, bottom;
		float topBack = top, leftBack = left;
		right = left + box.width;
		bottom = top + box.height;
		pdfWriter.drawLine(left, top, left, top, 1.0F, 1, color);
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

	/**
	 * Bit 1 of direction draws horizontal lines and bit 2 vertical ones, the first line gap minus
	 * 1 from the edge. For a box from y 0 to 10 with gap 6 there is one horizontal line, at y 5;
	 * the next would be at 11, which is not below 11.
	 */
	private void drawGridLines(Box box, int gap, int direction, Color color) {
		float left, top, right;
		left = box.x;
		right = box.x + box.width;
		top = box.y;
		float bottom = box.y + box.height;
		if ((direction & 1) != 0)
			for (float vertical = top + gap - 1; vertical < bottom + 1; vertical += gap) {
				pdfWriter.drawLine(left, vertical, right, vertical, 1.0F, 1, color);
			}
		if ((direction & 2) != 0)
			for (float horizontal = left + gap - 1; horizontal < right + 1; horizontal += gap) {
				pdfWriter.drawLine(horizontal, top, horizontal, bottom, 1.0F, 1, color);
			}
	}
	
	/**
	 * Fills a result's background in a box made from the top Offset, the given offsets and the
	 * page margins, and returns that box; without a Background property nothing is filled.
	 */
	private Box drawBackgroundBox(JRVisiableResult object, int dw, int dh) {
		Offset offset = (Offset) offsetStack.peek();

		float left = convertUnitToPoint(object.getX() + offset.dx + dw) + marginLeft;
		float top = convertUnitToPoint(computeY(object, dh) + offset.dy) + marginTop;

		float width = convertUnitToPoint(object.getWidth());
		float height = convertUnitToPoint(object.getHeight());

		Color bgColor = CCUtil.getColorPropertyByName(object, "Background");
		if (bgColor != null)
			pdfWriter.fillRect(left, top, width, height, bgColor);

		return new Box(left, top, width, height);
	}

	/**
	 * Bold sets bit 1 and Italic bit 2, so bold italic gives 3.
	 */
	private int getFontStyle(JRObjectResult object, String tag) {
		int style = 0;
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
		return createFile;
	}

	/**
	 * Draws one queued outline. Lines use the third and fourth values as an end point, while
	 * boxes, rounded boxes, ovals and arcs use them as width and height. leftStyle carries the
	 * line style, topStyle the corner size, and rightStyle and bottomStyle the arc angles.
	 */
	void drawShape(GeoBdrInfo bdrInfo) {
		// Other shape types draw nothing.
		switch (bdrInfo.shapeType) {
		case DSTemplatible.LINE:
			pdfWriter.drawLine(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		case DSTemplatible.BOX:
			pdfWriter.drawRect(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		case DSTemplatible.ROUNDBOXSHAPE:
			pdfWriter.drawRoundRect(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.topStyle, bdrInfo.topStyle, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		case DSTemplatible.OVALSHAPE:
			pdfWriter.drawOval(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		case DSTemplatible.ARCSHAPE:
			pdfWriter.drawArc(bdrInfo.left, bdrInfo.top, bdrInfo.right, bdrInfo.bottom, bdrInfo.rightStyle, bdrInfo.bottomStyle, bdrInfo.lineWidth, bdrInfo.leftStyle, bdrInfo.color);
			break;
		}
	}

	/**
	 * Gives a result's y relative to its container, in report units; the first matching case wins.
	 * While sectionYCursor is in use, sections are stacked: with the cursor at 100 and heights 20
	 * and 30, two sections get 100 and 120 and the cursor ends at 150. Page children and tables
	 * keep their own y, and results with a start y of 0 and sub-reports get y minus minY. A
	 * section with a start y under a section object or an embedded sub-report gets its y minus the
	 * parent's start y, never below 0.
	 */
	private int computeY(JRVisiableResult object, int minY) {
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

					if (so.getObjectType() == DSTemplatible.SECTION_OBJECT || (so.getObjectType() == DSTemplatible.SUB_REPORT && CCUtil.getBooleanPropertyByName(object, "Embedded"))) {
						yy = Math.max(0, ((DSSection) object).getY() - ((DSSubReport) so).getStartYPos());
					}
				}
				ty = yy > 0 ? yy : 0;
			}

			return ty;
		}
		return 0;
	}

	/**
	 * Repeats a block of three lines of text along a diagonal. The first block is centred 2 inches
	 * from the left and 1 inch from the top, and each next block is 3 inches to the right and 2
	 * inches lower. The loop goes on while the block is still within the page width or the page
	 * height, and every position includes the page margins.
	 */
	void drawEvaluationWatermark() throws IOException, DocumentException {
		int x = 0, y = 0;
		x += Unit.convertInchToPixel(2.0, 72);
		y += Unit.convertInchToPixel(1.0, 72);
		int width = Unit.convertInchToPixel(3.0, 72);
		int height = Unit.convertInchToPixel(2.0, 72);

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

	/**
	 * Gives all four sides the same colour and width and hands over to drawBoxBorders. With a null
	 * colour no side is drawn, but the shadow still is.
	 */
	private void drawBinaryBorder(Box box, Color rectColor, Color color, float lineWidth, int[] borders, boolean topRound, boolean bottomRound, boolean rightRound, boolean leftRound, Color topColor, int pattern) {
		Color[] colors = null;
		float[] widths = new float[4];
		if (color != null) {
			colors = new Color[4];

			colors[3] = colors[1] = colors[2] = colors[0] = color;
		}
		widths[3] = widths[1] = widths[2] = widths[0] = lineWidth;
		drawBoxBorders(box, rectColor, colors, widths, borders, topRound, bottomRound, rightRound, leftRound, topColor, pattern);
	}

	private int backgroundX;
	private int backgroundY;
	private int minWidth;
	private int minHeight;
	private String unitName;

	/**
	 * Draws up to four sides and then the shadow. A side is drawn when its width is above 0, its
	 * colour is not null and differs from foreColor, and its style is not 0. Lines are centred
	 * half a width inside the box, whose right and bottom edges stop short of the shadow. Style 5
	 * becomes two solid lines: for a top width of 1 they lie 0.5 and 2.5 below the top edge, and
	 * the other sides' pairs move inward the same way.
	 */
	private void drawBoxBorders(Box box, Color foreColor, Color[] rectColor,
			float rectWidth[], int lineType[], boolean hasShadow,
			boolean hasSecondShadow, boolean hasThirdShadow,
			boolean hasFourthShadow, Color shadowColor, int shadowOffset) {
		float newWidth = box.width;
		float newHeight = box.height;
		if (hasShadow)
			newHeight -= shadowOffset;
		if (hasSecondShadow)
			newWidth -= shadowOffset;

		// Line type 5 is drawn as two plain lines
		if (rectColor != null) {
			if (rectWidth[0] > 0 && rectColor[0] != null
					&& !rectColor[0].equals(foreColor) && lineType[0] != 0) {
				if (lineType[0] != 5) {
					pdfWriter.drawLine(box.x, rectWidth[0] / 2 + box.y, newWidth + box.x,
							rectWidth[0] / 2 + box.y, rectWidth[0], lineType[0],
							rectColor[0]);
				} else {
					pdfWriter.drawLine(box.x, rectWidth[0] / 2 + box.y, newWidth + box.x,
							rectWidth[0] / 2 + box.y, rectWidth[0], 1,
							rectColor[0]);
					pdfWriter.drawLine(box.x, rectWidth[0] * 2 + rectWidth[0] / 2
							+ box.y, newWidth + box.x, rectWidth[0] * 2
							+ rectWidth[0] / 2 + box.y, rectWidth[0],
							1, rectColor[0]);
				}
			}

			if (rectWidth[2] > 0 && rectColor[2] != null
					&& !rectColor[2].equals(foreColor) && lineType[2] != 0) {
				if (lineType[2] != 5) {
					pdfWriter.drawLine(box.x, newHeight - rectWidth[2] / 2 + box.y,
							newWidth + box.x, newHeight - rectWidth[2] / 2 + box.y,
							rectWidth[2], lineType[2], rectColor[2]);
				} else {
					pdfWriter.drawLine(box.x, newHeight - rectWidth[2] / 2 + box.y,
							newWidth + box.x, newHeight - rectWidth[2] / 2 + box.y,
							rectWidth[2], 1, rectColor[2]);
					pdfWriter.drawLine(box.x, (newHeight - rectWidth[2] * 2 - rectWidth[2] / 2)
							+ box.y, newWidth + box.x, (newHeight - rectWidth[2] * 2 - rectWidth[2] / 2)
							+ box.y, rectWidth[2], 1, rectColor[2]);
				}
			}

			if (rectWidth[1] > 0 && rectColor[1] != null
					&& !rectColor[1].equals(foreColor) && lineType[1] != 0) {
				if (lineType[1] != 5) {
					pdfWriter.drawLine(rectWidth[1] / 2 + box.x, box.y, rectWidth[1] / 2
							+ box.x, newHeight + box.y, rectWidth[1], lineType[1],
							rectColor[1]);
				} else {
					pdfWriter.drawLine(rectWidth[1] / 2 + box.x, box.y, rectWidth[1] / 2
							+ box.x, newHeight + box.y, rectWidth[1], 1,
							rectColor[1]);
					pdfWriter.drawLine(rectWidth[1] * 2 + rectWidth[1] / 2 + box.x, box.y,
							rectWidth[1] * 2 + rectWidth[1] / 2 + box.x, newHeight + box.y,
							rectWidth[1], 1, rectColor[1]);
				}
			}

			if (rectWidth[3] > 0 && rectColor[3] != null
					&& !rectColor[3].equals(foreColor) && lineType[3] != 0) {
				if (lineType[3] != 5) {
					pdfWriter.drawLine(newWidth - rectWidth[3] / 2 + box.x, box.y, newWidth
							- rectWidth[3] / 2 + box.x, newHeight + box.y, rectWidth[3],
							lineType[3], rectColor[3]);
				} else {
					pdfWriter.drawLine(newWidth - rectWidth[3] / 2 + box.x, box.y, newWidth
							- rectWidth[3] / 2 + box.x, newHeight + box.y, rectWidth[3],
							1, rectColor[3]);
					pdfWriter.drawLine((newWidth - rectWidth[3] * 2 - rectWidth[3] / 2)
							+ box.x, box.y, (newWidth - rectWidth[3] * 2 - rectWidth[3] / 2)
							+ box.x, newHeight + box.y, rectWidth[3], 1,
							rectColor[3]);
				}
			}
		}

		// Last, draw the shadow
		if (hasShadow || hasSecondShadow) {
			// The bottom strip starts one shadow width in when the third flag is set, and the
			// right strip one width down when the fourth is. For a 100 by 40 box and width 3 with
			// both flags set, the strips are 97 by 3 and 3 by 37.
			if (shadowColor != null && shadowOffset > 0) {
				if (hasShadow) {
					int x = hasThirdShadow ? shadowOffset : 0;
					pdfWriter.fillRect(x + box.x, box.height - shadowOffset + box.y,
							box.width - x, shadowOffset, shadowColor);
				}

				if (hasSecondShadow) {
					int y = hasFourthShadow ? shadowOffset : 0;
					pdfWriter.fillRect(box.width - shadowOffset + box.x, y + box.y,
							shadowOffset, box.height - y, shadowColor);
				}
			}
		}
	}

	/**
	 * Paint PDF LineBox
	 */
	private void drawExportLine(ExportLine exportLine) {
		// Draws one border line. Style 5 below width 3 becomes one solid line. At width 3 or more
		// it becomes two solid lines, each a third of the width, with the second moved two thirds
		// of the width right or down: width 3 at x 10 gives lines of width 1 at x 10 and x 12.
		// Nothing is drawn without a style, a colour or a positive width, or for style 0.
		ExportLineStyle lineStyle = exportLine.lineStyle;
		if (lineStyle == null || lineStyle.color == null || lineStyle.width <= 0)
			return;

		float lineWidth = lineStyle.width;
		if (lineStyle.lineType == 5) {
			if (lineWidth < 3) {
				pdfWriter.drawLine(exportLine.x1, exportLine.y1, exportLine.x2,
						exportLine.y2, lineStyle.width, 1, lineStyle.color);
			} else {
				if (exportLine.x1 == exportLine.x2) {
					pdfWriter.drawLine(exportLine.x1, exportLine.y1, exportLine.x2,
							exportLine.y2, lineWidth / 3, 1, lineStyle.color);
					pdfWriter.drawLine(exportLine.x1 + (lineWidth * 2) / 3,
							exportLine.y1, exportLine.x2 + (lineWidth * 2) / 3,
							exportLine.y2, lineWidth / 3, 1, lineStyle.color);
				} else if (exportLine.y1 == exportLine.y2) {
					pdfWriter.drawLine(exportLine.x1, exportLine.y1, exportLine.x2,
							exportLine.y2, lineWidth / 3, 1, lineStyle.color);
					pdfWriter.drawLine(exportLine.x1, exportLine.y1 + (lineWidth * 2) / 3,
							exportLine.x2, exportLine.y2 + (lineWidth * 2) / 3,
							lineWidth / 3, 1, lineStyle.color);
				}
			}
		} else if (lineStyle.lineType != 0) {
			pdfWriter.drawLine(exportLine.x1, exportLine.y1, exportLine.x2, exportLine.y2,
					lineStyle.width, lineStyle.lineType, lineStyle.color);
		}
	}

	/**
	 * Fills the inner area with its fill pattern. A gradient of style 1 is painted into an image
	 * the size of the area in points, filled white first, and placed over it. Other patterns are
	 * painted as vectors into PDF graphics, drawing over the area's size converted from points to
	 * screen resolution.
	 */
	private void fillRectanglePattern(ExportRectangle exportRect) {
		if (exportRect.fillPattern != null) {
			Box innerLoc = new Box(exportRect.getInnerLocation());
			if (innerLoc == null) {
				return;
			}
			FillPatternAdapter pattern = new FillPatternAdapter(exportRect.fillPattern);
			if (exportRect.fillPattern.getFillPatternType() == FillPatternProperties.FILL_GRADIENT
					&& exportRect.fillPattern.getGradientStyle() == 1) {
				// This gradient is rendered into an image first
				Image image = new BufferedImage((int) innerLoc.width,
						(int) innerLoc.height, BufferedImage.TYPE_INT_RGB);
				Graphics g = image.getGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, (int) innerLoc.width, (int) innerLoc.height);
				pattern.fillPattern(g, new Rectangle(0, 0, (int) innerLoc.width,
						(int) innerLoc.height));
				placeImage(null, image, innerLoc.x, innerLoc.y, innerLoc.width,
						innerLoc.height);
			} else {
				int width = Unit.convertTwoRes((int) innerLoc.width, 72, Unit
						.getResolution());
				int height = Unit.convertTwoRes((int) innerLoc.height, 72, Unit
						.getResolution());
				Graphics2D g2d = createPatternGraphics(innerLoc);
				pattern.fillPattern(g2d, new Rectangle(0, 0, width, height));
				g2d.dispose();
			}
		}
	}

	/**
	 * Returns PDF graphics scaled from screen resolution to points and moved to the box.
	 */
	private Graphics2D createPatternGraphics(Box innerLoc) {
		Graphics2D g2d = pdfWriter.getGraphics(minWidth > innerLoc.width ? minWidth
				: innerLoc.width, minHeight > innerLoc.height ? minHeight
				: innerLoc.height);
		AffineTransform at = new AffineTransform();
		at.scale(72f / Unit.getResolution(), 72f / Unit.getResolution());
		at.translate(innerLoc.x * Unit.getResolution() / 72,
				innerLoc.y * Unit.getResolution() / 72);
		g2d.setTransform(at);
		return g2d;

	}

	/**
	 * Fills an ExportRectangle's inner area. A fill pattern other than a plain colour is painted
	 * instead of the background. Otherwise the background is filled short of the shadow at right
	 * and bottom, with corners of roundJointRadius when the border joint is round. Without a
	 * background nothing is filled.
	 */
	private void fillRectangle(ExportRectangle exportRect) {
		Box innerLoc = new Box(exportRect.getInnerLocation());

		if (innerLoc == null) {
			return;
		}

		if (exportRect.fillPattern != null && exportRect.fillPattern.getFillPatternType() != FillPatternProperties.FILL_COLOR) {
			fillRectanglePattern(exportRect);
		} else {
			if (exportRect.hasShadow) {
				innerLoc.height -= exportRect.shadowOffset;
			}
			if (exportRect.hasSecondShadow) {
				innerLoc.width -= exportRect.shadowOffset;
			}
			if (exportRect.background != null) {
				if (exportRect.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
					float w = exportRect.roundJointRadius;
					pdfWriter.fillRoundRect(innerLoc.x, innerLoc.y, innerLoc.width, innerLoc.height, w, w, exportRect.background);
				} else {
					pdfWriter.fillRect(innerLoc.x, innerLoc.y, innerLoc.width,
							innerLoc.height, exportRect.background);
				}
			}
		}
	}

	/**
	 * Draws an ExportRectangle's border. With a round joint, the whole outline is one rounded
	 * rectangle in the top border's style, no shadow is drawn, and nothing is drawn without a top
	 * border. Otherwise each non-null side is drawn along the inner area's edge, short of the
	 * shadow, and the shadow follows.
	 */
	private void drawRectangleBorder(ExportRectangle boxDim) {
		Box innerLoc = new Box(boxDim.getInnerLocation());

		if (innerLoc == null) {
			return;
		}

		if (boxDim.borderJoint == BorderProperties.BORDERJOINT_ROUND) {
			float w = boxDim.roundJointRadius;
			ExportLineStyle style = boxDim.topBorder;
			if (style != null) {
				pdfWriter.drawRoundRect(innerLoc.x, innerLoc.y, innerLoc.width,
						innerLoc.height, w, w, style.width, style.lineType, style.color);
			}

		} else {
			if (boxDim.hasShadow) {
				innerLoc.height -= boxDim.shadowOffset;
			}

			if (boxDim.hasSecondShadow) {
				innerLoc.width -= boxDim.shadowOffset;
			}

			ExportLineStyle style = boxDim.leftBorder;
			float adjust = 0;
			if (style != null) {
				ExportLine lb = new ExportLine(innerLoc.x + adjust, innerLoc.y, innerLoc.x
						+ adjust, innerLoc.y + innerLoc.height);
				lb.setExpLineStyle(style);
				drawExportLine(lb);
			}

			style = boxDim.topBorder;
			if (style != null) {
				ExportLine lb = new ExportLine(innerLoc.x, innerLoc.y + adjust, innerLoc.x
						+ innerLoc.width, innerLoc.y + adjust);
				lb.setExpLineStyle(style);
				drawExportLine(lb);
			}

			style = boxDim.rightBorder;
			if (style != null) {
				ExportLine lb = new ExportLine(innerLoc.x + innerLoc.width - adjust,
						innerLoc.y, innerLoc.x + innerLoc.width - adjust, innerLoc.y
								+ innerLoc.height);
				lb.setExpLineStyle(style);
				drawExportLine(lb);
			}

			style = boxDim.bottomBorder;
			if (style != null) {
				ExportLine lb = new ExportLine(innerLoc.x, innerLoc.y + innerLoc.height
						- adjust, innerLoc.x + innerLoc.width, innerLoc.y
						+ innerLoc.height - adjust);
				lb.setExpLineStyle(style);
				drawExportLine(lb);
			}

			drawRectangleShadow(boxDim);
		}
	}

	/**
	 * Fills the shadow strips along the bottom and right of the full inner area, which the fill
	 * and border stop short of. For a 100 by 40 area, offset 3 and both extra flags set, the
	 * bottom strip is 97 by 3 starting 3 in, and the right strip 3 by 37 starting 3 down.
	 */
	void drawRectangleShadow(ExportRectangle boxDim) {
		Box innerLoc = new Box(boxDim.getInnerLocation());
		if (boxDim.hasShadow || boxDim.hasSecondShadow) {
			if (boxDim.shadowColor != null && boxDim.shadowOffset > 0) {
				if (boxDim.hasShadow) {
					int x = boxDim.hasThirdShadow ? boxDim.shadowOffset : 0;
					pdfWriter.fillRect(x + innerLoc.x, innerLoc.height - boxDim.shadowOffset + innerLoc.y,
							innerLoc.width - x, boxDim.shadowOffset, boxDim.shadowColor);
				}

				if (boxDim.hasSecondShadow) {
					int y = boxDim.hasFourthShadow ? boxDim.shadowOffset : 0;
					pdfWriter.fillRect(innerLoc.width - boxDim.shadowOffset + innerLoc.x,
							y + innerLoc.y, boxDim.shadowOffset, innerLoc.height - y, boxDim.shadowColor);
				}
			}
		}
	}

	/**
	 * Draws a string with its top-left corner at the given point, the baseline being y plus the
	 * font's ascent. Underline and strikethrough are as long as the string's width in the base
	 * font. Their thickness is (size, plus 2 if bold) / 10 × 3/4, at least 1: size 12 bold gives
	 * 1.05, and size 10 gives 0.75, raised to 1. Style 5 draws two solid lines, and any other
	 * style one line. Nothing is drawn without a colour, text or font.
	 */
	private void drawText(ExportText text) throws IOException,
			DocumentException {
		String inStr = text.content;

		ExportTextStyle style = text.style;
		PDFFont font = style.font;
		Font awtFont = font.getAwtFont();
		if (style.foreColor == null || inStr == null || inStr.length() == 0
				|| awtFont == null) {
			return;
		}

		BaseFont bf = pdfExt.getBaseFont(inStr, font, style.fontFlag, font.isJFont());

		float fontS = awtFont.getSize2D();
		pdfWriter.setFont(font, style.fontFlag);
		FontMetrics fm = PDFWriter.getFontMetrics(awtFont);
		int ascent = fm.getAscent();

		// Line thickness for underline and strikethrough, at least 1
		float noOfPixel = (awtFont.getSize() + (awtFont.isBold() ? 2
				: 0)) / 10f * 3f / 4;
		float pixelSize = noOfPixel > 1 ? noOfPixel : 1;
		float dx = text.x;
		float dy = text.y;
		
		// Fonts that need a changed style are drawn with the style the font reports as true.
		if (font.isNeedChangeStyle()) {
			pdfWriter.drawString(inStr, bf, font.getTrueStyle(), fontS, dx, dy + ascent,
					style.foreColor);
		} else {
			pdfWriter.drawString(inStr, bf, fontS, dx, dy + ascent,
					style.foreColor);
		}
		
		if (style.underline && style.underlineColor != null) {
			float l = bf.getWidthPoint(inStr, fontS);
			if (style.underlineWidth == 5) {
				pdfWriter.drawLine(dx, (dy + ascent + 1), dx + l, dy + ascent
						+ 1, pixelSize, 1, style.underlineColor);

				pdfWriter.drawLine(dx, dy + ascent + 2 + pixelSize / 2, dx + l, dy
						+ ascent + 2 + pixelSize / 2, pixelSize, 1,
						style.underlineColor);
			} else {
				pdfWriter.drawLine(dx, dy + ascent + 2 + pixelSize / 2, dx + l, dy
						+ ascent + 2 + pixelSize / 2, pixelSize, style.underlineWidth,
						style.underlineColor);
			}
		}

		if (style.strikethrough && style.strikethroughColor != null) {
			// The strike line sits half the font height plus 1 below the top, with the half taken
			// in integers: height 15 gives 8.
			float l = bf.getWidthPoint(inStr, fontS);
			int h = fm.getHeight();
			if (style.strikethroughWidth == 5) {

				pdfWriter.drawLine(dx, dy + h / 2 + 1, dx + l, dy + h / 2 + 1,
						pixelSize, 1, style.strikethroughColor);

				pdfWriter.drawLine(dx, (dy + h / 2 + 2 + pixelSize / 2), (dx + l),
						(dy + h / 2 + 2 + pixelSize / 2), pixelSize, 1,
						style.strikethroughColor);
			} else {
				pdfWriter.drawLine(dx, (dy + h / 2) + 1, (dx + l),
						(dy + h / 2) + 1, pixelSize, style.strikethroughWidth,
						style.strikethroughColor);
			}
		}
	}

	/**
	 * Draws one line of cell text like drawText, but with the ascent stored in the style. Right
	 * alignment (1) with a font that is not a JFont and with a cell box sets x to the cell's right
	 * edge minus the text width and the right padding: a cell at 100 that is 80 wide, with text 30
	 * wide and padding 4, gives x 146. The text width is measured once and reused for both lines.
	 */
	private void drawCellText(ExportText text, Box cellPos)
			throws IOException, DocumentException {
		String inStr = text.content;
		ExportTextStyle style = text.style;
		PDFFont font = style.font;
		Font awtFont = font.getAwtFont();
		if (style.foreColor == null || inStr == null || inStr.length() == 0
				|| awtFont == null) {
			return;
		}
		BaseFont bf = pdfExt.getBaseFont(inStr, font, style.fontFlag, font.isJFont());

		float fontS = awtFont.getSize2D();
		pdfWriter.setFont(font, style.fontFlag);

		int ascent = style.ascent;
		float dx = text.x;
		float dy = text.y;
		float l = -1;
		// Right-aligned text is placed against the cell's right padding
		if (text.style.alignment == 1 && !font.isJFont() && cellPos != null) {
			l = bf.getWidthPoint(inStr, fontS);
			dx = cellPos.x + cellPos.width - l - style.rightPadding;
		}
		if (font.isNeedChangeStyle()) {
			pdfWriter.drawString(inStr, bf, font.getTrueStyle(), fontS, dx,
					dy + ascent, style.foreColor);
		} else {
			pdfWriter.drawString(inStr, bf, fontS, dx, dy + ascent,
					style.foreColor);
		}
		if (style.underline && style.underlineColor != null) {
			if (l == -1) {
				l = bf.getWidthPoint(inStr, fontS);
			}
			float noOfPixel = (awtFont.getSize() + (awtFont.isBold() ? 2 : 0)) / 10f * 3f / 4;
			float pixelSize = noOfPixel > 1 ? noOfPixel : 1;

			if (style.underlineWidth == 5) {
				pdfWriter.drawLine(dx, (dy + ascent + 1), (dx + l), (dy
						+ ascent + 1), pixelSize, 1, style.underlineColor);

				pdfWriter.drawLine(dx, dy + ascent + 2 + pixelSize / 2, (dx + l),
						(dy + ascent + 2 + pixelSize / 2), pixelSize, 1,
						style.underlineColor);
			} else {
				float yPos = dy + ascent + 2 + pixelSize / 2;

				pdfWriter.drawLine(dx, yPos,
						(dx + l), yPos, pixelSize,
						style.underlineWidth, style.underlineColor);
			}
		}
		if (style.strikethrough && style.strikethroughColor != null) {
			if (l == -1) {
				l = bf.getWidthPoint(inStr, fontS);
			}
			FontMetrics fm = PDFWriter.getFontMetrics(awtFont);
			int h = fm.getHeight();

			float noOfPixel = (awtFont.getSize() + (awtFont.isBold() ? 2 : 0)) / 10f * 3f / 4;
			float pixelSize = noOfPixel > 1 ? noOfPixel : 1;
			if (style.strikethroughWidth == 5) {
				pdfWriter.drawLine(dx, (dy + h / 2 + 1), (dx + l),
						(dy + h / 2 + 1), pixelSize, 1, style.strikethroughColor);
				
				pdfWriter.drawLine(dx, dy + h / 2 + 2 + pixelSize / 2,
						(dx + l), (dy + h / 2 + 2 + pixelSize / 2), pixelSize,
						1, style.strikethroughColor);

			} else {
				float yPos = dy + h / 2 + 1;

				pdfWriter.drawLine(dx, yPos, (dx + l), yPos,
						pixelSize, style.strikethroughWidth, style.strikethroughColor);
			}
		}
	}

	/**
	 * A render's box in points: its position plus the top Offset, with prvH added to x, converted
	 * and then moved by the page margins.
	 */
	private Box getRenderBox(Render render, Offset offset, int prvH) {
		Box cellLoc = new Box();
		cellLoc.x = convertUnitToPoint(render.getX() + offset.dx + prvH) + backgroundX;
		cellLoc.y = convertUnitToPoint(render.getY() + offset.dy) + backgroundY;
		cellLoc.width = convertUnitToPoint(render.getWidth());
		cellLoc.height = convertUnitToPoint(render.getHeight());
		return cellLoc;
	}

	/**
	 * A result's box in points at the given Offset. A result in a table cell takes x and y as
	 * given, because the cell's content Offset already places it; any other result adds its own x
	 * to x and takes its y from computeY.
	 */
	private Box getResultBox(JRVisiableResult result, Offset offset, int x,
			int y) {
		int newX, newY;
		// Results inside a table cell are already positioned by the cell
		if (result.getParent() instanceof DSTableCell) {
			newX = x;
			newY = y;
		} else {
			newX = result.getX() + x;
			newY = computeY(result, y);

		}
		return toPointBox(offset, newX, newY, result.getWidth(),
				result.getHeight());
	}

	/**
	 * Adds the offset and converts each coordinate to points, then adds the page margins, so the
	 * margins are in points and are never converted.
	 */
	Box toPointBox(Offset offset, int x, int y, int width, int height) {
		float newX = convertUnitToPoint(x + offset.dx) + backgroundX;
		float newY = convertUnitToPoint(y + offset.dy) + backgroundY;
		float newWidth = convertUnitToPoint(width);
		float newHeight = convertUnitToPoint(height);
		return new Box(newX, newY, newWidth, newHeight);
	}

	/**
	 * Converts report units to points, 72 to the inch, the unit of every PDF coordinate here.
	 */
	public static float convertUnitToPoint(float num) {
		return Unit.convertUnitToPixel(num, 72);
	}

	/**
	 * Supplies the export context; the cache, the writers and the disk store used for signed files
	 * all take it, so it is set before an export starts.
	 */
	@Override
	public void setAuxiliaryInfo(ExportAuxInfo auxInfo) {
		this.auxInfo = auxInfo;
	}


    /** Width in points of the shadow of an object. */
    private int shadow = Unit.convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH, 72);

    /**
     * Takes the sizes of a page: its area (capped at LIMITEDBOUND), the page size in points that
     * the writer opens (canvasWidth by canvasHeight, also black by booleanValue), and the margins.
     */
    private void initPage(DSPage page) {
        // Runs for every drawn page, drill-down pages included, so pageBounds, the margins and the
        // canvas sizes describe the page being drawn. A page area that converts to 0 points still
        // opens a page 1 point wide and high.
        pageBounds = page.getPageArea();
        pageBounds.width = Math.min(pageBounds.width, LIMITEDBOUND);
        pageBounds.height = Math.min(pageBounds.height, LIMITEDBOUND);
        initPageMetrics(page);
        // the page's objects are placed inside its margins
        xOffset = backgroundX = marginLeft;
        yOffset = backgroundY = marginTop;
        // canvasWidth and black hold the same value: the writer opens pages black by booleanValue,
        // while vector drawing uses canvasWidth by canvasHeight.
        canvasWidth = black = Math.max(1, Unit.convertUnitToPixel(pageBounds.width, 72));
        canvasHeight = booleanValue = Math.max(1, Unit.convertUnitToPixel(pageBounds.height, 72));
        pageWidth = canvasWidth;
        pageHeight = canvasHeight;
    }

    /** The drill-down file that a field links to, or null. */
    private String fieldText(DSField field) throws JRStopEngineException {
        return registerDrillDown(field);
    }

    /** The line style the writer draws for a border style of the report; they share their codes. */
    private int toLineStyle(int borderStyle) {
        return borderStyle;
    }

    /** Fetches the data stream of the result being exported, so its pages are read to the end. */
    private void getDataStream() throws JRStopEngineException {
        _commu.getDataStream(0);
    }
}
