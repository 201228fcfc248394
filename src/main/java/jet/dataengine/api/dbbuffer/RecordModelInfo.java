/*
 * Describes the columns of a record as an array of DbColDesc, together with an optional Groupable
 * and a Hashtable of groupables. The constructor stamps each descriptor with its position.
 * indexOfCell and getColDesc then find columns by name or index. clone builds a fresh descriptor
 * array so the copy's indexes are kept apart from the original.
 */
package jet.dataengine.api.dbbuffer;

import java.util.Hashtable;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.util.DSLog;

public class RecordModelInfo implements Cloneable{
    private DbColDesc[]	colDescs;
    
    private Groupable groupable;
    private Hashtable groupables;
    
    private static String className = "RecordModelInfo";
	static DSLog log = DSLog.getDSLog(RecordModelInfo.class.getName());
    
    
    public RecordModelInfo(DbColDesc[] colDescs) {
		log.debug("begin create a RecordModelInfo");
		log.indent(className);

		log.debug("the Column description count = " + colDescs.length);
    	this.colDescs = colDescs;
    	// The descriptors in the caller's array are changed in place, so each column index equals
    	// its array position.
    	for (int i = 0;i < colDescs.length;i ++) {
    		colDescs[i].setColIndex(i);
        }
    
		log.indent(className);
		for (int j = 0; j < colDescs.length ; j++)
			log.debug(colDescs[j].toString());
		log.debug("end create a RecordModelInfo");            
    }


    public DbColDesc[] getColDescs() {
        return colDescs;
    }


    public Groupable getGroupable() {
        return groupable;
    }


    public void setGroupable(Groupable groupable) {
        this.groupable = groupable;
    }


    public Hashtable getGroupables() {
        return groupables;
    }
    
    
    public void setGroupables(Hashtable groupables) {
        this.groupables = groupables;
    }

    
    /**
     * Names match case-insensitively, and a null name matches only a descriptor whose name is
     * null. A miss logs warning 6101, dumps the columns and returns -1.
     */
    public int indexOfCell(String colName) {
        DbColDesc colDesc;
        for (int i = 0; i < colDescs.length; i++) {
        	colDesc = colDescs[i];
        	String tmpName = colDesc.getColName();
        	if (tmpName == null && colName == null)
        		return i;
        	else if (tmpName != null && tmpName.equalsIgnoreCase(colName))
        		return i;
        }
		log.warn(6101, new Object[] {colName});
		log.debug("Current RecordModel Column is:");
		
    	dump();
        return -1;
    }
    
	public DbColDesc getColDesc(int colIndex) {
		return colDescs[colIndex];
	}
    
    /**
     * Each descriptor is rebuilt and then re-indexed by the constructor. The groupable object is
     * shared, and groupables gets a shallow Hashtable copy, so its values stay shared.
     */
    public Object clone() {
        DbColDesc[] newColDescs = new DbColDesc[colDescs.length];
        for (int i = 0; i < newColDescs.length; i++) {
            newColDescs[i] = new DbColDesc(colDescs[i]);    
        }
        
        RecordModelInfo modelInfo = new RecordModelInfo(newColDescs);
        modelInfo.setGroupable(groupable);
        if (groupables != null) {
            modelInfo.setGroupables((Hashtable)groupables.clone());    
        }
        
        return modelInfo;
    }
    

    
	public void dump() {
    	log.debug("Begin RecordModel");
		log.debug("the Column count = " + colDescs.length);
    	int numColumns = colDescs.length;
    	for (int i = 0; i < numColumns; i++) {
			log.debug(colDescs[i].toString());
    	}
		log.debug("End RecordModel");
	}
	
	public String logInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("RecordModelInfo:\n");
		int numColumns = colDescs.length;
		for (int i = 0; i < numColumns; i++) {
			sb.append("    "+colDescs[i].toString() + "\n");
		}
		return sb.toString();
	}
}
