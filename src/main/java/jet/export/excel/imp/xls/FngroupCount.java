/*
 * Record with opcode 0x9c whose two-byte body is the count given to the constructor. Reading does
 * nothing.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class FngroupCount extends Biff
{
	short value;

	public FngroupCount( short value )
	{
		length = 2;
		this.value = value;
	}

	@Override
	public final int opcode()
	{
		return 0x9c;
	}

	@Override
	public int output( RandomAccessStream os ) throws IOException
	{
		super.output( os );
		writeShort( os, value );
		return this.length + 4;
	}

	@Override
	public void input( RandomAccessStream is ) throws IOException
	{
	}
}
