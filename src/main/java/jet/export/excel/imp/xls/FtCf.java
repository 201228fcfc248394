/*
 * A sub-record carrying one short value, written after the header and read back into the same
 * field; both constructors fix its payload at two bytes.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class FtCf extends Biff{
  public FtCf(){
    length = 2;
  }

  public FtCf(short value){
    length = 2;
    this.value = value;
  }

  public final int opcode(){
    return 7;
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
