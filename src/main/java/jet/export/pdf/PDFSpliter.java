/*
 * Splits the first PDF in a list into numbered part files, either by a fixed number of pages
 * (splitByPage) or by a byte-size limit (splitBySize). PDFImporter writes each page range to its
 * own file. Both methods start with init, which opens the source and derives pagesPerStep. On
 * success, the source entry in the list is replaced by the renamed parts and the source file is
 * deleted. The size split first guesses a range from the average bytes per page. It then shrinks
 * or grows that range one page at a time, exporting each trial again, and growChunk keeps the last
 * fitting trial under a ".temp" name. Every file change is reported to the disk store of
 * ExportAuxInfo.
 */
package jet.export.pdf;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jet.bean.PDFParameter;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;

/**
 * Description: the class used to split the pdf into some few files.
 * The limit is the file size or the pages per file.
 */
public class PDFSpliter {

	/** the pdf parameters */
	PDFParameter pdfParameter;
	
	/** the target size per file*/
	private long targetSize;
	private int pagesPerFile;
	private int pagesPerStep;
	private String sourcePath;
	/** the file path list of the split files*/
	private List sourceFiles;
	/** the pdf importer */
	private PDFImporter importer;
	/** the total pages number of the original pdf  */
	private int totalPages;
	private ExportAuxInfo auxInfo;
	/**
	 * Path of the previous fitting trial during growChunk; endTemp sets it back to null once that
	 * trial is restored.
	 */
	private String tempPath;
	/**
	 * constructor
	 * @param sourceFiles - the file path list of the pdf files to be split
	 * @param pdfParam - the pdf parameters
	 */
	public PDFSpliter(List sourceFiles, PDFParameter pdfParam, ExportAuxInfo auxInfo) {
		this.pdfParameter = pdfParam;
		this.sourceFiles = sourceFiles;
		this.auxInfo = auxInfo;
	}
	/**
	 * get TotalPages, and initialize the importer
	 */
	void init() throws ExpException {
		// When the source is missing or has length 0, nothing else is set here and importer stays
		// null.
		this.importer = null;
		this.sourcePath = (String) sourceFiles.get(0);
		long sourceSize = fileLength(sourcePath);
		if (sourceSize > 0) {
			this.targetSize = toSizeLimit(this.pdfParameter.getMaxSizeOfOneFile());
			this.pagesPerFile = this.pdfParameter.getMaxPageOfOneFile();
			importer = new PDFImporter(pdfParameter, auxInfo);
			importer.openSourcePDFFile(sourcePath);
			this.totalPages = importer.getTotalPagesNumberOfSourcePDF();
			computeStep(sourceSize);
		}
	}
	
	/**
	 * The average page size uses integer division. For example, a target of 500000 bytes with a
	 * 2000000-byte, 100-page source gives 20000 bytes per page, so 25 pages per step.
	 */
	void computeStep(long sourceSize) {
		//calculate the pages number per loop
		this.pagesPerStep = (int) (this.targetSize / (sourceSize/totalPages));
		// The step is 0 when one average page already exceeds the target, including a target of 0
		// from an unlimited size; it is raised to 1.
		if (pagesPerStep == 0)
			pagesPerStep = 1;
	}
	
	/**
	 * split by the size
	 * @throws ExpException
	 */
	protected boolean splitBySize() throws ExpException {
		// 1 means every page was written; the loop only exits early with 0.
		int splitState = -1;
		init();
		String outputFile = null;
		int startingPage = 1, endingPage = 0, fileCount = 0;
		long itemSize = 0;
		List parts = new ArrayList();
		while(true) {
			fileCount++;
			endingPage = nextEnd(startingPage);
			outputFile = outputPathFor(fileCount);
			// Removes any part left by an earlier run so the length measured afterwards comes from
			// this export.
			deleteFile(outputFile, this.auxInfo);
			this.importer.importPDFFile(outputFile, startingPage, endingPage);
			itemSize = fileLength(outputFile);
			// A file exactly at the target is kept as it is.
			if (itemSize > targetSize) {
				endingPage = shrinkChunk(outputFile, startingPage, endingPage);
			} else if (itemSize < targetSize) {
				endingPage = growChunk(outputFile, startingPage, endingPage);
			}
			if (endingPage == this.totalPages) {
				parts.add(outputFile);
				splitState = 1;
				break;
			} else if (endingPage == -1) {
				splitState = 0;
				break;
			} else {
				// The next part starts right after the last page this part kept.
				startingPage = endingPage + 1;
				parts.add(outputFile);
			}
		}
		
		//finally close the raw source pdf
		this.importer.closeSourcePDFFile();
		if (splitState == 1) {
			//splits sucessfully then renames it and deltes the temporary original
			renameParts(this.sourceFiles, parts, this.auxInfo);
			deleteFile(this.sourcePath, this.auxInfo);
			parts = null;
		}
		return splitState == 1 ;
	}
	
	/**
	 * split by the page
	 * @throws ExpException
	 */
	protected boolean splitByPage() throws ExpException {
		int splitState = -1;
		init();
		String outputFile = null;
		int startingPage = 1, endingPage = 0, fileCount = 0;
		List parts = new ArrayList();
		while(true) {
			fileCount++;
			// For example, 10 pages per file with 25 pages gives ranges 1-10, 11-20 and 21-25,
			// which is three files.
			endingPage += this.pagesPerFile;
			if (endingPage > this.totalPages) {
				endingPage = this.totalPages;
			}
			outputFile = outputPathFor(fileCount);
			deleteFile(outputFile, this.auxInfo);
			this.importer.importPDFFile(outputFile, startingPage, endingPage);
			if (endingPage >= this.totalPages) {
				parts.add(outputFile);
				splitState = 1;
				break;
			} else if (endingPage == -1) {
				splitState = 0;
				break;
			} else {
				startingPage = endingPage + 1;
				parts.add(outputFile);
			}
		}
		
		//finally close the raw source pdf
		this.importer.closeSourcePDFFile();
		if (splitState == 1){
			renameParts(this.sourceFiles, parts, this.auxInfo);
			deleteFile(this.sourcePath, this.auxInfo);
			parts = null;
		}
		return splitState == 1 ;
	}
	//-1 no limit 1 kilobyte
	static int toSizeLimit(int maxSizeOfOneFile) {
		// For example, 500 gives 500000 bytes, and -1 (no limit) gives 0.
		int one_kilobyte = 1000, unit = 1;
		int targetSize = 0;
		if (maxSizeOfOneFile != -1) {
			targetSize = maxSizeOfOneFile * one_kilobyte * unit;
		}
		return targetSize;
	}

	/**
	 * Drops one page at a time from the end, exporting again each time, until the file fits or
	 * only the first page is left. For example, a start of 1 and an end of 5 tries 1-4, then 1-3.
	 * A single page that is still too large is kept anyway.
	 */
	int shrinkChunk(String outputFile, int startingPage, int endingPage) throws ExpException {
		long fileSize = 0L;
		while (startingPage != endingPage) {
			endingPage--;
			deleteFile(outputFile, this.auxInfo);
			importer.importPDFFile(outputFile, startingPage, endingPage);
			fileSize = fileLength(outputFile);
			if (fileSize <= targetSize) {
				return endingPage;
			}
		}
		return endingPage;
	}
	//grow each extra page to see if we can get as close as possible to the target size
	int growChunk(String outputFile, int startingPage, int endingPage) throws ExpException {
		long itemSize = 0;
		while (endingPage != this.totalPages) {
			beginTemp(outputFile);
			// A single-page range is not grown: the temp copy is moved back and the loop stops.
			if (startingPage == endingPage) {
				endTemp(outputFile);
				break;
			}
			endingPage++;
			importer.importPDFFile(outputFile, startingPage, endingPage);
			itemSize = fileLength(outputFile);
			if (itemSize > targetSize) {
				endTemp(outputFile);
				endingPage--;
				break ;
			}
		}
		deleteTempFile();
		return endingPage;
	}
	//next ending page, capped at the total pages
	int nextEnd(int startingPage) {
		// Adds the full step to the start, so the guessed range holds step + 1 pages. For example,
		// a start of 1 with a step of 25 ends at 26, and a start of 90 with 100 pages is capped at
		// 100.
		int endingPage = startingPage + pagesPerStep;
		if (endingPage > totalPages) 
			endingPage = totalPages;
		return endingPage;
	}
	
	void beginTemp(String outputFile) throws ExpException {
		// Deletes the previous trial's copy before the current file takes the temp name.
		if (this.tempPath != null) {
			deleteFile(tempPath, this.auxInfo);
		}
		this.tempPath = outputFile + ".temp";
		moveFile(outputFile, tempPath, this.auxInfo);
	}

	void deleteTempFile() {
		if (this.tempPath != null) {
			deleteFile(this.tempPath, this.auxInfo);
		}
	}
	
	void endTemp(String outputFile) throws ExpException {
		if (this.tempPath != null) {
			deleteFile(outputFile, this.auxInfo);
			moveFile(tempPath, outputFile, this.auxInfo);
			tempPath = null;
		}
	}

	/**
	 * For example, index 3 gives the suffix "_3".
	 */
	String outputPathFor(int fileIdex) {
		String suffix = "_" + fileIdex;
		return ExportToPDF.withPdfSuffix(sourcePath, suffix);
	}
	
	/**
	 * Removes the first entry of sourceFiles, the split source, then appends each part under its
	 * path with "of" plus the part count, such as "of3" for three parts. A part whose move fails
	 * keeps its old path.
	 */
	static void renameParts(List sourceFiles, List parts, ExportAuxInfo auxInfo) throws ExpException {
		//delete first element
		final int partSize = parts.size();
		String oldFilePath = null, newFilePath = null;
		sourceFiles.remove(0);
		for (int i = 0; i < partSize; i++) {
			oldFilePath = (String) parts.get(i);
			newFilePath = ExportToPDF.withPdfSuffix(oldFilePath, "of" + String.valueOf(partSize));
			if (!moveFile(oldFilePath, newFilePath, auxInfo)) {
				newFilePath = oldFilePath;
			}
			sourceFiles.add(newFilePath);
		}
		parts.clear();
	}
	
	/**
	 * Returns 0 when the path is missing or is not a regular file.
	 */
	static long fileLength(String fileName) {
		File aFile = new File(fileName);
		long itemSize = 0L;
		if (aFile.isFile()) {
			itemSize = aFile.length();
		}
		aFile = null;
		return itemSize;
	}
	
	/**
	 * Reports the deletion to the disk store even when File.delete returns false; returns false
	 * without any action for a path that is not a file.
	 */
	static boolean deleteFile(String filePath, ExportAuxInfo auxInfo) {
		boolean isSucess = false;
		File anotherFile = new File(filePath);
		if (anotherFile.isFile()) {
			isSucess = anotherFile.delete();
			auxInfo.getDiskStore().delete(anotherFile);
		}
		anotherFile = null;
		return isSucess;
	}

	/**
	 * Returns the result of renameTo. The disk store is told about both paths even when the rename
	 * fails, and its space or I/O errors are raised as ExpException.
	 */
	static boolean moveFile(String oldFilePath, String newPath, ExportAuxInfo auxInfo) throws ExpException {
	    File anotherFile = null;
	    boolean isSuccess = false;
	    anotherFile = new File(oldFilePath);
	    File newFile = new File(newPath);
		if (anotherFile != null && newFile != null) {
			if (anotherFile.isFile()) {
				isSuccess = anotherFile.renameTo(newFile);
				try {
					auxInfo.getDiskStore().fileUpdated(new File(oldFilePath));
					auxInfo.getDiskStore().fileUpdated(newFile);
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
		}
	    anotherFile = null;
	    newFile = null;
	    return isSuccess;
	}
}
