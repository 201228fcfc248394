/*
 * Holds one 8-byte entry, a stream position narrowed to int and an index narrowed to short, and
 * writes it through a Biff's writers with a trailing zero short.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Isstinf {
  int position;
  short index;

  public Isstinf(long position, int index) {
    this.position = (int) position;
    this.index = (short) index;
  }
  
  void write(RandomAccessStream f, Biff biff) throws IOException {
    biff.writeInt(f, position);
    biff.writeShort(f, index);
    biff.writeShort(f, (short)0);
  }
}
