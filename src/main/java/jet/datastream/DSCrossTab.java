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
    protected int xGap;
    protected int yGap;
    private transient int blockGap;
    private int rowDepth;
    private Vector colHeaders = null;
    private Vector gridInfos = null;
    private ArrayList bgRect;
    private int totalRowBlockNum = -1;
    private int totalColBlockNum = -1;
    private int emptyAggGridLength = -1;
    private boolean childrenReady = false;
    private int colBlockIndex = 0;
    private int rowBlockIndex = 0;
    private int roundingMode = 0;
    private Hashtable ctfNames = null;

    public void setGridInfos(Vector vector)
    {
        gridInfos = vector;
    }

    public Vector getGridInfos()
    {
        return gridInfos;
    }

    protected void readProperties(DataInput datainput, DSDataStreamable dsdatastreamable)
        throws IOException, JRStopEngineException
    {
        // Version 0 is read as the newest layout, so every optional block below is read for it.
        int i = ((VersionControlable)datainput).getVersion();
        super.readProperties(datainput, dsdatastreamable);
        // Reads must stay in exactly the order writeProperties writes: names, block indices, gaps
        // and totals, grid infos, column headers, bgRect, rounding mode.
        if(i >= 0x40500 || i == 0)
        {
            int j = datainput.readInt();
            // A count of zero leaves ctfNames as it was, which is null for a fresh object.
            if(j > 0)
            {
                ctfNames = new Hashtable();
                for(int k = 0; k < j; k++)
                {
                    String s = datainput.readUTF();
                    String s1 = datainput.readUTF();
                    ctfNames.put(s, s1);
                }

            }
        }
        if(i >= 0x40230 || i == 0)
        {
            colBlockIndex = datainput.readInt();
            rowBlockIndex = datainput.readInt();
        }
        if(i >= 0x40001 || i == 0)
        {
            xGap = datainput.readInt();
            yGap = datainput.readInt();
            totalRowBlockNum = datainput.readInt();
            totalColBlockNum = datainput.readInt();
            rowDepth = datainput.readInt();
        }
        // The stream carries one flat count of grid infos. Rows are rebuilt here: an entry with
        // xCoord 0 starts a new row, and the entries after it join that row.
        int l = datainput.readInt();
        Vector vector = new Vector();
        if(l > 0)
        {
            gridInfos = new Vector();
            for(int i1 = 0; i1 < l; i1++)
            {
                CTGridInfo ctgridinfo = new CTGridInfo();
                ctgridinfo.setParentCrosstab(this);
                ctgridinfo.read(datainput, dsdatastreamable);
                // Streams older than 0x40001 keep the flat list. rebuildGridInfos groups it into
                // rows after all properties are read.
                if(i < 0x40001 && i != 0)
                {
                    gridInfos.addElement(ctgridinfo);
                    continue;
                }
                if(ctgridinfo.xCoord == 0)
                {
                    vector = new Vector();
                    gridInfos.addElement(vector);
                }
                vector.addElement(ctgridinfo);
            }

        } else
        {
            gridInfos = new Vector();
        }
        if(i >= 0x40001 || i == 0)
        {
            l = datainput.readInt();
            if(l > 0)
            {
                Vector vector1 = new Vector();
                colHeaders = new Vector();
                for(int j1 = 0; j1 < l; j1++)
                {
                    CTGridInfo ctgridinfo2 = new CTGridInfo();
                    ctgridinfo2.setParentCrosstab(this);
                    ctgridinfo2.read(datainput, dsdatastreamable);
                    if(ctgridinfo2.xCoord == 0)
                    {
                        vector1 = new Vector();
                        colHeaders.addElement(vector1);
                    }
                    vector1.addElement(ctgridinfo2);
                }

            }
            l = datainput.readInt();
            if(l > 0)
            {
                bgRect = new ArrayList(l);
                for(int k1 = 0; k1 < l; k1++)
                {
                    DbValue dbvalue = DSOtherField.readValue(datainput);
                    bgRect.add(dbvalue);
                }

            }
        }
        // This runs after children has been filled by super.readProperties, because
        // rebuildGridInfos hands those fields out to the grids.
        if(i < 0x40001 && i != 0)
            rebuildGridInfos(gridInfos, children, i);
        if(i >= 0x40400 || i == 0)
           roundingMode = datainput.readInt();
    }

    protected void writeProperties(DataOutput dataoutput)
        throws IOException
    {
        // With children emptied, the superclass has no child fields to write. The fields are
        // stored inside the grid infos, and getChildren rebuilds the list from them when it is
        // empty.
        children.clear();
        super.writeProperties(dataoutput);
        int i = 0;
        // Hashtable enumeration order is arbitrary. The reader puts the pairs into a map, so order
        // does not matter.
        if(ctfNames != null)
            i = ctfNames.size();
        dataoutput.writeInt(i);
        if(i > 0)
        {
            Enumeration enumeration = ctfNames.keys();
            while(enumeration.hasMoreElements())
            {
                String s = (String)enumeration.nextElement();
                dataoutput.writeUTF(s);
                dataoutput.writeUTF((String)ctfNames.get(s));
            }
        }
        dataoutput.writeInt(colBlockIndex);
        dataoutput.writeInt(rowBlockIndex);
        dataoutput.writeInt(xGap);
        dataoutput.writeInt(yGap);
        dataoutput.writeInt(totalRowBlockNum);
        dataoutput.writeInt(totalColBlockNum);
        dataoutput.writeInt(rowDepth);
        // Writes the sum of all row sizes, because the reader expects one flat count and regroups
        // the rows by xCoord.
        int j = 0;
        Vector vector = null;
        if(gridInfos != null)
        {
            int k = gridInfos.size();
            for(int l = 0; l < k; l++)
                j += ((Vector)gridInfos.get(l)).size();

        }
        dataoutput.writeInt(j);
        j = 0;
        if(gridInfos != null)
            j = gridInfos.size();
        if(j > 0)
        {
            CTGridInfo ctgridinfo = null;
            for(int i1 = 0; i1 < j; i1++)
            {
                vector = (Vector)gridInfos.elementAt(i1);
                int j1 = vector.size();
                for(int i2 = 0; i2 < j1; i2++)
                {
                    ctgridinfo = (CTGridInfo)vector.elementAt(i2);
                    // Forces xCoord to 0 on the first entry of each row and to non-zero on the
                    // rest, so the reader splits the rows exactly as they are here. This changes
                    // the stored grid infos in place.
                    if(i2 == 0)
                        ctgridinfo.xCoord = 0;
                    else
                    if(ctgridinfo.xCoord == 0)
                        ctgridinfo.xCoord = 1;
                    ctgridinfo.write(dataoutput);
                }

            }

        }
        int k1 = 0;
        if(colHeaders != null)
        {
            int l1 = colHeaders.size();
            for(int j2 = 0; j2 < l1; j2++)
            {
                vector = (Vector)colHeaders.get(j2);
                // Null column-header rows are skipped both in the count and in the output, so the
                // two stay equal.
                if(vector != null)
                    k1 += vector.size();
            }

        }
        dataoutput.writeInt(k1);
        k1 = 0;
        if(colHeaders != null)
            k1 = colHeaders.size();
        if(k1 > 0)
        {
            CTGridInfo ctgridinfo1 = null;
            for(int i3 = 0; i3 < k1; i3++)
            {
                vector = (Vector)colHeaders.elementAt(i3);
                if(vector != null)
                {
                    int k3 = vector.size();
                    for(int k2 = 0; k2 < k3; k2++)
                    {
                        ctgridinfo1 = (CTGridInfo)vector.elementAt(k2);
                        if(k2 == 0)
                            ctgridinfo1.xCoord = 0;
                        else
                        if(ctgridinfo1.xCoord == 0)
                            ctgridinfo1.xCoord = 1;
                        ctgridinfo1.write(dataoutput);
                    }

                }
            }

        }
        int l2 = 0;
        if(bgRect != null)
            l2 = bgRect.size();
        dataoutput.writeInt(l2);
        for(int i4 = 0; i4 < l2; i4++)
        {
            DbValue dbvalue = (DbValue)bgRect.get(i4);
            DSOtherField.writeValue(dataoutput, dbvalue);
        }
        dataoutput.writeInt(roundingMode);
    }

    /**
     * The result must equal the bytes writeProperties produces. Any field added there needs a
     * matching term here.
     */
    protected int propLength()
    {
        // Clears children for the same reason as writeProperties, so the superclass length covers
        // no child fields.
        children.clear();
        int i = super.propLength();
        int j = 0;
        if(ctfNames != null)
            j = ctfNames.size();
        i += 4;
        if(j > 0)
        {
            Enumeration enumeration = ctfNames.keys();
            while(enumeration.hasMoreElements())
            {
                String s = (String)enumeration.nextElement();
                // writeUTF stores a 2-byte length followed by the encoded bytes.
                i += 2 + UTFLength(s);
                i += 2 + UTFLength((String)ctfNames.get(s));
            }
        }
        int k = gridInfos != null ? gridInfos.size() : 0;
        i += 4;
        if(k > 0)
        {
            Vector vector = null;
            CTGridInfo ctgridinfo = null;
            for(int k5 = 0; k5 < k; k5++)
            {
                vector = (Vector)gridInfos.elementAt(k5);
                int l5 = vector.size();
                for(int l = 0; l < l5; l++)
                {
                    ctgridinfo = (CTGridInfo)vector.elementAt(l);
                    // All empty aggregate grids are taken to have the same length apart from a
                    // 4-byte fill colour. The first one's length is cached without those 4 bytes.
                    // For example, a first length of 40 with a fill colour caches 36; later grids
                    // then add 40 if they have a fill colour and 36 if not.
                    if(ctgridinfo.isEmptyAggGrid())
                    {
                        if(emptyAggGridLength == -1)
                        {
                            emptyAggGridLength = ctgridinfo.length();
                            i += emptyAggGridLength;
                            if(ctgridinfo.fillColor != null)
                                emptyAggGridLength -= 4;
                        } else
                        if(ctgridinfo.fillColor != null)
                            i += emptyAggGridLength + 4;
                        else
                            i += emptyAggGridLength;
                    } else
                    {
                        i += ctgridinfo.length();
                    }
                }

            }

        }
        int i1 = 0;
        i1 = colHeaders != null ? colHeaders.size() : 0;
        i += 4;
        if(i1 > 0)
        {
            CTGridInfo ctgridinfo1 = null;
            Vector vector1;
            for(int i2 = 0; i2 < i1; i2++)
            {
                vector1 = (Vector)colHeaders.elementAt(i2);
                if(vector1 != null)
                {
                    int j3 = vector1.size();
                    for(int j2 = 0; j2 < j3; j2++)
                    {
                        ctgridinfo1 = (CTGridInfo)vector1.elementAt(j2);
                        i += ctgridinfo1.length();
                    }

                }
            }

        }
        int l1 = 0;
        l1 = bgRect != null ? bgRect.size() : 0;
        i += 4;
        if(l1 > 0)
        {
            DbValue dbvalue = null;
            for(int k3 = 0; k3 < l1; k3++)
            {
                dbvalue = (DbValue)bgRect.get(k3);
                i += DSOtherField.valueLength(dbvalue);
            }

        }
        // 28 bytes cover the seven ints written after the names: two block indices, two gaps, two
        // block totals and rowDepth.
        i += 28;
        // The 4 bytes for roundingMode.
        i += 4;
        return i;
    }

    public Object copyObject()
    {
        DSCrossTab dscrosstab = new DSCrossTab();
        return dup(dscrosstab);
    }

    public DSCrossTab dup(DSCrossTab dscrosstab)
    {
        super.dup(dscrosstab);
        // Vector.clone copies only the outer vector. The row vectors and grid infos are shared
        // with the original, so xCoord changes made by writeProperties show in both.
        dscrosstab.gridInfos = gridInfos != null ? (Vector)gridInfos.clone() : null;
        dscrosstab.roundingMode = roundingMode;
        dscrosstab.colBlockIndex = colBlockIndex;
        dscrosstab.rowBlockIndex = rowBlockIndex;
        dscrosstab.xGap = xGap;
        dscrosstab.yGap = yGap;
        dscrosstab.blockGap = blockGap;
        dscrosstab.rowDepth = rowDepth;
        dscrosstab.totalRowBlockNum = totalRowBlockNum;
        dscrosstab.totalColBlockNum = totalColBlockNum;
        dscrosstab.colHeaders = colHeaders != null ? (Vector)colHeaders.clone() : null;
        dscrosstab.bgRect = bgRect != null ? (ArrayList)bgRect.clone() : null;
        dscrosstab.ctfNames = ctfNames != null ? (Hashtable)ctfNames.clone() : null;
        return dscrosstab;
    }

    private void paintGridBackground(Graphics g)
    {
        Color background = null;
        Propertiable prop_bg = getPropertyByName("Background");
        if(prop_bg != null)
            background = (Color)prop_bg.getObject();
        Color borderColor = (Color)getPropertyByName("BorderColor").getObject();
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
            Vector flatInfos = new Vector();
            for(int k = 0; k < gridInfos.size(); k++)
                flatInfos.addAll((Vector)gridInfos.elementAt(k));
            int size = flatInfos.size();
            int resolution = getResolution();
            int startPos = Unit.convertUnitToPixel(getStartYPos(), resolution);
            for(int i = 0; i < size; i++)
            {
                CTGridInfo info = (CTGridInfo)flatInfos.elementAt(i);
                rect = new Rectangle();
                rect.x = Unit.convertUnitToPixel(info.bgRect.x, resolution);
                rect.y = Unit.convertUnitToPixel(info.bgRect.y, resolution);
                // Width and height come from converting both edges and subtracting. This keeps
                // neighbouring cells touching despite rounding. For example, x=10 and width=10 at
                // a scale that rounds 10→13 and 20→27 gives width 14, not a separately rounded 13.
                rect.width = Unit.convertUnitToPixel(info.bgRect.x + info.bgRect.width, resolution) - rect.x;
                rect.height = Unit.convertUnitToPixel(info.bgRect.y + info.bgRect.height, resolution) - rect.y;
                // Cell rectangles are absolute; shifting by the start position places them
                // relative to this part.
                rect.y -= startPos;
                if(info.fillColor != null)
                {
                    g.setColor(info.fillColor);
                    g.fillRect(rect.x, rect.y, rect.width, rect.height);
                }
                if(border)
                {
                    g.setColor(borderColor);
                    // The border is limited to the component's bounds, so cells at the edge do not
                    // draw outside it.
                    g.drawRect(rect.x, rect.y, Math.min(rect.width, width - rect.x - 1), Math.min(rect.height, height - rect.y - 1));
                }
            }
        }
    }

    public void paint(Graphics g)
    {
        // The grid background is painted first so the fields painted by super.paint appear on top.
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

    public void          setColHeaderVector(Vector vector)
    {
        colHeaders = vector;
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

    public void          setGroupList(ArrayList arraylist)
    {
        bgRect = arraylist;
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
    private void rebuildGridInfos(Vector vector, Vector vector1, int i)
    {
        if(i == 0)
            return;
        int j = getAggLength();
        Vector vector2 = null;
        gridInfos = new Vector();
        boolean flag = true;
        int k = vector.size();
        for(int l = 0; l < k; l++)
        {
            CTGridInfo ctgridinfo = (CTGridInfo)vector.get(l);
            if(ctgridinfo.getType() == 2)
                flag = false;
            // A row starts at an xCoord-0 entry of type 1 or 2. A type-3 entry also starts a row,
            // but only until the first type-2 entry has been seen.
            if(ctgridinfo.xCoord == 0 && (ctgridinfo.getType() == 1 || ctgridinfo.getType() == 2 || flag && ctgridinfo.getType() == 3))
            {
                vector2 = new Vector();
                vector2.addElement(ctgridinfo);
                gridInfos.addElement(vector2);
            } else
            {
                vector2.addElement(ctgridinfo);
            }
        }

        k = gridInfos.size();
        for(int i1 = 0; i1 < k; i1++)
            removeDuplicateRects((Vector)gridInfos.get(i1));

        // Iterates over copies, because matched fields are removed from the field list while it is
        // being scanned.
        Vector vector3 = new Vector();
        vector3.addAll(vector);
        Vector vector4 = new Vector();
        vector4.addAll(vector1);
        DSCTField dsctfield = null;
        int k1 = vector3.size();
        for(int l1 = 0; l1 < k1; l1++)
        {
            CTGridInfo ctgridinfo1 = (CTGridInfo)vector3.get(l1);
            int j2 = ctgridinfo1.xCoord;
            int i3 = ctgridinfo1.yCoord;
            int k2 = 0;
            int l2 = vector4.size();
            for(int i2 = 0; i2 < l2; i2++)
            {
                dsctfield = (DSCTField)vector4.get(i2);
                int j3 = dsctfield.xCoord;
                int k3 = dsctfield.yCoord;
                // Each field goes to the grid with the same xCoord and yCoord and is removed, so
                // no field is assigned twice.
                if(j3 != j2 || k3 != i3)
                    continue;
                ctgridinfo1.add(dsctfield);
                vector4.remove(i2);
                l2--;
                i2--;
                // Grids of type 1 and 2 take one field. Others take up to getAggLength() fields,
                // or one when that length is 0.
                if(ctgridinfo1.getType() == 1 || ctgridinfo1.getType() == 2 || ++k2 == j || j == 0)
                    break;
            }

        }

        int i4 = 0;
        int j4 = 0;
        CTGridInfo ctgridinfo2 = new CTGridInfo();
        Vector vector5 = null;
        // Runs only when a type-2 grid exists. It builds a corner grid from the type-1 rows (their
        // count, first y and summed height) and from the first row led by type 2 (its x, and the
        // count and summed width of its type-2 entries).
        if(!flag)
        {
            int l3 = 0;
            int j5 = 0;
            int k4 = 0;
            int l4 = 0;
            CTGridInfo ctgridinfo12 = null;
            int k5 = gridInfos.size();
            for(int i5 = 0; i5 < k5; i5++)
            {
                vector2 = (Vector)gridInfos.get(i5);
                if(i5 == 0)
                    vector5 = vector2;
                if(vector2.size() <= 0)
                    continue;
                ctgridinfo12 = (CTGridInfo)vector2.get(0);
                if(ctgridinfo12.getType() == 1)
                {
                    j4++;
                    if(i5 == 0)
                        j5 = ctgridinfo12.bgRect.y;
                    l4 += ctgridinfo12.bgRect.height;
                    continue;
                }
                if(ctgridinfo12.getType() != 2)
                    continue;
                i4++;
                l3 = ctgridinfo12.bgRect.x;
                k4 += ctgridinfo12.bgRect.width;
                int j6 = vector2.size();
                for(int l5 = 1; l5 < j6; l5++)
                {
                    CTGridInfo ctgridinfo3 = (CTGridInfo)vector2.get(l5);
                    if(ctgridinfo3.getType() == 2)
                    {
                        i4++;
                        k4 += ctgridinfo3.bgRect.width;
                        continue;
                    }
                    // At the first non-type-2 entry with xCoord 0, the entry after it is also
                    // counted if its xCoord is 0. Then the scan stops.
                    if(ctgridinfo3.xCoord != 0)
                        continue;
                    if(j6 > l5 + 1)
                    {
                        CTGridInfo ctgridinfo4 = (CTGridInfo)vector2.get(l5 + 1);
                        if(ctgridinfo4.xCoord == 0)
                        {
                            i4++;
                            k4 += ctgridinfo4.bgRect.width;
                        }
                    }
                    break;
                }

                // Only the first row led by a type-2 entry is measured.
                break;
            }

            ctgridinfo2.bgRect = new Rectangle(l3, j5, k4, l4);
        }
        // The corner grid is put first in the first row. rowSpan takes the type-2 count and
        // colSpan the type-1 row count. Without a type-2 grid it is inserted with no rectangle and
        // both spans 0.
        if(vector5 != null)
        {
            ctgridinfo2.setRowSpan(i4);
            ctgridinfo2.setColSpan(j4);
            vector5.add(0, ctgridinfo2);
        }
    }

    private void removeDuplicateRects(Vector vector)
    {
        Rectangle rectangle = null;
        int i = vector.size();
        for(int j = 0; j < i; j++)
        {
            CTGridInfo ctgridinfo = (CTGridInfo)vector.get(j);
            if(ctgridinfo.getType() != 2)
                continue;
            // When a type-2 grid has the same rectangle as the last type-2 grid seen, the entry
            // directly before it in the vector is removed.
            if(rectangle != null && rectangle.equals(ctgridinfo.bgRect))
            {
                vector.remove(j - 1);
                i--;
                j--;
            }
            rectangle = ctgridinfo.bgRect;
        }

    }

    public int getAggLength()
    {
        int i = 0;
        int j = children.size();
        for(int k = 0; k < j; k++)
        {
            DSCTField dsctfield = (DSCTField)children.elementAt(k);
            int l = dsctfield.xCoord;
            int i1 = dsctfield.yCoord;
            // Counts the fields at (0,0) for which isHdDbField() is false.
            if(l == 0 && i1 == 0 && !dsctfield.isHdDbField())
                i++;
        }

        return i;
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
        // An empty list always triggers a rebuild, so clearing children (as writeProperties and
        // propLength do) refreshes it from the grid infos on the next call.
        if(0 == children.size())
            childrenReady = false;
        if(!childrenReady)
        {
            children.clear();
            Vector vector = getGridInfos();
            if(vector != null)
            {
                int i = vector.size();
                for(int j = 0; j < i; j++)
                {
                    Vector vector1 = (Vector)vector.get(j);
                    int k = vector1.size();
                    for(int l = 0; l < k; l++)
                    {
                        CTGridInfo ctgridinfo = (CTGridInfo)vector1.get(l);
                        Vector vector2 = ctgridinfo.getChildren();
                        int i1 = vector2.size();
                        for(int j1 = 0; j1 < i1; j1++)
                            add((DSCTField)vector2.get(j1));

                    }

                }

            }
            childrenReady = true;
        }
        return children;
    }

    public boolean isLastPart()
    {
        // Each index is compared to its total, so the totals act as the index of the final block.
        // The default -1 never equals a non-negative index.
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
        // Without component-level values, the normal lookup is used. Otherwise the template
        // property is the starting point and may be overridden below.
        if(compLevelValues == null || compLevelValues.size() <= 0)
        {
            pro = super.getPropertyByName(name, rec);
        }else
        {
            pro = template.getPropertyByName(name);
            if(pro != null && pro.isSetRuntimeChgBy())
            {
                String colname = pro.getRuntimeChangeBy().toString().toUpperCase();
                DbValue val = null;
                try
                {
                    // A component-level value for the column wins. Otherwise the cell comes from
                    // the given record or, if none is given, from the synchronized record.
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
                                val = null;
                                if(JRLog.isError(2))
                                    JRLog.error(2, 2300036, (new Object[] {
                                        name, colname
                                    }), e);
                            }
                    }
                    if(val != null)
                    {
                        pro = initialProperty(name, colname, pro, val);
                        // A FontSize changed by a format is set directly to the value's text.
                        if(pro.isChagneByFmtt() && name.equalsIgnoreCase("FontSize") && (pro instanceof PropertyValue))
                            ((PropertyValue)pro).set(val.toString());
                    }
                }
                catch(JRInterruptedException jie)
                {
                    if(JRLog.isError(2))
                        JRLog.error(2, 2300027, jie);
                    // Interruption is rethrown so stopping the engine is not swallowed. Other
                    // failures are logged and the property found so far is returned.
                    throw jie;
                }
                catch(Exception e)
                {
                    if(JRLog.isError(2))
                        JRLog.error(2, 2300036, (new Object[] {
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
