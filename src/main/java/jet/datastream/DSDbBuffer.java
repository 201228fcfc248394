/*
 * Keeps a DbBuffer whose record pages are filled on demand. refreshRecord serves pages already
 * fetched from local state; otherwise it pulls the page's bytes from the Communicator, either into
 * the temporary cache file at the page's offset or into an in-memory DbPage. It then adds the page
 * number to localPages so later calls stay local. The first remote fetch also loads lastPage. Blob
 * columns are fetched per row through loadBlobs, and blobLoaded limits that to once per row.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import jet.connect.DbBuffer;
import jet.connect.DbColumn;
import jet.connect.DbLongVariable;
import jet.connect.DbPage;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.util.JRInterruptedException;

/**
 * Record buffer whose pages and blobs are fetched on demand through the Communicator.
 */
public
class DSDbBuffer extends DbBuffer {

	private Communicator	communicator;
	/**
	 * Page numbers already fetched and loaded; isLocalPage checks this list.
	 */
	protected Vector		localPages = new Vector();
	/**
	 * Identifies this buffer in every Communicator request for records and blobs.
	 */
	int				bufferIndex	= -1;
	/**
	 * True until the first remote fetch has loaded lastPage.
	 */
	boolean			pendingLastPage	= true;

	/**
	 * With file caching, the write position starts at the page after the one holding row r;
	 * pagesize 100, recordsize 40 and r 250 give 40*100*3 = 12000. blobLoaded gets one entry per
	 * row.
	 */
	public DSDbBuffer(Communicator comm, JRecordModel m, int bufIdx, int pagesize, int recordsize, int r, boolean tryToCacheToFile) throws IOException
	{
		super();
		this.cacheToFile = tryToCacheToFile;
		initFile();
		this.bNeedWaitFetch = false;
		this.bufferIndex	= bufIdx;
    	this.communicator	= comm;
		this.currentEnd = r;
        if(cacheToFile){
            if (this.bufFile == null)
                createTempFile();
            this.bufFile.seek(recordsize*pagesize*(r/pagesize+1));
		//start with a new page
        }
		if (this.getBlobCount() != 0)
			blobLoaded = new boolean[r];
		finish();
	}

	public DSDbBuffer(Communicator comm, JRecordModel m, int bufIdx, int pagesize, int recordsize, int r) throws IOException
	{
		this(comm, m, bufIdx, pagesize, recordsize, r, true);
	}

	private byte[] copyBuffer = new byte[1024];
	private boolean[] blobLoaded;//是否已经拷到本地文件的blobfile去了。

	/**
	 * Copies until end of stream at the file's current position, reusing copyBuffer; both callers
	 * run inside the synchronized refreshRecord.
	 */
	private void copyStream (InputStream is, RandomAccessFile ds) throws IOException {
		int len = 0;
		while((len = is.read(copyBuffer)) != -1) {
			ds.write(copyBuffer, 0, len);
		}
	}

	/**
	 * Reads exactly len bytes, rejects a negative length, and throws EOFException if the stream
	 * ends early. For example, len 2500 takes reads of at most 1024, 1024 and 452 bytes.
	 */
	private byte[] readBlob(DataInputStream in, int len) throws IOException {
		if (len < 0)
			throw new IOException("Invalid blob length: " + len);
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, copyBuffer.length));
		int remaining = len;
		while (remaining > 0) {
			int n = in.read(copyBuffer, 0, Math.min(remaining, copyBuffer.length));
			if (n == -1)
				throw new EOFException();
			out.write(copyBuffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * A local page only needs its row's blobs, and an IOException there is just logged. For a
	 * remote page, the file offset is recordSize*recordPerPage*pageId, so page 3 with 40-byte
	 * records and 100 per page starts at 12000.
	 */
	public synchronized void refreshRecord(JRecord r, boolean doPostFetch) {
		int rowPageId = this.getPageNumberByRowNumber(r.getRecordIndex());
		int recordIndex = r.getRecordIndex();
		if (this.isLocalPage(rowPageId)) {
			try {
                if(this.cacheToFile)
                    this.loadBlobs(recordIndex,null);
                else
                    this.loadBlobs(recordIndex,this.getPageOfTheRow(recordIndex));
			} catch (IOException e) {
			    if( JRLog.isError(JRLog.E)){
				        JRLog.error(JRLog.E, e);
			    }
			}
			super.refreshRecord(r,doPostFetch);
			return;
		}
		try {
			InputStream	s = communicator.getRecordBlock(r.getRecordIndex(), bufferIndex);
			if (bufFile == null)
				this.createTempFile();
            if(cacheToFile){
				synchronized(bufFile) {
				    long seekAddress = this.getRecordSize()*this.recordPerPage*rowPageId;
		            bufFile.seek(seekAddress);
				   copyStream(s, bufFile);
	
				    if (pendingLastPage)
				    {
					    lastPage.readFromFile(bufFile);
					    pendingLastPage = false;

				    }
				    this.loadBlobs(r.getRecordIndex(),null);
				}
            }else{
                    DbPage pg = null;
                    // In memory mode, the first remote fetch's bytes go into lastPage instead of a
                    // new cached page.
                    if (pendingLastPage && lastPage != null)
                    {
                            lastPage.read(new DataInputStream(s));
                            pendingLastPage = false;
                            pg = lastPage;
                    }
                    else
                    {
                        pg = new DbPage(this, rowPageId);
                        pg.read(new DataInputStream(s));
                        this.cacheThePage(pg);
                    }
                    this.loadBlobs(r.getRecordIndex(),pg);
            }
            super.refreshRecord(r,doPostFetch);
            // Recorded only after a successful load, so a failed fetch is retried on the next
            // call.
            localPages.addElement(new Integer(rowPageId));
        } catch(JRInterruptedException jex){
            if(JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, jex);
            throw jex;
        } catch(Exception e){
            if(JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, e);
            throw new RuntimeException(e);
		}
	}

	/**
	 * The row is marked loaded before fetching, so a failure is not retried. In file mode, blob i
	 * is copied into blobFiles[i] at offset lens[i]. In memory mode, an int length prefix is read,
	 * then that many bytes go into the page's blob column.
	 */
	private void loadBlobs(int rowIdx,DbPage pg) throws IOException {
		Vector blobFiles = this.getBlobFiles();
		if (this.getBlobCount() == 0)
            return;
		if (blobLoaded[rowIdx])
            return;
		blobLoaded[rowIdx] = true;
		long[] lens = this.getBlobEntrys(rowIdx);
		DbColumn[] columns = null;
		if(pg != null) {
			columns = pg.getBlobColumns();
		}
		if (lens != null) {
			for (int i = 0 ; i < lens.length; i++) {
                InputStream s1 = communicator.getBlob(bufferIndex,i,lens[i]);
                if(this.cacheToFile){
                    RandomAccessFile ds = (RandomAccessFile)blobFiles.elementAt(i);
                    try {
                        ds.seek(lens[i]);
                        copyStream(s1, ds);
                    } catch (IOException ex) {
                        if( JRLog.isError(JRLog.E) )
                            JRLog.error(JRLog.E, ex);
                    }
                }else{
                    DataInputStream in = new DataInputStream(s1);
                    int len = in.readInt();
                    byte[] one = readBlob(in, len);
                    ((DbLongVariable) columns[i]).setByteRow(one,rowIdx);
                }
            }
		}
	}
	private final boolean isLocalPage(int pagenr) {
		return localPages.contains(new Integer(pagenr));
	}
}
