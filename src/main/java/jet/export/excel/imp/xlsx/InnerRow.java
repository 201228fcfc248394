/*
 * Holds the cells of one worksheet row as a sorted, doubly linked list and moves them to and from
 * a binary temp-file record. Following getPrevCell from firstCell visits cells in ascending column
 * order, so the prev link points to the next higher column and the next link to the next lower
 * one. lastCell is a movable cursor left on the most recently placed cell, where addCell starts
 * its walk. dump writes the row as a height plus typed cell records, and load reads one back and
 * merges it with the cells in memory. skip steps over a record without building cells, and write
 * emits the row element with its cells in column order.
 */
package jet.export.excel.imp.xlsx;

import com.mirevo.util.JRLog;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

class InnerRow {

    /**
     * Zero-based; write emits it plus one as the r attribute.
     */
    private int rowNum;

    /**
     * -1 means no height; setHeight accepts only values of zero or more.
     */
    private double height = -1;

    private Cell firstCell;

    private Cell lastCell;

    /**
     * True when the current height came from load, so a later load may replace it; a height from
     * setHeight is kept over a loaded one.
     */
    private boolean heightSet = false;
    
    private InnerRow nextRow;

    private InnerRow prevRow;

    public InnerRow(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setNextRow(InnerRow nextRow) {
        this.nextRow = nextRow;
    }

    public InnerRow getNextRow() {
        return nextRow;
    }

    public void setPrevRow(InnerRow prevRow) {
        this.prevRow = prevRow;
    }

    public InnerRow getPrevRow() {
        return prevRow;
    }

    /**
     * Negative heights are ignored. Returns 1 only when the row had no height before, and 0 when
     * an existing height is replaced or the value is rejected.
     */
    public int setHeight(double height) {
        if (height >= 0) {
            if (this.height == -1) {
                this.height = height;
                this.heightSet = false;
                return 1;
            }
            this.height = height;
            this.heightSet = false;
        }
        return 0;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Replaces the cursor, which has the same column, with cell. The old cell survives only when
     * it is not loaded and the new one is, so cells set in memory win over cells read back. The
     * new cell takes over both neighbours and becomes firstCell when the cursor had no lower
     * neighbour.
     */
    private void mergeCell(Cell cell) {
        if(!cell.isLoaded() || this.lastCell.isLoaded()){
            Cell nextCell = this.lastCell.getNextCell();
            Cell prevCell = this.lastCell.getPrevCell();
            if (nextCell == null) {
                this.firstCell = cell;
            } else {
                nextCell.setPrevCell(cell);
                cell.setNextCell(nextCell);
            }
            if (prevCell != null) {
                prevCell.setNextCell(cell);
                cell.setPrevCell(prevCell);
            }
            this.lastCell = cell;
        }
    }

    /**
     * Inserts cell at its column by walking from the cursor, and leaves the cursor on it. Returns
     * 1 for a new cell and 0 when it replaced one with the same column. Example: with columns 2, 5
     * and 9 and the cursor on 5, adding 7 steps up to 9 and stops because 9 > 7. It then links 7
     * between 9 and 9's lower neighbour, 5.
     */
    public int addCell(Cell cell) {
        short newColNum = cell.getColNum();
        if (this.lastCell == null) {
            this.firstCell = cell;
            this.lastCell = cell;
            return 1;
        }
        short theColNum = this.lastCell.getColNum();
        if (theColNum == newColNum) {
            mergeCell(cell);
            return 0;
        }

        Cell theCell = null;
        if (theColNum < newColNum) {
            // Walk upward; reaching the highest cell before reaching newColNum puts the cell at
            // the top end.
            while (theColNum < newColNum) {
                theCell = this.lastCell.getPrevCell();
                if (theCell == null) {
                    cell.setNextCell(this.lastCell);
                    this.lastCell.setPrevCell(cell);
                    this.lastCell = cell;
                    return 1;
                }
                theColNum = theCell.getColNum();
                this.lastCell = theCell;
            }
            if (theColNum == newColNum) {
                mergeCell(cell);
                return 0;
            } else {
                // The cursor moved up at least once, so its lower neighbour exists and lies below
                // newColNum.
                theCell = this.lastCell.getNextCell();
                theCell.setPrevCell(cell);
                cell.setNextCell(theCell);
                cell.setPrevCell(this.lastCell);
                this.lastCell.setNextCell(cell);
                this.lastCell = cell;
                return 1;
            }
        } else {
            // Mirror of the upward walk; running off the low end makes the cell the new firstCell.
            while (theColNum > newColNum) {
                theCell = this.lastCell.getNextCell();
                if (theCell == null) {
                    this.lastCell.setNextCell(cell);
                    cell.setPrevCell(this.lastCell);
                    this.firstCell = cell;
                    this.lastCell = cell;
                    return 1;
                }
                theColNum = theCell.getColNum();
                this.lastCell = theCell;
            }
            if (theColNum == newColNum) {
                mergeCell(cell);
                return 0;
            } else {
                theCell = this.lastCell.getPrevCell();
                theCell.setNextCell(cell);
                cell.setPrevCell(theCell);
                cell.setNextCell(this.lastCell);
                this.lastCell.setPrevCell(cell);
                this.lastCell = cell;
                return 1;
            }
        }
    }

    /**
     * Writes the height, even when it is -1, then each cell's type byte, column and own data in
     * ascending column order. The record ends with 0xFF, which readByte returns as -1, so load and
     * skip stop there. Returns the count of cells, plus one if a height is set.
     */
    public int dump(DataOutput dos) throws IOException {
        int n = 0;
        if(this.height != -1){
            n++;
        }
        dos.writeDouble(this.height);
        Cell thisCell = this.firstCell;
        while (thisCell != null) {
            dos.write(thisCell.getCellType());
            dos.writeShort(thisCell.getColNum());
            thisCell.dump(dos);
            n++;
            thisCell = thisCell.getPrevCell();
        }
        dos.write((byte) 0xFF);
        return n;
    }
    
    /**
     * Reads past one dumped row so the stream is aligned at the next record; the type codes follow
     * the same table as load.
     */
    public static void skip(DataInput dis) throws IOException {
        dis.readDouble();
        byte cellType = dis.readByte();
        while (cellType != -1) {
            dis.readShort();
            switch (cellType) {
            case 0:
                BlankCellImp.skip(dis);
                break;
            case 1:
                NumberCellImp.skip(dis);
                break;
            case 2:
                LabelCellImp.skip(dis);
                break;
            case 3:
                FormulaCellImp.skip(dis);
                break;
            case 4:
                BooleanCellImp.skip(dis);
                break;
            }
            cellType = dis.readByte();
        }
    }

    public int load(DataInput dis) throws IOException {
        int n = 0;
        // A loaded height replaces an earlier loaded one, is adopted and counted when the row has
        // none, and is ignored when setHeight already gave one.
        double lheight = dis.readDouble();
        if(lheight != -1){
            if(this.heightSet){
                this.height = lheight;
            }else if(this.height == -1){
                this.height = lheight;
                this.heightSet = true;
                n++;
            }
        }
        
        int lcells = 0;
        Cell theCell = null;
        Cell lastLCell = null;
        byte cellType = dis.readByte();
        // Loaded cells arrive in ascending column order and are chained in the row's direction, so
        // theCell ends as the lowest and lastLCell as the highest.
        while (cellType != -1) {
            short colNum = dis.readShort();
            Cell cell = null;
            switch (cellType) {
            case 0:
                cell = new BlankCellImp(this.rowNum, colNum);
                break;
            case 1:
                cell = new NumberCellImp(this.rowNum, colNum);
                break;
            case 2:
                cell = new LabelCellImp(this.rowNum, colNum);
                break;
            case 3:
                cell = new FormulaCellImp(this.rowNum, colNum);
                break;
            case 4:
                cell = new BooleanCellImp(this.rowNum, colNum);
                break;
            default:
                RuntimeException e = new RuntimeException(
                        "Unknown cell type.");
                if (JRLog.isError(JRLog.F)) {
                    JRLog.error(JRLog.F, e);
                }
                throw e;
            }
            cell.load(dis);
            if(theCell == null){
                theCell = cell;
            }else{
                lastLCell.setPrevCell(cell);
                cell.setNextCell(lastLCell);
            }
            lastLCell = cell;
            lcells++;
            
            cellType = dis.readByte();
        }
        
        if(theCell == null){
            return n;
        }
        // Fast paths: the row is empty, or every in-memory cell lies below the loaded ones, or
        // every in-memory cell lies above them; the two chains are then joined end to end.
        if(this.lastCell == null){
            this.firstCell = theCell;
            this.lastCell = lastLCell;
            n += lcells;
        }else if(this.lastCell.getPrevCell() == null && this.lastCell.getColNum() < theCell.getColNum()){
            this.lastCell.setPrevCell(theCell);
            theCell.setNextCell(this.lastCell);
            this.lastCell = lastLCell;
            n += lcells;
        }else if(this.firstCell.getColNum() > lastLCell.getColNum()){
            this.firstCell.setNextCell(lastLCell);
            lastLCell.setPrevCell(this.firstCell);
            this.firstCell = theCell;
            n += lcells;
        }else{
            // General case: merges the ascending in-memory list (nextCell) with the loaded list
            // (prevCell) and relinks as it goes. On equal columns the loaded cell wins only if the
            // in-memory one was itself loaded. n grows only for loaded cells with a new column.
            // Example: memory 1, 4 and loaded 2, 4, 6 give 1, 2, 4, 6, and n rises by 2.
            Cell nextCell = this.firstCell;
            Cell prevCell = theCell;
            Cell aCell = null;
            if(nextCell.getColNum() < prevCell.getColNum()){
                aCell = nextCell;
                this.firstCell = aCell;
                nextCell = nextCell.getPrevCell();
            }else if(nextCell.getColNum() > prevCell.getColNum()){
                aCell = prevCell;
                this.firstCell = aCell;
                prevCell = prevCell.getPrevCell();
                n += 1;
            }else{
                if(nextCell.isLoaded()){
                    aCell = prevCell;
                    this.firstCell = aCell;
                }else{
                    aCell = nextCell;
                    this.firstCell = aCell;
                }
                nextCell = nextCell.getPrevCell();
                prevCell = prevCell.getPrevCell();
            }
            this.lastCell = aCell;
            while(nextCell != null && prevCell != null){
                if(nextCell.getColNum() < prevCell.getColNum()){
                    aCell.setPrevCell(nextCell);
                    nextCell.setNextCell(aCell);
                    aCell = nextCell;
                    nextCell = nextCell.getPrevCell();
                }else if(nextCell.getColNum() > prevCell.getColNum()){
                    aCell.setPrevCell(prevCell);
                    prevCell.setNextCell(aCell);
                    aCell = prevCell;
                    prevCell = prevCell.getPrevCell();
                    n += 1;
                }else{
                    if(nextCell.isLoaded()){
                        aCell.setPrevCell(prevCell);
                        prevCell.setNextCell(aCell);
                        aCell = prevCell;
                    }else{
                        aCell.setPrevCell(nextCell);
                        nextCell.setNextCell(aCell);
                        aCell = nextCell;
                    }
                    nextCell = nextCell.getPrevCell();
                    prevCell = prevCell.getPrevCell();
                }
            }
            // At most one list still has cells, and they are already linked to each other. After
            // the first is attached, the loop only walks to the end, so the cursor lands on the
            // highest cell; each remaining loaded cell counts as new.
            if(nextCell != null){
                aCell.setPrevCell(nextCell);
                nextCell.setNextCell(aCell);
                aCell = nextCell;
                nextCell = nextCell.getPrevCell();
                while(nextCell != null){
                    aCell = nextCell;
                    nextCell = nextCell.getPrevCell();
                }
            }else if(prevCell != null){
                aCell.setPrevCell(prevCell);
                prevCell.setNextCell(aCell);
                aCell = prevCell;
                prevCell = prevCell.getPrevCell();
                n += 1;
                while(prevCell != null){
                    aCell = prevCell;
                    prevCell = prevCell.getPrevCell();
                    n++;
                }
            }
            this.lastCell = aCell;
        }
        
        return n;
    }

    public void write(XMLStreamWriter writer, Links links, Merges merges)
            throws IOException, XMLStreamException, XlsxDocumentException {
        writer.writeStartElement("row");
        writer.writeAttribute("r", String.valueOf(this.getRowNum() + 1));
        if(this.height != -1){
            writer.writeAttribute("ht", String.valueOf(this.height));
            writer.writeAttribute("customHeight", "1");
        }
        Cell cell = this.firstCell;
        // lastCol starts at -2, so the flag passed to Cell.write is true for the first cell. After
        // that it is true only after a skipped column, e.g. columns 0, 1, 3 give true, false,
        // true.
        int lastCol = -2;
        int col = -1;
        while (cell != null) {
            col = cell.getCol();
            cell.write(writer, links, merges, lastCol + 1 < col);
            lastCol = col;
            cell = cell.getPrevCell();
        }
        writer.writeEndElement();
    }

}
