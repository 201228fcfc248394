/*
 * Holds one spreadsheet formula: its function text, a numeric value, an optional area table and a
 * growable list of cell coordinates, each a four-int row indexed by the Y, X, IXFE and SHNUM
 * constants.
 */
package jet.export.excel.type1;

import java.util.Hashtable;

public class FormulaInfo
{
    /**
     * Slots within a coordinate row; the constructor and addCoor store sy at Y, x at X, y at IXFE
     * and kx at SHNUM.
     */
    public static final int X    = 1;
    public static final int Y    = 0;
    public static final int IXFE = 2;
    public static final int SHNUM = 3;

    Hashtable               areas;

    /**
     * each entry holds four values, indexed by Y, X, IXFE and SHNUM
     */
    int[][]                 coordinates;
    String                  function;

    double                  value;

    /**
     * Stays false until setIsSupportedByExcel is called.
     */
    private boolean         supportedByExcel = false;

    public void setIsSupportedByExcel (boolean flag)
    {
        this.supportedByExcel = flag;
    }
    
    public boolean getIsSupoortedByExcel ()
    {
        return this.supportedByExcel;
    }
    
    public FormulaInfo (int kx, int sy, int x, int y, double value, String f)
    {
        this.coordinates = new int[1][4];
        this.coordinates[0][0] = sy;
        this.coordinates[0][1] = x;
        this.coordinates[0][2] = y;
        this.coordinates[0][3] = kx;
        this.value = value;
        this.function = f;
    }

    /**
     * Grows the array by one row per call, copying the row references, so adding n coordinates
     * copies on the order of n squared entries.
     */
    public void addCoor (int kx, int sy, int x, int y)
    {
        int l = this.coordinates.length;
        int[][] cods = new int[l + 1][4];
        for (int i = 0; i < l; i++)
        {
            cods[i] = this.coordinates[i];
        }
        cods[l][0] = sy;
        cods[l][1] = x;
        cods[l][2] = y;
        cods[l][3] = kx;
        this.coordinates = cods;
    }

    /**
     * Shifts later rows down by one; an index at or past the end is ignored.
     */
    public void remove (int i)
    {
        int l = this.coordinates.length;
        if (i < l)
        {
            int[][] cods = new int[l - 1][4];
            for (int j = 0; j < i; j++)
            {
                cods[j] = this.coordinates[j];
            }
            for (int j = i + 1; j < l; j++)
            {
                cods[j - 1] = this.coordinates[j];
            }
            this.coordinates = cods;
        }
    }

    /**
     * Overwrites row i in place; an index at or past the end is ignored.
     */
    public void replace (int kx, int sy, int x, int y, int i)
    {
        if (i < this.coordinates.length)
        {
            this.coordinates[i][0] = sy;
            this.coordinates[i][1] = x;
            this.coordinates[i][2] = y;
            this.coordinates[i][3] = kx;
        }
    }

    public int getCoorSize ()
    {
        return this.coordinates.length;
    }

    public void setAreas (Hashtable a)
    {
        this.areas = a;
    }

    public Hashtable getAreas ()
    {
        return this.areas;
    }

    /**
     * Returns the internal array itself, so caller edits show here; addCoor and remove swap in a
     * new array rather than update this one.
     */
    public int[][] getCoordinate ()
    {
        return coordinates;
    }

    public double getVale ()
    {
        return value;
    }

    public void setValue (double v)
    {
        value = v;
    }

    public String getFunction ()
    {
        return function;
    }
}
