/*
 * Stores a numerator and denominator pair as a 4-byte BIFF record with opcode 0x00a0.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Scl extends Biff {
	
  /**
   * Sets neither length nor fields; input fills both fields from the stream.
   */
  public Scl() {}

  public Scl(final short num, final short denom) {
    length = 4;
    numerator = num;
    denominator = denom;
  }

  public final int opcode() {
    return 0x00a0;
  }
  
  public int output(RandomAccessStream s) throws IOException {
    super.output(s);
    writeShort(s, numerator);
    writeShort(s, denominator);
    return length + 4;
  }
  
  public void input(RandomAccessStream s) throws IOException {
    numerator   = readShort(s);
    denominator = readShort(s);
  }
  
  short numerator, denominator;
  
}
