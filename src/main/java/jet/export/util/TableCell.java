package jet.export.util;

/**
 * An object placed in the grid of a CalculatedTableMaker: its first row and column, and how many
 * more rows and columns it spans.
 */
public class TableCell
{
    private Object object;
    private int row;
    private int column;
    private int rowSpan;
    private int columnSpan;

    public TableCell(Object object, int row, int column, int rowSpan, int columnSpan)
    {
        this.object = object;
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public Object getObject()
    {
        return object;
    }

    /** The rows spanned beyond the first. */
    public int getRowSpan()
    {
        return rowSpan;
    }

    /** The columns spanned beyond the first. */
    public int getColumnSpan()
    {
        return columnSpan;
    }
}
