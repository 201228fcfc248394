/*
 * Collects the vertical extents of exported objects and turns them into row heights and a row
 * template. Callers pass each object's offset and size to addToSpliter, its key to addPair and the
 * object itself to addPrintableObjects. calculate then hands the gathered edges, edge counts and
 * Spliter to the editable LayoutManager and keeps its template and alternation array. clear resets
 * the gathered state so the instance can be reused.
 */
package jet.export.util;

import java.util.ArrayList;
import java.util.Hashtable;

import jet.export.excel.type1.Spliter;

/**
 * Organize all row cells into rows, with help of alternation
 * and offsets in Spliter.Calculate the drawing characters for each row cell for 
 * later ExcelCellConstructor utilization. 
 * <h1><b><a name="methodslist">Useful Methods</a></b></h1>
 * <ul>
 * <li>{@link #getRowHeights}: get Row Heights.
 * <li>{@link #getRowTemplate}: get Row Template.
 * <li>{@link #getPrintableObjects}: get Printable Objects.
 * </ul>
 */
public class RowTemplateMaker
{
    private Spliter spliter;
    private LongKeyHashtable rowTemplate;
    private int[] rowHeights = new int[0];
    private IntArrayList positions;
    /**
     * Smallest size passed to addToSpliter; it starts at Integer.MAX_VALUE so the first call
     * always lowers it.
     */
    private int minSize = Integer.MAX_VALUE;
    /**
     * Maps an edge position to how many times addToSpliter has reported it, while positions holds
     * each distinct edge once.
     */
    private IntHashtable counts;
    /**
     * Highest count that any single edge in counts has reached.
     */
    private int maxCount;
    private int alternation;
    private ArrayList printableObjects;
    private Hashtable templates;
    private ImageEngine imageEngine = new ImageEngine();
    private int dpi = 72;

    protected RowTemplateMaker(int alternation)
    {
        this.spliter = new Spliter();
        this.positions = new IntArrayList();
        this.counts = new IntHashtable();
        this.printableObjects = new ArrayList();
        this.alternation = alternation;   
    }

    public void calculate()
    {
        // With nothing printable, the previous template and heights stay as they are; after
        // construction or clear that means a null template and an empty array.
        if (this.printableObjects.size() == 0)
        {
            return;
        }
        
        LayoutManager manager = LayoutManager.getInstance(LayoutManager.EDITABLE);
        manager.setParameter(this.positions, this.spliter, this.counts, this.maxCount, this.alternation);
        manager.calculate();
        this.rowTemplate = manager.getTemplate();
        // The layout's alternation array serves as the row heights.
        rowHeights = manager.getAlternation();
    }

    protected LongKeyHashtable getRowTemplate()
    {
        return this.rowTemplate;    
    }

    protected int[] getRowHeights()
    {
        return this.rowHeights;
    }

    protected ArrayList getPrintableObjects()
    {
        return this.printableObjects;
    }

    protected void addToSpliter(int offset, int size)
    {
        if (this.minSize > size)
        {
            this.minSize = size;
        }

        int value;


        // Both edges of the extent are counted: for offset 10 and size 20, edges 10 and 30 each
        // gain one, and if 10 already had count 2 it becomes 3 and maxCount rises to 3 when lower.
        // counts is read only after positions confirms the edge was already seen.
        if (!positions.contains(offset))
        {
            positions.add(offset);
            value = 1;
        }
        else
        {
            value = counts.get(offset)+1;
        }

        counts.put(offset,value);

        if (maxCount < value)
        {
            maxCount = value;
        }

        if (!positions.contains(offset + size))
        {
            positions.add(offset + size);
            value = 1;
        }
        else
        {
            value = counts.get(offset+size)+1;
        }

        counts.put(offset + size,value);

        if (maxCount < value)
        {
            maxCount = value;
        }
    }

    protected void addPair(long key)
    {
        spliter.addPair(key);
    }

    protected void addPrintableObjects(Object element, long rowKey, long colKey)
    {
        // Each entry pairs the element with its row and column keys, held as a two-element long
        // array.
        printableObjects.add(new Object[] {element, new long[] {rowKey, colKey}});
    }

    public void clear()
    {
        if (this.templates != null)
        {
            this.templates.clear();
        }
        // A fresh Spliter replaces the old one instead of being emptied.
        this.spliter = new Spliter();
        this.positions.clear();
        this.counts.clear();
        this.printableObjects.clear();
        this.maxCount = 0;
        this.rowTemplate = null;
        this.rowHeights = new int[0];
    }
}
