/*
 * Holds a crosstab's layout as rows of CTGridInfo cells, column-header rows, a list of DbValues,
 * block indices, gaps, a rounding mode and a name map, and reads, writes, sizes, copies and paints
 * that state. readProperties groups cells into row Vectors, starting a new row at each cell whose
 * xCoord is 0; writeProperties resets xCoord so that grouping holds on the next read, and
 * propLength must count exactly the bytes writeProperties emits. Streams older than 0x40001 arrive
 * as a flat cell list, which rebuildGridInfos regroups while distributing the child fields into
 * their cells. writeProperties and propLength empty children first, and getChildren then rebuilds
 * it from the cells' own field lists.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSCrossTab extends DSContainer
{
    /**
     * Horizontal and vertical gaps, returned by getHGap and getVGap and serialized right after the
     * block indices.
     */
    protected int xGap;
    protected int yGap;
    /**
     * Transient, so writeProperties does not store it, but dup does copy it.
     */
    private transient int blockGap;
    private int rowDepth;
    /**
     * Rows of header cells, grouped by xCoord exactly like gridInfos; a row entry may be null and
     * is then skipped when writing and sizing.
     */
    private Vector colHeaders = null;
    /**
     * After readProperties this holds one Vector per row for current streams; for older streams it
     * is flat until rebuildGridInfos replaces it.
     */
    private Vector gridInfos = null;
    /**
     * DbValues read and written through DSOtherField and exposed as the group list.
     */
    private ArrayList bgRect;
    /**
     * Stays -1 until read or set; isLastPart compares the block indices against these totals.
     */
    private int totalRowBlockNum = -1;
    private int totalColBlockNum = -1;
    /**
     * Cached byte length of an empty aggregate cell without its fill colour; -1 until propLength
     * first meets such a cell, and it is kept across calls.
     */
    private int emptyAggGridLength = -1;
    /**
     * Whether children currently mirrors the fields held by the grid cells; getChildren resets it
     * whenever children is empty.
     */
    private boolean childrenReady = false;
    private int colBlockIndex = 0;
    private int rowBlockIndex = 0;
    private int roundingMode = 0;
    /**
     * Maps a real name to its ctf name; serialized as UTF pairs.
     */
    private Hashtable ctfNames = null;

    public void setGridInfos(Vector infos)
    {
        gridInfos = infos;
    }

    public Vector getGridInfos()
    {
        return gridInfos;
    }

    protected void readProperties(DataInput in, DSDataStreamable ds)
        throws IOException, JRStopEngineException
    {
        // A version of 0 is treated as the newest format, so every versioned section below is read
        // for it.
        int version = ((VersionControlable)in).getVersion();
        super.readProperties(in, ds);
        // The read order must mirror writeProperties: name pairs, block indices, gaps and totals,
        // cells, headers, values, rounding mode.
        if(version >= 0x40500 || version == 0)
        {
            int nameCount = in.readInt();
            if(nameCount > 0)
            {
                ctfNames = new Hashtable();
                for(int k = 0; k < nameCount; k++)
                {
                    String realName = in.readUTF();
                    String ctfName = in.readUTF();
                    ctfNames.put(realName, ctfName);
                }

            }
        }
        if(version >= 0x40230 || version == 0)
        {
            colBlockIndex = in.readInt();
            rowBlockIndex = in.readInt();
        }
        if(version >= 0x40001 || version == 0)
        {
            xGap = in.readInt();
            yGap = in.readInt();
            totalRowBlockNum = in.readInt();
            totalColBlockNum = in.readInt();
            rowDepth = in.readInt();
        }
        // This count is the total number of cells across all rows, not the number of rows.
        int count = in.readInt();
        Vector row = new Vector();
        if(count > 0)
        {
            gridInfos = new Vector();
            for(int i1 = 0; i1 < count; i1++)
            {
                CTGridInfo info = new CTGridInfo();
                info.setParentCrosstab(this);
                info.read(in, ds);
                // Old streams keep cells flat here; they are grouped into rows later by
                // rebuildGridInfos once the children are known.
                if(version < 0x40001 && version != 0)
                {
                    gridInfos.addElement(info);
                    continue;
                }
                // An xCoord of 0 opens a new row, so cells with xCoord 1, 0, 1 become the rows
                // [first cell] and [0, 1].
                if(info.xCoord == 0)
                {
                    row = new Vector();
                    gridInfos.addElement(row);
                }
                row.addElement(info);
            }

        } else
        {
            // A zero count still leaves an empty Vector, so later code can iterate gridInfos
            // without a null check.
            gridInfos = new Vector();
        }
        if(version >= 0x40001 || version == 0)
        {
            count = in.readInt();
            if(count > 0)
            {
                Vector headerRow = new Vector();
                colHeaders = new Vector();
                for(int j1 = 0; j1 < count; j1++)
                {
                    CTGridInfo header = new CTGridInfo();
                    header.setParentCrosstab(this);
                    header.read(in, ds);
                    // Header cells use the same xCoord-0 rule to start each header row.
                    if(header.xCoord == 0)
                    {
                        headerRow = new Vector();
                        colHeaders.addElement(headerRow);
                    }
                    headerRow.addElement(header);
                }

            }
            count = in.readInt();
            if(count > 0)
            {
                bgRect = new ArrayList(count);
                for(int k1 = 0; k1 < count; k1++)
                {
                    DbValue value = DSOtherField.readValue(in);
                    bgRect.add(value);
                }

            }
        }
        // Runs after super.readProperties has filled children, which rebuildGridInfos matches
        // against the cells by coordinate.
        if(version < 0x40001 && version != 0)
            rebuildGridInfos(gridInfos, children, version);
        // The rounding mode is the last value in the record and exists only from 0x40400.
        if(version >= 0x40400 || version == 0)
           roundingMode = in.readInt();
    }

    protected void writeProperties(DataOutput out)
        throws IOException
    {
        // The superclass therefore writes with an empty children list, since the fields travel
        // inside the cells; the next getChildren call sees size 0 and rebuilds the list.
        children.clear();
        super.writeProperties(out);
        int nameCount = 0;
        if(ctfNames != null)
            nameCount = ctfNames.size();
        out.writeInt(nameCount);
        if(nameCount > 0)
        {
            // Hashtable key order is arbitrary, but each key is written directly followed by its
            // value, so the pairs stay intact.
            Enumeration names = ctfNames.keys();
            while(names.hasMoreElements())
            {
                String realName = (String)names.nextElement();
                out.writeUTF(realName);
                out.writeUTF((String)ctfNames.get(realName));
            }
        }
        out.writeInt(colBlockIndex);
        out.writeInt(rowBlockIndex);
        out.writeInt(xGap);
        out.writeInt(yGap);
        out.writeInt(totalRowBlockNum);
        out.writeInt(totalColBlockNum);
        out.writeInt(rowDepth);
        // The reader expects the total cell count first; rows of sizes 3 and 2 give 5.
        int count = 0;
        Vector row = null;
        if(gridInfos != null)
        {
            int rowCount = gridInfos.size();
            for(int l = 0; l < rowCount; l++)
                count += ((Vector)gridInfos.get(l)).size();

        }
        out.writeInt(count);
        count = 0;
        if(gridInfos != null)
            count = gridInfos.size();
        if(count > 0)
        {
            CTGridInfo info = null;
            for(int i1 = 0; i1 < count; i1++)
            {
                row = (Vector)gridInfos.elementAt(i1);
                int rowSize = row.size();
                for(int i2 = 0; i2 < rowSize; i2++)
                {
                    info = (CTGridInfo)row.elementAt(i2);
                    // Forces the first cell of each row to xCoord 0 and any later 0 to 1, mutating
                    // the cells so the reader splits rows at exactly the same places.
                    if(i2 == 0)
                        info.xCoord = 0;
                    else
                    if(info.xCoord == 0)
                        info.xCoord = 1;
                    info.write(out);
                }

            }

        }
        int headerCount = 0;
        if(colHeaders != null)
        {
            int headerRowCount = colHeaders.size();
            for(int j2 = 0; j2 < headerRowCount; j2++)
            {
                row = (Vector)colHeaders.get(j2);
                if(row != null)
                    headerCount += row.size();
            }

        }
        out.writeInt(headerCount);
        headerCount = 0;
        if(colHeaders != null)
            headerCount = colHeaders.size();
        if(headerCount > 0)
        {
            CTGridInfo header = null;
            for(int i3 = 0; i3 < headerCount; i3++)
            {
                row = (Vector)colHeaders.elementAt(i3);
                if(row != null)
                {
                    int rowSize = row.size();
                    for(int k2 = 0; k2 < rowSize; k2++)
                    {
                        header = (CTGridInfo)row.elementAt(k2);
                        // Same xCoord normalization for header rows, so readProperties regroups
                        // them identically.
                        if(k2 == 0)
                            header.xCoord = 0;
                        else
                        if(header.xCoord == 0)
                            header.xCoord = 1;
                        header.write(out);
                    }

                }
            }

        }
        int rectCount = 0;
        if(bgRect != null)
            rectCount = bgRect.size();
        out.writeInt(rectCount);
        for(int i4 = 0; i4 < rectCount; i4++)
        {
            DbValue value = (DbValue)bgRect.get(i4);
            DSOtherField.writeValue(out, value);
        }
        // Written last, matching the final read in readProperties.
        out.writeInt(roundingMode);
    }

    protected int propLength()
    {
        // Emptied for the same reason as in writeProperties, so the superclass's length matches
        // what it will write.
        children.clear();
        int length = super.propLength();
        int nameCount = 0;
        if(ctfNames != null)
            nameCount = ctfNames.size();
        // Four bytes for the name-pair count, written even when there are none.
        length += 4;
        if(nameCount > 0)
        {
            Enumeration names = ctfNames.keys();
            while(names.hasMoreElements())
            {
                String realName = (String)names.nextElement();
                // writeUTF emits a two-byte length prefix before the encoded string, hence the
                // added 2.
                length += 2 + UTFLength(realName);
                length += 2 + UTFLength((String)ctfNames.get(realName));
            }
        }
        int rowCount = gridInfos != null ? gridInfos.size() : 0;
        // Four bytes for the total cell count.
        length += 4;
        if(rowCount > 0)
        {
            Vector row = null;
            CTGridInfo info = null;
            for(int k5 = 0; k5 < rowCount; k5++)
            {
                row = (Vector)gridInfos.elementAt(k5);
                int rowSize = row.size();
                for(int l = 0; l < rowSize; l++)
                {
                    info = (CTGridInfo)row.elementAt(l);
                    // Empty aggregate cells share one cached length; fill colour adds 4 bytes. If
                    // the first such cell has a fill and length 40, the cache becomes 36, so a
                    // later cell without fill adds 36 and one with fill adds 40.
                    if(info.isEmptyAggGrid())
                    {
                        if(emptyAggGridLength == -1)
                        {
                            emptyAggGridLength = info.length();
                            length += emptyAggGridLength;
                            if(info.fillColor != null)
                                emptyAggGridLength -= 4;
                        } else
                        if(info.fillColor != null)
                            length += emptyAggGridLength + 4;
                        else
                            length += emptyAggGridLength;
                    } else
                    {
                        length += info.length();
                    }
                }

            }

        }
        int headerRowCount = 0;
        headerRowCount = colHeaders != null ? colHeaders.size() : 0;
        // Four bytes for the header cell count.
        length += 4;
        if(headerRowCount > 0)
        {
            CTGridInfo header = null;
            Vector headerRow;
            for(int i2 = 0; i2 < headerRowCount; i2++)
            {
                headerRow = (Vector)colHeaders.elementAt(i2);
                if(headerRow != null)
                {
                    int rowSize = headerRow.size();
                    for(int j2 = 0; j2 < rowSize; j2++)
                    {
                        header = (CTGridInfo)headerRow.elementAt(j2);
                        length += header.length();
                    }

                }
            }

        }
        int rectCount = 0;
        rectCount = bgRect != null ? bgRect.size() : 0;
        // Four bytes for the value count.
        length += 4;
        if(rectCount > 0)
        {
            DbValue value = null;
            for(int k3 = 0; k3 < rectCount; k3++)
            {
                value = (DbValue)bgRect.get(k3);
                length += DSOtherField.valueLength(value);
            }

        }
        // The seven ints: two block indices, two gaps, two block totals and rowDepth.
        length += 28;
        // Four bytes for the trailing rounding mode.
        length += 4;
        return length;
    }

    public Object copyObject()
    {
        DSCrossTab copy = new DSCrossTab();
        return dup(copy);
    }

    public DSCrossTab dup(DSCrossTab crossTab)
    {
        super.dup(crossTab);
        // Vector.clone is shallow, so the copy shares the row Vectors and CTGridInfo objects with
        // the original; childrenReady and emptyAggGridLength stay at their defaults in the copy.
        crossTab.gridInfos = gridInfos != null ? (Vector)gridInfos.clone() : null;
        crossTab.roundingMode = roundingMode;
        crossTab.colBlockIndex = colBlockIndex;
        crossTab.rowBlockIndex = rowBlockIndex;
        crossTab.xGap = xGap;
        crossTab.yGap = yGap;
        crossTab.blockGap = blockGap;
        crossTab.rowDepth = rowDepth;
        crossTab.totalRowBlockNum = totalRowBlockNum;
        crossTab.totalColBlockNum = totalColBlockNum;
        crossTab.colHeaders = colHeaders != null ? (Vector)colHeaders.clone() : null;
        crossTab.bgRect = bgRect != null ? (ArrayList)bgRect.clone() : null;
        crossTab.ctfNames = ctfNames != null ? (Hashtable)ctfNames.clone() : null;
        return crossTab;
    }

    private void paintGridBackground(Graphics g)
    {
        Color background = null;
        Propertiable prop_bg = getPropertyByName("Background");
        if(prop_bg != null)
            background = (Color)prop_bg.getObject();
        Color borderColor = (Color)getPropertyByName("BorderColor").getObject();
        // A border is drawn only when a border colour exists and the Hasborder property is true.
        boolean border = (borderColor != null) && ((Boolean)getPropertyByName("Hasborder").getObject()).booleanValue();
        int width = getBounds().width;
        int height = getBounds().height;
        if(background != null)
        {
            g.setColor(background);
            g.fillRect(0, 0, width - 1, height - 1);
        }
        if(gridInfos != null)
        {
            Rectangle rect = null;
            // Flattens the rows so every cell is painted in row order, including header-position
            // cells stored in gridInfos.
            Vector flatInfos = new Vector();
            for(int k = 0; k < gridInfos.size(); k++)
                flatInfos.addAll((Vector)gridInfos.elementAt(k));
            int size = flatInfos.size();
            int resolution = getResolution();
            // Cell rectangles are in units relative to the whole crosstab, so the start offset is
            // converted and subtracted to place them inside this component.
            int startPos = Unit.convertUnitToPixel(getStartYPos(), resolution);
            for(int i = 0; i < size; i++)
            {
                CTGridInfo info = (CTGridInfo)flatInfos.elementAt(i);
                rect = new Rectangle();
                rect.x = Unit.convertUnitToPixel(info.bgRect.x, resolution);
                rect.y = Unit.convertUnitToPixel(info.bgRect.y, resolution);
                // Width and height come from converting both edges, so neighbouring cells meet on
                // the same pixel instead of accumulating rounding from converted widths.
                rect.width = Unit.convertUnitToPixel(info.bgRect.x + info.bgRect.width, resolution) - rect.x;
                rect.height = Unit.convertUnitToPixel(info.bgRect.y + info.bgRect.height, resolution) - rect.y;
                rect.y -= startPos;
                if(info.fillColor != null)
                {
                    g.setColor(info.fillColor);
                    g.fillRect(rect.x, rect.y, rect.width, rect.height);
                }
                if(border)
                {
                    g.setColor(borderColor);
                    // The outline is clipped to the component's bounds so cells reaching past the
                    // edge still get a visible border.
                    g.drawRect(rect.x, rect.y, Math.min(rect.width, width - rect.x - 1), Math.min(rect.height, height - rect.y - 1));
                }
            }
        }
    }

    public void paint(Graphics g)
    {
        // Cell backgrounds go first so the superclass paints the fields on top of them.
        paintGridBackground(g);
        super.paint(g);
    }

    public int getHGap()
    {
        return xGap;
    }

    public int getVGap()
    {
        return yGap;
    }

    public void setXGap(int i)
    {
        xGap = i;
    }

    public void setYGap(int i)
    {
        yGap = i;
    }

    public Vector getColHeaderVector()
    {
        return colHeaders;
    }

    public void          setColHeaderVector(Vector headers)
    {
        colHeaders = headers;
    }

    public int           getRowDepth()
    {
        return rowDepth;
    }

    public void          setRowDepth(int i)
    {
        rowDepth = i;
    }

    public ArrayList     getGroupList()
    {
        return bgRect;
    }

    public void          setGroupList(ArrayList groupList)
    {
        bgRect = groupList;
    }

    public int                     getTotalColBlockNum()
    {
        return totalColBlockNum;
    }

    public void                    setTotalColBlockNum(int i)
    {
        totalColBlockNum = i;
    }

    public int                     getTotalRowBlockNum()
    {
        return totalRowBlockNum;
    }

    public void setTotalRowBlockNum(int i)
    {
        totalRowBlockNum = i;
    }

    // Regroups grid infos read from old streams into row vectors and assigns the fields to their grids.
    private void rebuildGridInfos(Vector infos, Vector fields, int version)
    {
        // Version-0 streams are already stored in row form and need no regrouping.
        if(version == 0)
            return;
        // Maximum number of fields an aggregate cell takes in the assignment loop below.
        int aggLength = getAggLength();
        Vector row = null;
        gridInfos = new Vector();
        // Until a type-2 cell has been seen, a type-3 cell at xCoord 0 also opens a row.
        boolean noType2 = true;
        int count = infos.size();
        for(int l = 0; l < count; l++)
        {
            CTGridInfo info = (CTGridInfo)infos.get(l);
            if(info.getType() == 2)
                noType2 = false;
            if(info.xCoord == 0 && (info.getType() == 1 || info.getType() == 2 || noType2 && info.getType() == 3))
            {
                row = new Vector();
                row.addElement(info);
                gridInfos.addElement(row);
            } else
            {
                row.addElement(info);
            }
        }

        // Collapses neighbouring type-2 cells with equal rectangles in every row before fields are
        // assigned.
        count = gridInfos.size();
        for(int i1 = 0; i1 < count; i1++)
            removeDuplicateRects((Vector)gridInfos.get(i1));

        // Assignment walks the original flat list so every read cell is visited, including any
        // removed from the rows above.
        Vector infosCopy = new Vector();
        infosCopy.addAll(infos);
        Vector remainingFields = new Vector();
        remainingFields.addAll(fields);
        DSCTField field = null;
        int infoCount = infosCopy.size();
        // Each field is removed once assigned, so a field lands in at most one cell, the first
        // with matching coordinates.
        for(int l1 = 0; l1 < infoCount; l1++)
        {
            CTGridInfo grid = (CTGridInfo)infosCopy.get(l1);
            int gridX = grid.xCoord;
            int gridY = grid.yCoord;
            int taken = 0;
            int fieldCount = remainingFields.size();
            for(int i2 = 0; i2 < fieldCount; i2++)
            {
                field = (DSCTField)remainingFields.get(i2);
                int fieldX = field.xCoord;
                int fieldY = field.yCoord;
                if(fieldX != gridX || fieldY != gridY)
                    continue;
                grid.add(field);
                remainingFields.remove(i2);
                fieldCount--;
                i2--;
                // Type-1 and type-2 cells take one field, others up to aggLength, and aggLength 0
                // means one. With aggLength 2 and three fields at a cell's position, that cell
                // takes two and the third stays for the next cell there.
                if(grid.getType() == 1 || grid.getType() == 2 || ++taken == aggLength || aggLength == 0)
                    break;
            }

        }

        // Builds a corner cell: type-1 rows add their heights starting at the first row's y, and
        // the first type-2 row supplies x and the summed widths of its type-2 entries.
        int type2Count = 0;
        int type1RowCount = 0;
        CTGridInfo corner = new CTGridInfo();
        Vector firstRow = null;
        if(!noType2)
        {
            int cornerX = 0;
            int cornerY = 0;
            int cornerWidth = 0;
            int cornerHeight = 0;
            CTGridInfo first = null;
            int rowCount = gridInfos.size();
            for(int i5 = 0; i5 < rowCount; i5++)
            {
                row = (Vector)gridInfos.get(i5);
                if(i5 == 0)
                    firstRow = row;
                if(row.size() <= 0)
                    continue;
                first = (CTGridInfo)row.get(0);
                if(first.getType() == 1)
                {
                    type1RowCount++;
                    if(i5 == 0)
                        cornerY = first.bgRect.y;
                    cornerHeight += first.bgRect.height;
                    continue;
                }
                if(first.getType() != 2)
                    continue;
                type2Count++;
                cornerX = first.bgRect.x;
                cornerWidth += first.bgRect.width;
                int rowSize = row.size();
                for(int l5 = 1; l5 < rowSize; l5++)
                {
                    CTGridInfo entry = (CTGridInfo)row.get(l5);
                    if(entry.getType() == 2)
                    {
                        type2Count++;
                        cornerWidth += entry.bgRect.width;
                        continue;
                    }
                    if(entry.xCoord != 0)
                        continue;
                    // A non-type-2 entry at xCoord 0 ends the scan; if the entry after it also has
                    // xCoord 0, its width is counted into the corner as well.
                    if(rowSize > l5 + 1)
                    {
                        CTGridInfo next = (CTGridInfo)row.get(l5 + 1);
                        if(next.xCoord == 0)
                        {
                            type2Count++;
                            cornerWidth += next.bgRect.width;
                        }
                    }
                    break;
                }

                // Only the first row starting with a type-2 cell contributes to the corner.
                break;
            }

            corner.bgRect = new Rectangle(cornerX, cornerY, cornerWidth, cornerHeight);
        }
        // The corner goes to the front of the first row even when no type-2 cell exists, in which
        // case this method leaves its rectangle unset.
        if(firstRow != null)
        {
            corner.setRowSpan(type2Count);
            corner.setColSpan(type1RowCount);
            firstRow.add(0, corner);
        }
    }

    /**
     * For each type-2 cell whose rectangle equals the last type-2 rectangle seen, removes the
     * element just before it; [A, B] with equal type-2 rectangles keeps only B.
     */
    private void removeDuplicateRects(Vector row)
    {
        Rectangle lastRect = null;
        int size = row.size();
        for(int j = 0; j < size; j++)
        {
            CTGridInfo info = (CTGridInfo)row.get(j);
            if(info.getType() != 2)
                continue;
            if(lastRect != null && lastRect.equals(info.bgRect))
            {
                row.remove(j - 1);
                size--;
                j--;
            }
            lastRect = info.bgRect;
        }

    }

    /**
     * Counts children at coordinate (0,0) that are not header database fields; rebuildGridInfos
     * uses this as the field limit for aggregate cells.
     */
    public int getAggLength()
    {
        int count = 0;
        int size = children.size();
        for(int k = 0; k < size; k++)
        {
            DSCTField field = (DSCTField)children.elementAt(k);
            int fieldX = field.xCoord;
            int fieldY = field.yCoord;
            if(fieldX == 0 && fieldY == 0 && !field.isHdDbField())
                count++;
        }

        return count;
    }

    public int getBlockGap()
    {
        return blockGap;
    }

    public void setBlockGap(int i)
    {
        blockGap = i;
    }

    public Vector getChildren()
    {
        // An empty list forces a rebuild, which is how clearing children in writeProperties or
        // propLength leads back to the cell-derived list.
        if(0 == children.size())
            childrenReady = false;
        if(!childrenReady)
        {
            // Fields are added in row order, then cell order, then each cell's own order; once
            // ready, later grid edits are not reflected until children is emptied again.
            children.clear();
            Vector rows = getGridInfos();
            if(rows != null)
            {
                int rowCount = rows.size();
                for(int j = 0; j < rowCount; j++)
                {
                    Vector row = (Vector)rows.get(j);
                    int rowSize = row.size();
                    for(int l = 0; l < rowSize; l++)
                    {
                        CTGridInfo info = (CTGridInfo)row.get(l);
                        Vector fields = info.getChildren();
                        int fieldCount = fields.size();
                        for(int j1 = 0; j1 < fieldCount; j1++)
                            add((DSCTField)fields.get(j1));

                    }

                }

            }
            childrenReady = true;
        }
        return children;
    }

    public boolean isLastPart()
    {
        // With the totals still at their -1 defaults this is false unless the indices are also -1.
        return colBlockIndex == totalColBlockNum && rowBlockIndex == totalRowBlockNum;
    }

    public boolean isFirstPart()
    {
        return colBlockIndex == 0 && rowBlockIndex == 0;
    }

    public int getColBlockIndex()
    {
        return colBlockIndex;
    }

    public void setColBlockIndex(int i)
    {
        colBlockIndex = i;
    }

    public int getRowBlockIndex()
    {
        return rowBlockIndex;
    }

    public void setRowBlockIndex(int i)
    {
        rowBlockIndex = i;
    }

    public Propertiable getPropertyByName(String name, Record rec)
    {
        Propertiable pro = null;
        // Without component-level values the superclass lookup applies; otherwise the template
        // property is used and possibly rebuilt from a column value.
        if(compLevelValues == null || compLevelValues.size() <= 0)
        {
            pro = super.getPropertyByName(name, rec);
        }else
        {
            pro = template.getPropertyByName(name);
            if(pro != null && pro.isSetRuntimeChgBy())
            {
                // The column named by the runtime change is looked up upper-cased, first in the
                // component-level values and then in the record, falling back to the synchronized
                // record.
                String colname = pro.getRuntimeChangeBy().toString().toUpperCase();
                DbValue val = null;
                try
                {
                    if(compLevelValues.get(colname) != null)
                        val = (DbValue)getCompLevelValue(colname);
                    else
                    {
                        rec = rec == null ? getSynRecord() : rec;
                        if(rec != null)
                            try
                            {
                                val = rec.getCell(colname);
                            }
                            catch(ArrayIndexOutOfBoundsException e)
                            {
                                // A column outside the record is logged and leaves the template
                                // property unchanged.
                                val = null;
                                if(JRLog.isError(JRLog.E))
                                    JRLog.error(JRLog.E, 2300036, (new Object[] {
                                        name, colname
                                    }), e);
                            }
                    }
                    if(val != null)
                    {
                        pro = initialProperty(name, colname, pro, val);
                        // A format-driven FontSize property also receives the raw column value as
                        // a string.
                        if(pro.isChagneByFmtt() && name.equalsIgnoreCase("FontSize") && (pro instanceof PropertyValue))
                            ((PropertyValue)pro).set(val.toString());
                    }
                }
                catch(JRInterruptedException jie)
                {
                    if(JRLog.isError(JRLog.E))
                        JRLog.error(JRLog.E, 2300027, jie);
                    // Interruption is logged and rethrown so report processing stops; any other
                    // exception is only logged, and the property built so far is returned.
                    throw jie;
                }
                catch(Exception e)
                {
                    if(JRLog.isError(JRLog.E))
                        JRLog.error(JRLog.E, 2300036, (new Object[] {
                            name, colname
                        }), e);
                }
            }
        }
        return pro;
    }


    public int getRoundingMode()
    {
        return roundingMode;
    }


    public void setRoundingMode(int roundingMode)
    {
        this.roundingMode = roundingMode;
    }



    public Hashtable getCtfNames() {
        return ctfNames;
    }


    public void setCtfNames(Hashtable ctfNames) {
        this.ctfNames = ctfNames;
    }

}
