package jet.export.excel.imp.xlsx;

import com.mirevo.resstore.OutOfSpaceException;
import com.mirevo.util.JRLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.util.RandomAccessFileWrapper;
import jet.export.excel.imp.xlsx.util.TempFilesManager;
import jet.export.excel.imp.xlsx.util.Util;

/**
 * This class is used to manage blocks of cells.
 */
class CellsBlockManager {
 /**
  * The total count of cells in memory.
  */
 private int cellsInMemory = 0;
 /**
  * The block that took the last cell. It is reused while rows stay in its scope and on the same
  * sheet.
  */
 private CellsBlock currentBlock;
 /**
  * Key: Integer	value: Hashtable<Integer, CellsBlock>
  */
 private Hashtable blocksBySheet = new Hashtable();
 private int maxCellsInMemory;
 private TempFilesManager tempFilesManager;
 private int blockRowCount;
 /**
  * The RandomAccessFile to store the cells for a sheet.
  */
 private Hashtable rafBySheet = new Hashtable();
 /**
  * The offsets of the cells (items) stored in the temp randomaccessfile.
  */
 private Hashtable offsetsByKey = new Hashtable();

 /**
	* Constructor.
	* @param tempFilesManager A class to manage the temp files.
	* @param maxCellsInMemory The maximum count of cells of all blocks in memory.
	* @param blockRowCount The count of row in a block.
*/
 CellsBlockManager(TempFilesManager tempFilesManager, int maxCellsInMemory, int blockRowCount) {
  this.tempFilesManager = tempFilesManager;
  this.maxCellsInMemory = maxCellsInMemory;
  this.blockRowCount = blockRowCount;
  if (JRLog.isTrace(JRLog.T)) {
          JRLog.trace(JRLog.T, "Xlsx API: The maximum count of cells of the entire workbook in memory is " + this.maxCellsInMemory);
          JRLog.trace(JRLog.T, "Xlsx API: The row count of every block of cells is " + this.blockRowCount);
        }
 }

 /**
  * Aligns a row to its block. For example, with 1000 rows per block, row 2345 maps to start row
  * 2000.
  */
 private int rowBlockStart(int rowNum) {
  return (rowNum / blockRowCount) * blockRowCount;
 }

/**
 * Move some cells in memory to disk.
 * @param excludedBlock This block is flushed only after all others.
 * @param count The estimated count of cells to be removed from memory.
 * @return The actual count of cells in memory that have been moved to disk.
*/
 private int flushOthers(CellsBlock excludedBlock, int count) throws IOException, XlsxDocumentException {
  int c = 0;
  Hashtable blocksOfSheet;
  CellsBlock block;
  Enumeration elements = blocksBySheet.elements();
  Enumeration elements1;
  while (elements.hasMoreElements()) {
   blocksOfSheet = (Hashtable)elements.nextElement();
   elements1 = blocksOfSheet.elements();
   while (elements1.hasMoreElements()) {
    block = (CellsBlock)elements1.nextElement();
    if (block != excludedBlock) {
     c += dumpBlock(block);
     if (c >= count) {
      return c;
     }
    }
   }
  }
  return c + dumpBlock(excludedBlock);
 }

 void writeBlocks(XMLStreamWriter writer, Links links, Merges merges, int sheetId) throws IOException, XMLStreamException, XlsxDocumentException {
  Hashtable blocksOfSheet = (Hashtable)blocksBySheet.get(new Integer(sheetId));
  RandomAccessFileWrapper raFileWrapper;
  if (blocksOfSheet != null) {
   // Block keys are start rows. Sorting them makes rows get written in ascending order across
   // blocks.
   Object[] keys = blocksOfSheet.keySet().toArray();
   long t;
   Arrays.sort(keys);
   CellsBlock block;
   int c;
   for (int i = 0; i < keys.length; i++) {
    block = (CellsBlock)blocksOfSheet.get((Integer)keys[i]);
    t = 0L;
    if (JRLog.isTrace(JRLog.T)) {
            t = System.currentTimeMillis();
            JRLog.trace(JRLog.T, "Xlsx API: Start writing the cells block whose start row number is " + keys[i] + ".");
            JRLog.trace(JRLog.T, "Xlsx API: This cells block has " + block.getCellsCountInMem() + " cells in memory, and " + block.getTotalDumped() + " cells dumped. " +
                    "The total count of cells is " + (block.getCellsCountInMem() + block.getTotalDumped()) + ".");
            JRLog.trace(JRLog.T, "Xlsx API: This cells block's minimum row number is " + block.getMinRowNum() + ", maximum row number is " + block.getMaxRowNum() +
                    ", minimum column number is " + block.getMinColNum() + ", and maximum column number is " + block.getMaxColNum() + ".");
            JRLog.trace(JRLog.T, "Xlsx API: The count of cells in memory of all cells blocks is " + cellsInMemory);
          }
    // The block's in-memory cells are already part of cellsInMemory, so adding its dumped count
    // gives the total once the block is fully loaded.
    if (block.getTotalDumped() + cellsInMemory < maxCellsInMemory) {
     cellsInMemory += block.load(getTempRaf(sheetId, false), getOffsets(sheetId, ((Integer)keys[i]).intValue(), false), block.getMinRowNum(), block.getMaxRowNum());
     block.write(writer, links, merges);
     // The returned count covers loaded and previously resident cells, so the whole block leaves
     // the tally.
     cellsInMemory -= block.clearCellsInMem();
    } else {
     if (cellsInMemory > 0) {
      // Frees exactly the overshoot. For example, with a limit of 100000, 30000 dumped and 80000
      // in memory, 80000 - 70000 = 10000 cells are requested.
      cellsInMemory -= flushOthers(block, cellsInMemory - (maxCellsInMemory - block.getTotalDumped()));
     }
     if (block.getTotalDumped() + cellsInMemory < maxCellsInMemory) {
      cellsInMemory += block.load(getTempRaf(sheetId, false), getOffsets(sheetId, ((Integer)keys[i]).intValue(), false), block.getMinRowNum(), block.getMaxRowNum());
      block.write(writer, links, merges);
      cellsInMemory -= block.clearCellsInMem();
     } else {
      // Loads in slices of rows that fit in the free room, given the block's column width. For
      // example, 60000 free cells and columns 0..9 give 6000 rows per slice, with at least 1 row.
      c = (maxCellsInMemory - cellsInMemory) / (block.getMaxColNum() - block.getMinColNum() + 1);
      if (c <= 0) {
       c = 1;
      }
      for (int j = block.getMinRowNum(); j <= block.getMaxRowNum(); j += c) {
       cellsInMemory += block.load(getTempRaf(sheetId, false), getOffsets(sheetId, ((Integer)keys[i]).intValue(), false), j, j + c - 1);
       block.write(writer, links, merges);
       cellsInMemory -= block.clearCellsInMem();
      }
     }
    }
    if (JRLog.isTrace(JRLog.T)) {
            JRLog.trace(JRLog.T, "Xlsx API: Finish writing the cells block whose start row number is " + keys[i] + ". " +
                    "The time spent is " + (System.currentTimeMillis() - t) + " ms.");
          }
   }
  }

  // The sheet's temp file is no longer read once all its blocks are written.
  raFileWrapper = this.getTempRaf(sheetId, false);
  if (raFileWrapper != null) {
   RandomAccessFile raFile = raFileWrapper.getRaFile();
   if (raFile != null) {
    raFile.close();
   }
  }
 }

 /**
  * Appends at the end of the sheet's temp file. The start offset is recorded under the sheet and
  * block only if bytes were actually written.
  */
 private int dumpBlock(CellsBlock outBlock) throws IOException, XlsxDocumentException {
  if (outBlock.getCellsCountInMem() == 0) {
   return 0;
  }
  int sheetId = outBlock.getSheetId();
  RandomAccessFileWrapper raFileWrapper = getTempRaf(sheetId, true);
  RandomAccessFile raFile = raFileWrapper.getRaFile();
  long pointer = raFile.length();
  raFile.seek(pointer);
  int c = outBlock.dump(raFile);
  if (raFile.length() > pointer) {
   getOffsets(sheetId, outBlock.getStartRow(), true).add(new Long(pointer));
   try {
    // The temp cache is told the file grew. Running out of space surfaces as
    // XlsxDocumentException.
    this.tempFilesManager.getCache().fileUpdated(raFileWrapper.getFile());
   } catch (OutOfSpaceException ex) {
	throw new XlsxDocumentException(ex);
   }
  }
  return c;
 }

/**
 * Add a cell to the block its row belongs to.
 * @param cell The cell.
 * @param sheetId The id of the sheet that the specified cell belongs to.
* @throws XlsxDocumentException
 * @throws IOException
*/
  void addCell2(Cell cell, int sheetId) throws IOException, XlsxDocumentException {
   selectBlock(cell.getRowNum(), sheetId);
   cellsInMemory += currentBlock.addCell(cell);
   // The block just written to is flushed last, so sequential writes keep their rows in memory.
   if (cellsInMemory >= maxCellsInMemory) {
//move about a quarter of the limit to disk
    cellsInMemory -= flushOthers(currentBlock, (int)(maxCellsInMemory * 0.25));
   }
  }

/**
 * Set height of a row.
 * @param rowNum The row number.
 * @param height The height.
* @param sheetId The id of the sheet that the specified row belongs to.
 * @throws XlsxDocumentException
 * @throws IOException
*/
  void setRowHeight(int rowNum,double height,int sheetId) throws XlsxDocumentException, IOException{
   selectBlock(rowNum, sheetId);
   cellsInMemory += currentBlock.setRowHeight(rowNum, height);
   if (cellsInMemory >= maxCellsInMemory) {
//move about a quarter of the limit to disk
    cellsInMemory -= flushOthers(currentBlock, (int)(maxCellsInMemory * 0.25));
   }
  }
  
 /**
  * Makes currentBlock the block holding rowNum on sheetId, creating the sheet's table and the
  * block on first use.
  */
 private void selectBlock(int rowNum, int sheetId) {
  Hashtable blocksOfSheet;
  int startRow;
  CellsBlock b;
  // A null current block only happens before the first cell, so no sheet table can exist yet.
  if (currentBlock == null) {
   blocksOfSheet = new Hashtable();
   blocksBySheet.put(new Integer(sheetId), blocksOfSheet);
   startRow = rowBlockStart(rowNum);
   b = createBlock(startRow, sheetId);
   blocksOfSheet.put(new Integer(startRow), b);
   setCurrentBlock(b);
  } else if (currentBlock.getSheetId() != sheetId) {
   blocksOfSheet = (Hashtable)blocksBySheet.get(new Integer(sheetId));
   if (blocksOfSheet == null) {
    blocksOfSheet = new Hashtable();
    blocksBySheet.put(new Integer(sheetId), blocksOfSheet);
   }
   startRow = rowBlockStart(rowNum);
   b = (CellsBlock)blocksOfSheet.get(new Integer(startRow));
   if (b == null) {
    b = createBlock(startRow, sheetId);
    blocksOfSheet.put(new Integer(startRow), b);
   }
   setCurrentBlock(b);
  } else if (!currentBlock.inScope(rowNum)) {
   blocksOfSheet = (Hashtable)blocksBySheet.get(new Integer(sheetId));
   startRow = rowBlockStart(rowNum);
   b = (CellsBlock)blocksOfSheet.get(new Integer(startRow));
   if (b == null) {
    b = createBlock(startRow, sheetId);
    blocksOfSheet.put(new Integer(startRow), b);
   }
   setCurrentBlock(b);
  }
 }

 private CellsBlock createBlock(int startRow, int sheetId) {
  CellsBlock block = new CellsBlock(startRow, startRow + blockRowCount - 1, sheetId);
  setCurrentBlock(block);
  return block;
 }

 private void setCurrentBlock(CellsBlock block) {
  currentBlock = block;
 }

 private RandomAccessFileWrapper getTempRaf(int sheetId, boolean create) throws FileNotFoundException, XlsxDocumentException {
  // Returns null when create is false and the sheet was never dumped. writeBlocks passes that on,
  // and load treats it as nothing to load.
  RandomAccessFileWrapper raFileWrapper = (RandomAccessFileWrapper)rafBySheet.get(sheetId);
  if (create && raFileWrapper == null) {
   raFileWrapper = this.tempFilesManager.createTempRAF();
   this.rafBySheet.put(sheetId, raFileWrapper);
  }
  return raFileWrapper;
 }

/**
 * @param create True for creating Vector when not found.
*/
 private Vector getOffsets(int sheetId, int blockStartRowNum, boolean create) {
  long k = Util.makeLong(sheetId, blockStartRowNum);
  Vector v = (Vector)offsetsByKey.get(k);
  if (create && v == null) {
   v = new Vector();
   offsetsByKey.put(k, v);
  }
  return v;
 }
}
