package jet.export.excel.imp.xlsx;

import com.mirevo.util.JRLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.util.RandomAccessFileWrapper;

/**
 * This class represents a block of cells.
 * A block is just a part of cells being stored in a sheet.
 */
class CellsBlock {
 /**
  * The first row number of the scope, inclusive. Blocks start at multiples of the block row count.
  */
 private int startRow;
 /**
  * The end row number of the scope.
  */
 private int endRow;
 /**
  * The sheet id.
  */
 private int sheetId;
/**
 * Rows are indexed per 100 rows. Each bucket holds the first row of its
 * linked list and the row accessed last.
 */
 private InnerRow[][] rowBuckets;
 /**
  * Cells written to disk over the life of the block. It never decreases, even when the cells are
  * loaded back.
  */
 private int totalDumped = 0;
 /**
  * The column and row bounds are -1 until the first cell or row arrives. They are never narrowed,
  * not even by dump or clear.
  */
 private short maxColNum = -1;
 private short minColNum = -1;
 private int minRowNum = -1;
 private int maxRowNum = -1;
 /**
  * The count of cells in memory.
  */
 private int cellsInMem = 0;

/**
 * Constructor.
 *
 * @param startRow The start row number of the scope.
 * @param endRow The end row number of the scope.
 * @param sheetId The sheet id.
 */
 public CellsBlock(int startRow, int endRow, int sheetId) {
  this.startRow = startRow;
  this.endRow = endRow;
  this.sheetId = sheetId;
  int rows = (this.endRow - this.startRow + 1);
  // One bucket per 100 rows, rounded up. For example, 250 rows give 2 + 1 = 3 buckets.
  rowBuckets = new InnerRow[rows / 100 + (rows % 100 == 0 ? 0 : 1)][];
 }

 public int getSheetId() {
  return sheetId;
 }

 public int getStartRow() {
  return startRow;
 }

/**
 * Add a cell to the block.
 * @return The count of cells added to memory.
 */
 public int addCell(Cell cell) {
  int rowNum = cell.getRowNum();
  short colNum = cell.getColNum();
  if (maxColNum < colNum) {
   maxColNum = colNum;
  }
  if (minColNum > colNum || minColNum == -1) {
   minColNum = colNum;
  }
  InnerRow row = touchRow(rowNum);
  int c = row.addCell(cell);
  cellsInMem += c;
  return c;
 }

 /**
  * Row bounds are widened here as well as in addCell, so a row that only has a height still counts
  * toward the loaded range.
  */
 private InnerRow touchRow(int rowNum) {
  if (maxRowNum < rowNum) {
   maxRowNum = rowNum;
  }
  if (minRowNum > rowNum || minRowNum == -1) {
   minRowNum = rowNum;
  }
  return getRow(rowNum);
 }

 /**
  * Each bucket is a doubly linked list sorted by ascending row number. bucket[0] is the head and
  * bucket[1] is a cursor left on the last row returned, so nearby lookups walk only a few links.
  * rowNum must lie in this block's scope.
  */
 private InnerRow getRow(int rowNum) {
  InnerRow r = null;
  int id = (rowNum - startRow) / 100;
  InnerRow[] bucket = rowBuckets[id];
  if (bucket == null) {
   r = new InnerRow(rowNum);
   bucket = new InnerRow[2];
   bucket[0] = r;
   bucket[1] = r;
   rowBuckets[id] = bucket;
   return r;
  } else {
   int n = bucket[1].getRowNum();
   if (n == rowNum) {
    return bucket[1];
   } else if (n < rowNum) {
    InnerRow next = null;
    while (n < rowNum) {
     next = bucket[1].getNextRow();
     if (next == null) {
      r = new InnerRow(rowNum);
      r.setPrevRow(bucket[1]);
      bucket[1].setNextRow(r);
      bucket[1] = r;
      return r;
     } else {
      n = next.getRowNum();
      bucket[1] = next;
     }
    }//end while
    if (n == rowNum) {
     return bucket[1];
    } else {
     // The walk stopped past rowNum, so the new row goes just before the cursor. prev cannot be
     // null because the cursor has moved at least once.
     r = new InnerRow(rowNum);
     InnerRow prev = bucket[1].getPrevRow();
     prev.setNextRow(r);
     r.setPrevRow(prev);
     r.setNextRow(bucket[1]);
     bucket[1].setPrevRow(r);
     bucket[1] = r;
     return r;
    }
   } else if (n > rowNum) {
    InnerRow prev = null;
    while (n > rowNum) {
     prev = bucket[1].getPrevRow();
     if (prev == null) {
      r = new InnerRow(rowNum);
      r.setNextRow(bucket[1]);
      bucket[1].setPrevRow(r);
      // A row inserted before the old head becomes the new head.
      bucket[0] = r;
      bucket[1] = r;
      return r;
     } else {
      n = prev.getRowNum();
      bucket[1] = prev;
     }
    }
    if (n == rowNum) {
     return bucket[1];
    } else {
     // The mirror case: the new row goes just after the cursor, and next is the row the cursor
     // came from.
     r = new InnerRow(rowNum);
     InnerRow next = bucket[1].getNextRow();
     next.setPrevRow(r);
     r.setNextRow(next);
     r.setPrevRow(bucket[1]);
     bucket[1].setNextRow(r);
     bucket[1] = r;
     return r;
    }
   }
  }
  // Not reached, because the three comparisons cover every case.
  return null;
 }

 public short getMinColNum() {
  return minColNum;
 }

 public short getMaxColNum() {
  return maxColNum;
 }

 public int getMinRowNum() {
  return minRowNum;
 }

 public int getMaxRowNum() {
  return maxRowNum;
 }

/**
* Check if the row with specified row number is in the scope of the block.
 * @param row The row number.
* @return True if the row is in the scope.
*/
 public boolean inScope(int row) {
  if (row >= startRow && row <= endRow) {
   return true;
  }
  return false;
 }

 /**
  * Writes chunks of [int length][bytes] and ends them with a length of -1. Each chunk is a run of
  * [int rowNum][row data] ended by a row number of -1. Dumped buckets are released.
  */
 public int dump(RandomAccessFile file) throws IOException, XlsxDocumentException{
   long t = System.currentTimeMillis();
  int c = 0;
  ByteArrayOutputStream baos = new ByteArrayOutputStream();
  DataOutputStream dos = new DataOutputStream(baos);
  try{
   int flushInc = 10000;
  int lastFlush = flushInc;
  for (int i = 0; i < rowBuckets.length; i++) {
   if (rowBuckets[i] != null) {
    InnerRow row = rowBuckets[i][0];
    InnerRow next = null;
    while (row != null) {
     dos.writeInt(row.getRowNum());
     c += row.dump(dos);
     next = row.getNextRow();
     row = next;
     // Flushes a chunk roughly every 10000 cells, so the buffer stays bounded for large blocks.
     if (c >= lastFlush) {
      dos.writeInt(-1);
      byte[] bytes = baos.toByteArray();
      file.writeInt(bytes.length);
      file.write(bytes);
      baos.reset();
      lastFlush = c + flushInc;
     }//end if
    }//end while
    rowBuckets[i] = null;
   }//end if
  }//end for
  dos.writeInt(-1);
  byte[] bytes = baos.toByteArray();
  file.writeInt(bytes.length);
  file.write(bytes);

  // load reads chunk lengths until it meets this -1.
  file.writeInt(-1);
 }finally{
  dos.close();
 }
  totalDumped += c;
  cellsInMem -= c;
  
  if (JRLog.isTrace(JRLog.T)) {
          JRLog.trace(JRLog.T, "Xlsx API: " + c + " cells are dumped in a cells block " +
                  "whose sheet id is " + sheetId + " and start row number is " + startRow + ". " +
                  "The time spent is " + (System.currentTimeMillis() - t) + " ms.");
        }
  return c;
 }

/**
* Clear the cells cached in memory.
 * @return The count of the cells.
*/
 public int clearCellsInMem() {
  // Only the rows are dropped. totalDumped and the row and column bounds are kept, so the block
  // can be loaded again.
  int i = cellsInMem;
  for (int j = 0; j < rowBuckets.length; j++) {
   rowBuckets[j] = null;
  }
  cellsInMem = 0;
  return i;
 }

/**
* Set height of a row.
 * @param rowNum The row number.
 * @param height The height.
 * @return The count of cells cached in memory increased by this method.
*/
 public int setRowHeight(int rowNum, double height) {
  int c = touchRow(rowNum).setHeight(height);
  cellsInMem += c;
  return c;
 }

 public int getTotalDumped() {
  return totalDumped;
 }

 public int getCellsCountInMem() {
  return cellsInMem;
 }

/**
* Load the cells with row number between startRow and endRow.
* @param raFileWrapper The temp file holding the dumped cells.
* @param offsets The offsets of the dumped chunks in the temp file.
* @param startRow The start row number.
* @param endRow The end row number.
* @return The count of cells loaded.
*/
 public int load(RandomAccessFileWrapper raFileWrapper, Vector offsets, int startRow, int endRow) throws IOException {
  long t = System.currentTimeMillis();
  RandomAccessFile raFile = null;
  if (raFileWrapper != null) {
   raFile = raFileWrapper.getRaFile();
  }
  if (raFile == null || offsets == null) {
   return 0;
  }
  int c = 0;
  for (int i = 0; i < offsets.size(); i++) {
   long offset = ((Long) offsets.get(i)).longValue();
   raFile.seek(offset);
   int length = raFile.readInt();
   while (length != -1) {
    byte[] bytes = new byte[length];
    raFile.read(bytes);
    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
    try {
     int rowNum = -1;
     while ((rowNum = dis.readInt()) != -1) {
      if (rowNum >= startRow && rowNum <= endRow) {
       InnerRow row = getRow(rowNum);
       c += row.load(dis);
      } else {
       InnerRow.skip(dis);
      }
     }
    } finally {
     dis.close();
    }
    length = raFile.readInt();
   }
  }
  cellsInMem += c;
  if (JRLog.isTrace(JRLog.T)) {
          JRLog.trace(JRLog.T, "Xlsx API: " + c + " cells are loaded in a cells block " +
                  "whose sheet id is " + sheetId + " from row " + startRow + " to row " + endRow + ". " +
                  "The time spent is " + (System.currentTimeMillis() - t) + " ms.");
        }
  return c;
 }

/**
* Write all cells in memory.
* @param writer The XMLStreamWriter instance.
* @param links Links.
* @param merges Merges.
 * @throws XMLStreamException 
*/
 void write(XMLStreamWriter writer, Links links, Merges merges) throws IOException, XlsxDocumentException, XMLStreamException {
  long t = System.currentTimeMillis();

        // Buckets cover consecutive 100-row ranges and each list is sorted, so rows come out in
        // ascending order.
        for (int i = 0; i < rowBuckets.length; i++) {
  	 if (rowBuckets[i] != null) {
   	  InnerRow row = rowBuckets[i][0];
  	  while (row != null) {
  	  row.write(writer, links, merges);
  	  row = row.getNextRow();
 	  }
 	 }
 	}
  if (JRLog.isTrace(JRLog.T)) {
          JRLog.trace(JRLog.T, "Xlsx API: The cells block whose sheet id is " + sheetId + " and start row number is " + startRow + " is writen. " +
                  "The time spent is " + (System.currentTimeMillis() - t) + " ms.");
        }
 }
}
