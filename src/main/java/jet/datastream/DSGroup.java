package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Containable;

/**
 * A mark in a container where a group begins (flag -1) or ends (flag 1). It draws nothing; the
 * exporters read the group's name, and the record it marks is that of recordIndex in the data
 * stream of the section or body above it. beginSpecialFInfo names the group's special function,
 * or is empty.
 */
public class DSGroup extends JRVisiableResult
{

    int groupFlag;

    String name = "";

    String beginSpecialFInfo = "";

    int recordIndex;

    public int getFlag()
    {
        return groupFlag;
    }

    public String getName()
    {
        return name;
    }

    public String getBeginSpecialFInfo()
    {
        return beginSpecialFInfo;
    }

    /**
     * the data stream of the nearest section, body or page above, or null
     */
    private DSDataStreamable findDataStream()
    {
        Containable c = getParent();
        while (c != null)
        {
            if (c instanceof DSSection)
                return ((DSSection) c).getDataStream();
            if (c instanceof DSBody)
                return ((DSBody) c).getDataStream();
            if (c instanceof DSPage)
                return ((DSPage) c).getDataStream();
            c = c.getParent();
        }
        return null;
    }

    public JRecord getRecord()
    {
        DSDataStreamable ds = findDataStream();
        return ds == null ? null : ds.getRecord(recordIndex);
    }

    public JRecord getCalculateRecord()
    {
        DSDataStreamable ds = findDataStream();
        return ds == null ? null : ds.getCalculateRecord(recordIndex);
    }

    public Record getSynRecord()
    {
        DSDataStreamable ds = findDataStream();
        return ds == null ? null : ds.getSynRecord(recordIndex);
    }

    public Record getSynRecord2()
    {
        DSDataStreamable ds = findDataStream();
        return ds == null ? null : ds.getSynRecord2(recordIndex);
    }

    protected void readProperties(DataInput in, DSDataStreamable ds) throws IOException, JRStopEngineException
    {
        super.readProperties(in, ds);
        groupFlag = in.readByte();
        name = in.readUTF();
        beginSpecialFInfo = in.readUTF();
        recordIndex = in.readInt();
    }

    protected void writeProperties(DataOutput out) throws IOException
    {
        super.writeProperties(out);
        out.writeByte(groupFlag);
        out.writeUTF(name);
        out.writeUTF(beginSpecialFInfo);
        out.writeInt(recordIndex);
    }

    protected int propLength()
    {
        return super.propLength() + 1 + 2 + UTFLength(name) + 2 + UTFLength(beginSpecialFInfo) + 4;
    }

    public Object copyObject()
    {
        return dup(new DSGroup());
    }

    public DSGroup dup(DSGroup group)
    {
        super.dup(group);
        group.groupFlag = groupFlag;
        group.name = name;
        group.beginSpecialFInfo = beginSpecialFInfo;
        group.recordIndex = recordIndex;
        return group;
    }
}
