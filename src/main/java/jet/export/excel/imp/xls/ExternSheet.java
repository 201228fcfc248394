/*
 * Record with opcode 0x17. Its body is firstSheet followed by each Xti, which writes its own 6
 * bytes.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class ExternSheet extends Biff
{
	short firstSheet;

	Xti[] xtis;

	public ExternSheet( short firstSheet, Xti[] xtis )
	{
		this.firstSheet = firstSheet;
		this.xtis = xtis;
		// Two bytes for firstSheet plus 6 for each Xti.
		length = 2 + 6 * xtis.length;
	}

	@Override
	public final int opcode()
	{
		return 0x17;
	}

	@Override
	public int output( RandomAccessStream os ) throws IOException
	{
		super.output( os );
		writeShort( os, firstSheet );
		for ( int i = 0; i < xtis.length; i++ )
		{
			xtis[i].writeTo( os, this );
		}
		return this.length + 4;
	}

	@Override
	public void input( RandomAccessStream is ) throws IOException
	{
	}

}
