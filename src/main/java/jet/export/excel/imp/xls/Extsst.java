/*
 * Record with opcode 0xff whose body is streamPos followed by 8-byte bucket entries.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class Extsst extends Biff
{
	short streamPos;

	Isstinf[] buckets;

	public Extsst( short streamPos )
	{
		// Full size: 2 bytes for streamPos plus 1016 bytes of bucket space.
		length = 1018;
		this.streamPos = streamPos;
	}

	@Override
	public final int opcode()
	{
		return 0xff;
	}

	@Override
	public int output( RandomAccessStream os ) throws IOException
	{
		// getLength runs before super.output so that, with no buckets, length is already cut to 2
		// when the header is written.
		int output_length = getLength();
		super.output( os );
		writeShort( os, streamPos );
		if ( buckets != null )
		{
			// Up to 126 buckets are padded with zero bytes to fill the 1016-byte area. For 10
			// buckets that is 80 bytes of entries and 936 bytes of padding.
			if ( buckets.length * 8 < 1016 )
			{
				for ( int i = 0; i < buckets.length; i++ )
				{
					buckets[i].write( os, this );
				}
				os.writeByteArray( new byte[1016 - buckets.length * 8] );
			}
			else
			{
				for ( int i = 0; i < buckets.length; i++ )
				{
					buckets[i].write( os, this );
				}
			}
		}
		return output_length;
	}

	@Override
	public void input( RandomAccessStream is ) throws IOException
	{
	}

	@Override
	public int getLength()
	{
		if ( buckets == null )
		{
			length = 2;
		}
		return length + 4;
	}
}
