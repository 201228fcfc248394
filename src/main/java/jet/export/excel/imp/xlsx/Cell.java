/*
 * Base for one spreadsheet cell: it holds the zero-based row and column, a style as either a
 * CellStyleImp object or a numeric index, merge spans, an optional hyperlink and links to
 * neighbouring cells, and leaves the value itself to subclasses through writeValue, dumpValue and
 * loadValue. write emits the cell as a "c" element and records merges and links into the Merges
 * and Links collections the caller passes in. dump and load save and restore the same fields to a
 * binary stream in a fixed order, which skip mirrors.
 */
package jet.export.excel.imp.xlsx;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.CellStyle;
import jet.export.excel.api.ExcelCell;
import jet.export.excel.api.HyperLink;
import jet.export.excel.imp.xlsx.util.Util;

public abstract class Cell implements ExcelCell
{
    private int rowNum;
    private short col;
    private CellStyleImp style;
    /**
     * -1 means no style index has been assigned, in which case write omits the "s" attribute.
     */
    private int styleIndex = -1;
    private int rowSpan = 1;
    private short colSpan = 1;
    private Link hyperLink;
    private boolean loaded = false;
    
    private Cell prevCell;
    private Cell nextCell;
    
    public Cell(int rowNum,short col)
    {
        this.rowNum = rowNum;
        this.col = col;
    }
    void setPrevCell(Cell cell)
    {
        prevCell = cell;
    }
    Cell getPrevCell()
    {
        return prevCell;
    }
    
    void setNextCell(Cell cell)
    {
        nextCell = cell;
    }
    Cell getNextCell()
    {
        return nextCell;
    }
    
    public short getColSpan()
    {
        return colSpan;
    }
    public int getRowSpan()
    {
        return rowSpan;
    }
    public void merge(int rowSpan,short colSpan)
    {
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
    }
    public void setHyperLink(Link link)
    {
        hyperLink = link;
    }
    @Override
    public HyperLink getHyperLink()
    {
        return hyperLink;
    }
    
    public CellStyleImp getStyle()
    {
        return style;
    }
    /**
     * Assigning an index drops the style object, so afterwards getStyle and getCellStyle return
     * null and only the index reaches the output.
     */
    void setStyleIndex(int styleIndex)
    {
        this.styleIndex = styleIndex;
        style = null;
    }
    public int getRowNum()
    {
        return rowNum;
    }
    public short getColNum()
    {
        return col;
    }
    abstract void writeValue(XMLStreamWriter writer) throws XMLStreamException;
    /**
     * Merge ranges are inclusive: rowNum 2 with rowSpan 3 and col 1 with colSpan 2 record rows
     * {2,4} and columns {1,2}; spans of 1 record nothing.
     */
    void write(XMLStreamWriter writer,Links links,Merges merges,boolean writerRowNumCol) throws XlsxDocumentException
    {
        try
        {
            if(rowSpan > 1 || colSpan > 1)
            {
                merges.add(new Object[]{new int[]{rowNum,rowNum+rowSpan-1}, new short[]{col,(short)(col+colSpan-1)}});
            }
            if(hyperLink != null)
            {
                links.add(new Object[]{rowNum,col,hyperLink});
            }
            writer.writeStartElement("c");
            if(writerRowNumCol)
            {
                // The reference is the column string from Util.colNumToStr followed by rowNum + 1,
                // because stored rows are zero-based.
                writer.writeAttribute("r", Util.colNumToStr(col) + (rowNum + 1));
            }
            if(styleIndex != -1)
            {
                writer.writeAttribute("s", String.valueOf(styleIndex));
            }
            writeValue(writer);
            writer.writeEndElement();
        }
        catch(XMLStreamException e)
        {
            throw new XlsxDocumentException(e);
        }
        catch(IOException e)
        {
            throw new XlsxDocumentException(e);
        }
    }
    abstract void dumpValue(DataOutput os) throws IOException;
    /**
     * Field order must match load and skip exactly: value, style index, row span, column span,
     * then a flag and the link only when the flag is true.
     */
    void dump(DataOutput os) throws IOException
    {
        dumpValue(os);
        os.writeInt(styleIndex);
        os.writeInt(rowSpan);
        os.writeShort(colSpan);
        if(hyperLink != null)
        {
            os.writeBoolean(true);
            hyperLink.writeTo(os);
        }
        else
        {
            os.writeBoolean(false);
        }
    }
    
    abstract void loadValue(DataInput is) throws IOException;
    /**
     * Restores only the index form of the style and leaves the style object as it was; loaded
     * becomes true only after every field was read, so a failed read leaves isLoaded false.
     */
    void load(DataInput is) throws IOException
    {
        loadValue(is);
        styleIndex = is.readInt();
        rowSpan = is.readInt();
        colSpan = is.readShort();
        if(is.readBoolean())
        {
            hyperLink = new Link();
            hyperLink.readFrom(is);
        }
        loaded = true;
    }
    /**
     * Consumes the fields dump writes after the value without keeping them, so the caller must
     * already have read past the value.
     */
    static void skip(DataInput is) throws IOException
    {
        is.readInt();
        is.readInt();
        is.readShort();
        if(is.readBoolean())
        {
            Link.skip(is);
        }    
    }
    boolean isLoaded()
    {
        return loaded;
    }

    @Override
    public void setCellStyle(CellStyle cs) {
       style =(CellStyleImp) cs;
        
    }
    @Override
    public void setColSpan(int colSpan) {
       // The cast to short wraps values outside the short range.
       this.colSpan =(short) colSpan;
        
    }
    @Override
    public void setHyperLink(HyperLink link) {
        this.hyperLink =(Link) link;
        
    }
    @Override
    public void setRowSpan(int rowSpan) {
       this.rowSpan = rowSpan;
        
    }
    @Override
    public CellStyle getCellStyle() {
       return style;
    }
    @Override
    public int getCol() {
        return col;
    }
    @Override
    public int getRow() {
       return rowNum;
    }
   
}
