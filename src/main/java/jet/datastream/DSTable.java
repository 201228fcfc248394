/*
 * Holds a table container's two attach indexes and writes them as ints after the container's own
 * properties. It finds the output resolution by walking up to the enclosing page. It gathers the
 * fields of sibling sections into a lazy cache, and can draw a black border when painted.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.util.Containable;

/**
 * A container of the table.
 */

public class DSTable extends DSContainer {

    /**
     * Both indexes default to -1 until set or read. This class only stores, serializes and copies
     * them.
     */
    int topAttachIndex = -1;
    int bottomAttachIndex = -1;

    /**
     * Cache filled by collectFields. It is neither serialized nor copied by dup, so a copy
     * rebuilds its own.
     */
    Vector fields = new Vector();

    public DSTable() {
    }

    /**
     * setTopAttachIndex
     *
     * @param index int
     */
    public void setTopAttachIndex(int index) {
        topAttachIndex = index;
    }

    /**
     * getTopAttachIndex
     *
     * @return int
     */
    public int getTopAttachIndex() {
        return this.topAttachIndex;
    }

    /**
     * setBottomAttachIndex
     *
     * @param index int
     */
    public void setBottomAttachIndex(int index) {
        bottomAttachIndex = index;
    }

    /**
     * getBottomAttachIndex
     *
     * @return int
     */
    public int getBottomAttachIndex() {
        return this.bottomAttachIndex;
    }

    /**
     * readProperties
     *
     * @param dataInput DataInput
     * @param stream    DSDataStreamable
     */
    protected void readProperties(DataInput dataInput, DSDataStreamable stream)
            throws IOException, JRStopEngineException {
        super.readProperties(dataInput, stream);
        // Order must match writeProperties: top index first, then bottom, each a 4-byte int after
        // the container's properties.
        topAttachIndex = dataInput.readInt();
        bottomAttachIndex = dataInput.readInt();
    }

    /**
     * writeProperties
     *
     * @param dataOutput DataOutput
     */
    protected void writeProperties(DataOutput dataOutput) throws IOException {
        super.writeProperties(dataOutput);
        dataOutput.writeInt(topAttachIndex);
        dataOutput.writeInt(bottomAttachIndex);
    }

    /**
     * propLength
     *
     * @return int
     */
    protected int propLength() {
        int result = super.propLength();
        // Two 4-byte ints for the attach indexes, the same bytes writeProperties adds.
        result += 2 * 4;
        return result;
    }

    /**
     * getResolution
     *
     * @return int
     */
    public final int getResolution() {
        DSPage page = null;
        Containable parent;
        JRObjectResult obj = this;
        // Climbs parents until a DSPage is found. Every non-page ancestor is cast to
        // JRObjectResult, so the chain must consist of those.
        while ((parent = obj.getParent()) != null) {
            if (parent instanceof DSPage) {
                page = (DSPage) parent;
                break;
            }

            obj = (JRObjectResult) parent;
        }

        if (page == null) {
            // When no ancestor is a page, the toolkit's default resolution is used instead of the
            // communicator's.
            return Unit.getResolution();
        }

        IEDataStream ds = page.dataStream;
        Communicator comm = ds.getCommunicator();
        return comm.getResolution();
    }

    /**
     * copyObject
     *
     * @return Object
     */
    public Object copyObject() {
        return dup(new DSTable());
    }

    public DSTable dup(DSTable table) {
        super.dup(table);
        table.setTopAttachIndex(getTopAttachIndex());
        table.setBottomAttachIndex(getBottomAttachIndex());
        return table;
    }

    Vector collectFields() {
        // The scan runs only while the cache is empty, so if no fields are found it repeats on
        // every call. It collects only DSField children of sections that are direct children of
        // this table's parent.
        if (this.fields.size() == 0) {
            Containable temp = getParent();
            Vector children = temp.getChildren();
            for (int i = 0; i < children.size(); i++) {
                if (children.elementAt(i) instanceof DSSection) {
                    Vector sectionChilds = ((DSSection) children.elementAt(i)).getChildren();
                    for (int k = 0; k < sectionChilds.size(); k++) {
                        if (sectionChilds.elementAt(k) instanceof DSField) {
                            fields.addElement(sectionChilds.elementAt(k));
                        }
                    }
                }
            }
        }
        return this.fields;
    }

    public void paint(java.awt.Graphics g) {
        // ShowBorder must resolve to a Boolean value. It is read before the parent paints.
        boolean showBorder = (Boolean) (this.getPropertyByName("ShowBorder").getObject());
        super.paint(g);
        if (showBorder) {
            g.setColor(Color.black);
            // Subtracting one keeps the right and bottom edges inside the bounds: width 100 draws
            // x from 0 to 99.
            g.drawRect(0, 0, getBounds().width - 1, getBounds().height - 1);
        }
    }


}
