/*
 * A record whose two-byte payload is a single short value; output writes it after the header and
 * input reads it back into the same field.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Hcenter extends Biff{
  public Hcenter(){
    length = 2;
  }

  public final int opcode(){
    return 0x83;
  }

  public int output(RandomAccessStream ras) throws IOException{
    super.output(ras);
    writeShort(ras,value);
    return length+4;
  }

  public void input(RandomAccessStream ras) throws IOException{
    value = readShort(ras);
  }

  short value;
}
