package jet.export.util;

import jet.export.excel.type1.Spliter;

/**
 * Find all rows in class Spliter which remain (duplication rows will be removed). 
 * Each of them will share some characters with the original layout result, the implementing methods calculate row
 * positions that suit result best. One minor blank cell layout will be set as template for future layout.   
 * <h1><b><a name="methodslist">Useful Methods</a></b></h1>
 * <ul>
 * <li>{@link #getShapeTemplate}: get Shape Template.
 * <li>{@link #getImageTemplate}: get Image Template.
 * <li>{@link #getTemplate}: get Template.
 * <li>{@link #getAlternation}: get Alternation.
 * </ul>
 */
public abstract class LayoutManager
{
    /**
     * Select better position for one cell, with minor interference to  
     * original layout results. The cell should be able to be editable in MS Excel
     * editor.
     **/
    public static final int EDITABLE = 0x0001;

    /**
     * Select better position for one cell, with minor interference to  
     * original layout results. The cell will be absolutely positioned in 
     * MS Excel editor.
     **/
    public static final int ABSOLUTE = 0x0002;

    /**
     * Factory method for different layout manager. 
     */
    public static LayoutManager getInstance(int type)
    {
        // Any type other than EDITABLE or ABSOLUTE gets null, so callers must pass one of these
        // two constants.
        switch (type)
        {
            case EDITABLE:
                return new EditableLayoutManager();

            case ABSOLUTE:
                return new EditableLayoutManager();   
        }
        
        return null;
    }
    
    IntArrayList positions;
    IntHashtable counts;
    int maxCount;
    int[] alternations;
    LongKeyHashtable template;
    LongKeyHashtable shapeTemplate;
    LongKeyHashtable imageTemplate;
    Spliter spliter;
    int alternation;
    
    /**
     * Saves the parameters used by calculate().
     */
    public void setParameter(
        IntArrayList positions
        , Spliter spliter
        , IntHashtable counts
        , int maxCount
        , int alternation)
    {
        // Stored by reference, not copied. Changes the caller makes before calculate() runs are
        // seen by it.
        this.positions = positions;
        this.counts = counts;
        this.maxCount = maxCount;
        this.spliter = spliter;
        this.alternation = alternation;
    }
    
    /**
     * calculates alternation[] array and template.
     */
    public abstract void calculate();
    
    /**
     * Holds whatever calculate() assigned, so read it only after calculate() has run.
     */
    public LongKeyHashtable getTemplate()
    {
        return template;
    }
    
    /**
     * cell -&gt; object with height.
     **/
    public LongKeyHashtable getShapeTemplate()
    {
        return shapeTemplate;
    }
    
    /**
     * cell -&gt; image with height. it only works for non-dynamic image.
     **/
    public LongKeyHashtable getImageTemplate()
    {
        return imageTemplate;
    }

    /**
     * The internal array is returned, not a copy, and writes to it change this manager's result.
     */
    public int[] getAlternation()
    {
        return alternations;
    }
}
