package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The 512-byte header block; the constructor sets fixed fields and layout fills the counts and BAT
 * array.
 */
class WorkbookHeader implements DataConstants
{
  public static final int  HEADERLENGTH        = 512;
// word 0: magic number

	public static final long SIGNATURE        = 0xE11AB1A1E011CFD0L;

// # of bat blocks
	public static final int  BATCOUNTOFFSET      = 0x2c;                         // byte #44


// root property start block
	public static final int  PROPERTYSTARTOFFSET = 0x30;                         // byte #48


// sbat start block
	public static final int  SBATSTARTOFFSET     = 0x3c;
// block index of first big bat extension block
	public static final int  XBATSTARTOFFSET     = 0x44;  
// # of big bat extension blocks
	public static final int  XBATCOUNTOFFSET     = 0x48;  
// first big bats stored in the header block
	public static final int  BATARRAYOFFSET      = 0x4c; 
	/**
	 * (512 - 0x4c) / 4 = 109 BAT indices fit after the array start.
	 */
	public static final int  MAXBATSINHEADER     = 109;

private byte[] buffer = new byte[ HEADERLENGTH ];

WorkbookHeader(){

	int offset = putLong( 0,SIGNATURE);

// fill with zeros until byte# 0x18
	for (int k = 0; k < 4; k++) {
		// Offset is 8 after the signature; four zero ints bring it to 0x18.
		offset += putLittleEndian(offset, 0,4);
	}

	// minor version
	offset += putLittleEndian(offset,62,
														2);

	// major version
	offset += putLittleEndian(offset,3, 2);

	// byte order marker
	offset += putLittleEndian(offset,65534, 2);

	// big block shift
	offset += putLittleEndian(offset,9, 2);

	// small block shift
	offset += putLittleEndian(offset,6, 4);

	// for byte# 0x24
	offset += putLittleEndian(offset,0, 4);

	// for byte# 0x28
	offset += putLittleEndian(offset,0, 4);

	// for byte# 0x2c, # of BAT blocks
	offset += putLittleEndian(BATCOUNTOFFSET,0, 4);    
	// for byte# 0x30, the property start block
	offset += putLittleEndian(PROPERTYSTARTOFFSET,0xFFFFFFFE, 4);  
	offset += putLittleEndian(offset,0,4); // for byte# 0x34

	// for byte# 0x38, small block threshold
	offset += putLittleEndian(offset,4096, 4); 
	// for byte# 0x3c, SBAT file block
	offset += putLittleEndian(SBATSTARTOFFSET,0xFFFFFFFE, 4);   

	// Fields written at named offsets still add 4 to offset, correct only because offset equals
	// each named offset here; it ends at 0x4c.
	offset += putLittleEndian(offset,0, 4); // for byte# 0x40

// for byte# 0x44
	offset += putLittleEndian(XBATSTARTOFFSET,0xFFFFFFFE, 4); 
//  for byte# 0x48 
	offset += putLittleEndian(XBATCOUNTOFFSET,0, 4);   

// set bat array to 0xFF
	for ( ; offset < HEADERLENGTH; offset++) {
		// Unused BAT array slots read as -1.
		buffer[offset] = (byte)0xFF;
	}
}

	void writeTo(OutputStream stream) throws IOException
{
	stream.write(buffer);
}

// multi-byte numerical values in this implementation have LSB as
// the rightmost value
	int putLong(final int offset, long value)
{
	long work = value;
	int  limit = offset + 8;

	for (int j = offset; j < limit; j++)
	{
		buffer[j] = (byte)(work & 0xFF);
		work >>= 8;
	}
	return 8;
}

	/**
	 * No bound check: offset plus bytes must stay within 512; the returned count lets callers
	 * advance.
	 */
	int putLittleEndian(final int offset, final int value,
												 final int bytes)
{
	long temp = value;
	int end = offset + bytes;

	for (int j = offset; j < end; j++)
	{
		buffer[j] = (byte)(temp & 0xFF);
		temp >>= 8;
	}
	return bytes;
}


void release()
{
	// writeTo fails after this, so the header is written once.
	buffer = null;
}

}
