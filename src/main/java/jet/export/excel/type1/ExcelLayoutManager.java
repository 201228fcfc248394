/*
 * Base for the column layout step of the Excel export. setParameter supplies break positions with
 * their levels, the deepest level, the merge threshold, the spliter and, in one overload, the
 * shapes; calculate() then fills alternation, template and imageTemplate, which callers read
 * through the getters. putToTemplate and getFromTemplate store and find span keys in buckets
 * derived from a position.
 */
package jet.export.excel.type1;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Hashtable;

import jet.export.excel.ExcelToolkit;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;

public abstract class ExcelLayoutManager {
    public static final int EDITABLE = 1;
    public static final int ABSOLUTE = 2;
    

    public static final int Max_Column_Width = 32700;
    public static final int MIN_LEFT_EDGE    = 5374;

    /**
     * Units in 11.69 inches, used here only as the bucket size for template keys.
     */
    private static final int convertInchToUnit = Unit.convertInchToUnit(11.69)
        ;

    /**
     * The caller's own list is kept by reference, so sorting and removals in calculate change it
     * too.
     */
    IntArrayList columnBreaks;
    ArrayList shapes;
    IntHashtable columnLevels;
    int maxLevel;
    /**
     * Column widths produced by calculate(), one per column.
     */
    int[] alternation;
    /**
     * Integer bucket to LongKeyHashtable of span keys; see putToTemplate.
     */
    Hashtable template;

    LongKeyHashtable shapeTemplate;
    LongKeyHashtable imageTemplate;

    Spliter spliter;
    /**
     * Adjacent breaks closer than this, scaled by the pass ratio, are merged.
     */
    int threshold;

    /**
     * Both layout types build the same editable manager; any other type yields null.
     */
    public static ExcelLayoutManager getInstance(int type, boolean editable) {
        switch (type) {
        case EDITABLE:
            return new ExcelEditableLayoutManager(editable);
        case ABSOLUTE:
            return new ExcelEditableLayoutManager(editable);
        }
        return null;
    }

    /**
     * This overload leaves shapes as they were.
     */
    public void setParameter(IntArrayList columnBreaks, 
                             Spliter spliter,
                             IntHashtable columnLevels, 
                             int maxLevel, int thre) {
        this.columnBreaks = columnBreaks;
        this.columnLevels = columnLevels;
        this.maxLevel = maxLevel;
        this.spliter = spliter;
        this.threshold = thre;
    }

    public void setParameter(IntArrayList columnBreaks, 
                            ArrayList shapes, 
                            Spliter spliter,
                            IntHashtable columnLevels, 
                            int maxLevel, int thre) {
        this.columnBreaks  = columnBreaks;
        this.shapes        = shapes;
        this.columnLevels  = columnLevels;
        this.maxLevel      = maxLevel;
        this.spliter       = spliter;
        this.threshold     = thre;
    }

    public Hashtable getTemplate() {
        return template;
    }
    
    public LongKeyHashtable getShapeTemplate()
    {
        return this.shapeTemplate;
    }
    
    public LongKeyHashtable getImageTemplate()
    {
        return this.imageTemplate;
    }

    public int[] getAlternation() {
        return alternation;
    }

    public abstract void calculate();

    // entries are grouped in buckets keyed by position / convertInchToUnit
    public static void putToTemplate(Hashtable Template,
                                     long pos, int x, long lCurVal2) {
        // x has to be factor1 of pos, because getFromTemplate recomputes the bucket from pos
        // alone; a second put with the same pos overwrites the first.
        Integer xInt = new Integer( x / convertInchToUnit );
        LongKeyHashtable cols = (LongKeyHashtable) Template.get(xInt);
        if (cols == null) {
        	cols = new LongKeyHashtable();
            Template.put(xInt, cols);
        }

        cols.put(pos, new Long(lCurVal2));

    }

    /**
     * Returns null when either the bucket or the entry is missing.
     */
    public static Long getFromTemplate(Hashtable Template, long pos) {
        LongKeyHashtable hashcolData = (LongKeyHashtable) Template
                .get(new Integer(ExcelToolkit.getFactor1FromKey(pos) /
                                 convertInchToUnit));
        if (hashcolData != null) {
            return (Long) hashcolData.get(pos);
        }
        return null;
    }
    
}
