/*
 * Extends DataInputStream with readers for the field layouts that PJFDataOutput writes: longs for
 * times and offsets, length-prefixed decimals, fixed-width and variable strings, and raw binary.
 * Each reader consumes exactly the bytes its layout occupies, so calls must follow the field order
 * used by the writer. A packed major and minor version number is also kept for callers.
 */
package jet.ie.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import jet.util.VersionControlable;

public   class PJFDataInput extends DataInputStream implements VersionControlable {


	public PJFDataInput(InputStream is) {
		super(is);
	}
	public long readUTC() throws IOException {
		return readLong();
	}
	public Date readDate() throws IOException {
		long dlong=readLong();
		Date ret=new Date();
		ret.setTime(dlong);
		return ret;
	}
	public BigDecimal readBigDecimal(int scale) throws IOException {
		// The short prefix gives the byte count, and the bytes hold a two's-complement unscaled
		// value. For example, 0x04,0xD2 is 1234, which with scale 2 becomes 12.34.
		short len=readShort();
		byte[] bytes=new byte[len];
		readFully(bytes,0,len);
		BigInteger ii=new BigInteger(bytes);
		return new BigDecimal(ii,scale);
	}
	public BigInteger readBigInteger(int size) throws IOException{
		byte[] bytes =new byte[size];
		readFully(bytes,0,size);
		return new BigInteger(bytes);
	}
	public long readOffset() throws IOException {
		return readLong();
	}
	public String readFixedString(int len,String charSet) throws IOException {
		short strLen=readShort();
		// A fixed field takes len bytes after its prefix, and the unused tail is skipped so the
		// stream lands on the next field. For example, with len 10 and 3 string bytes, 7 bytes are
		// skipped.
		if(strLen>len) throw new IOException("bad data in readFixedString:"+strLen+">"+len);
		
		byte[] bytes=new byte[strLen];
		readFully(bytes,0,strLen);
		
		String ret=new String(bytes,charSet);
		skipBytes(len-strLen);
		
		return ret;
	}
	public String readVariantString(String charSet) throws IOException {
		// Variable fields use an int length prefix instead of a short, and have no padding.
		int strLen=readInt();
		byte[] bytes=new byte[strLen];
		readFully(bytes,0,strLen);
		
		return new String(bytes,charSet);
	}
	
	public byte[] readVariantBinary() throws IOException {
		int strLen=readInt();
		byte[] bytes=new byte[strLen];
		readFully(bytes,0,strLen);
		return bytes;
	}

	int version=0;
	/**
	 * Set the modules version. 
	 *
	 * @param version Major version in the high 16 bits, minor version in the low 16 bits.
	 */
	public void setVersion(int version) {
		this.version=version;
	}
	/** 
	 * @return Major versionid.
	 */
	public int getMajorVersion() {
		// The major and minor parts share one int. For example, 0x00020003 gives major 2 and minor
		// 3.
		return version>>16;
	}
	/** 
	 * @return Minor version id.
	 */
	public int getMinorVersion() {
		return version&0xffff;
	}
	/** 
	 * @return version .
	 */
	public int getVersion() {
		return version;
	}
}
