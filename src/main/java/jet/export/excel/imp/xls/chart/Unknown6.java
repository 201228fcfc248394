/*
 * Wraps one other record inside opcode 2129, writing a 4-byte header value and then the nested
 * record's own output. input reads the nested opcode and builds a matching record object from six
 * known types, then lets that object read its body. The ColorTable is used only when input builds
 * a Text record.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public class Unknown6 extends Biff
{	
	int header = 0x851;
	
	Biff record;
	
	private ColorTable colorTable;
	
	public Unknown6(ColorTable colorTable)
	{	
		this.colorTable = colorTable;
	}
	
	public Unknown6(Biff record)
	{	
		this.record = record;
		// The extra 4 bytes are for the header int, so the value returned by output equals length
		// + 4.
		length = record.getLength() + 4;
	}
	
	public final int opcode()
	{	
		return 2129;
	}
	
	public int output(RandomAccessStream ras) throws IOException
	{	
		super.output(ras);
		
		writeInt(ras, header);
		
		record.output(ras);
		
		return record.getLength() + 8;
	}
	
	public void input(RandomAccessStream ras) throws IOException
	{	
		readInt(ras);
		
		// The nested opcode picks the class. For any opcode not listed, record stays unset and
		// its body is not read.
		switch(readShort(ras))
		{
			case 4133:
				record = new Text(colorTable);
				break;
			
			case 4135:
				record = new ObjectLink();
				break;
			
			case 4147:
				record = new Begin();
				break;
			
			case 4148:
				record = new End();
				break;
			
			case 4175:
				record = new Pos();
				break;
			
			case 4177:
				record = new Ai();
				break;
			
			default:
				break;
		}
		
		// Reads and discards the short between the nested opcode and the nested body.
		readShort(ras);
		
		if (record != null)
			record.input(ras);
	}
}
