/*
 * Writes a fixed 2-byte BIFF record with opcode 0x01b7 whose whole payload is the reserved short,
 * which stays 0 unless set.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/* package */ class RefreshAll extends Biff {

  public RefreshAll() {
    length = 2;
  }

  public final int opcode() {
    return 0x01b7;
  }
  
  public int output( RandomAccessStream s ) throws IOException {
  	super.output( s );
  	writeShort( s, reserved );
  	return length + 4;
  }
  
  short reserved;

}
