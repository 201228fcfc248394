/*
 * Gives random access to a remote HTTP resource by fetching fixed-size blocks with Range requests
 * and reading them through DataInput-style methods. A read goes to loadBlock. loadBlock uses the
 * ranges list to decide whether a block can come from the temp file, or requests it with
 * communicate and then records it with addRange. length() learns the total size from a one-byte
 * probe, and every block fetch checks that size again. The branches for a null tempRaf treat
 * buffer as the whole file at absolute offsets. In the other branches buffer holds one block,
 * relative to bufferStart. communicate retries while the server answers 202, and run sends
 * periodic handshakes carrying the cookie until logout clears running.
 */
package jet.ie.io;

import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipInputStream;

import jet.cs.CSUtil;
import jet.net2.ConnectionListener;
import jet.net2.URL;
import jet.net2.www.protocol.http.HttpURLConnection;
import jet.util.IntVector;
import jet.util.RandomInputable;

/** This class is for opening a HTTP random access input,
 *  reading the resource block by block with HTTP range requests.
 */
public class RAHTTPInput implements RandomInputable, Runnable, ConnectionListener {

	/**
	 * Current read offset; seek and skipBytes only move it, and the matching block is fetched
	 * lazily on the next read.
	 */
	int position;
	/**
	 * With the temp file present this holds one block indexed from bufferStart; otherwise length()
	 * resizes it to the whole file, indexed by absolute position.
	 */
	byte[] buffer;
	URL url;
	int blockSize;
	int bufferStart = 0;
	/**
	 * -1 means no block loaded yet, so loadBlock will not take its early return even when
	 * bufferStart already equals the wanted block start of 0.
	 */
	int bufferLength = -1;
	/**
	 * -1 until length() has read the size from the server.
	 */
	int fileLength = -1;
	/** cache **/
	File tempFile;
	/**
	 * Mirrors fetched bytes at the same offsets they have in the remote resource.
	 */
	RandomAccessFile tempRaf;
	/**
	 * Flat list of pairs [start, endExclusive] in ascending order, merged as blocks arrive; after
	 * blocks 0 and 1 of 40960 bytes it is [0, 81920].
	 */
	IntVector ranges;
	
	/** retry delay **/
	private int retryDelay = 200; // .2 second
	
	/** Server session cookie and handshake interval **/
	private String cookie = null;
	/**
	 * Wait between handshakes, in milliseconds; run replaces it with the value the server sends
	 * back.
	 */
	private int handshakeInterval;
	/**
	 * Once set, openConnection stops attaching the cookie to any later request.
	 */
	private boolean authFailed = false;
	private URLConnection unauthorizedConnection = null;
	/**
	 * Loop flag for run; logout clears it.
	 */
	private boolean running;
	private URL handshakeUrl;
	
	private DiskStore store;
	
	/**
	 * Constructor RAHTTPInput.
	 * @param url
	 * @param store
	 */
	public RAHTTPInput(java.net.URL url, DiskStore store) throws OutOfSpaceException, IOException {
		// Default block size of 40960 bytes.
		this(url, 1024 * 40, store);
	}
	
	/**
	 * Constructor RAHTTPInput.
	 * @param url
	 * @param cookie
	 * @param handshakeInterval
	 * @param store
	 */
	public RAHTTPInput(java.net.URL url, String cookie, int handshakeInterval,
			DiskStore store) throws OutOfSpaceException, IOException {
		this(url, store);
		this.cookie = cookie;
		this.handshakeInterval = handshakeInterval;
		// Registering here lets unauthorized and authorized be called back for connections;
		// finalize removes the registration.
		HttpURLConnection.addConnectionListener(this);
		try {
			// Keeps protocol, host and port but drops the resource path; if the URL is malformed,
			// handshakeUrl stays null.
			this.handshakeUrl = new URL(url.getProtocol() + "://" + url.getHost() + ":" + url.getPort() + "/?" + 
					"jrs.cmd" + "=" + "jrs.handshake"
					);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// run loops while this is true; no thread is started here.
		this.running = true;
	}
	
	/**
	 * Constructor RAHTTPInput.
	 * @param url
	 * @param blockSize
	 * @param store
	 * @throws OutOfSpaceException
	 * @throws IOException
	 */
	public RAHTTPInput(java.net.URL url, int blockSize, DiskStore store)throws OutOfSpaceException, IOException {
		this.url = new URL(url);
		this.store = store;
		this.blockSize = blockSize;
		// The temp file comes from the store so that close can give it back through store.delete.
		this.tempFile = this.store.createTempFile("raf", ".temp");
		this.tempRaf = new RandomAccessFile(tempFile, "rw");
		buffer = new byte[blockSize];
		ranges = new IntVector(2);
		bufferStart = 0;
		bufferLength = -1;
		position = 0;
		fileLength = -1;
	}
	
	synchronized public void close() throws IOException {
		if ( tempRaf != null ){
			tempRaf.close();
		    store.delete( tempFile );
		}
	}
	
    /**
     * Releases the temp file and the listener registration when the object is collected.
     */
    public void finalize()  
    	{ 
    	try {
			close();
		} catch (IOException e) {
		}
		HttpURLConnection.removeConnectionListener(this);
    }
		

	synchronized public int read() throws IOException {
		// Also true before the first load: with bufferLength -1 the window is empty, so any
		// position triggers loadBlock, which fetches the length if needed.
		if (position < bufferStart || position >= bufferStart + bufferLength) {
			loadBlock(position);
		}
		if (position >= fileLength){
			return -1;
		}
		int retVal;
		if ( tempRaf != null ){ // caching mode
			// Caching mode indexes relative to the block start, e.g. position 41000 in block 40960
			// reads buffer[40].
			retVal = buffer[position-bufferStart] & 0xff;	
		}else{
			retVal = buffer[position] & 0xff;
		}
		position++;
		return retVal;
	}

	synchronized public int read(byte[] b, int off, int len) throws IOException {
		if (position < bufferStart || position >= bufferStart + bufferLength) {
			loadBlock(position);
		}
		// loadBlock sets bufferLength to 0 when the position lies at or past the end of the file.
		if (bufferLength == 0 || position >= fileLength)
			return -1;
		int ret = 0;
		// Copies block by block. Example with block 40960 and position 40000, len 2000: 960 bytes
		// come from block 0, loadBlock fetches block 1, and 1040 more bytes make 2000. Past the
		// end, bytesInBuffer turns non-positive and the count so far is returned.
		while (true) {
			int bufferPos = position - bufferStart;
			int bytesInBuffer = bufferLength - bufferPos;
			int needByte = len - ret;
			int copyCount = Math.min(needByte, bytesInBuffer);
			if (copyCount <=0)
				return ret;
			
			if ( tempRaf != null )// caching mode
				System.arraycopy(buffer, bufferPos, b, off + ret, copyCount);
			else
				System.arraycopy(buffer, position, b, off + ret, copyCount);	
			ret += copyCount;
			position += copyCount;
			// Advances the window to the block holding the new position even after the last wanted
			// byte, so the next block may be fetched early; within the same block this returns at
			// once.
			loadBlock(position);
		}
	}

	synchronized public int read(byte[] b) throws IOException {
		return this.read(b, 0, b.length);
	}
	
	synchronized public void saveTo(String fileName) throws IOException {
		try{
		File file = store.createFile(fileName);
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
		// Fetches every missing block first, so the temp file holds the complete resource before
		// it is copied.
		fillCache();
		
		if ( tempRaf == null ){
			// Without a temp file the buffer already holds the whole resource.
			raf.write(buffer, 0, buffer.length);
		}else{
			byte[] bytes = new byte[40960];
			int count;
			// Earlier block reads and writes moved the file pointer, so the copy must restart at
			// offset 0.
			tempRaf.seek(0);
			while ((count = tempRaf.read(bytes, 0, 40960)) > 0) {
				raf.write(bytes, 0, count);
			}
		}
		} finally {
		raf.close();
		}
		// Only reached after raf is closed, so the store sees the finished file.
		store.fileUpdated(file);
		}catch(OutOfSpaceException e){
			// OutOfSpaceException from the store is rethrown as an IOException carrying it as the
			// cause.
			throw new IOException(e);
		}
	}
	
	synchronized public void seek(long pos) throws IOException {
		// Truncates to int, so offsets beyond the int range are not supported.
		position = (int) pos;
	}

	synchronized public long getPosition() throws IOException {
		return position;
	}

	synchronized public long length() throws IOException {
		if (fileLength >= 0)
			return fileLength;

		// A one-byte range probe: a server that honours ranges answers 206 with the total size in
		// Content-Range, and one that does not answers 200 with the whole body.
		URLConnection connection =
			communicate(this.url, "Range", "bytes=0-0");
		int count = connection.getContentLength();
		DataInputStream in =
			new DataInputStream(connection.getInputStream());
		String contentRange;
		int tmp;
		switch (getResponseCode(connection)) {
			case java.net.HttpURLConnection.HTTP_OK :
				// A 200 reply carries the whole resource, so it is stored at once. Example: count
				// 100000 with block 40960 writes two full blocks and then 18080 bytes.
				fileLength = count;
				if (tempRaf != null) {
					tempRaf.seek(0);
					tmp = count / blockSize;
					for (int i = 0; i < tmp; i++) {
						in.readFully(buffer, 0, blockSize);
						tempRaf.write(buffer, 0, blockSize);
					}
					tmp = count % blockSize;
					if (tmp > 0) {
						in.readFully(buffer, 0, tmp);
						tempRaf.write(buffer, 0, tmp);
					}
				} else {
					// Only the whole-file buffer needs a known length to be allocated.
					if (fileLength < 0) {
						disconnect(connection);
						throw new ProtocolException("Unknown content length:" + fileLength);
					}
					buffer = new byte[fileLength];
					in.readFully(buffer, 0, fileLength);
				}
				// The whole resource is now local, so loadBlock will never request it again.
				addRange(0, fileLength);
				disconnect(connection);
				break;
			case java.net.HttpURLConnection.HTTP_PARTIAL :
				// Content-Range has the form "bytes 0-0/100000"; the text after '/' is the total
				// size.
				contentRange = connection.getHeaderField("Content-Range");
				try {
					fileLength =
						Integer.parseInt(
							contentRange.substring(contentRange.indexOf('/') + 1));
				} catch (Throwable t) {
					throw new ProtocolException("Unknown Range field:" + contentRange);
				}
				if (fileLength < 0) {
					fileLength = -1;
					disconnect(connection);
					throw new ProtocolException("Unknown Range field:" + contentRange);
				}
				// Sizes the buffer for absolute indexing before any block arrives.
				if (tempRaf == null) { // no cache
					buffer = new byte[fileLength];
				}
				disconnect(connection);
				// The single probed byte is discarded, and no range is recorded.
				return fileLength;
			default :
				disconnect(connection);
				throw new ProtocolException(describeError(connection));
		}
		return fileLength;
	}
	
	/**
	 * Loads all blocks of the file.
	 */
	private void fillCache() throws IOException {
		// The first block is loaded explicitly so that ranges.elementAt(1) below is the end of the
		// range that starts at 0.
		if (fileLength < 0)
			length();
		if (fileLength == 0)
			return;
		loadBlock(0);
		IntVector ranges = this.ranges;
		// Blocks are fetched in order, so the first range keeps growing. For fileLength 100000:
		// [0,40960], then [0,81920], then [0,100000], and the loop ends.
		while (ranges.elementAt(1) < fileLength - 1) {
			loadBlock(ranges.elementAt(1) + 1);
		}
	}

	/**
	 * Loads the block containing the given position into the buffer.
	 */
	private void loadBlock(int pos) throws IOException {
		if (fileLength < 0)
			length();
		// Rounds down to a block boundary, e.g. pos 50000 with block 40960 gives 40960.
		int blockStart = pos / blockSize * blockSize;
		if (bufferStart == blockStart && bufferLength >= 0)
			return; // do nothing, the buffer haven't changed
		bufferStart = blockStart;
		// bufferLength 0 marks end of file for both read methods.
		if (bufferStart >= fileLength) {
			bufferLength = 0;
			return;
		}
		if (isCached(bufferStart)) {
			// The final block may be shorter, e.g. 100000 - 81920 = 18080 bytes.
			bufferLength = Math.min(blockSize, fileLength - bufferStart);
			if ( bufferLength < 0 )
				bufferLength = 0;
			// Without a temp file, the whole-file buffer already holds cached bytes at their
			// absolute offsets.
			if ( tempRaf != null ){ // caching
			    tempRaf.seek(bufferStart);
		    	if ( bufferLength > tempRaf.read(buffer, 0, bufferLength))
		    		throw new IOException( "Bad cache file" );
		    }
			return;
		}
		// HTTP byte ranges are inclusive, so block 40960 requests bytes=40960-81919.
		int length = Math.min(blockSize, fileLength - bufferStart);
		URLConnection conn =
			communicate(
				this.url,
				"Range",
				"bytes=" + bufferStart + "-" + (bufferStart + length-1));
		String contentRange;
		int fileLength_tmp;
		switch (getResponseCode(conn)) {
			case java.net.HttpURLConnection.HTTP_PARTIAL :
				// Parse file length
				contentRange = conn.getHeaderField("Content-Range");
				try {
					fileLength_tmp =
						Integer.parseInt(
							contentRange.substring(
								contentRange.indexOf('/') + 1));
				} catch (Throwable t) {
					disconnect(conn);
					throw new ProtocolException(
						"Unknown Range field:" + contentRange);
				}
				// Check if the file length is valid
				if (fileLength_tmp != fileLength) {
					disconnect(conn);
					throw new ProtocolException(
						"File length changed, old "
							+ fileLength
							+ " new "
							+ fileLength_tmp);
				}
				// Check if the content length is valid
				int contentLength = conn.getContentLength();
				// Anything other than exactly the requested byte count would leave the block
				// partly filled.
				if (contentLength != length) {
					disconnect(conn);
					throw new ProtocolException(
						"Unmatching length for data, wants "
							+ length
							+ ", server returns "
							+ contentLength);
				}
				// read data to buffer or cache file
				DataInputStream in =
					new DataInputStream(conn.getInputStream());
				if (tempRaf != null) {
					in.readFully(buffer, 0, contentLength);
					tempRaf.seek(bufferStart);
					tempRaf.write(buffer, 0, contentLength);
				} else {
					// In whole-file mode the data lands at its absolute offset.
					in.readFully(buffer, bufferStart, contentLength);
				}
				bufferLength = contentLength;
				// Recorded only after the data is stored, so isCached never reports a block that
				// has not arrived.
				addRange(bufferStart, contentLength);
				disconnect(conn);
				break;
			default :
				disconnect(conn);
				throw new ProtocolException(describeError(conn));
		}
	}
	
	/**
	 * add a new range to list; merge if neccessary
	 * @param start int
	 * @param length int
	 */
	private void addRange(int start, int length) throws IOException {
		IntVector ranges = this.ranges;
		// Inclusive end of the new span, while stored pairs keep an exclusive end.
		int rangeEnd = start + length - 1;
		int numRange = ranges.size();
		int i, rngStart, tmpRngEnd = -1;
		boolean add = true;
		rngStart = start;

		// Looks for a stored pair that contains start or ends exactly at it, so adjacent blocks
		// join. Otherwise it stops at the first pair beginning after the new span, and i becomes
		// the insertion point.
		for (i = 0; i < numRange; i += 2) {
			if (ranges.elementAt(i) <= start
				&& ranges.elementAt(i + 1) >= start) {
				add = false;
				rngStart = ranges.elementAt(i);
				tmpRngEnd = ranges.elementAt(i + 1);
				break;
			}
			if (rangeEnd < ranges.elementAt(i))
				break;
		}

		if (add) {
			ranges.insertElementAt(start, i);
			ranges.insertElementAt(rangeEnd + 1, i + 1);
			numRange += 2; // sync up
		}

		// i now points just past the pair that holds the new span, where any following pairs it
		// reaches would sit.
		i = i + 2;

		// Absorbs following pairs that begin at or before the new exclusive end. Example:
		// [0,40960,81920,100000] plus block 40960 removes the second pair and keeps its end,
		// 100000.
		while (i < numRange && rangeEnd + 1 >= ranges.elementAt(i + 0)) {
			tmpRngEnd = ranges.elementAt(i + 1);
			ranges.removeElementAt(i + 1);
			ranges.removeElementAt(i + 0);
			numRange -= 4;
		}

		// Widens the surviving pair to the union. Adding 40960..81919 to [0,40960] gives
		// [0,81920].
		ranges.setElementAt(Math.min(start, rngStart), i - 2);
		ranges.setElementAt(Math.max(rangeEnd + 1, tmpRngEnd), i - 1);
	}
	  
	/**
	 * Checks whether the given position lies in a loaded range.
	 * @return boolean
	 */
	private boolean isCached(int pos) throws IOException {
		int i;
		IntVector ranges = this.ranges;
		for (i = 0; i < ranges.size(); i = i + 2) {
			// End values are exclusive, so pos 40960 is not inside [0,40960].
			if (ranges.elementAt(i) <= pos && pos < ranges.elementAt(i + 1)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 *	open connection
	 * @param url URL
	 * @return URLConnection
	 */
	protected URLConnection openConnection(URL url) throws IOException {
		URLConnection conn = url.openConnection();
		if (conn instanceof java.net.HttpURLConnection) {
			((java.net.HttpURLConnection) conn).setRequestMethod("GET");
		}
	
		String urlpath = url.getHost();
		if (url.getPort() != 80) {
			urlpath = urlpath + ":" + url.getPort();
		}
	
		conn.setRequestProperty("Accept", "application/x_jreport");
		conn.setRequestProperty("User-Agent", "JRptClient/1.3");
		// Once authentication has failed, requests go out without the session cookie.
		if ( !authFailed && cookie != null )
            conn.setRequestProperty( "Cookie", cookie );
		return conn;
	}
	
	/**
	 *	disconnect
	 */
	protected void disconnect(URLConnection conn) {
		// Closing the input stream ends the exchange; any failure is only logged.
		try {
			InputStream in = conn.getInputStream();
			in.close();
		} catch (Throwable t) {
			if( JRLog.isError( JRLog.E ) ) 
				JRLog.error( JRLog.E, t );
		}
	}
	
	/**
	*	describeError
	* @param con URLConnection
	* @return String
	*/
	private String describeError(URLConnection con) {
		String errString = "No detailed information since cannot parse error information";
		// get header fields
		try {
			// The error text is built step by step, so a failure part way through still returns
			// what was gathered.
			errString = "Error from server: " + getResponseCode(con) + ":" + getResponseMessage(con);
	
			String msg = con.getHeaderField("JRS-MESSAGE");
			if (msg != null) {
				errString += ", extra information: " + CSUtil.convertEscapes(msg);
			}
			// read content
			int contentLength = con.getContentLength();
			if (contentLength <= 0)
				return errString;
			byte[] data = new byte[contentLength];
			DataInputStream in = new DataInputStream(con.getInputStream());
			in.readFully(data, 0, contentLength);
			return errString + "\n" + new String(data);
		} catch (java.io.IOException e) {
		}
		return errString;
	}
	
	public InputStream getInputStream() throws IOException{
		// request with no range specified
		return communicate( this.url, (Hashtable)null).getInputStream();
	}
	
	public RandomInputable getRandomInputable() throws IOException{
		// Zip archives begin with the bytes 'P','K'. Because && short-circuits, a first byte other
		// than 'P' skips reading the second byte.
		if( read() == 'P' && read() == 'K' ){
			// zip input
			InputStream inputStream = getInputStream();
			ZipInputStream zipInputStream = new ZipInputStream( new BufferedInputStream( inputStream ) );
			// Reads the size from the first entry, then close() deletes the temp file, since
			// reading continues from the zip stream.
			long length = zipInputStream.getNextEntry().getSize();
			close();
			return new RAStreamInput( zipInputStream, length, store );
		}else{
			// Rewinds past the one or two bytes consumed by the check.
			seek( 0 );
			return this;
		}
	}
	
	/**
	*	communicate
	* @param url URL
	* @param name String
	* @param value String
	* @return URLConnection
	*/
	protected URLConnection communicate(URL url, String name, String value)
		throws IOException {
		Hashtable headers = new Hashtable();
		headers.put(name, value);
		return communicate(url, headers);
	}
	
	/**
	*	communicate
	* @param url URL
	* @param headers Hashtable
	* @return URLConnection
	*/
    protected URLConnection communicate(URL url, Hashtable headers )
                                                        throws IOException {
        while (true) {
            URLConnection con = openConnection(url);
            if (headers != null) {
                Enumeration keys = headers.keys();
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
					con.setRequestProperty(key, "" + headers.get(key));
                }
            }
            int responseCode = getResponseCode(con);
            // 202 means the server is not ready yet. The request is reopened after retryDelay ms,
            // and while it waits, wait releases this object's monitor so other synchronized
            // methods can run.
            if (responseCode == 202) {
                disconnect(con);
                try {
                    synchronized (this) {
                        wait(retryDelay);
                    }
                    continue;
                } catch (InterruptedException iex) {
                }
            }
            // After an interrupted wait the code is still 202, so it reaches default and throws.
            switch (responseCode) {
                case java.net.HttpURLConnection.HTTP_OK:
                case java.net.HttpURLConnection.HTTP_PARTIAL:
                    return con;
                default:
                    throw new ProtocolException(describeError(con));
            }
        }
    }
	
	/**
	 * getResponseCode method comment.
	 * @param con URLConnection
	 * @return int
	 */
	public static int getResponseCode(URLConnection con) throws IOException {
		if (con instanceof java.net.HttpURLConnection)
			return ((java.net.HttpURLConnection) con).getResponseCode();
		else {
			try {
				// get header fields
				String lineRead = con.getHeaderField(0);
				if (lineRead == null)
					return -1;
				// get the response code
				int beginIndex = lineRead.indexOf(' ');
				while (lineRead.charAt(beginIndex) == ' ') {
					beginIndex++;
				}
				return Integer.parseInt(lineRead.substring(beginIndex, beginIndex + 3));
			} catch (java.lang.Throwable e) {
				if( JRLog.isError( JRLog.E ) ) 
					JRLog.error( JRLog.E, e );
				// -1 also covers a missing or unparseable status line.
				return -1;
			}
		}
	}
	
	/**
	 * getResponseMessage method comment.
	 * @param con URLConnection
	 * @return String
	 */
	public static String getResponseMessage(URLConnection con) throws IOException {
		if (con instanceof java.net.HttpURLConnection)
			return ((java.net.HttpURLConnection) con).getResponseMessage();
		else {
			try {
				// get header fields
				String lineRead = con.getHeaderField(0);
				if (lineRead == null)
					return "Null, no message";
				// get the response code
				int beginIndex = lineRead.indexOf(' ');
				while (lineRead.charAt(beginIndex) == ' ') {
					beginIndex++;
				}
				// get the response message
				return lineRead.substring(beginIndex + 3 + 1).trim();
			} catch (java.lang.Throwable e) {
				if( JRLog.isError( JRLog.E ) )
					JRLog.error( JRLog.E, e );
				return null;
			}
		}
	}
	
    public void logout() {
        running = false;
    }
    
    public void unauthorized( URLConnection connection ){
        // Clears the cookie use for every later request made through openConnection.
        authFailed = true; // no use for future requests
        this.unauthorizedConnection = connection;
    }
    
    public boolean isUnauthorized( URLConnection connection ){
        // Matches by identity, and only after unauthorized has recorded a connection.
        return this.unauthorizedConnection == connection && this.unauthorizedConnection != null;
    }
    
    public void authorized( URLConnection connection ){
        // ignore
    }
    
	/**
	 * Periodically tickles the server to prevent it from assuming that we have fallen off.
	 */
	public void run() {
		while ( running ) {
			try {
				synchronized ( this ) {
					// An interval of 0 makes wait block until this object is notified.
					wait( this.handshakeInterval );
				}
			} catch ( InterruptedException e ) {
				// Do nothing
			}
			// Without a session cookie there is no session to keep alive.
			if ( this.cookie == null )
				continue; // no use
			try{
				URLConnection connection = 
					communicate( this.handshakeUrl, "JRS-HANDSHAKE-INTERVAL", "" + this.handshakeInterval);
				// The server may change the interval; if the header is absent, the current value
				// is kept.
				this.handshakeInterval = connection.getHeaderFieldInt("JRS-HANDSHAKE-INTERVAL", this.handshakeInterval);
				disconnect( connection );
			}catch (IOException e){
			}
		}
	}

    /**
     * readFully method comment.
     * @param b byte[]
     */
    public final void readFully(byte b[]) throws IOException {
        readFully(b, 0, b.length);
    }
    /**
     * readFully method comment.
     * @param b byte[]
     * @param off int
     * @param len int
     */
    public final void readFully(byte b[], int off, int len) throws IOException {
        int n = 0;
        while (n < len) {
            // read may return fewer bytes than asked, so this loops until len bytes arrive, and a
            // -1 result becomes EOFException.
            int count = this.read(b, off + n, len - n);
            if (count < 0)
                throw new EOFException();
            n += count;
        }
    }
    /**
     * skipBytes method comment.
     * @param n int
     */
   final synchronized public int skipBytes(int n) throws IOException {
   		// Moves the position without a bound; it always reports all n bytes as skipped.
   		position += n;
   		return n;
   	}
    /**
     * type conversion methods
     */

    public final boolean readBoolean() throws IOException {
        int ch = this.read();
        if (ch < 0)
            throw new EOFException();
        return (ch != 0);
    }

    public final byte readByte() throws IOException {
        int ch = this.read();
        if (ch < 0)
            throw new EOFException();
        return (byte) (ch);
    }

    public final int readUnsignedByte() throws IOException {
        int ch = this.read();
        if (ch < 0)
            throw new EOFException();
        return ch;
    }

    public final short readShort() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        // OR-ing the results is negative only when either read returned -1.
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        // Big-endian: bytes 0x01, 0x02 give 258.
        return (short) ((ch1 << 8) + (ch2 << 0));
    }

    public final int readUnsignedShort() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (ch1 << 8) + (ch2 << 0);
    }

    public final char readChar() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (char) ((ch1 << 8) + (ch2 << 0));
    }

    public final int readInt() throws IOException {
        int ch1 = this.read();
        int ch2 = this.read();
        int ch3 = this.read();
        int ch4 = this.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        // Big-endian: bytes 0x00, 0x00, 0x01, 0x02 give 258.
        return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
    }

    public final long readLong() throws IOException {
        // The low word is masked so its sign bit does not spill into the high word.
        return (((long)readInt()) << 32) + (readInt() &  0xFFFFFFFFL);
    }

    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    public final String readLine() throws IOException {
		// Every call throws, so line-based reading is not available from this class.
		throw new RuntimeException( "Unsupported mehtod" );
    }

    public final String readUTF() throws IOException {
        // Reads a two-byte length followed by modified UTF-8 bytes through this object's read
        // methods.
        return DataInputStream.readUTF(this);
    }
}
