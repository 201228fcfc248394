package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class WriteAccess extends Biff
{
  BUnicode text; // user name

  public WriteAccess(String name)
  {
    // The body is always 112 bytes; output returns 116 including the four-byte record header.
    length = 112;
    text   = new BUnicode(name);
    text.setHighByte(false);//ANSI
    while (text.getLength() > 112 && name.length() > 0){
      // shorten the user name until it fits the record length
      name = name.substring(0, name.length() - 1);
      text = new BUnicode(name);
      text.setHighByte(false);//ANSI
    }
  }

  @Override
  public final int opcode()
  {
    return 0x5C;
  }

  @Override
  public int output(RandomAccessStream out) throws IOException
  {
    super.output(out);

    if (text.getLength() <= 112){
      // pad the text with spaces to the record length
      text.setHighByte(false);//ANSI
      text.output(out, this);

      byte b[] = new byte[112 - text.getLength()];
      for (int i = 0; i < b.length; i++)
        b[i] = 32;//space
      out.writeByteArray(b);
    }
    else if (text.getLength() >= 112)
      text.output(out, this);

    return length + 4;
  }
}
