/*
 * A sub-record holding a single short flag word, written after the header and read back into
 * flags; both constructors fix the payload at two bytes.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class FtPioGrbit extends Biff {
  public FtPioGrbit(){
    length = 2;
  }

  public FtPioGrbit(short flags){
    length = 2;
    this.flags = flags;
  }

  public final int opcode(){
    return 8;
  }

  public int output(RandomAccessStream ras) throws IOException{
    super.output(ras);
    writeShort(ras,this.flags);
    return length+4;
  }

  public void input(RandomAccessStream ras) throws IOException{
    flags = readShort(ras);
  }

  short flags;
}
