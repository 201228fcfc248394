/*
 * Collects group keys with their sums, then turns a row and its value into a fill. The fill is a
 * gradient color over one global range (type 3), a pattern string per group (type 2), the first
 * pattern (type 1), or a gradient within the group's own range taken from the group's color
 * pattern (type 4). Callers first call setColorBySum once per group. The first color lookup then
 * runs mergeGroups, which regroups the keys by fieldIndexes, and prepareRange, which finds min/max
 * and sorts, and maybe log-transforms, each group's sums. Both are guarded by flags and never run
 * again, so sums added after the first lookup are not merged or ranged. When setHasFilter(true)
 * and setOriginGroupValues are used, pattern indexes and ranges come from originGroupValues
 * entries of {pattern index, min, max} instead.
 */
package chart.util;

import chart.data.ChartDataFilter;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTexturePattern;
import chart.graphics.RoundGradientContext;
import chart.graphics.RoundGradientPaint;

import java.awt.Color;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ChartHeatMapColorManager {

    /**
     * Fill patterns chosen by index modulo their count; it starts empty, so setColorList must fill
     * it before getNextColor, getUsedColor or type 4 lookups.
     */
    Vector colorPatterns = new Vector();
    
    /**
     * Cursor for getNextColor; it only grows, and the modulo in getNextColor wraps it.
     */
    int nextIndex = 0;
    
    /**
     * Each entry is a Vector of key values for one group, matched by position with groupSums;
     * mergeGroups replaces it with keys cut down to the fieldIndexes positions.
     */
    Vector groupKeys = new Vector();
    
    Vector spareList = new Vector();
    
    int startIndex = 1;
    
    /**
     * Each entry is a Vector of Double sums for the group at the same position in groupKeys;
     * prepareRange sorts each ascending (log-transforming in place when enabled), so type 4 reads
     * its first and last entries as the group's min and max.
     */
    Vector groupSums = new Vector();
    
    /**
     * Set by the first mergeGroups call even when nothing was regrouped, so regrouping happens at
     * most once.
     */
    boolean groupsMerged = false;

    //start color
    Color startColor = new Color(245, 245, 245); 
    
    //end color
    Color endColor = new Color(68, 68, 68); 
    
    /**
     * Passed to getMapColor together with mapZeroToWhite for every gradient lookup.
     */
    Color zeroColor = new Color(255, 255, 255);
    
    /**
     * Returned for rows registered with setNullValue, rows whose last value is the string "null",
     * and non-positive or NaN values on a log scale (types 3 and 4).
     */
    Color nullColor = new Color(255, 255, 255);
    
    /**
     * Global range set by prepareRange; when a log scale is on, it is in log space so it can be
     * compared with transformed values.
     */
    double maxValue;
    
    double minValue;
    
    /**
     * Guards prepareRange so ranges, sorting and log transforms are applied once.
     */
    boolean rangePrepared = false;
    
    boolean mapZeroToWhite; 
    
    /**
     * Checked before useLn everywhere, so base 10 wins when both flags are set.
     */
    boolean useLog10 = false;
    
    boolean useLn = false;
    
    /**
     * getUsedFillColor handles 1 to 4; any other value uses the first entry of colorPatterns.
     */
    int colorType; //heat map color or same color or different colors
    
    /**
     * 1-based positions into a row's values (code subtracts 1) that decide which key values
     * identify a group.
     */
    List fieldIndexes = new Vector();
    
    List conditionalFillExpressions; 
    
    List conditionalFills; 
    
    List patternList;
    
    boolean reverseColor;
    
    /**
     * Each entry is a list of key strings; findNullValueIndex matches rows against them.
     */
    List nullValueRows = new Vector();
    
    ChartDataFilter legendFilter;
    
    /**
     * 0-based positions within a group key whose values getGroupList parses as numbers and passes
     * through legendFilter.
     */
    List numberDataIndexs = null;
    
    boolean numberDataIndexSet = false;
    
    boolean hasFilter = false;
    
    Vector originGroupNames = new Vector();
    
    /**
     * Maps a group key string to a Double[] holding pattern index at [0], min at [1] and max at
     * [2].
     */
    Hashtable originGroupValues;
    
    /**
     * Keys of originGroupValues, rebuilt by buildKeyList in the table's iteration order.
     */
    Vector originGroupKeys;
    
    /**
     * Only consulted for type 2; false makes every row use the first pattern string.
     */
    boolean isVaryColor = true;
    
    public ChartHeatMapColorManager(){
        
    }
    
    public void init(){
        
    }
    
    

    public Color getNextColor() {
        // The running index wraps over the list; with three patterns the fifth call (nextIndex 4)
        // returns pattern 1.
        Color color = toColor((ChartFillPattern)colorPatterns.get(nextIndex % colorPatterns.size()));
        nextIndex++;
        return color;
    }
    
    public Color getUsedColor(Vector rowValues){
        // Groups are merged first so the found index refers to the merged groupKeys.
        mergeGroups();
        int index = findPatternIndex(rowValues);
        return toColor((ChartFillPattern)colorPatterns.get(index % colorPatterns.size()));
    }
    
    /**
     * Returns the first group whose key vector contains every non-null value of the row, or 0 when
     * none does; matching uses contains, so order is ignored and row ["A","X"] matches group
     * ["X","A"].
     */
    private int findPatternIndex(Vector rowValues){
        int index = 0;
        int size = groupKeys.size();
        // This branch takes the row as already holding one value per field index and compares it
        // as is.
        if(fieldIndexes != null && fieldIndexes.size() == rowValues.size())
        {
            //all groups 
            for(int i=0;i<size;i++)
            {
                boolean f = true;
                for(int k=0;k<rowValues.size();k++)
                {
                    // A null row value is a wildcard and never rules a group out.
                    if(rowValues.get(k) != null && !((Vector)groupKeys.get(i)).contains(rowValues.get(k)))
                    {
                        f = false;
                        break;
                    }
                }
                if(f)
                {
                    return i;
                }
            }
        }
        else if(fieldIndexes != null && fieldIndexes.size() > 0)
        {
            // Otherwise the row is full, and the values at the 1-based fieldIndexes are picked
            // out; fieldIndexes [2] on row ["East","Q1"] gives ["Q1"].
            Vector list = new Vector();
            // An index beyond the row or a non-Integer entry throws, and the empty catch turns
            // that into result 0.
            try
            {
                for(int i=0;i<fieldIndexes.size();i++)
                {
                    list.add(rowValues.get(((Integer)fieldIndexes.get(i)).intValue()-1));
                }
                for(int i=0;i<size;i++)
                {
                    boolean f = true;
                    for(int k=0;k<list.size();k++)
                    {
                        if(list.get(k) != null && !((Vector)groupKeys.get(i)).contains(list.get(k)))
                        {
                            f = false;
                            break;
                        }
                    }
                    if(f)
                    {
                        return i;
                    }
                }
            }catch(Exception e)
            {
                
            }
        }
        // Unmatched rows fall back to group 0 and so share the first pattern.
        return index;
    }
    
    public void setColorByGroupName(String groupName, int index) {

    }
 
    
    /**
     * Appends the sum to the list of an existing group with exactly equal keys, or starts a new
     * group whose list holds just this sum.
     */
    public void setColorBySum(Vector keys, double sumValue) {
        int index = findGroupIndex(keys);
        if(index >= 0){
            ((Vector)groupSums.get(index)).add(new Double(sumValue));
        }else{
            Vector temp = new Vector();
            temp.add(new Double(sumValue));
            groupSums.add(temp);
            toStringList(keys);
            // The caller's Vector itself is kept as the group key, so later changes by the caller
            // alter the stored key.
            groupKeys.add(keys);
        }
    }
    
    /**
     * Returns a new Vector of the same size in which each non-null key becomes its toString and
     * each null stays null, positions unchanged.
     */
    private Vector toStringList(Vector keys)
    {
        Vector newKeys = new Vector();
        if(legendFilter != null)
        {
            for(int i=0;i<keys.size();i++)
            {
                if(keys.get(i) != null && !(keys.get(i) instanceof String))
                {
                    newKeys.add(keys.get(i).toString());
                }
                else if(keys.get(i) != null)
                {
                    newKeys.add(keys.get(i).toString());
                }
                else newKeys.add(null);
            }
        }
        else
        {
            for(int i=0;i<keys.size();i++)
            {
                if(keys.get(i) != null)
                {
                    newKeys.add(keys.get(i).toString());
                }
                else newKeys.add(null);
            }
        } 
        return newKeys;
    }
    
    /**
     * Converts each group key vector with toStringList, so callers get new string vectors rather
     * than groupKeys itself.
     */
    Vector format(Vector vector)
    {
        Vector ret = new Vector();
        for(int i=0;i<vector.size();i++)
        {
            ret.add(toStringList((Vector)vector.get(i)));
        }
        return ret;
    }
    
    /**
     * Exact positional match: sizes must agree, a stored null matches only null, and a non-null
     * stored value must equal the key; returns -1 when no group matches.
     */
    private int findGroupIndex(Vector keys){
        for(int i=0;i<groupKeys.size();i++){
            Vector vector = (Vector)groupKeys.get(i);
            if(vector.size() == keys.size()){
                boolean flag = true;
                for(int j=0;j<vector.size();j++){

                    if(vector.get(j) != null && !vector.get(j).equals(keys.get(j)))
                    {
                        flag = false;
                        break;
                    }
                    if(vector.get(j) == null && keys.get(j) != null)
                    {
                        flag = false;
                        break;
                    }
                }
                if(flag){
                    return i;
                }
            }
        }
        return -1;
    }
    
    //regroup the keys and their sums by the selected field indexes
    private void mergeGroups(){
        // Regroups by the selected fields: groups ["East","Q1"] with sums [10] and ["East","Q2"]
        // with [5], with fieldIndexes [1], become one group ["East"] with sums [10,5].
        if(groupKeys.size() > 0 && !groupsMerged)
        {
           if(fieldIndexes != null && fieldIndexes.size() > 0)
            {
                int max = 0;
                int maxIndex = -1;
                Vector newKeys = new Vector();
                Vector newValues = new Vector();
                // Bounded by both lists so a mismatch in their lengths cannot index past either.
                for(int i=0;i<groupKeys.size() && i<groupSums.size();i++)
                {
                    Vector keys = new Vector();
                    Vector values = (Vector)groupSums.get(i);
                    for(int k=0;k<fieldIndexes.size();k++)
                    {
                        // fieldIndexes are 1-based; an index beyond the key's size makes get
                        // throw.
                        int index = ((Integer)fieldIndexes.get(k)).intValue() - 1;
                        keys.add(((Vector)groupKeys.get(i)).get(index));
                    }
                    
                    // Merged groups whose cut-down keys are equal position by position pool their
                    // sums.
                    int index = findMergedIndex(newKeys,keys);
                    if(index >= 0)
                    {
                        Vector temp = (Vector)newValues.get(index);
                        // Sums are appended in group order, so the merged list is unsorted until
                        // prepareRange sorts it.
                        temp.addAll(values);
                    }
                    else
                    {
                        newKeys.add(keys);
                        Vector v = new Vector();
                        v.addAll(values);
                        newValues.add(v);
                    }
                }
                // Both lists are replaced together so they stay aligned by position.
                groupKeys = newKeys;
                groupSums = newValues;
            }
        }
        // Set outside the branch, so an empty group list or no field indexes also ends merging for
        // good.
        groupsMerged = true;
    }
    
    /**
     * Same positional equality rule as findGroupIndex, applied to the list being built by
     * mergeGroups.
     */
    private int findMergedIndex(Vector keys, Vector srcKeys)
    {
        for(int i=0;i<keys.size();i++)
        {
            Vector group = (Vector)keys.get(i);
            if(group.size() == srcKeys.size())
            {
                boolean f = true;
                for(int k=0;k<group.size();k++)
                {
                    if(group.get(k) != null && !group.get(k).equals(srcKeys.get(k)))
                    {
                        f = false;
                        break;
                    }
                    if(group.get(k) == null && srcKeys.get(k) != null)
                    {
                        f = false;
                        break;
                    }
                }
                if(f)
                {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setColorList(ChartFillPattern[] chartFillPattern) {
        // A null array leaves the previous patterns in place.
        if(chartFillPattern == null) return;
        if(colorPatterns == null) colorPatterns = new Vector();
        colorPatterns.clear();
        for(int i=0;i<chartFillPattern.length;i++)
        {
            colorPatterns.add(chartFillPattern[i]);
        }
        // An empty array yields one white pattern so index modulo size never divides by zero.
        if(colorPatterns.size() == 0)
        {
            colorPatterns.add(new ChartColorPattern(new Color(255,255,255)));
        }
    }
    
    /**
     * The origin table is used only after setHasFilter(true) and a non-null setOriginGroupValues,
     * with originGroupNames also non-null.
     */
    private boolean isMapped()
    {
        if(hasFilter && originGroupNames != null && originGroupValues != null)
            return true;
            
        return false;
    }
    
    /**
     * A solid pattern gives its color and a gradient gives its start color; every other fill gives
     * white.
     */
    private Color toColor(ChartFillPattern fill) {
        
        if (fill instanceof ChartColorPattern) {
            return ((ChartColorPattern)fill).getColor();
        }
        else if (fill instanceof ChartGradientPattern ) {
            return ((ChartGradientPattern)fill).getStartColor().getColor();
        } else if (fill instanceof RoundGradientContext ) {
         
        }
        return new Color(255,255, 255);
    }
   
    private void prepareRange(){
        if(rangePrepared)
            return;
        // The running min starts at Float.MAX_VALUE and max at its negative, so the first value
        // replaces both.
        double min = Float.MAX_VALUE;
        double max = - Float.MAX_VALUE;
        if(isMapped())
        {
            // In mapped mode the range is the lowest stored min and highest stored max, each
            // passed through adjustValue; a NaN from adjustValue never wins a comparison, so it is
            // ignored.
            double min0 = 0;
            maxValue = max;
            minValue = min;
            Iterator iter = originGroupValues.keySet().iterator();
            while(iter.hasNext())
            {
                Object s = iter.next();
                Double[] dd =(Double[])originGroupValues.get(s);
                // Entries shorter than three elements lack min and max and are skipped.
                if(dd != null && dd.length >= 3)
                {
                    double d = adjustValue(dd[2].doubleValue());
                    maxValue = maxValue<d?d:maxValue;
                    d = adjustValue(dd[1].doubleValue());
                    minValue = minValue>d?d:minValue;
                }
            }
        }
        else
        {
            // Otherwise the range spans every sum of every group.
            for(int i=0;i<groupSums.size();i++){
                Vector values = (Vector)groupSums.get(i);
                
                {
                    for(int j=0;j<values.size();j++){
                        double v = ((Double)values.get(j)).doubleValue();
                        // On a log scale, non-positive and NaN sums are skipped: they stay
                        // untransformed and do not count toward the range.
                        if(useLog10)
                        {
                            if(v <= 0)
                            {
                                continue;
                            }
                            if(new Double(v).isNaN())
                            {
                                continue;
                            }
                            if(v < 0)
                                v = -Math.log10(-v);
                            else
                                v = Math.log10(v);
                            
                            if (v < -Float.MAX_VALUE)
                            {
                                v = -Float.MAX_VALUE;
                            }
                            
                            // The log value is written back into the list, so type 4 later reads
                            // per-group bounds in the same log space; with log10, sums [1,100]
                            // become [0,2] and the range is 0 to 2.
                            values.set(j,new Double(v));
                        }
                        else if(useLn)
                        {
                            if(v <= 0)
                            {
                                continue;
                            }
                            if(new Double(v).isNaN())
                            {
                                continue;
                            }
                            if(v < 0)
                                v = -Math.log(-v);
                            else
                                v = Math.log(v);
                            
                            if (v < -Float.MAX_VALUE)
                            {
                                v = -Float.MAX_VALUE;
                            }
                            
                           values.set(j,new Double(v));
                        }
                        
                        // minValue and maxValue are only assigned when a value beats the running
                        // bound, so with no sums they keep their earlier values (0 at first).
                        if(v < min){
                            min = v;
                            minValue = v;
                        }
                        if(v > max){
                            max = v;
                            maxValue = v;
                        }
                    }
                }
                
                // Ascending sort puts each group's smallest sum first and largest last, which type
                // 4 relies on.
                Object[] os = values.toArray();
                Arrays.sort(os);
                values.clear();
                for(int s=0;s<os.length;s++)
                {
                    values.add((Double)os[s]);
                }
            }
        }
        
        // Keeps maxValue at least minValue; when the mapped table gives no usable entries, both
        // end at Float.MAX_VALUE.
        maxValue = maxValue<minValue?minValue:maxValue;
        // type 3: heat map
        if(mapZeroToWhite && maxValue > 0 && minValue < 0 && colorType == 3){
            double value = Math.max(Math.abs(minValue),Math.abs(maxValue));
            // This overwrites the startColor and endColor fields, so getStartColor and getEndColor
            // return the adjusted colors afterwards.
            startColor = ChartMapColorInfo.getMapColor(Math.abs(minValue),0,value,Color.white,startColor,false,Color.white);
            endColor = ChartMapColorInfo.getMapColor(Math.abs(maxValue),0,value,Color.white,endColor,false,Color.white);
        }
        rangePrepared = true;
    }
    
    /**
     * Applies the same log transform as prepareRange to one value, but returns NaN for
     * non-positive or NaN input instead of skipping it; with log10, 1000 becomes 3.
     */
    private double adjustValue(double d)
    {
        double d1 = d;
        if(useLog10)
        {
           if(d1 <= 0)
           {
               return Double.NaN;
           }
           if(new Double(d1).isNaN())
           {
               return Double.NaN;
           }
           if(d1 < 0)
               d1 = -Math.log10(-d1);
           else
               d1 = Math.log10(d1);
           
           if (d1 < -Float.MAX_VALUE)
           {
               d1 = -Float.MAX_VALUE;
           }
            
        }
        else if(useLn)
        {
            if(d1 <= 0)
            {
                return Double.NaN;
            }
            if(new Double(d1).isNaN())
            {
                return Double.NaN;
            }
            if(d1 < 0)
                d1 = -Math.log(-d1);
            else
                d1 = Math.log(d1);
            
            if (d1 < -Float.MAX_VALUE)
            {
                d1 = -Float.MAX_VALUE;
            }
                
        }
        return d1;
    }
    
    public Vector getGroupList() {
       // Numeric relabelling applies only when a legend filter, group keys and number positions
       // are all present; otherwise keys are only converted to strings.
       if(legendFilter != null && 
               groupKeys != null && 
               groupKeys.size() >0 &&
               numberDataIndexs != null && 
               numberDataIndexs.size() >0)
       {
           Vector newKeys = new Vector();
           int[] cIndex = new int[numberDataIndexs.size()];
           for(int i=0;i<cIndex.length;i++)
           {
               // Positions are 0-based within each key vector and are compared with the loop index
               // s.
               cIndex[i] = ((Integer)numberDataIndexs.get(i)).intValue();
           }
           
           for(int i=0;i<groupKeys.size();i++)
           {
               Vector v = new Vector();
               Vector vv = (Vector)groupKeys.get(i);
               for(int s=0;s<vv.size();s++)
               {
                   if(isSelected(s,cIndex))
                   {
                       try
                       {
                           // A non-String value throws a ClassCastException and a non-number
                           // throws a NumberFormatException; both are caught and the raw value is
                           // kept. Key ["East","1200"] with positions [1] passes 1200.0 to the
                           // filter.
                           Float f = new Float((String)vv.get(s));
                           v.add(legendFilter.filter(f));
                       }catch(Exception e)
                       {
                           v.add(vv.get(s));
                       }
                   }
                   else
                   {
                       v.add(vv.get(s));
                   }
               }
               newKeys.add(v);
           }
           // format turns the filtered results, whatever their type, into strings with toString.
           return format(newKeys);
       }
       return format(groupKeys);
    }
    
    public Vector getGroupValues() {
        // Returns the live list; after prepareRange its vectors are sorted and maybe
        // log-transformed.
        return groupSums;
    }
    
    public void setStartColor(Color color){
        startColor = color;
    }
    
    public void setEndColor(Color color){
        endColor = color;
    }
    
    public void setMapZeroToWhite(boolean shouldMap){
        mapZeroToWhite = shouldMap;
    }
    
    public Color getColor(double value){
        // The range must exist before mapping, because getMapColor scales value between minValue
        // and maxValue.
        prepareRange();
        if(useLog10)
        {
            double d = value;
            d = Math.log10(d);
            // log10 of 0 is negative infinity, which is below -Float.MAX_VALUE, so 0 maps to the
            // clamp value and thus to the low end.
            if (d < -Float.MAX_VALUE)
            {
                value = -Float.MAX_VALUE;
            }
            else
            {
                value = d;
            }
        }
        else if (useLn)
        {
            double d = value;
            d = Math.log(d);
            if (d < -Float.MAX_VALUE)
            {
                value = -Float.MAX_VALUE;
            }
            else
            {
                value =d;
            }
        }
        
        Color transgrey = null;
        // Uses the global range and colors regardless of colorType or group.
        return ChartMapColorInfo.getMapColor(value,minValue,maxValue,startColor,endColor,mapZeroToWhite, this.zeroColor);
    }
    
    public Color getUsedColor(Vector rowValue, double value){
        // The fill string is turned back into a pattern; only a solid color yields its color, and
        // gradients or textures give white.
        ChartFillPattern fill = ChartRenderTools.mapFillPattern(getUsedFillColor(rowValue,value));
        if(fill instanceof ChartColorPattern)
        {
            return ((ChartColorPattern)fill).getColor();
        }
        else
        {
            return Color.white;
        }
        
    }
    
    public String getUsedFillColor(Vector rowValue, double value)
    {
        // Merging must come before prepareRange so sums are sorted and ranged per merged group.
        mergeGroups();
        prepareRange();
        
        double v = value;
        // type 3: heat map
        if(colorType == 3){
            // A row whose last value is the string "null" is drawn in the null color; that last
            // value must be a String for the cast.
            if(rowValue != null && rowValue.size() > 0 && rowValue.get(rowValue.size() - 1) != null && ((String)rowValue.get(rowValue.size() - 1)).equalsIgnoreCase("null"))
            {
                return ChartRenderTools.mapPatternString(new ChartColorPattern(this.nullColor));
            }
            // Rows registered through setNullValue also get the null color.
            if(findNullValueIndex(rowValue) >= 0)
            {
                return ChartRenderTools.mapPatternString(new ChartColorPattern(this.nullColor));
            }
            
            // Log scales have no value for zero or negatives, so those show the null color; other
            // values are transformed to match the log-space range.
            if(useLog10)
            {
                if(v <= 0)
                {
                    return ChartRenderTools.mapPatternString(new ChartColorPattern(nullColor));
                }
                
                if(new Double(v).isNaN())
                {
                    return ChartRenderTools.mapPatternString(new ChartColorPattern(nullColor)) ;
                }
                
                double d = v;
                d = Math.log10(d);
                if (d < -Float.MAX_VALUE)
                {
                    v = -Float.MAX_VALUE;
                }
                else
                {
                    v = d;
                }
            }
            else if (useLn)
            {
                if(v <= 0)
                {
                    return ChartRenderTools.mapPatternString(new ChartColorPattern(nullColor));
                }
                
                if(new Double(v).isNaN())
                {
                    return ChartRenderTools.mapPatternString(new ChartColorPattern(nullColor));
                }
                
                double d = v;
                d = Math.log(d);
                if (d < -Float.MAX_VALUE)
                {
                    v = -Float.MAX_VALUE;
                }
                else
                {
                    v =d;
                }
            }
            
            // Type 3 maps every row against the single global range.
            Color color = ChartMapColorInfo.getMapColor(v,minValue,maxValue,startColor,endColor,mapZeroToWhite,zeroColor);
            return ChartRenderTools.mapPatternString(new ChartColorPattern(color));
        }
        // type 2: pattern per group
        else if(colorType == 2)
        {
            if(isVaryColor)
            {
                if(isMapped())
                {
                    // In mapped mode the pattern index comes from element [0] of the row's entry;
                    // a negative index selects the first pattern.
                    int index = findMatchingKey(originGroupKeys,rowValue);
                    int pIndex = ((Double[])originGroupValues.get(originGroupKeys.get(index)))[0].intValue();
                    if(pIndex >= 0)
                    {
                        return (String)patternList.get(pIndex % patternList.size());
                    }
                    else
                    {
                        return (String)patternList.get(0);
                    }
                }
                else
                {
                    // Otherwise the group found for the row picks the pattern, wrapped by the list
                    // size.
                    int index = findPatternIndex(rowValue);
                    return (String)patternList.get(index % patternList.size());
                }
            }
            else
            {
                return (String)patternList.get(0); 
            }
        }
        // type 1: first pattern only
        else if(colorType == 1)
        {
            return (String)patternList.get(0);
        }
        // type 4: gradient range per group pattern
        else if(colorType == 4)
        {
            if(rowValue != null && rowValue.size() > 0 && rowValue.get(rowValue.size() - 1) != null && ((String)rowValue.get(rowValue.size() - 1)).equalsIgnoreCase("null"))
            {
                return ChartRenderTools.mapPatternString(new ChartColorPattern(this.nullColor));
            }
            if(findNullValueIndex(rowValue) >= 0)
            {
                return ChartRenderTools.mapPatternString(new ChartColorPattern(this.nullColor));
            }
            
            if(useLog10)
            {
                if(v <= 0)
                {
                    return ChartRenderTools.mapPatternString(new ChartColorPattern(nullColor));
                }
                
                if(new Double(v).isNaN())
                {
                    return ChartRenderTools.mapPatternString(new ChartColorPattern(nullColor)) ;
                }
                
                double d = v;
                d = Math.log10(d);
                if (d < -Float.MAX_VALUE)
                {
                    v = -Float.MAX_VALUE;
                }
                else
                {
                    v = d;
                }
            }
            else if (useLn)
            {
                if(v <= 0)
                {
                    return ChartRenderTools.mapPatternString(new ChartColorPattern(nullColor));
                }
                
                if(new Double(v).isNaN())
                {
                    return ChartRenderTools.mapPatternString(new ChartColorPattern(nullColor));
                }
                
                double d = v;
                d = Math.log(d);
                if (d < -Float.MAX_VALUE)
                {
                    v = -Float.MAX_VALUE;
                }
                else
                {
                    v =d;
                }
            }
            
            // The group index is found before the mapped branch and used to pick the pattern and
            // the sums when not mapped.
            int index = findPatternIndex(rowValue);
           
            Color startColor_ = null;
            Color endColor_ = null;
            ChartFillPattern cfp;
            
            if(!isMapped())
            {
                cfp = (ChartFillPattern)colorPatterns.get(index % colorPatterns.size());
            }
            else
            {
                int indx = findMatchingKey(originGroupKeys,rowValue);
                int pIndex = ((Double[])originGroupValues.get(originGroupKeys.get(indx)))[0].intValue();
                // A negative stored pattern index falls back to the first color pattern.
                cfp = (ChartFillPattern)colorPatterns.get(pIndex >= 0 ? pIndex % colorPatterns.size() : 0);
            }
            
            float alpha = 0;
            if(cfp instanceof ChartColorPattern)
            {
        
                // A solid color becomes a gradient from getHighColor of that color up to the color
                // itself, keeping the pattern's alpha.
                endColor_ = ((ChartColorPattern)cfp).getColor();
                startColor_ = ChartMapColorInfo.getHighColor(endColor_);
                alpha = cfp.getAlpha();
            }
            else if (cfp instanceof ChartGradientPattern) 
            {
                startColor_ = ((ChartGradientPattern)cfp).getStartColor().getColor();
                endColor_ = ((ChartGradientPattern)cfp).getEndColor().getColor();
                alpha = cfp.getAlpha();
            }
            else if (cfp instanceof ChartTexturePattern) 
            {
                // Texture and round-gradient fills are returned as they are, without mapping the
                // value.
                return ChartRenderTools.mapPatternString(cfp);
            } else if (cfp instanceof RoundGradientPaint) 
            {
                return ChartRenderTools.mapPatternString(cfp);
            }
            else 
            {
                // Any other fill maps to a white-to-white gradient with alpha 0.
                startColor_ = Color.white;
                endColor_ = Color.white;
            }


            double min = 0;
            double max = 0;
            if(!isMapped())
            {
                // The group's sums were sorted by prepareRange, so first and last are its min and
                // max; sorted sums [3,7,12] place value 7 between the two colors over 3 to 12.
                // groupSums must be non-empty, since an unmatched row uses index 0.
                Vector values = (Vector)groupSums.get(index);
                min = ((Double)values.get(0)).doubleValue();
                max = ((Double)values.get(values.size() - 1)).doubleValue();
            }
            else
            {
                int indx = findMatchingKey(originGroupKeys,rowValue);
                Double[] dd = ((Double[])originGroupValues.get(originGroupKeys.get(indx)));
                // Stored bounds go through adjustValue so they are in the same log space as v.
                min = adjustValue(dd[1].doubleValue());
                max = adjustValue(dd[2].doubleValue());
            }
            
            Color color = ChartMapColorInfo.getMapColor(v,min,max,startColor_,endColor_,mapZeroToWhite,zeroColor);
            ChartColorPattern cp = new ChartColorPattern(color);
            // Carries the source pattern's alpha onto the computed color.
            cp.setAlpha(alpha);
            return ChartRenderTools.mapPatternString(cp);
        }
        else
        {
            // Types outside 1 to 4 get the first color pattern unchanged.
            return ChartRenderTools.mapPatternString((ChartFillPattern)colorPatterns.get(0));
        }
        
    }
    
    /**
     * Joins the row's values, either the fieldIndexes positions or all of them, with ";" and
     * returns the first key found as a substring; fieldIndexes [1,3] on ["East","Q1","Pens"] gives
     * "East;Pens", which key "Pens" matches. It returns 0 when nothing matches or either argument
     * is null.
     */
    private int findMatchingKey(Vector keys, Vector rowValue)
    {
        if(keys != null && rowValue != null)
        {
            int index = 0;
            
            StringBuffer buf = new StringBuffer();
            if(fieldIndexes != null && fieldIndexes.size() > 0)
            {
                for(int i=0;i<fieldIndexes.size();i++)
                {
                    // A null value is appended as the text "null" by StringBuffer.
                    buf.append((String)rowValue.get(((Integer)fieldIndexes.get(i)).intValue() - 1));
                    if(i != fieldIndexes.size() - 1)
                    {
                        buf.append(";");
                    }
                }
            }
            else
            {
                for(int i=0;i<rowValue.size();i++)
                {
                    buf.append((String)rowValue.get(i));
                    if(i != rowValue.size() - 1)
                    {
                        buf.append(";");
                    }
                }
            }
            
            String s = buf.toString();
            for(int i=0;i<keys.size();i++)
            {
                String temp = (String)keys.get(i);
                // Matching is by substring, so a shorter key contained in another can win, and
                // which key is checked first follows Hashtable iteration order.
                if(temp != null && s.indexOf(temp)>=0)
                {
                    index = i;
                    break;
                }
            }
            return index;
        }
        return 0;
    }
    
    public void setUseLG(boolean isUseLG)
    {
        this.useLog10 = isUseLG;
    }
    
    public void setUseLN(boolean isUseLN)
    {
        this.useLn = isUseLN;
    }
    
    /**
     * Computes the range now, without merging groups first.
     */
    public void calculate()
    {
        prepareRange();
        rangePrepared = true;
    }
    
    /**
     * Each call registers one more null row; a null list is ignored.
     */
    public void setNullValue(List list)
    {
        if(list == null) return;
        nullValueRows.add(list);
    }

    /**
     * A stored list matches a row of the same size when every non-null row value equals the stored
     * value at that position; null row values are wildcards. Row values must be Strings; returns
     * -1 when nothing matches.
     */
    int findNullValueIndex(List rowList)
    {
        for(int i=0;i<nullValueRows.size();i++)
        {
            List list = (List)nullValueRows.get(i);
            if(list.size() == rowList.size())
            {
                boolean f = true;
                for(int k=0;k<rowList.size();k++)
                {
                    if(rowList.get(k) != null)
                    {
                        Object o = rowList.get(k);
                        if(!((String)o).equals(list.get(k)))
                        {
                            f = false;
                            break;
                        }
                    }
                }
                if(f)
                {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public void resetGroupList()
    {
    }
    
    public void setType(int type)
    {
        this.colorType = type;
    }
    
    public int getType()
    {
        return this.colorType;
    }
    
    public double getMax()
    {
        return this.maxValue;
    }
    
    public double getMin()
    {
        return this.minValue;
    }
    
    public Color getStartColor()
    {
        return this.startColor;
    }
    
    public Color getEndColor()
    {
        return this.endColor;
    }
    
    public void setColorByFieldIndexs(List list)
    {
        this.fieldIndexes = list;
    }
    
    public List getColorByFieldIndexs()
    {
        return this.fieldIndexes;
    }
    
    public void setConditionalFillExpressions(List list)
    {
        this.conditionalFillExpressions = list;
    }
    
    public void setConditionalFills(List list)
    {
        this.conditionalFills = list;
    }
    
    public List getConditionalFillExpressions()
    {
        return this.conditionalFillExpressions;
    }
    
    public List getConditionalFills()
    {
        return this.conditionalFills;
    }
    
    public void setZeroColor(Color color)
    {
        // A null color is ignored and the previous zero color stays.
        if(color == null) return;
        this.zeroColor = color;
    }
    
    public Color getZeroColor()
    {
        return this.zeroColor;
    }
    
    public void setNullColor(Color color)
    {
        // A null color is ignored and the previous null color stays.
        if(color == null) return;
        this.nullColor = color;
    }
    
    public Color getNullColor()
    {
        return this.nullColor;
    }
    
    public void setPatternList(List list)
    {
        this.patternList = list;
    }
    
    public void setReverseColor(boolean b)
    {
        this.reverseColor = b;
    }
    
    public boolean getReverseColor()
    {
        return this.reverseColor;
    }
    
    public void setLegendFilter(ChartDataFilter filter)
    {
        this.legendFilter = filter;
    }
    
    public void setNumberDataIndex(List list)
    {
     
    }
    
    public boolean hasNumberDataIndex()
    {
        return this.numberDataIndexSet;
    }
    
    /**
     * Linear search for index among the selected positions.
     */
    boolean isSelected(int index, int[] selectedIndexs)
    {
        for(int j=0;j<selectedIndexs.length;j++)
        {
            if(index == selectedIndexs[j])
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Rebuilds originGroupKeys from the table's keys, clearing and reusing the existing Vector;
     * keys are cast to String, so a non-String key throws.
     */
    void buildKeyList(Hashtable table)
    {
        if(table == null) return;
        if(originGroupKeys == null) 
        {
            originGroupKeys = new Vector();
        }
        else 
        {
            originGroupKeys.clear();
        }
        
        if(originGroupKeys != null)
        {
            Iterator iter = table.keySet().iterator();
            while(iter.hasNext())
            {
                String s = (String)iter.next();
                if(s != null)
                {
                    originGroupKeys.add(s);
                }
            }
        }
    }
    
    public void setOriginGroupNames(Vector vector)
    {
        this.originGroupNames = vector;
    }
    
    public void setOriginGroupValues(Hashtable table)
    {
        // A null table is stored, but buildKeyList returns early, so the previous key list
        // remains.
        this.originGroupValues = table;
        buildKeyList(table);
    }
    
    public void setHasFilter(boolean b)
    {
        this.hasFilter = b;
    }
    
    public Vector getOriginGroupNames()
    {
        return this.originGroupNames;
    }
    
    /**
     * Unlike getGroupList, applies no legend filtering, only string conversion.
     */
    public Vector getColorByGroupList()
    {
        return format(this.groupKeys);
    }

    public void setIsVaryColor(boolean b) {
        isVaryColor = b;
        
    }

    public void setNumberDataIndexs(List numberDataIndexs) {
       this.numberDataIndexs = numberDataIndexs;
       // The flag reported by hasNumberDataIndex tracks whether a non-null list was given.
       this.numberDataIndexSet = numberDataIndexs != null;
       
    }
}
