/*
 * Passes writes straight through to a RandomOutputable, but reports and takes seek positions and
 * length relative to a block start. Calling reset(pos) moves the output to pos and makes that
 * point the new zero.
 */
package jet.ie.io;

import java.io.IOException;
import java.io.OutputStream;

import jet.util.RandomAccessable;
import jet.util.RandomOutputable;

public class FileBlockOutputStream extends OutputStream  implements RandomAccessable {
	private RandomOutputable output;
	// start offset of the current block; positions are reported relative to it
	long close=0;
	public FileBlockOutputStream(RandomOutputable out) {
		output=out;
	}
	public void reset(long pos) throws IOException {
		this.close=pos;
		output.seek(pos);
	}
	public void write(int b) throws IOException {
		output.write(b);
	}
	public void write(byte bytes[] ) throws IOException {
		output.write(bytes);
	}
	public void write(byte bytes[],int off,int len) throws IOException {
		output.write(bytes,off,len);
	}
	public void seek(long pos) throws IOException {
		// The offset is added back, so after reset(100) a seek(5) moves the underlying output to
		// 105.
		output.seek(pos+this.close);
	}
	public long getPosition() throws IOException {
		return output.getPosition()-this.close;
	}
	public int skipBytes(int n) throws IOException {
		// skipBytes counts from the current position, so it needs no offset.
		return output.skipBytes(n);
	} 
	public long length() throws IOException {
		return output.length()-this.close;
	}
	public void close() throws IOException {
		output.close();
		super.close();
	}
}
