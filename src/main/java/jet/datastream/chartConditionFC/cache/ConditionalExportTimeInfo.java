/*
 * Stores chart export information per report object id and writes it to a data stream and reads it
 * back. setDSChartConditionalInfo creates the Hashtable on first use, so getDSChartConditionalInfo
 * returns null until something is stored. write emits an int count and then, per entry, the UTF
 * key followed by that entry's writeDS data. read consumes exactly this layout, so the two must
 * change together.
 */
package jet.datastream.chartConditionFC.cache;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.datastream.DSChartConditional;

/**
 * 设置导出时图表的一些信息
 *
 */
public class ConditionalExportTimeInfo 
{
	
    /**
     * Keyed by report object id; stays null until the first setDSChartConditionalInfo or a read
     * with a positive count.
     */
    private Hashtable conditionalInfo;
    
    
	public void clear()
	{
		
	}

	/**
	 * 根据报表对象的id得到图表的导出的时候的信息(图表图片信息)
	 */
	public DSChartConditional getDSChartConditionalInfo(String id)
	{
	    if(conditionalInfo!=null)
	    {
	        if(conditionalInfo.containsKey(id))
	        {
	            return (DSChartConditional)conditionalInfo.get(id);
	        }
	        else
	        {
	            return null;
	        }
	    }
	    else
	    {
	        return null;
	    }
	    
	}
	public void setDSChartConditionalInfo(String id, DSChartConditional conditional)
	{
	    if(conditionalInfo!=null)
	    {
	        // Hashtable replaces any earlier entry for the same id and throws NullPointerException
	        // on a null id or value.
	        conditionalInfo.put(id, conditional);
	    }
	    else
	    {
	        conditionalInfo = new Hashtable();
	        conditionalInfo.put(id, conditional);
	    }
	    
	}
    public void write(DataOutput dataoutputstream) throws IOException
    {
        
        int size = 0;
        // A null table and an empty one both write a count of 0, so read sees the same header
        // either way.
        if(conditionalInfo!=null&&conditionalInfo.size()>0)
        {
            size = conditionalInfo.size();
        }
        dataoutputstream.writeInt(size);
        if(size>0)
        {
            String key;
            for(Enumeration keys = conditionalInfo.keys();keys.hasMoreElements();)
            {
                 key = (String)keys.nextElement();
                 dataoutputstream.writeUTF(key);
                 DSChartConditional conditional = (DSChartConditional)conditionalInfo.get(key);
                 // Each value's payload follows its key directly; read relies on this
                 // key-then-payload order.
                 conditional.writeDS(dataoutputstream);
            }
        }
    }
    
    public void read(DataInputStream datainputstream, int round) throws IOException, JRStopEngineException
    {
    	int count = datainputstream.readInt();
    	if(count>0)
    	{
    	    // The table is replaced only when entries follow; a count of 0 keeps whatever table
    	    // was already held.
    	    conditionalInfo = new Hashtable();
    	}
    	float[] dim = new float[2];
    	for(int index=0;index<count;index++)
    	{
    	    String id = datainputstream.readUTF();
    	    DSChartConditional conditional = new DSChartConditional();
    		conditional.readDS(datainputstream,null);
    		conditionalInfo.put(id, conditional);
    	}
    	return;
    }

}
