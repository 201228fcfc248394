/*
 * Walks the results of a container or the cells of a table and places each visible object at
 * absolute coordinates. It feeds each object's vertical extent to a RowTemplateMaker and its
 * horizontal extent to a ColTemplateMaker, so both can derive Excel rows and columns. Coordinates
 * are shifted by the Offset on top of a stack: SearchDSTable pushes one for the table and one per
 * logic row and pops them again, while the base zero offset stays for container searches. Each
 * search first registers the parent's own extent, then every child, and ends by calling calculate
 * on both makers. Only the row maker records printable objects.
 */
package jet.export.util;

import guitools.toolkit.Offset;

import java.util.Stack;
import java.util.Vector;

import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSTableObject;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.excel.ExcelToolkit;
import jet.export.relayout.table.LogicObj;
import jet.export.relayout.table.LogicRow;
import jet.export.relayout.table.TableCellWrap;
import jet.export.relayout.table.VisibleRowTable;

/**
 * This TemplateMaker is for two cases:
 * <ol>
 *  <li>DSContainer: Container=>container, Table=>table, text => paragraph.
 *  <li>DSTableObject:  tables.
 * </ol>
 * <h1><b><a name="methodslist">Useful Methods</a></b></h1>
 * <ul>
 * <li>{@link #SearchContainer}: search container and process it.
 * <li>{@link #SearchDSTable}: search DSTable and process it.
 * <li>{@link #getColTemplate}: get Col Template.
 * <li>{@link #getRowTemplate}: get Row Template.
 * </ul>
 */
public class TemplateMaker
{
    private RowTemplateMaker rowMaker = null;
    private ColTemplateMaker colMaker = null;
    private ImageEngine imageEngine = new ImageEngine();
    /**
     * Stack of cumulative offsets; the top entry is added to every child's x and y.
     */
    private Stack offsets;
    
    public TemplateMaker(int alternation)
    {
        rowMaker = new RowTemplateMaker(alternation);
        colMaker = new ColTemplateMaker(alternation);  
        this.offsets = new Stack();
        // Base entry, so peek never meets an empty stack.
        offsets.push(new Offset(0, 0));
    }  
    
    /*
     * check panel or text is visible or not
     */
    private boolean isVisible(JRObjectResult obj)
    {
        // Non-visual results and those flagged Invisible are dropped. Otherwise a result counts as
        // visible when either dimension is positive, though the add methods later reject it unless
        // both are.
        if (!(obj instanceof JRVisiableResult))
        {
            return false;
        }
        if (CCUtil.getBooleanPropertyByName(obj, "Invisible"))
        {
            return false;
        }
        int width = ((JRVisiableResult)obj).getWidth();
        int height = ((JRVisiableResult)obj).getHeight();

        return(width > 0 || height > 0);
    }  
    
    /**
     * Returns the non-visual entries first, in their given order, followed by the visual ones in
     * ascending y and then x, built by insertion from the back.
     */
    private Vector sortResults(Vector vData)
    {
        Vector notSortResults = new Vector();
        Vector resultToSort = new Vector();
        for (int i = 0; i < vData.size(); i++)
        {
            Object obj = vData.elementAt(i);
            if (!(obj instanceof JRVisiableResult))
            {
                notSortResults.add(obj);
            }
            else
            {
                JRVisiableResult rect = (JRVisiableResult) obj;
                int pos = resultToSort.size() - 1;
                // Scans back to the last entry that comes strictly before the new one. Entries at
                // the same y and x are passed over, so the newer of two such results ends up in
                // front. Example: with (y 0, x 5) and (y 10, x 0) already sorted, (y 10, x 3)
                // stops at the second and is inserted after it.
                for (; pos>= 0; pos--)
                {
                    JRVisiableResult rect1 = (JRVisiableResult) resultToSort.get(pos);
                    if (rect.getY() > rect1.getY())
                    {
                        break;
                    }
                    else if (rect.getY() == rect1.getY() && rect.getX() > rect1.getX())
                    {
                        break;
                    }
                }
                resultToSort.insertElementAt(rect, pos + 1);
            }
        }
        
        notSortResults.addAll(resultToSort);
        return notSortResults;
    } 
    
    private void add(DSContainer f, int startY)
    {
        // The absolute position is the result's own x, and its y as adjusted by ExcelToolkit.getY
        // for startY, each plus the current top offset.
        Offset offset = (Offset) offsets.peek();
        int x = f.getX() + offset.dx;
        int y = ExcelToolkit.getY(f, startY) + offset.dy;
        int width = f.getWidth();
        int height = f.getHeight();        
        if (width <= 0 || height <= 0)
        {
            return;
        }
        
        // Keys combine position and size. The row side also records the container as printable,
        // while the column side gets only its edges and key.
        long ykey = ExcelToolkit.createKey(y, height);
        long xkey = ExcelToolkit.createKey(x, width);
        this.rowMaker.addToSpliter(y, height);
        this.rowMaker.addPair(ykey);
        this.rowMaker.addPrintableObjects(f, ykey, xkey);
        
        this.colMaker.addToSpliter(x, width);
        this.colMaker.addPair(xkey);          
    }

    private void addAll(JRVisiableResult f, int startY)
    {
        Offset offset = (Offset) offsets.peek();
        int x = f.getX() + offset.dx;
        int y = ExcelToolkit.getY(f, startY) + offset.dy;
        int width, height;
        // For pictures the extent comes from the image the ImageEngine returns, falling back to
        // the result's own size when that image is null; a zero width or height drops the picture.
        if (f instanceof DSPicture)
        {
            DSPicture pic = (DSPicture) f;
            ImageInfo info = this.imageEngine.getImage(true, false, pic);
            width = info.getWidth();
            height = info.getHeight();
            if(info.getImage() == null)
            {
                width = f.getWidth();
                height = f.getHeight();
            }
            if (width == 0 || height == 0)
            {
                //Don't add such element.
                return;
            }
        }
        else
        {
            width = f.getWidth();
            height = f.getHeight();      
        }
        
        if (width <= 0 || height <= 0)
        {
            return;
        }
        
        long ykey = ExcelToolkit.createKey(y, height);
        long xkey = ExcelToolkit.createKey(x, width);
        this.rowMaker.addToSpliter(y, height);
        this.rowMaker.addPair(ykey);
        this.rowMaker.addPrintableObjects(f, ykey, xkey);
        
        this.colMaker.addToSpliter(x, width);
        this.colMaker.addPair(xkey);          
    } 
    
    private void addPair(JRVisiableResult f, int startY)
    {
        // Registers a result at its own size, in the same way as add.
        Offset offset = (Offset) offsets.peek();
        int x = f.getX() + offset.dx;
        int y = ExcelToolkit.getY(f, startY) + offset.dy;
        int height = f.getHeight();
        int width = f.getWidth();        
        if (width <= 0 || height <= 0)
        {
            return;
        }
        
        long ykey = ExcelToolkit.createKey(y, height);
        long xkey = ExcelToolkit.createKey(x, width);
        this.rowMaker.addToSpliter(y, height);
        this.rowMaker.addPair(ykey);
        this.rowMaker.addPrintableObjects(f, ykey, xkey);
        
        this.colMaker.addToSpliter(x, width);
        this.colMaker.addPair(xkey);          
    }
    private void addPrintableObjects(JRVisiableResult f, int startY)
    {
        // Used for UDO results; registers them in the same way as addPair.
        Offset offset = (Offset) offsets.peek();
        int x = f.getX() + offset.dx;
        int y = ExcelToolkit.getY(f, startY) + offset.dy;
        int width = f.getWidth();
        int height = f.getHeight();        
        if (width <= 0 || height <= 0)
        {
            return;
        }
        
        long ykey = ExcelToolkit.createKey(y, height);
        long xkey = ExcelToolkit.createKey(x, width);
        this.rowMaker.addToSpliter(y, height);
        this.rowMaker.addPair(ykey);
        this.rowMaker.addPrintableObjects(f, ykey, xkey);
        
        this.colMaker.addToSpliter(x, width);
        this.colMaker.addPair(xkey);          
    }
    
    private void addToSpliter(TableCellWrap cell, int startY)
    {
        // Table cells use their Y directly plus the row offset, with no ExcelToolkit.getY
        // adjustment, so startY plays no part here.
        Offset offset = (Offset) offsets.peek();
        int x = cell.getX() + offset.dx;
        int y = cell.getY() + offset.dy;
        int height = cell.getHeight();
        int width = cell.getWidth();
        if (width <= 0 || height <= 0)
        {
            return;
        }
        
        long ykey = ExcelToolkit.createKey(y, height);
        long xkey = ExcelToolkit.createKey(x, width);
        this.rowMaker.addToSpliter(y, height);
        this.rowMaker.addPair(ykey);
        this.rowMaker.addPrintableObjects(cell, ykey, xkey);
        
        this.colMaker.addToSpliter(x, width);
        this.colMaker.addPair(xkey);          
    }
    
    public void SearchContainer(Vector vData, ParentInfo parentInfo)
    {
        int x = parentInfo.getX();
        int y = parentInfo.getY();
        int startY = parentInfo.getStartY();
        int width = parentInfo.getWidth();
        int height = parentInfo.getHeight();

        // The parent's extent is registered as edges and keys but not as a printable object, so
        // its bounds take part in the layout without producing a cell.
        long ykey = ExcelToolkit.createKey(y, height);
        long xkey = ExcelToolkit.createKey(x, width);        
        this.rowMaker.addToSpliter(y, height);
        this.rowMaker.addPair(ykey);
        this.colMaker.addToSpliter(x, width);
        this.colMaker.addPair(xkey); 
            
        // sort results. 
        Vector vResult = sortResults(vData);

        // to process the component. 
        for (int len = 0; len < vResult.size(); len++)
        {     
            // getRealObject is applied before the visibility check, so the non-visual entries
            // sorted to the front still pass through it before being skipped.
            JRObjectResult obj = ExportUtil.getRealObject((JRObjectResult) vResult.elementAt(len));
            int objType = obj.getObjectType();
            
            if(!isVisible(obj))
            {
                continue;
            }
            
            // Bit 0x40 is tested first: within that group only chart platforms are added, and all
            // other such results are skipped even if later branches would match them.
            if ((objType & 0x40) == 64)
            {
                if (objType == DSTemplatible.CHARTPLATFORM)
                {
                    addAll((DSChartPlatform)obj, startY);
                }
            }
            else if (obj instanceof DSParagraphText)
            {
                addPair((JRVisiableResult) obj, startY);
            }
            else if ((objType & 0x80) == 128
                     || obj instanceof DSMap)
            {
                addAll((JRVisiableResult) obj, startY);
            }
            else if ((objType & 0x100) == 256)
            {
                DSField field = (DSField) obj;
                // When bit 0x1 is set along with 0x100 the field is always added; otherwise it is
                // added only when its start line is not -1.
                if ((objType & 0x101) == 257)
                {
                    addPair((JRVisiableResult) obj, startY);
                }
                else
                {
                    if (field.getStartLine() != -1)
                    {
                        addPair((JRVisiableResult) obj, startY);
                    }
                }
            }
            else if (objType == DSTemplatible.UDO)
            {
                addPrintableObjects((JRVisiableResult) obj, startY);
            }
            else
            {
                // it's a panel. 
                if (obj instanceof DSContainer)
                {
                    // Nested containers are registered as a whole, and their children are not
                    // visited here.
                    add((DSContainer) obj, startY);
                }
                else
                {
                    // it's a free element. 
                    addPair((JRVisiableResult) obj, startY);            
                }
            }    
        }

        // Both makers compute from everything gathered so far, including earlier searches, since
        // nothing here clears them.
        this.rowMaker.calculate(); 
        colMaker.calculate();
    }
    
    public void SearchDSTable(DSTableObject table, int startY, Cache cache)
    {
        // The table's own extent uses its raw x and y, without the current offset or startY.
        int x = table.getX();
        int y = table.getY();
        int width = table.getWidth();
        int height = table.getHeight();
        long ykey = ExcelToolkit.createKey(y, height);
        long xkey = ExcelToolkit.createKey(x, width);
        this.rowMaker.addToSpliter(y, height);
        this.rowMaker.addPair(ykey);
        this.colMaker.addToSpliter(x, width);
        this.colMaker.addPair(xkey);    
        
        VisibleRowTable vt;
        LogicRow logicRow;
        vt = VisibleRowTable.getInstance(table, cache, (byte) 5);
        // Pushes the table's origin on top of the current offset; each logic row then pushes its
        // own origin, so cells are placed relative to their row.
        offsets.push(new Offset((Offset) offsets.peek(), table.getX(), ExcelToolkit.getY(table, startY)));       
        while (vt.hasMoreChild())
        {
            LogicObj childObj = vt.nextChild();
            // only logic rows are processed
            if(childObj.getType() != LogicObj.ROW)
            {
                continue;
            }
            
            logicRow = (LogicRow)childObj;
            offsets.push(new Offset((Offset) offsets.peek(), logicRow.getX(), logicRow.getY()));                   
            while (logicRow.hasMoreChild())
            {
                addToSpliter(logicRow.nextChild(), startY);
            }
           offsets.pop(); 
        }            
        // This pop and the one per row match the pushes, restoring the stack to its state on
        // entry.
        offsets.pop();            
        
        // calculate rows templates in spliter. 
        this.rowMaker.calculate();
        colMaker.calculate();
    } 
    
    /**
     * Returns the maker itself, not its template.
     */
    protected RowTemplateMaker getRowTemplate()
    {
        return rowMaker;
    }
    
    protected ColTemplateMaker getColTemplate()
    {
        return colMaker;
    }  
}
