package jet.export.pdf;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.IntHashtable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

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

/**
 * This class exports the communicator to PDF file which is based on itext.jar.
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

	/** This is the maximum size of a PDF file. */
	public final int maxSizeofPDF;

	/** This is the maximum number of pages that a PDF file contains. */
	public final int maxPageofPDF;

	// //////////////// Variables defined from communicator ////////////////

	/**
	 * The embedded fonts (separated by "; ").
	 */
	private String ConvertProperties;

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
	private Stack add;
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
	private boolean charAt;

	private int checkFilePathExist;

	// /////////// Variables defined within the initialization method //////////////
	private int checkOutputStream = -1;

	private float checkStop = -1; // this is real resoultion of device

	private boolean clear;

	private boolean clearCacheRender;

	private IntHashtable close;

	private ArabicShaping convertInchToPixel;

	private PDFWriter convertPixelToUnit;

	private PdfExt convertTwoRes;

	private int convertUnitToPixel;

	private String convertUnitToPoint;

	private int createChildren;

	private final boolean createFile;

	private int createImage = 1;
	private final PDFParameter createSignature;

	private ImageEngine deIndent;

	private boolean delete = false;

	private HashMap dispose = new HashMap();

	private HashMap drawArc = new HashMap();

	private HashMap drawFileLink = new HashMap();
	private PDFCache drawImage;
	private ImageTool drawLine;

	private Hashtable drawLocalLink;

	private Hashtable drawOval;
	private int drawRect = 0;
	private ExportAuxInfo drawRoundRect;

	public ExportToPDF(Communicator[] communicators, PDFParameter createSignature) {
		this._commuList = communicators;
		this.createSignature = createSignature;
		this.createFile = createSignature.isSimPrintMode();
		this.maxSizeofPDF = createSignature.getMaxSizeOfOneFile();
		this.maxPageofPDF = createSignature.getMaxPageOfOneFile();
		drawLine = new ImageTool();
	}

	/**
	 * This method export the source file to a PDF file and return file list.
	 */
	@Override
	public List exportToFile(String str) throws ExpException, JRStopEngineException {
		JRLog.indent("PDF Exporter");
		if (JRLog.isTrace(4))
			JRLog.trace(4, 4401001);

		drawImage = new PDFCache(drawRoundRect, "pdf"); //&&NOI18N
		checkFilePathExist(str);
		this.BLACK = fillOval(str); //temp file store realized pdf file
		logParameters();

		Stack<String> fileList = new Stack<String>();
		try {
			JRLog.indent("build PDF file.");
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401011);
			int pageNo = 1;
			final int[] expPagesIndex = createSignature.getExportPages();
			final int[][] expPageRange = createSignature.getExportPageRange();
			Color bg = null;
			int order = 0;

			// Communicators are exported in array order into one document; pageNo keeps counting
			// across them, so only the very first exported page opens the writer.
			for (int idx = 0; idx < _commuList.length; idx++) {
				this._commu = _commuList[idx];

				if (_commu == null)
				{
					continue;
				}
				// drawRect sums every page the earlier communicators enumerated, skipped ones
				// included. With 5 and 3 pages it is 5 while the second runs and 8 at the end. A
				// null entry leaves order untouched, so no count is lost.
				drawRect += order;
				order = 0;

				if (JRLog.isTrace(4))
					JRLog.trace(4, "Start export communicator: " + _commu); //&&NOI18N
				CONTACT();

				try {
					// All pages of a communicator share the background of its header 0. After the
					// loop bg holds the last communicator's value.
					bg = _commu.getHeaderInfo(0).background;
					while (commEnumeration.hasMoreElements()) {
						ExportUtil.checkStop(_commu);

						// order is 1-based and restarts for each communicator, so page selection
						// applies to each communicator separately: pages {2} exports page 2 of
						// every one. A skipped page is still taken with nextElement so the
						// enumeration moves on.
						++order; //order is from 1 

						//skip the page if it is not among the pages to export
						if ((expPagesIndex != null || expPageRange != null) && BORDERLINENAME(expPagesIndex, expPageRange, order))
							commEnumeration.nextElement();
						else {
							DSPage pg = (DSPage) commEnumeration.nextElement();

							BORDERJOINT_ROUND(pg, pageNo, fileList, bg);
							// The background fill comes after open/newPage, so it lands on the
							// page just started and under everything DEF_COLOR draws.
							if (bg != null)
								convertPixelToUnit.fillRect(0, 0, black, booleanValue, bg);

							DEF_COLOR(pg);
							pageNo++;
						}
					}
				} finally {
					// This restores the resolution that CONTACT saved before switching to the unit
					// resolution. It runs on failure too, so the communicator never keeps the
					// export resolution.
					_commu.setResolution(createChildren);
					clearCaches();
					if (JRLog.isTrace(4))
						JRLog.trace(4, "Finished export communicator: " + _commu); //&&NOI18N
				}
			}

			fillColor();

			// Only an existing regular file is listed. With no such file the list stays empty and
			// splitting below is skipped.
			File file = new File(this.BLACK);
			if (file.exists() && file.isFile())
				fileList.push(this.BLACK);
			fillArc(fileList, bg);
		}

		catch (IOException ioe) {
			treatIOException(ioe, this.BLACK, true);
		} catch (JRInterruptedException ex) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, ex);
			// This is caught ahead of the generic handler, so it is rethrown as is and not wrapped
			// into ExpException.
			throw ex;
		} catch (Exception exception) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, exception);
			ExportUtil.checkStop(_commu);
			throw new ExpException(401001, exception);
		} finally {
			// dispose runs only when a document was created. An exception thrown here replaces any
			// exception already propagating from the try block.
			if (convertPixelToUnit != null && convertPixelToUnit.document != null) {
				try {
					convertPixelToUnit.dispose();
				} catch (OutOfSpaceException ofse) {
					if (JRLog.isError(2))
						JRLog.error(2, ofse);
					throw new ExpException(ofse);
				} catch (IOException ioe) {
					if (JRLog.isError(2))
						JRLog.error(2, ioe);
					throw new ExpException(ioe);
				}
			}
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401012);
			JRLog.deIndent("build PDF file.");
		}

		ExportUtil.checkStop(_commu);
		// The signing/encryption pass runs only when no size limit (-1) is set, and always before
		// any split.
		if (this.maxSizeofPDF == -1)
			BLACK(fileList);

		ExportUtil.checkStop(_commu);
		JRLog.deIndent("PDF Exporter");

		PDFSpliter spliter = new PDFSpliter(fileList, createSignature, drawRoundRect);
		// A size limit takes precedence over a page limit; -1 means no limit of that kind.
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
		this.drawArc.clear();
		this.dispose.clear();
		drawImage.clear();
	}

	/**
	 * Use to do encryption encrypt and signature.
	 */
	private void BLACK(Stack list) throws ExpException {
		if (this.createSignature != null && this.createSignature.hasSignature()) {
			try {
				// The keystore is loaded once and used for every file in the list.
				KeyStore keyStore = this.getKeyStore(this.createSignature.getDigitalIDFileStream(), this.createSignature.getDigitalIDFilePassword());

				for (Enumeration enu = list.elements(); enu.hasMoreElements();) {
					String dir = (String) enu.nextElement();

					// A random part keeps the moved-aside source from clashing with other
					// temporary files in the same directory.
					String path = withPdfSuffix("encrypt.pdf", String.valueOf(new SecureRandom().nextDouble())); //&&NOI18N
					File FILE = new File(dir);
					File file = new File(drawImage.getTemporaryPath(), path);
					// The unsigned file is moved out of the way so the stamped result can be
					// written under the original path.
					FILE.renameTo(file);
					drawImage.fileUpdated(new File(dir));
					drawImage.fileUpdated(file);

					try {
						PdfReader reader = new PdfReader(file.getPath());
						File stampFile = this.drawRoundRect.getDiskStore().createFile(dir);
						// '\0' keeps the PDF version of the source document.
						PdfStamper stamper = PdfStamper.createSignature(reader, new FileOutputStream(stampFile), '\0');
						PDFWriter.signAndEncrypt(keyStore, stamper, this.createSignature);
						stamper.close();
						this.drawRoundRect.getDiskStore().fileUpdated(stampFile);
					} finally {
						if (file != null && file.exists()) {
							// The moved-aside source is deleted whether or not stamping succeeded.
							drawImage.delete(file);
						}
					}
				}
			} catch (Exception ex) {
				if (JRLog.isError(2))
					JRLog.error(2, 2401002, ex);
				throw new ExpException(401002, ex);
			}
		}
	}

	protected KeyStore getKeyStore(InputStream is, String password) throws KeyStoreException, IOException, NoSuchAlgorithmException,
			CertificateException {
		KeyStore keyStore = null;
		// With no password nothing is loaded: the error is logged and null is returned, not
		// thrown, and callers pass that value on.
		if (password != null) {
			// The digital ID stream is read as a PKCS#12 store.
			keyStore = KeyStore.getInstance("pkcs12"); //&&NOI18N
			keyStore.load(is, password.toCharArray());
		} else {
			if (JRLog.isError(2))
				JRLog.error(2, 131590);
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
		// The page goes to fillRoundRect before black and booleanValue are read for the page size.
		fillRoundRect(page);

		boolean reuseStream = false;
		if (pageId == 1) {
			// This runs once, before the writer is opened for the first page.
			fillRect(BLACK);
		}

		// reuseStream is never set here, so only the first exported page opens the writer; every
		// later page starts a new one.
		if (pageId == 1 || reuseStream)
			convertPixelToUnit.open(new Dimension(black, booleanValue), bg);
		else
			convertPixelToUnit.newPage(new Dimension(black, booleanValue), bg);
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
		// A null array counts as empty. The result is true when the page should be skipped.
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
			// Ranges are inclusive at both ends and each needs at least two entries. With pages
			// {3} and ranges {{5,7}}, pages 3, 5, 6 and 7 are kept.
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
		JRLog.indent("PDF Exporter");
		if (JRLog.isTrace(4))
			JRLog.trace(4, 4401001);

		this.drawImage = new PDFCache(this.drawRoundRect, "pdf"); //&&NOI18N
		checkOutputStream(stream);

		this.BORDERJOINT_ROUND = new BufferedOutputStream(stream);
		OutputStream out = BORDERJOINT_ROUND;
		ByteArrayOutputStream bos = null;
		// When signing, pages are written to memory first; signStream then stamps them into the
		// buffered caller stream.
		if (this.createSignature.hasSignature()) {
			bos = new ByteArrayOutputStream();
			out = bos;
		}

		logParameters();

		try {
			JRLog.indent("build PDF file.");
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401011);
			int pageNo = 1;
			Color bg = null;
			final int[] expPagesIndex = createSignature.getExportPages();
			final int[][] expPageRange = createSignature.getExportPageRange();

			this.convertTwoRes = new PdfExt();
			this.convertPixelToUnit = new PDFWriter(this.convertTwoRes, out, this.createSignature, this.drawRoundRect);
			// The first communicator's encoding applies to the whole document.
			convertPixelToUnit.setEncoding(_commuList[0].getEncoding());

			int order = 0;
			for (int idx = 0; idx < this._commuList.length; idx++) {
				this._commu = _commuList[idx];
				drawRect += order;
				order = 0;

				if (JRLog.isTrace(4))
					JRLog.trace(4, "Start export communicator: " + _commu); //&&NOI18N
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

							fillRoundRect(pg);
							// Here pageNo counts only exported pages, so the writer opens on the
							// first page actually kept, not on page 1 of the report.
							if (pageNo == 1)
								convertPixelToUnit.open(new Dimension(black, booleanValue), bg);
							else
								convertPixelToUnit.newPage(new Dimension(black, booleanValue), bg);

							if (bg != null)
								convertPixelToUnit.fillRect(0, 0, black, booleanValue, bg);
							DEF_COLOR(pg);
							pageNo++;
						}
					}
				} finally {
					_commu.setResolution(createChildren);
					clearCaches();
					if (JRLog.isTrace(4))
						JRLog.trace(4, "Finished export communicator: " + _commu); //&&NOI18N
				}
			}

			fillColor();
		} catch (IOException ioe) {
			treatIOException(ioe, "", false);
		} catch (JRInterruptedException ex) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, ex);
			throw ex;
		} catch (Exception ex) {
			if (JRLog.isError(2))
				JRLog.error(2, 2401001, ex);
			throw new ExpException(401001, ex);
		} finally {
			if (convertPixelToUnit != null && convertPixelToUnit.document != null) {
				try {
					convertPixelToUnit.dispose();
				} catch (OutOfSpaceException ofse) {
					if (JRLog.isError(2))
						JRLog.error(2, ofse);
					throw new ExpException(ofse);
				} catch (IOException ioe) {
					if (JRLog.isError(2))
						JRLog.error(2, ioe);
					throw new ExpException(ioe);
				}
			}
			if (JRLog.isTrace(4))
				JRLog.trace(4, 4401012);

			JRLog.deIndent("build PDF file.");
		}

		ExportUtil.checkStop(this._commu);
		signStream(bos);
		ExportUtil.checkStop(this._commu);

		JRLog.deIndent("PDF Exporter");
	}

	private void signStream(ByteArrayOutputStream byteArray) throws ExpException {
		if (this.createSignature != null && this.createSignature.hasSignature()) {
			// byteArray is non-null only when hasSignature held in exportToStream, and the same
			// check guards this block.
			ByteArrayInputStream bis = new ByteArrayInputStream(byteArray.toByteArray());
			try {
				PdfStamper stamper = PdfStamper.createSignature(new PdfReader(bis), this.BORDERJOINT_ROUND, '\0');
				PDFWriter.signAndEncrypt(getKeyStore(this.createSignature.getDigitalIDFileStream(), this.createSignature
						.getDigitalIDFilePassword()), stamper, this.createSignature);
				stamper.close();
			} catch (Exception ex) {
				if (JRLog.isError(2))
					JRLog.error(2, 2401003, ex);
				throw new ExpException(401003, ex);
			} finally {
				try {
					bis.close();
					byteArray.close();
				} catch (IOException ex) {
					if (JRLog.isError(2))
						JRLog.error(2, 2401004, ex);
					throw new ExpException(401004, ex);
				}
			}
		}
	}

	private void logParameters() {
		JRLog.indent("Init parameters");
		JRLog.indent("Parameters list");
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, "Communicator count: " + _commuList.length); // &&NOI18N
			JRLog.trace(5, 5401002, new Integer(this.createSignature.getImageCompressRatio()));
			JRLog.trace(5, 5401003, new Integer(this.createSignature.getMaxSizeOfOneFile()));
			JRLog.trace(5, 5401004, new Boolean(this.createSignature.hasDrill()));
			JRLog.trace(5, 5401005, new Boolean(this.createSignature.hasToc()));
			JRLog.trace(5, 5401006, new Boolean(this.createSignature.isSimPrintMode()));
			JRLog.trace(5, 5401007, new Boolean(this.createSignature.noMargin()));
			JRLog.trace(5, 5401008, this.createSignature.getExportPageRange());
			JRLog.trace(5, 5401009, this.createSignature.getExportPages());

			JRLog.trace(5, 5401010, new Boolean(this.createSignature.hasEncryption()));
			if (this.createSignature.hasEncryption()) {
				JRLog.trace(5, 5401013, new Integer(this.createSignature.getPermissions()));
				JRLog.trace(5, 5401014, new Boolean(this.createSignature.isStrength128Bits()));
			}
			JRLog.trace(5, 5401015, new Boolean(this.createSignature.hasSignature()));

			if (this.createSignature.hasSignature()) {
				JRLog.trace(5, 5401017, this.createSignature.getDigitalIDFileStream());
				JRLog.trace(5, 5401018, new Integer(this.createSignature.getSignatureMethod()));
				JRLog.trace(5, 5401019, this.createSignature.getSigningContact());
				JRLog.trace(5, 5401020, this.createSignature.getSigningLocation());
				JRLog.trace(5, 5401021, this.createSignature.getSigningReason());
			}
			JRLog.trace(5, 5401022, new Boolean(this.clearCacheRender));
			JRLog.trace(5, 5401023, new Boolean(this.charAt));
			JRLog.trace(5, 5401024, new Boolean(this.createSignature.isTransparent()));
			JRLog.trace(5, "parameter \"clippingArea\" = " + this.createSignature.getClippingArea());
		}
		JRLog.deIndent("Parameters list");
		if (JRLog.isTrace(4))
			JRLog.trace(4, 4401002);

		JRLog.deIndent("Init parameters");
	}

	private void CONTACT() throws ExpException, JRStopEngineException {
		waitCommunicator();
		// These counters are reset for each communicator.
		this.background = 0;
		this.bgRect = 0;
		if (this.createSignature.hasDrill()) {
			// The drill tables are recreated per communicator, and only when drill is on.
			this.HorizontalAlignment = new Hashtable();
			this.SEDU = new Vector();
		}
		this.WHITE = true;
		this.convertUnitToPoint = ""; //$NON-NLS-1$
		this.clearCacheRender = getBackground();
		if (this.clearCacheRender && this.close == null)
			ConvertProperties();
		{
			// This block runs for every communicator; only the call above depends on the
			// condition. Fonts are joined with "; ", e.g. "A; B; C" for a communicator with two
			// linked ones.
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
		this.deIndent = new ImageEngine();
		delete = this.createSignature.getImageCompressRatio() == -1;
		this.deIndent.setResolusion(Unit.getResolution());
		this.add = new Stack();
		// The offset stack always starts with an origin entry as its base.
		this.add.push(new Offset(0, 0));
		this.commEnumeration = new CommEnumeration(_commu);

		// The communicator's own resolution is saved here and restored in the finally of the
		// export loops.
		this.createChildren = _commu.getResolution();
		_commu.setResolution(Unit.getResolution());
	}

}
