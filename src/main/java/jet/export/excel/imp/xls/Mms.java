/*
 * Writes a BIFF record with opcode 0xc1 whose 2-byte body is firstByte then secondByte; both are
 * zero unless assigned.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Mms
  extends Biff {
  byte firstByte, secondByte;

  public Mms() {
    length = 2;
  }

  public final int opcode() {
    return 0xc1;
  }

  public int output(RandomAccessStream f) throws IOException {
    super.output(f);
    f.writeByte(firstByte);
    f.writeByte(secondByte);
    return length + 4;
  }
}
