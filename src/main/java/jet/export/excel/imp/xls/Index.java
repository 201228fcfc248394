/*
 * Builds and parses a BIFF record with opcode 0x020b. Its body is four 32-bit fields followed by
 * one 32-bit value for each entry in dbCells. Callers append entries with addDBCell and may patch
 * them later with setDBCell. output recomputes length from the list before writing, while input
 * depends on length already holding the body size.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;
import java.util.Vector;

import util.RandomAccessStream;

class Index extends Biff {
  private int reserved = 0; 
  private int firstRow; 
  private int lastRowAdd1; 
  private int reservedOffset = 0; 
  
  // stream positions of the DBCELL records
  private Vector dbCells = new Vector(); 

  public Index() {
  }

  public final int opcode() {
    return 0x020b;
  }

  public void addDBCell(int dbRowAddress) {
    dbCells.addElement(dbRowAddress);
  }

  public void setDBCell(int pos, int rowStartAddress) {
    // Vector.set throws ArrayIndexOutOfBoundsException unless pos is below the current size, so
    // the slot must first exist through addDBCell.
    dbCells.set(pos, rowStartAddress);
  }

  public void setFirstRow(int firstRow) {
    this.firstRow = firstRow;
  }

  public int getFirstRow() {
    return firstRow;
  }

  public void setLastRowAdd1(int lastRowAdd1) {
    this.lastRowAdd1 = lastRowAdd1;
  }

  public int getLastRowAdd1() {
    return lastRowAdd1;
  }

  public int output(RandomAccessStream ras) throws IOException {
    // Refreshes length before super.output writes the header; with three entries the body is 16 +
    // 3 * 4 = 28 bytes and 32 is returned.
    getLength();
    super.output(ras);
    writeInt(ras, reserved);
    writeInt(ras, firstRow);
    writeInt(ras, lastRowAdd1);
    writeInt(ras, reservedOffset);
    if(dbCells != null) {
      for(int i = 0; i < dbCells.size(); i++)
        writeInt(ras, ( (Integer) dbCells.elementAt(i)).intValue());
    }
    return length + 4;
  }

  public void input(RandomAccessStream ris) throws IOException {
    reserved = readInt(ris);
    firstRow = readInt(ris);
    lastRowAdd1 = readInt(ris);
    reservedOffset = readInt(ris);

    // Each pass consumes 4 bytes, so a body length of 28 reads three entries, and a length of 16
    // or less reads none.
    for(int i = 0; i < length - 16; i += 4) {
      dbCells.add(Integer.valueOf(readInt(ris)));
    }
  }

  public int getLength() {
    length = 16 + 4 * (dbCells != null ? dbCells.size() : 0);
    return length + 4;
  }
}
