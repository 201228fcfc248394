/*
 * Writes a BIFF record with opcode 0xe1 whose 2-byte body is the code page given at construction;
 * input reads nothing and leaves codePage unchanged.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class InterfaceHDR extends Biff {
  short codePage;
  public InterfaceHDR(short codePage) {
    length = 2;
    this.codePage = codePage;
  }

  public final int opcode() {
    return 0xe1;
  }

  public int output(RandomAccessStream f) throws IOException {
    super.output(f);
    writeShort(f, codePage);
    return length + 4;
  }

  public void input(RandomAccessStream f) throws IOException {
  }
}
