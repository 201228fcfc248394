/*
 * Record 0xe5 that lists merged regions as a 2-byte count followed by each Region's own write
 * output. getLength and output both size every region at 8 bytes.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.util.Vector;

import util.RandomAccessStream;

class MergeCells extends Biff {
  Vector regions = new Vector(); 

  public MergeCells() {
  }

  public int opcode() {
    return 0xe5;
  }

  public int output(RandomAccessStream f) throws IOException {
    int count = regions.size();
    super.output(f);
    writeShort(f, (short) count);
    Region region;
    for(int i = 0; i < count; i++) {
      region = (Region) regions.elementAt(i);
      region.write(f, this);
    }
    // The size comes from the count rather than from length; for example, 3 regions give 2 + 24 +
    // 4 = 30.
    return 2 + count * 8 + 4;
  }

  public void input(RandomAccessStream f) throws IOException {
    // Reads the count as a signed short and creates a new Region for each entry.
    short count = readShort(f);
    for(int i = 0; i < count; i++) {
      regions.add(new Region().read(f, this));
    }
  }

  public int getLength() {
    length = 2;
    int count = regions.size();
    length += count * 8;
    return length + 4;
  }
}
