/*
 * Computes the final Excel column grid from a set of horizontal break positions, each tagged with
 * a nesting level, and from the object spans reported by the spliter. calculate() first merges
 * breaks that lie closer than the threshold, deepest level first with half the threshold and then
 * level 0 with the full threshold, and keeps a map of where each original break ended up. It then
 * widens columns so that the widest object over them still fits, rebuilds absolute positions and
 * lets ImageLocMaker add the shape positions. Finally it splits overly wide gaps and fills the
 * inherited alternation (widths) and template (span per object) fields. setParameter must have
 * supplied breaks, levels, threshold and spliter first, and calculate() removes entries from
 * columnBreaks and columnLevels as it runs.
 */
package jet.export.excel.type1;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.export.excel.ExcelToolkit;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;

public class ExcelEditableLayoutManager extends ExcelLayoutManager {
    /**
     * Every break present when calculate starts, including a break added by adjustFirstColumn, in
     * sorted order; ImageLocMaker receives it as the original grid.
     */
    private IntArrayList gaps;
    /**
     * When true, adjustFirstColumn may add a break at position 0.
     */
    private boolean editable = false;
    private static boolean canReduceComponentSize = true;//输出到excel的文本控件及其他控件的大小是否可以比原来的小
    /**
     * Read once when the class loads, and only the exact value "false" turns reduction off;
     * distributeWidths then widens already-sized columns for objects that would not fit.
     */
    static
    {
    	String flag = System.getProperty("jreport.excel.CanReduceComponentSize");
    	if(flag!=null && flag.equals("false"))
    	canReduceComponentSize = false;
    }
    public ExcelEditableLayoutManager(boolean editable) {
        super();
        this.editable = editable;
        gaps = new IntArrayList();
    }

    public void calculate() {
        // 调整分割线的大小
        IntHashtable mcp = new IntHashtable();
        // mcp maps each original break to its current position; gl groups original breaks by the
        // position they now sit at; cl receives the groups of breaks that have been taken into the
        // merged column list.
        Hashtable gl = new Hashtable();
        Hashtable cl = new Hashtable();// merge column list
        columnBreaks.sort();
        //开始调整第一列的坐标.
        adjustFirstColumn();
        
        // Seed the bookkeeping: each break starts at its own position, in a one-element group
        // keyed by itself.
        int breakCount = columnBreaks.size();
        for (int l = 0; l < breakCount; l++) {
            int cb = columnBreaks.get(l);
            gaps.add(cb);
            mcp.put(cb, cb);
            addToList(gl, cb, cb);
        }

        IntArrayList columns = new IntArrayList();//调整分割线的大小,newcolumnbreak
        // Levels maxLevel down to 1 merge only gaps below half the threshold; columns carries the
        // surviving breaks of each level into the next pass.
        for (int m = maxLevel; m > 0; m--) {
            columns = fillLevel(mcp, gl, cl, columns, m, 0.5);
        }

        // The level-0 pass uses the full threshold and always runs its merge loop, even without
        // level-0 breaks, so gaps left from every earlier level get one last merge; the returned
        // list holds the final boundaries.
        IntArrayList columnFrequency = fillLevel(mcp, gl, cl, columns, 0, 1);//根据子表格计算调整后的分割线位置,cl应该是用于合并列

        // N boundaries give N-1 columns; an empty list gives zero columns rather than a negative
        // array size.
        int length = columnFrequency.size() - 1;
        if (length < 0)
            length = 0;
        alternation = new int[length];//colwidth
        template = new Hashtable();
        long[] ps = spliter.getPairs();//读取一个大列下包含的所有小列
        int n = ps.length;
        int ccStart = 0;
        int ccEnd = 0;
        int rcStart = 0;
        int rcEnd = 0;
        Hashtable ct = new Hashtable();
        // For each pair, factor1 is a left position and factor2 an extent added to it; both ends
        // go through mcp to merged boundaries and are re-keyed as (start column, extra columns).
        // Ends at indexes 2 and 5 give key (2, 2), which covers columns 2 to 4. When several
        // objects fall on one key, only the largest extent is kept as the width that must fit.
        for (int k = 0; k < n; k++) {
            long lKey = ps[k];
            int first = ExcelToolkit.getFactor1FromKey(lKey);//计算小列左边MN边框的坐标
            ccStart = columnFrequency.indexOf(mcp.get(first));//计算该小列左边在整个子表格中所表示的分割线号码
            int second = ExcelToolkit.getFactor2FromKey(lKey);//计算跨列值
            ccEnd = columnFrequency.indexOf(mcp.get(first + second));
            long lCurVal2 = ExcelToolkit.createKey(ccStart, ccEnd - 1 - ccStart);
            if (ct.containsKey(new Long(lCurVal2))) { //已经存储过该小列的数据,那么则存入最大的一列,保证跨列信息不丢失
                if (((Integer) ct.get(new Long(lCurVal2))).intValue() < second) {
                    ct.remove(new Long(lCurVal2));
                    ct.put(new Long(lCurVal2), new Integer(second));
                }
            } else {
                ct.put(new Long(lCurVal2), new Integer(second));
            }
        }
        //先收集需要调整的column index.
        alternation = distributeWidths(ct, columnFrequency, alternation);//调整各列的宽度

        // rowBreaks holds the new absolute positions: the first boundary stays put and each next
        // one is the previous plus its sized width. picTemplate then moves every original break
        // grouped in cl at the old boundary to the new one, so mcp ends on final positions.
        IntArrayList rowBreaks = new IntArrayList();
        columnFrequency.sort();
        if (columnFrequency.size() != 0) {
            rowBreaks.add(columnFrequency.get(0));
            int alternationLength = alternation.length;
            for (int k = 0; k < alternationLength; k++) {//调用调整列的方法
                rowBreaks.add(rowBreaks.get(k) + alternation[k]);
                picTemplate(mcp, cl, columnFrequency.get(k + 1), rowBreaks.get(k + 1));
            }
        }

        ImageLocMaker lm = new ImageLocMaker(shapes, rowBreaks, gaps, mcp);
        //恢复图片位置记录,xy值new breaks;
        lm.makeImageLocation();

        // iht maps an original position to a value held in listXY; the template loop below uses it
        // to find column indexes.
        IntArrayList listXY = lm.getListXY();
        IntHashtable iht = lm.getLocateMap();

        // Sorting is needed because splitLargeGaps compares neighbours only; image info is built
        // after the split, so it sees the inserted breaks.
        listXY.sort();

        splitLargeGaps(listXY);

        lm.makeImageInfo(listXY);

        imageTemplate = lm.getImageInfo();

        alternation = null;
        // This second alternation is taken from the final, split position list and replaces the
        // widths computed above.
        IntArrayList peakParams = listXY;//行高
        int peakLength = peakParams.size() - 1;
        if (peakLength < 0)
            peakLength = 0;
        alternation = new int[peakLength];
        ps = spliter.getPairs();
        n = ps.length;
        ccStart = 0;
        ccEnd = 0;
        rcStart = 0;
        rcEnd = 0;
        // Entries are filed under factor1, the original left position, which is what
        // getFromTemplate uses to find them; span counts include any breaks inserted by
        // splitLargeGaps.
        for (int k = 0; k < n; k++) {
            long lKey = ps[k];
            int first = ExcelToolkit.getFactor1FromKey(lKey);
            int key = first;
            ccStart = peakParams.indexOf(iht.get(first));
            long lCurVal2 = ExcelToolkit.createKey(ccStart, peakParams
                    .indexOf(iht
                    .get(first
                    + ExcelToolkit.getFactor2FromKey(lKey)))
                    - 1 - ccStart);
            putToTemplate(template, lKey, key, lCurVal2);//生成一个大列内支持的所有小列.//关联大小列和小列生成一个坐标数据
        }

        // Each width is the distance between consecutive final positions.
        for (int k = 0; k < peakLength; k++) {
            alternation[k] = peakParams.get(k + 1)
                    - peakParams.get(k);
        }//调整行高
        ct = null;
    }

    // inserts extra breaks so that no gap exceeds Max_Column_Width
    private void splitLargeGaps(IntArrayList piv)
    {
        // A gap w above the limit is cut into c = w / Max_Column_Width + 1 parts of w / c each,
        // with the last part taking the remainder; 0 to 70000 gets 23333 and 46666 inserted. i is
        // moved past each insertion, so new points are not examined again and the scan resumes
        // after v2.
        for( int i = 1; i < piv.size(); i++ )
        {
            int v1 = piv.get( i - 1 );
            int v2 = piv.get( i );
            if( v2 - v1 > Max_Column_Width )
            {
                int c = (v2 - v1) / Max_Column_Width + 1;
                int g = (v2 - v1) / c;
                int v = v1;
                for( int k = 1; k < c; k++ )
                {
                    v += g;
                    piv.add(i, v);
                    i++;
                }
            }
        }
    }
    
    // adds a break at 0 when the first break lies too far to the right
    private void adjustFirstColumn()
    {
        int icnt = columnBreaks.size();
        if(editable && icnt > 0 )
        {
        	// The new break gets level 1 and maxLevel is raised to at least 1 so the level-1 pass
        	// picks it up; capping threshold at the old first break keeps the gap from 0 to it
        	// from falling below the merge limit.
        	int ib = columnBreaks.get(0);
            int gap = ib - MIN_LEFT_EDGE;
            if(gap > 0)
            {
                columnBreaks.add(0,0);
                this.columnLevels.put(0,1);
                if(maxLevel < 1)
                	maxLevel = 1;
                if(threshold > ib)
                	threshold = ib;
            }
        }
	}
    
    //移动指定了同一个层的的所有列.
    private IntArrayList fillLevel(IntHashtable mcp, Hashtable gl,
            Hashtable cl, IntArrayList columns, int level, double ratio) {
        boolean levelEqual = false;
        // Breaks of this level move from columnBreaks into columns, and their groups move from gl
        // to cl; i is stepped back because each removal shifts the list.
        for (int i = 0; i < columnBreaks.size(); i++) {
            int cb = columnBreaks.get(i); //位置
            if (columnLevels.get(cb) == level) {
                columns.add(cb);
                columnLevels.remove(cb);
                columnBreaks.removeElement(cb);
                mergeGroup(mcp, cl, gl, cb);
                i--;
                levelEqual = true;
            }
        }
        columns.sort();
        // Each round merges the narrowest gap below threshold * ratio until none is left. With
        // ratio 1 the loop runs even when no break matched this level; with ratio 0.5 and no match
        // it is skipped.
        while (levelEqual || ratio >= 1) {
            int m = 0;
            int gap = Integer.MAX_VALUE;
            for (int k = 0; k < columns.size() - 1; k++) {
                int cb = columns.get(k);
                int value3 = columns.get(k + 1) - cb;
                if (value3 < threshold * ratio && value3 < gap) {//列差小于(阀值*ratio)的最小间隔
                    gap = value3;
                    m = cb;
                }
            }

            if (gap == Integer.MAX_VALUE)
                break;//结束单列循环,

            //把同一行的上的所有列都移动.
            int cbmatch = m;
            int cbmatch2 = columns.get(columns.indexOf(cbmatch) + 1);
            picTemplate(mcp, cl, cbmatch, cbmatch2);

            for (int k = columns.size() - 1; k >= columns.indexOf(cbmatch) + 2; k--) {
                int cb = columns.get(k);
                columns.set(k, cb + gap);
                picTemplate(mcp, cl, cb, cb + gap);
            }
            //移动所对应的行
            for (int k = columnBreaks.size() - 1; k >= 0; k--) {
                int cb = columnBreaks.get(k);
                if (cb > m && cb <= cbmatch2) {
                    columnBreaks.remove(k);
                    picTemplate(mcp, gl, cb, cbmatch2);
                    mergeGroup(mcp, cl, gl, cbmatch2);
                    columnLevels.remove(cb);
                }
                if (cb > cbmatch2) {
                    columnBreaks.set(k, cb + gap);
                    picTemplate(mcp, gl, cb, cb + gap);
                    moveKey(columnLevels, cb, cb + gap);
                }
            }

            columns.removeElement(m);
        }
        return columns;
    }

    /**
     * Moves the group stored at start to key newpos and points every member still in mcp at
     * newpos; a group already at newpos is extended, and a missing group means no change.
     */
    private void picTemplate(IntHashtable mcp, Hashtable gl, int start,
            int newpos) {
        Integer startInt = new Integer(start);
        IntArrayList value = (IntArrayList) gl.get(startInt);
        if (value != null) {
            for (int i = value.size() - 1; i >= 0; i--) {
                int v = value.get(i);
                if (mcp.containsKey(v)) {
                    mcp.put(v, newpos);
                }
            }
            gl.remove(startInt);
            Integer endInt = new Integer(newpos);
            putList(gl, endInt, value);
        }
    }

    /**
     * Moves the group at cb from gl to cl, appending it to any group cl already holds at cb.
     */
    private void mergeGroup(IntHashtable mcp, Hashtable cl, Hashtable gl,
            int cb) {
        Integer cbInt = new Integer(cb);
        if (gl.containsKey(cbInt)) {
            IntArrayList al = (IntArrayList) gl.get(cbInt);
            gl.remove(cbInt);
            putList(cl, cbInt, al);
        }
    }

    /**
     * Re-keys an entry with its value unchanged; an absent key is ignored.
     */
    private void moveKey(IntHashtable hht, int curKey, int newKey) {
        if (hht.containsKey(curKey)) {
            int r = hht.get(curKey);
            hht.remove(curKey);
            hht.put(newKey, r);
        }
    }

    private int[] distributeWidths(Hashtable ct, IntArrayList columns,
            int[] columnWidthTemplate) {
        // Spans are handled in rising order, with nSpan 0 meaning a single column, so narrow
        // objects fix widths first and wider ones only fill columns still at 0. For boundaries 0,
        // 100, 300 and key (0, 1) needing 500, both columns are unset, the ratio is 500/300 and
        // the widths become 166 and 333.
        int nSpan = 0;

        // A threshold of 0 or less skips all sizing, leaving natural widths; each key is removed
        // once handled.
        while (threshold > 0 && !ct.isEmpty()) {
            Enumeration e = ct.keys();
            while (e.hasMoreElements()) {
                long key = ((Long) e.nextElement()).longValue();

                int factor2 = ExcelToolkit.getFactor2FromKey(key);
                if (Math.abs(factor2) == nSpan) {
                    int temp = ((Integer) ct.get(new Long(key))).intValue();
                    int x = ExcelToolkit.getFactor1FromKey(key);
                    int remainingSpan = factor2;
                    int value2 = columns.get(x + factor2 + 1) - columns.get(x);
                    for (int i = 0; i <= factor2; i++) {
                        // Widths already fixed are taken off both the needed width and the natural
                        // width; remainingSpan stays at 0 or above while at least one column of
                        // the span is still unset.
                        if (columnWidthTemplate[x + i] != 0) {
                            temp -= columnWidthTemplate[x + i];
                            remainingSpan--;
                            value2 -= columns.get(x + i + 1) - columns.get(x + i);
                        }
                    }
                    if (temp > 0) {
                        if (remainingSpan >= 0) {
                            if (value2 > 0) {
                                double ration = temp * 1.0 / value2;
                                for (int i = 0; i <= factor2; i++) {
                                    if (columnWidthTemplate[x + i] == 0) {
                                        columnWidthTemplate[x + i] = (int) ((columns
                                                .get(x + i + 1) - columns.get(x + i)) * ration);
                                    }
                                }
                            }
                        } 
                        else if( !canReduceComponentSize ) {
                            // Every column is fixed yet the span is too narrow: only when
                            // reduction is disallowed is the shortfall spread over them in
                            // proportion to their natural widths.
                            double ration2 = temp
                                    * 1.0
                                    / (columns.get(x + factor2 + 1) - columns.get(x));
                            for (int i = 0; i <= factor2; i++) {
                                columnWidthTemplate[x + i] += (int) ((columns
                                        .get(x + i + 1) - columns.get(x + i)) * ration2);
                            }
                        }
                    }
                    ct.remove(new Long(key));
                }
            }

            nSpan++;
        }

        // make sure each column width is valid.
        for(int i=0; i < columnWidthTemplate.length; i++)
        {
            // Columns covered by no object, or left unset above, get their natural width.
            if(columnWidthTemplate[i] == 0)
            	columnWidthTemplate[i] = columns.get(i+1) - (columns.get(i));            
        }
        return columnWidthTemplate;
    }

    /**
     * Appends value to the list at key, creating the list on first use.
     */
    private void addToList(Hashtable al, int key, int value) {
        Integer k = new Integer(key);
        if (al.containsKey(k)) {
            IntArrayList ivr = (IntArrayList) al.get(k);
            ivr.add(value);
            al.put(k, ivr);
        } else {
            IntArrayList ivr = new IntArrayList();
            ivr.add(value);
            al.put(k, ivr);
        }
    }

    /**
     * Stores list at key, or appends its contents to a list already there.
     */
    private void putList(Hashtable al, Integer key, IntArrayList list) {
        if (al.containsKey(key)) {
            IntArrayList ivr = (IntArrayList) al.get(key);
            ivr.addAll(list);
            al.put(key, ivr);
        } else {
            al.put(key, list);
        }
    }
}
