/*
 * Assembles an RTF document from a global header section and a sequence of pages. At most capacity
 * pages are kept in memory, and the oldest ones are spilled to a temporary file obtained from the
 * cache. Pages arrive through addPage. output then writes the global section, the spilled pages,
 * the in-memory pages and a closing brace, and always calls free afterwards, which closes the
 * spill stream and deletes its file. Page order is preserved because only the oldest in-memory
 * page is ever moved to disk.
 */
package jet.export.rtf.imp;

import com.mirevo.resstore.OutOfSpaceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jet.export.rtf.api.DocPage;
import jet.export.rtf.api.GlobalDoc;
import jet.export.rtf.api.RTFDoc;
import jet.export.rtf.api.writer.DocPageWriter;
import jet.export.util.Cache;

public class RTFDocWriter implements RTFDoc {

	private String encoding;
	private GlobalDocWriter globalDocWriter;
	/**
	 * Number of pages held in memory; it is doubled only when no temporary file can be obtained.
	 */
	private int capacity = 5;

	private DocPageWriter pages[] = new DocPageWriter[capacity];
	private int pageCount = 0;
	private DiskPage diskPage;
	Cache cache;

	public RTFDocWriter(Cache cache, String encoding) {
		if (encoding == null || encoding.trim().length() == 0)
			throw new NullPointerException("The encde can not be null");

		this.cache = cache;
		this.encoding = encoding;
		globalDocWriter = new GlobalDocWriter(this.encoding);
	}

	public GlobalDoc getGlobalDoc() {
		return globalDocWriter;
	}

	public void setAuthor(String author) {
		globalDocWriter.setAuthor(author);
	}

	public void setCompany(String company) {
		globalDocWriter.setCompany(company);
	}

	public void output(BufferedOutputStream out) throws IOException {
		try { // $JL-EXC$
			globalDocWriter.write(out);

			if (diskPage != null) {
				diskPage.write(out);
			}

			// Slots fill from index 0 without gaps, so the first null slot ends the pages.
			for (int i = 0; i < pages.length && pages[i] != null; i++) {
				pages[i].output(out);
			}
			out.write("}".getBytes());
			out.flush();
		} finally {
			free();
		}
	}

	public void addPage(DocPage docPage) throws IOException {
		// Example with capacity 5: the sixth page writes pages[0] to disk, shifts the rest left
		// and stores the new page at index 4; pageCount stays 5 from then on.
		if (pageCount == capacity) {
			if (diskPage == null) {
				try {
					diskPage = new DiskPage();
				} catch (IOException e) {
					// No temporary file available: keep all pages in memory instead
					DocPageWriter tmp[] = new DocPageWriter[2 * capacity];
					System.arraycopy(pages, 0, tmp, 0, capacity);
					// pageCount equals the old capacity here, so the new page takes the first slot
					// of the enlarged array, and the next spill attempt comes only when all 10
					// slots are full.
					tmp[pageCount] = (DocPageWriter) docPage;
					pages = tmp;
					capacity = 2 * capacity;
					pageCount++;
					return;
				}
			}
			diskPage.writePage(pages[0]);

			for (int i = 1; i < capacity; i++) {
				pages[i - 1] = pages[i];
			}

			pages[capacity - 1] = (DocPageWriter) docPage;
		} else {
			pages[pageCount] = (DocPageWriter) docPage;
			pageCount++;
		}
	}

	public void free() throws IOException {
		if (diskPage != null) {
			try {
				diskPage.flushAndClose();
			} finally {
				// The file is already null when DiskPage.write has deleted it, so deletion happens
				// at most once.
				if (diskPage.file != null) {
					cache.delete(diskPage.file);
				}
				diskPage = null;
			}
		}
	}

	class DiskPage {

		private BufferedOutputStream out;
		private File file;

		void write(BufferedOutputStream out) throws IOException {
			flushAndClose();
			if (file == null) {
				return;
			}

			try {
				long length = file.length();
				if (length == 0) {
					return;
				}

				FileInputStream in = new FileInputStream(file);
				try {
					if (length > 5 * 1024 * 1024) {//$JL-FORMAT$
						length = 5 * 1024 * 1024;//$JL-FORMAT$
					}

					// The buffer is the file length capped at 5 MiB, so a 12 MiB file is copied in
					// reads of at most 5 MiB each.
					byte b[] = new byte[(int) length];
					for (long count = in.read(b); count > 0; count = in.read(b)) {
						out.write(b, 0, (int) count);
					}
					in.close();
					in = null;
				} finally {
					if (in != null) {
						in.close();
					}
				}
			} finally {
				cache.delete(file);
				file = null;
			}
		}

		void flushAndClose() throws IOException {
			if (out != null) {
				out.flush();
				out.close();
				out = null;
			}
		}

		DiskPage() throws IOException {
			File file = null;
			try {
				file = cache.getNextTemporaryFile();
			} catch (OutOfSpaceException e) {
				throw new IOException(e);
			}
			FileOutputStream fos = new FileOutputStream(file);
			out = new BufferedOutputStream(fos);
			this.file = file;
		}

		void writePage(DocPageWriter pm) throws IOException {
			pm.output(out);
		}

	}

	public void setPrintPageHeader(String strPrintPageHeader) {
		this.globalDocWriter.setPrintPageHeader(strPrintPageHeader);
	}

	public void setPrintPageFooter(String strPrintPageFooter) {
		this.globalDocWriter.setPrintPageFooter(strPrintPageFooter);
	}

}
