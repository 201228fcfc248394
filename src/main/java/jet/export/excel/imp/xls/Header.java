/*
 * A page-header record whose payload is only the text in BUnicode form with the high-byte flag
 * set. A null string is stored as empty text, and each setText call recomputes length. input reads
 * into the BUnicode that the constructor has already created.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Header extends Biff {

  Header(String text0) {
    setText(text0);
  }

  public final int opcode(){
    return 0x14;
  }

  void setText(String text0){
    if(text0==null)
      text = new BUnicode("");
    else
      text = new BUnicode(text0);
    this.text.setHighByte(true);
    this.length = this.text.getLength();
  }

  public int output(RandomAccessStream ras) throws IOException{
      super.output(ras);
      text.output(ras, this);
      return  this.length+4;
  }

  public void input(RandomAccessStream ras) throws IOException{
    text.input(ras, this);
  }


  private BUnicode text;
}
