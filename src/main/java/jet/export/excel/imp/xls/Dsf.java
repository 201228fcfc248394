/*
 * Fixed two-byte record, opcode 0x161, whose body is value; it is 0 unless package code sets it.
 * Reading does nothing.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Dsf extends Biff
{
	short value;

	public Dsf()
	{
		length = 2;
	}

	@Override
	public final int opcode()
	{
		return 0x161;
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
