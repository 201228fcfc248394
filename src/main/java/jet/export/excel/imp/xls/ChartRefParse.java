/*
 * Converts a comma-separated list of cell references into a byte sequence of reference tokens.
 * Each reference may carry a sheet prefix ending in '!'. parse splits the text at commas, parseRef
 * drops the sheet prefix, parseRange emits a range token (0x3b) or a single-cell token (0x3a), and
 * parseCoords turns column letters and row digits into zero-based indexes. write adds to the
 * weight field on every reference, and parse puts a three-byte header in front once the weight
 * reaches 2. The weight is never reset, so it keeps growing across parse calls on the same
 * instance.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import util.RandomAccessStream;

public final  class ChartRefParse
{

  public ChartRefParse()
  {
    // The inner ShortWriter is used here only for its writeShort helper. Its opcode of -1 is never
    // written as a record.
    writer = new ShortWriter();
  }

  /**
   * Running total kept by write: 1 for each token whose first byte is ':' and 1.5 for any other
   * token.
   */
  private double weight = 0;

  public byte[] parse(String value)throws IOException, ParseException{
     RandomAccessStream stream = new  RandomAccessStream();
     byte[] d = value.getBytes();
     int b_index = 0,e_index = 0;
     int size = d.length;
     int table = 0;
     // Each comma closes a segment running from b_index up to the comma, and e_index moves in step
     // with i. For "A1,B2" the comma at i=2 writes "A1" and sets b_index to 3. After the loop
     // e_index is 5, so "B2" is handled by the block below.
     for(int i=0;i<size;){
        switch(d[i]){
            case ',':
               e_index = i;
               byte[] b = new byte[e_index-b_index];
               System.arraycopy(d,b_index,b,0,b.length);
               write(parseRef(b),stream);
               // No 0x10 follows the first comma-terminated segment, but one follows each later
               // one. "A,B,C" therefore yields A, B, 0x10, C, 0x10, 0x15.
               if(table!=0)
                 stream.writeByte((byte)0x10);
               table++;
               i++;
               e_index++;
               b_index = e_index;
               break;
            default:
               i++;
               e_index++;

        }
     }
     // A trailing comma leaves b_index equal to e_index, so no final segment and no closing 0x10
     // 0x15 are written. A lone reference leaves table at 0, so no separator bytes are added.
     if(b_index!=e_index){
       if(e_index<b_index)
          throw new ParseException("Parse error:begin is("+b_index+")e is("+e_index+")",e_index);
       byte[] b =new byte[e_index-b_index];
       System.arraycopy(d,b_index,b,0,b.length);
       write(parseRef(b),stream);
       if(table!=0){
         stream.writeByte((byte)0x10);
         stream.writeByte((byte)0x15);
       }
     }
     if(weight>=2){
       RandomAccessStream temp = new RandomAccessStream();
       temp.writeByte((byte)0x29);
       // The second header byte is weight*8-1, narrowed to a byte. For example, a weight of 2
       // gives 15.
       temp.writeByte((byte)(weight*8-1));
       temp.writeByte((byte)0);
       temp.writeByteArray(stream.close());
       return temp.close();
     }
     return stream.close();


  }

  private void write(byte[] data,RandomAccessStream stream){
      // Tests only the first byte of the token built by parseRange.
      if(data[0]==':'){
          weight+=1;
      }else
          weight+=1.5;
      stream.writeByteArray(data);
    }

  private byte[] parseRef(byte[] value)throws IOException, ParseException{
      // With no '!' present, index is -1 and the whole value is kept.
      int index = lastIndexOf(value,'!');
      byte[] b = new byte[value.length-index-1];
      System.arraycopy(value,index+1,b,0,b.length);
      return parseRange(b);
  }



   private byte[] parseRange(byte[] value)throws IOException, ParseException{
      // Splits at the last ':'. A range token holds 0x3b, a zero byte, the first row, the last
      // row, the first column and the last column.
      int index = lastIndexOf(value,':');
      if(index!=-1){
          RandomAccessStream w_stream = new  RandomAccessStream();
          writer.writeShort(w_stream, 0x3b);
          w_stream.writeByte((byte)0);
          byte[] b = new byte[index];
          byte[] e = new byte[value.length-index-1];
          System.arraycopy(value,0,b,0,b.length);
          System.arraycopy(value,index+1,e,0,e.length);
          int[] b_c = parseCoords(b);
          int[] e_c = parseCoords(e);
          writer.writeShort(w_stream, b_c[0]);
          writer.writeShort(w_stream, e_c[0]);
          writer.writeShort(w_stream, b_c[1]);
          writer.writeShort(w_stream, e_c[1]);
          return w_stream.close();
      }else {
          // A single cell gives 0x3a, a zero byte, the row, then the column.
          RandomAccessStream w_stream = new  RandomAccessStream();
          writer.writeShort(w_stream, 0x3a);
          w_stream.writeByte((byte)0);
          int[] coord = parseCoords(value);
          writer.writeShort(w_stream, coord[0]);
          writer.writeShort(w_stream, coord[1]);
          return w_stream.close();
      }
  }

  private int[] parseCoords(byte[] value)throws ParseException{
      boolean r = false;
      ArrayList row = new ArrayList(2);
      ArrayList col = new ArrayList(10);
      int[] coords = new int[2];
      // Starts at 1, skipping the leading byte. Letters before the second '$' become columns as
      // value-0x40, so 'A' is 1. Characters after it become rows as value-0x30. For "$B$12", col
      // is [2] and row is [1,2], which yields row 12 and column 2 before both are decremented to
      // 11 and 1.
      for(int i=1;i < value.length;i++){
          if((value[i] == '$')){
                //parse 越过$
                r = true;
          }else{
                if(r)
                    row.add(Integer.valueOf(value[i]-0x30));
                else
                    col.add(Integer.valueOf(value[i]-0x40));
          }
      }
      // Only one or two column letters are accepted; three or more throw.
      if(col.size()>2)
         throw new ParseException("Can not parse:Column number is too long",0);
      for(int i=0;i < col.size();i++){
          coords[1] = 26*coords[1]+((Integer)col.get(i)).byteValue();
      }
      for(int i=0; i < row.size();i++){
          coords[0] = coords[0]*10+((Integer)row.get(i)).byteValue();
      }
      // Converts the one-based results to zero-based. Input with no second '$' leaves the row at
      // 0, which becomes -1 here.
      coords[0]--;
      coords[1]--;
      return coords;
   }



  private int lastIndexOf(byte[] data,int ch){
      // Returns the position of the last match, or -1 when none is found.
      int index = -1;
      for(int i=0;i<data.length;i++){
         if(data[i] == ch)
             index = i;
      }
      return index;
  }
  class ShortWriter extends Biff{

     @Override
     public int opcode()
    {
        return -1;
    }
  }

  private ShortWriter writer;

}
