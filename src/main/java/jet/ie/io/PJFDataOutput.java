/*
 * Writes the field layouts that PJFDataInput reads, on top of DataOutputStream. Positioning calls
 * go to the wrapped stream, which the constructor requires to implement RandomAccessable. The
 * fixed-width writers emit a short length followed by exactly len bytes, so later fields stay at
 * fixed offsets. outStatus is only stored here, for callers to set and read.
 */
package jet.ie.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import jet.util.RandomAccessable;

public  class PJFDataOutput extends DataOutputStream implements RandomAccessable {
	public OutputStream getUnderlying() {
		return out;
	}
	public PJFDataOutput(OutputStream os) {
		super(os);
		if(! (os instanceof RandomAccessable))
			throw new IllegalArgumentException("Output stream "+os+" must impelement RandomAccessable");
	}
	public void writeUTC(long d) throws IOException {
		writeLong(d);
	}
	public void writeDate(Date d) throws IOException {
		writeLong(d.getTime());
	}
	public void writeBigDecimal(BigDecimal bd,int scale,int len) throws IOException {
		// A null decimal still fills the field: the length prefix is followed by len bytes of
		// value 32.
		if(bd==null){
			writeShort(len);
			byte[] bytes=new byte[len];
			for(int i=0;i<len;i++) bytes[i]=32;
			write(bytes);
			return;
		}
		// For example, 12.345 at scale 2 becomes 1234.5, which truncates to 1234, bytes 0x04,0xD2.
		// With len 4 the field is 0x00,0x00,0x04,0xD2.
		bd=bd.movePointRight(scale);
		BigInteger ii=bd.toBigInteger();
		byte[] tmp=ii.toByteArray();
		if(tmp.length>len) throw new IOException("too long for fixed decimal to write:"+bd+", len:"+len+", actual:"+tmp.length);
		writeShort(len);
		byte[] bytes=new byte[len];
		// sign-extend the unscaled value to the fixed length
		int fill=(tmp[0]&0x80)==0x80?0xff:0;
		for(int i=0,n=bytes.length;i<n;i++) bytes[i]=(byte)fill;
		
		// The value is right-aligned, so the fill bytes lead. A negative value like -1 (0xFF) is
		// padded with 0xFF and keeps its sign.
		System.arraycopy(tmp, 0, bytes, bytes.length-tmp.length, tmp.length);

		write(bytes);
	}
	public void writeBigInteger(BigInteger bigInteger) throws IOException{
		// No length is written, so a reader must know the byte count, as readBigInteger's size
		// argument requires.
		byte[] bytes =bigInteger.toByteArray();
		write(bytes);
	}
	public void writeOffset(long d) throws IOException {
		writeLong(d);
	}
	public void writeFixedString(String str, String charSet,int len) throws IOException {
		byte[] bytes=str.getBytes(charSet);
		int strLen=bytes.length;
		if(strLen>65535 ||strLen>len) throw new IOException("too long for fixed string to write:"+str+", len:"+len+", actual:"+strLen);
		writeShort((short)strLen);
		write(bytes,0,strLen);
		
		// The string's bytes are followed by zero bytes up to len, which keeps the field width
		// fixed.
		for(int i=0,n=len-strLen;i<n;i++)
			write(0);
	}
	public void writeFixedBinary(byte[] bytes,int len) throws IOException {
		// Unlike writeFixedString, binary longer than len is cut to len instead of raising an
		// error.
		int strLen=bytes.length>len?len:bytes.length;
		writeShort(strLen);
		write(bytes,0,strLen);

		for(int i=0,n=len-strLen;i<n;i++)
			writeByte(0);

	}

	public void writeVariantString(String str, String charSet) throws IOException {
		byte[] bytes=str.getBytes(charSet);
		int strLen=bytes.length;
		// This is the int length prefix that readVariantString expects.
		writeInt(strLen);
		write(bytes,0,strLen);
	}
	public void writeVariantBinary(byte[]  bytes) throws IOException {
		int strLen=bytes.length;
		writeInt(strLen);
		write(bytes,0,strLen);
	}
	/**
	 * Positions are those of the wrapped stream, so when it is a FileBlockOutputStream they are
	 * relative to its block start.
	 */
	public void seek(long pos) throws IOException {
		((RandomAccessable)out).seek(pos);
	}
	public long getPosition() throws IOException {
		return ((RandomAccessable)out).getPosition();
	}
	public int skipBytes(int n) throws IOException {
		return ((RandomAccessable)out).skipBytes(n);
	}
	public long length() throws IOException {
		return ((RandomAccessable)out).length();
	}
	
	
	
	public static int LAYOUTSWAP=1;
	public final static int DEFAULT=-1;
	/**
	 * outStatus starts at DEFAULT (-1); LAYOUTSWAP is 1.
	 */
	int outStatus=DEFAULT;
	public void setOutStatus(int outStatus) {
		this.outStatus=outStatus;
	}
	public int getOutStatus() {
		return this.outStatus;
	}	
}
