/*
 * A record whose two-byte payload is a single short value, written after the header by output.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class HideOBJ extends Biff{
  public HideOBJ(){
    length = 2;
  }

  public final int opcode(){
    return 0x8d;
  }

  public int output(RandomAccessStream ras) throws IOException{
    super.output(ras);
      writeShort(ras,value);
    return length+4;
  }

  public void input(RandomAccessStream ras) throws IOException{
  }

  short value;
}
