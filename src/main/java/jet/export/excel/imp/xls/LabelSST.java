/*
 * Cell record with opcode 0x00fd that adds a 4-byte sstIndex after the fields inherited from
 * Blank. super.output and super.input handle the inherited part first, so reading and writing
 * follow the same order over a 10-byte body.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

public class LabelSST
  extends Blank {
  int sstIndex;

  public LabelSST(int row, int col, short xfIndex, int sstIndex) {
    super(row, col, xfIndex);
    this.sstIndex = sstIndex;
    length = 10;
  }

  LabelSST() {
    length = 10;
  }

  public final int opcode() {
    return 0x00fd;
  }

  public int output(RandomAccessStream f) throws IOException {
    super.output(f);
    writeInt(f, sstIndex);
    return length + 4;
  }

  public void input(RandomAccessStream f) throws IOException {
    super.input(f);
    sstIndex = readInt(f);
  }
}
