package jet.export.pdf;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jet.bean.PDFParameter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;

/**
 * Description: the class used to provide some actions on pdf input file.such as:
 * (1)split-by-page.
 * (2)encrypt the output file.
 */
public class PDFImporter {

	private PdfReader reader;
	private int pageCount;
	private PDFParameter pdfParameter;
	private ExportAuxInfo auxInfo;
	/** the instance of the pdf writter */
	PdfCopy writer;
	/** the instance of the document */
	Document document;
	/** the stream the writer writes the output pdf to */
	private FileOutputStream outStream;
	/**
	 * constructor
	 */
	public PDFImporter(PDFParameter pdfParam, ExportAuxInfo auxInfo) {
		this.pdfParameter = pdfParam;
		this.auxInfo = auxInfo;
	}
	
	/**
	 * open the source pdf
	 * @param pdfFileName - the file path name of the source pdf
	 * @throws ExpException
	 */

	public boolean openSourcePDFFile(String pdfFileName) throws ExpException {
		try {
			// An encrypted output means the source needs a password. The owner password is used,
			// or the user password when that is null or empty.
			if (pdfParameter.hasEncryption() ) {
				// the output has been encrypted, the source pdf must open in a password
				String password = pdfParameter.getOwnerPassword();
				if (password == null || password.length() == 0) {
					password = pdfParameter.getUserPassword();
				}
				reader = new PdfReader(pdfFileName, password.getBytes());
			} else {
				reader = new PdfReader(pdfFileName);
			}
			// This must succeed before prepareOutput, which reads page 1's size from this reader.
			pageCount = reader.getNumberOfPages();
		} catch (final FileNotFoundException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2401013, e);
			}
			throw new ExpException(401021, e);
		} catch (final IOException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2401014, e);
			}
			throw new ExpException(401021, e);
		}
		return true;
	}

	/**
	 * This only drops the reference; the PdfReader is not closed here.
	 */
	public void closeSourcePDFFile() {
	    this.reader = null;
	}
	
	public int getTotalPagesNumberOfSourcePDF() {
		return this.pageCount;
	}
	
	/**
	 * initial the output document
	 * @param outputPDF - the file path name of the output pdf
	 * @throws ExpException
	 */
	void prepareOutput(String outputPDF) throws ExpException {
		// Every output document takes the size and rotation of source page 1, whatever range is
		// copied.
		this.document = new Document(this.reader.getPageSizeWithRotation(1));		
		try{
			File outPdf = auxInfo.getDiskStore().createFile(outputPDF);
			this.outStream = new FileOutputStream(outPdf);
			this.writer = new PdfCopy(this.document, this.outStream);
			// Encryption is set on the writer before importPDFFile opens the document.
			PDFWriter.encrypt(this.writer, this.pdfParameter);
		} catch (final FileNotFoundException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2401015, e);
			}
			throw new ExpException(401021, e);
		} catch (final DocumentException e) {
			closeOutStream();
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2401016, e);
			}
			throw new ExpException(401021, e);
		} catch (final OutOfSpaceException e) {
			if (JRLog.isError(JRLog.E)) 
				JRLog.error(JRLog.E,e);
			throw new ExpException(e);
		} catch (IOException e) {
			if (JRLog.isError(JRLog.E)) 
				JRLog.error(JRLog.E,e);
			throw new ExpException(e);
		}
	}
	
	/**
	 * copy the range pages into target pdf
	 * @param outputPDF - the file path name of the output pdf
	 * @param startingPage  - the starting page 
	 * @param endingPage - the ending page
	 * @throws ExpException
	 */
	public void importPDFFile(String outputPDF, int startingPage, int endingPage) throws ExpException {
		//invalid import
		if (this.pageCount < endingPage) {
			// An ending page past the source's page count writes nothing and returns without an
			// error. startingPage is not checked.
			return;
		}
		prepareOutput(outputPDF);
		//opens the document
		try {
			this.document.open();
		} catch (final RuntimeException e) {
			closeOutStream();
			this.writer = null;
			this.document = null;
			throw e;
		}
		try {
			//add pages
			for (;startingPage <= endingPage; startingPage++) {
				// Pages are 1-based and both ends of the range are included.
				PdfImportedPage page = this.writer.getImportedPage(this.reader, startingPage);
				this.writer.addPage(page);
			}
			// The disk store is told about the file only after every page has been added.
			this.auxInfo.getDiskStore().fileUpdated(new File(outputPDF));
		} catch (final Exception e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, 2401017, e);
			}
			throw new ExpException(401001, e);
		} finally {
			// This also runs on failure, so no document stays open. The next call builds a new
			// writer and document.
			this.writer = null;
			this.document.close();
			this.document = null;
        }
	}

	private void closeOutStream() {
		if (this.outStream != null) {
			try {
				this.outStream.close();
			} catch (IOException e) {
				// nothing more can be done with the stream
			}
			this.outStream = null;
		}
	}

	
}
