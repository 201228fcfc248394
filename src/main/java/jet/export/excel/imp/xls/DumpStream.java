/*
 * Big-endian byte buffer used either for writing, growing as needed and flushed by writeTo, or for
 * reading from a RandomAccessFile in refilled chunks. position and limit are shared by all reads
 * and writes. Strings are stored as a 4-byte length followed by 2 bytes per char. Int lists are
 * stored as a 4-byte count followed by pairs of 16-bit values.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

class DumpStream
{
	private byte[] buffer;

	private int position = 0;

	private RandomAccessFile raf;

	private int limit;

	/**
	 * Writing mode: limit stays 0, so this buffer is only filled through the write methods.
	 */
	DumpStream( int length )
	{
		buffer = new byte[length];
	}

	/**
	 * Reading mode: at most 500 KB is read up front, and limit records how many bytes arrived.
	 */
	DumpStream( RandomAccessFile raf ) throws IOException
	{
		this.raf = raf;
		long lengthLong = raf.length();
		int length = lengthLong > 1024 * 500 ? 1024 * 500 : (int) lengthLong;
		buffer = new byte[length];
		this.limit = raf.read( buffer );
	}

	/**
	 * Writes only bytes 0 to position-1, so reset() followed by new writes reuses the buffer.
	 */
	void writeTo( RandomAccessFile raf ) throws IOException
	{
		raf.write( buffer, 0, position );
	}

	/**
	* Reads a boolean from the data stream
	*/
	public boolean readBoolean() throws IOException
	{
		if ( position >= limit )
			fill( 1 );
		return ( buffer[position++] & 0xff ) != 0;
	}

	/**
	* Writes a boolean into the data stream
	*/
	void writeBoolean( boolean flag )
	{
		// Room for the byte is ensured before it is written.
		ensureCapacity( 1 );
		if ( flag )
		{
			buffer[position++] = 1;
		}
		else
		{
			buffer[position++] = 0;
		}
	}

	public void reset()
	{
		position = 0;
	}

	/**
	 * Grows to exactly position + capacity bytes and keeps the bytes already written; there is no
	 * extra headroom, so each growing write reallocates.
	 */
	private void ensureCapacity( int capacity )
	{
		capacity += position;
		if ( buffer.length < capacity )
		{
			byte[] temp = new byte[capacity];
			if ( position != 0 )
			{
				System.arraycopy( buffer, 0, temp, 0, position );
			}
			buffer = temp;
		}
	}

	/**
	* Writes a string into the data stream
	*/
	public void writeString( String value )
	{
		final int length = value.length();
		// Reserves 4 + 2*length bytes, for example 8 bytes for "ab".
		ensureCapacity( ( length + 2 ) * 2 );
		buffer[position++] = (byte) ( length >>> 24 & 255 );
		buffer[position++] = (byte) ( length >>> 16 & 255 );
		buffer[position++] = (byte) ( length >>> 8 & 255 );
		buffer[position++] = (byte) ( length >>> 0 & 255 );
		for ( int i = 0; i < length; i++ )
		{
			char ch = value.charAt( i );
			buffer[position++] = (byte) ( ch >>> 8 & 255 );
			buffer[position++] = (byte) ( ch >>> 0 & 255 );
		}
	}

	/**
	* Reads a string from the data stream
	*/
	public String readString() throws IOException
	{
		fill( 4 );
		int length = ( ( buffer[position++] & 0xff ) << 24 ) + ( ( buffer[position++] & 0xff ) << 16 )
				+ ( ( buffer[position++] & 0xff ) << 8 ) + ( ( buffer[position++] & 0xff ) << 0 );
		fill( 2 * length );
		char[] chars = new char[length];
		for ( int i = 0; i < length; i++ )
		{
			chars[i] = (char) ( ( ( (short) ( buffer[position++] ) & 0xff ) << 8 ) + ( ( (short) ( buffer[position++] ) & 0xff ) << 0 ) );
		}
		return new String( chars );
	}

	/**
	 * Runs only when fewer than amount bytes remain unread. The leftover bytes are moved to the
	 * front, the rest of the buffer is refilled from the file, and position is reset to 0. The
	 * buffer is enlarged to amount when it is too small for one value.
	 */
	private void fill( int amount ) throws IOException
	{
		if ( position + amount > limit )
		{
			int remainingByteNum = limit - position;
			byte[] remainingBytes = null;
			if ( remainingByteNum > 0 )
			{
				remainingBytes = new byte[remainingByteNum];
				System.arraycopy( buffer, position, remainingBytes, 0, remainingByteNum );
			}
			if ( buffer.length < amount )
			{
				buffer = new byte[amount];
			}
			int readNum = buffer.length - remainingByteNum;
			limit = raf.read( buffer, remainingByteNum, readNum );
			if ( remainingByteNum != 0 )
			{
				System.arraycopy( remainingBytes, 0, buffer, 0, remainingByteNum );
				limit += remainingByteNum;
			}
			position = 0;
		}
	}

	/**
	 * Each list element is an int[2]. Both halves are read as unsigned 16-bit values, so values in
	 * the range 0 to 65535 come back.
	 */
	List readIntList() throws IOException
	{
		fill( 4 );
		final int size = ( ( ( (int) ( buffer[position++] ) & 0xff ) << 24 ) + ( ( ( ( buffer[position++] ) & 0xff ) << 16 ) + ( ( ( buffer[position++] ) & 0xff ) << 8 ) + ( ( ( buffer[position++] ) & 0xff ) << 0 ) ) );
		fill( size * 4 );
		List list = new ArrayList( size );
		for ( int i = 0; i < size; i++ )
		{
			int[] array = new int[2];
			array[0] = ( ( ( (int) ( buffer[position++] ) & 0xff ) << 8 ) + ( ( ( buffer[position++] ) & 0xff ) << 0 ) );
			array[1] = ( ( ( (int) ( buffer[position++] ) & 0xff ) << 8 ) + ( ( ( buffer[position++] ) & 0xff ) << 0 ) );
			list.add( array );
		}
		return list;
	}

	/**
	 * Each element must be an int[2]. Both halves are cut to 16 bits, so a written -1 reads back
	 * as 65535.
	 */
	public void writeIntList( List list )
	{
		int size = list.size();
		ensureCapacity( ( size + 1 ) * 4 );
		buffer[position++] = (byte) ( size >>> 24 & 255 );
		buffer[position++] = (byte) ( size >>> 16 & 255 );
		buffer[position++] = (byte) ( size >>> 8 & 255 );
		buffer[position++] = (byte) ( size >>> 0 & 255 );
		for ( int i = 0; i < size; i++ )
		{
			int[] values = (int[]) list.get( i );
			short value = (short) values[0];
			buffer[position++] = (byte) ( value >>> 8 & 255 );
			buffer[position++] = (byte) ( value >>> 0 & 255 );
			value = (short) values[1];
			buffer[position++] = (byte) ( value >>> 8 & 255 );
			buffer[position++] = (byte) ( value >>> 0 & 255 );
		}
	}
}
