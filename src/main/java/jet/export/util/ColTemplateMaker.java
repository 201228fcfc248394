package jet.export.util;

import jet.export.excel.type1.Spliter;

/**
 * The column side of TemplateMaker: collects the horizontal spans of the objects and lays them out
 * into columns (see RowTemplateMaker, which also keeps the objects).
 */
public class ColTemplateMaker
{
    private Spliter spliter;
    private LongKeyHashtable colTemplate;
    private int[] colWidths = new int[0];
    private IntArrayList positions;
    private IntHashtable counts;
    private int maxCount;
    private int alternation;

    protected ColTemplateMaker(int alternation)
    {
        this.spliter = new Spliter();
        this.positions = new IntArrayList();
        this.counts = new IntHashtable();
        this.alternation = alternation;
    }

    public void calculate()
    {
        if (this.positions.size() == 0)
        {
            return;
        }
        LayoutManager manager = LayoutManager.getInstance(LayoutManager.EDITABLE);
        manager.setParameter(this.positions, this.spliter, this.counts, this.maxCount, this.alternation);
        manager.calculate();
        this.colTemplate = manager.getTemplate();
        colWidths = manager.getAlternation();
    }

    /**
     * Maps the key of each span (x, width) to the key of its (first column, column span - 1).
     */
    protected LongKeyHashtable getColTemplate()
    {
        return this.colTemplate;
    }

    protected int[] getColWidths()
    {
        return this.colWidths;
    }

    /**
     * Records both edges of a span and how many spans share each edge.
     */
    protected void addToSpliter(int offset, int size)
    {
        addEdge(offset);
        addEdge(offset + size);
    }

    private void addEdge(int position)
    {
        int value = 1;
        if (!positions.contains(position))
            positions.add(position);
        else
            value = counts.get(position) + 1;
        counts.put(position, value);
        if (maxCount < value)
            maxCount = value;
    }

    protected void addPair(long key)
    {
        spliter.addPair(key);
    }
}
