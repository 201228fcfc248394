/*
 * Carries a raw byte block under opcode 2134 without interpreting it; input always reads exactly
 * 12 bytes.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Unknown5 extends Biff
{	
	byte[] data = new byte[12];
	
	public Unknown5()
	{
		length = 12;
	}
	
	public Unknown5(byte[] data)
	{
		this.data = data;
		// length follows the array passed in, while input ignores it and reads 12 bytes.
		length = data.length;
	}
	
	public final int opcode()
	{	
		return 2134;
	}
	
	public int output(RandomAccessStream ras) throws IOException
	{	
		super.output(ras);
		
		ras.writeByteArray(data);
		
		return length + 4;
	}
	
	public void input(RandomAccessStream ras) throws IOException
	{	
		data = ras.readByteArray(12);	
	}
}
