/*
 * Record with opcode 0x15 whose body is a BUnicode string. Its length is recalculated each time
 * the text is set, and input reads into the existing text object.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Footer extends Biff
{
	private BUnicode text;

	public Footer( String text )
	{
		setText( text );
	}

	void setText( String text )
	{
		// A null text is stored as an empty string, so output always has a BUnicode to write.
		if ( text == null )
		{
			this.text = new BUnicode( "" );
		}
		else
		{
			this.text = new BUnicode( text );
		}
		this.text.setHighByte( true );
		// length must follow the final text settings, because output returns length + 4.
		this.length = this.text.getLength();
	}

	@Override
	public final int opcode()
	{
		return 0x15;
	}

	@Override
	public int output( RandomAccessStream os ) throws IOException
	{
		super.output( os );
		text.output( os, this );
		return this.length + 4;
	}

	@Override
	public void input( RandomAccessStream is ) throws IOException
	{
		text.input( is, this );
	}
}
