/*
 * Writes and reads a texture block whose size follows from the property list, a 17-byte constant,
 * caller-supplied extra bytes and a texture name. output writes a short header and blockSize, then
 * each property as a 6-byte key/value pair. Next come three fixed shorts, and _output writes the
 * data part and the name. Before writing, color references in properties 1 and 3 can be remapped
 * through the shared ColorTable.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.ColorTable;

import util.RandomAccessStream;

public class TextureDescribe extends GelFrame
{	
	byte[] fixedBytes = new byte[]{0x08, 0x6C, 0x62, 0x73, (byte)0xDF, 0x70, (byte)0xB0, (byte)0xC5, (byte)0x92, (byte)0xFD, (byte)0xB1, (byte)0xAC,
								   (byte)0xFB, 0x5B, 0x66, (byte)0xED, (byte)0xFF};
	int dataLength;
	byte[] extraData;
	char chars[];
	
	public TextureDescribe(int[] properties, ColorTable colorTable)
	{	
		super(colorTable);
		
		this.properties = properties;
	}
	
	public TextureDescribe(int[] properties, byte[] extraData, String textureName, ColorTable colorTable)
	{
		super(colorTable);
		
		this.properties = properties;
		this.extraData = extraData;
		
		chars = new char[textureName.length()];
		textureName.getChars(0, chars.length, chars, 0);
		
		dataLength = fixedBytes.length + extraData.length;
		
		// The 6 covers the three shorts written after the properties, the 8 covers _output's two
		// ints, and the name takes two bytes per char plus a two-byte terminator. Example: 10
		// properties, 3 extra bytes and the name "ab" give dataLength 20 and blockSize 60+6+8+20+6
		// = 100, so length is 108.
		blockSize = properties.length * 6 + 6 + 8 + dataLength + (chars.length + 1) * 2;
		length = blockSize + 8;
	}
	
	public int output(RandomAccessStream ras) throws IOException
	{
		if(colorTable.needUpdateIndex())
		{
			updateColorIndx();
		}
		
		writeShort(ras, (short)opcode());
		writeShort(ras, (short)0x2020);
		writeShort(ras, (short)0x01E3);
		writeShort(ras, (short)0xF00B);
		writeInt(ras, blockSize);
		
		int key;
		
		for(int i = 0; i < properties.length; i++)
		{
			// Keys run from 0x0180 upward by index. Indices 6, 7 and 0x17 also get 0xC000 added,
			// so index 6 becomes 0xC186.
			key = 0x0180 + i;
			
			if(i == 0x06 || i == 0x07 || i == 0x17)
			{
				key += 0xC000;
			}
			
			writeShort(ras, (short)key);
			writeInt(ras, properties[i]);
		}
		
		writeShort(ras, (short)0x01BF);
		writeShort(ras, (short)0x1C);
		writeShort(ras, (short)0x001F);
		
		_output(ras);
		
		return length + 4;
	}
	
	void updateColorIndx()
	{	
		// Only a positive value in the low 16 bits of the difference is remapped. The stored value
		// is then the remapped index with the 0x08000000 flag kept.
		short type = (short)(properties[0x01] - 0x08000000);
		
		if(type > 0)
		{
			short index = colorTable.updateColorIndex(type);
			properties[0x01] = 0x08000000 + index;
		}
		
		type = (short)(properties[0x03] - 0x08000000);
		
		if(type > 0)
		{
			short index = colorTable.updateColorIndex(type);
			properties[0x03] = 0x08000000 + index;
		}
	}
	
	int _output(RandomAccessStream ras) throws IOException
	{	
		writeInt(ras, 0xF01D46A0);
		writeInt(ras, dataLength);
		ras.writeByteArray(fixedBytes);
		ras.writeByteArray(extraData);
		// The array has two bytes more than the chars need, and those two bytes stay zero, which
		// ends the name. Each char is stored low byte first.
		byte[] charBytes = new byte[chars.length * 2 + 2];
		
		int j = 0;		
		
		for(int i = 0; i < chars.length; i++)
		{
			charBytes[j++] = (byte)chars[i];
			charBytes[j++] = (byte)(chars[i] >> 8);
		}
		
		ras.writeByteArray(charBytes);
		
		return 8 + fixedBytes.length + extraData.length + charBytes.length;
	}
	
	void _input(RandomAccessStream ras) throws IOException
	{	
		readInt(ras);
		dataLength = readInt(ras);
		
		// The long cast keeps the subtraction from overflowing int. This relies on blockSize
		// already being set before the call.
		if(dataLength < 17 || (long)blockSize - dataLength - 188 < 0)
		{
			throw new IOException("Invalid texture record length");
		}
		
		ras.readByteArray(17);
		extraData = ras.readByteArray(dataLength - 17);
		
		// An odd textLen leaves its last byte read but not turned into a char.
		int textLen = blockSize - dataLength - 188;
		
		byte[] strBytes = ras.readByteArray(textLen);
		
		chars = new char[textLen / 2];
		
		for(int i = 0, j = 0; i < textLen / 2; i++)
		{
			chars[j] = (char)(strBytes[i * 2] & 0xFF);
			chars[j++] += (strBytes[i * 2 + 1] & 0xFF) << 8; 
		}
	}
}
