/*
 * Represents a report section tied to a data stream and a record index. It serializes the index,
 * group values, group level and a no-buffer flag. It serves records from the data stream, or, when
 * the flag is set and compLevelValues holds values, builds them from those values directly. Group
 * lookups go through the record model's Groupable, keyed by the integer in cell 0 of the current
 * record at this section's group level. paint adds an optional bottom line whose right end
 * setTableWidth can limit.
 */
package jet.datastream;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupInfo;
import jet.naming.PropertyNames;
import jet.rptengine.RecordWithoutBuffer;
import jet.util.Containable;
import jet.util.Propertiable;
import jet.util.VersionControlable;

public class DSSection extends DSContainer {

	private boolean splitFinished=true;
	
	public boolean getSplitFinishStatus()
	{
		return this.splitFinished;
	}
	
	public void setSplitFinishStatus(boolean finished)
	{
		this.splitFinished=finished;
	}
	
	private int startY=0;
	protected int recordIndex;
	protected DSDataStreamable dataStream;
	
	/**
	 * 
	 * GroupLevels. group the section into detailed groups.
	 * Values: -1  not grouped yet. 
	 * 		   000 Detail
	 * 		   001 1
	 * 		   ...
	 * 		   xxx n 
	 */
	public int groupLevel =-1;
	public DbValue groupValue =null;
	public DbValue fullGroupValue = null;
	
	/**
	 * Right end in pixels for the bottom line, set by setTableWidth; -1 means the full width is
	 * used.
	 */
	int black = -1;
	private boolean noDBBuffer = false;
	
	public void setDataStream(DSDataStreamable ds){
		this.dataStream = ds;
	}
	
	public DSDataStreamable getDataStream(){
		return this.dataStream;
	}
	
	public Communicator getCommunicator(){
		return getDataStream().getCommunicator();
	}

	public JRecord getRecord(){
		JRecord rec = null;
		// When noDBBuffer is set and compLevelValues is non-empty, the record is built from compLevelValues instead of being
		// looked up by recordIndex in the data stream.
		if(noDBBuffer && compLevelValues != null && compLevelValues.size() > 0)
			rec = new RecordWithoutBuffer(compLevelValues);
		else
			rec = dataStream.getRecord(recordIndex);
		return rec; 
	}

	/**
	 * Unlike getRecord, this always reads from the data stream regardless of noDBBuffer;
	 * getSynRecord2 does the same.
	 */
	public JRecord getCalculateRecord()
	{
		return dataStream.getCalculateRecord(recordIndex);
	}
	
	public final int getResolution(){
		return dataStream.getCommunicator().getResolution();
	}

	/**
	 * get synRecord
	 */
	public Record getSynRecord(){
		Record rec = null;
		// Makes the same choice as getRecord between compLevelValues and the data stream.
		if(noDBBuffer && compLevelValues != null && compLevelValues.size() > 0)
			rec = new RecordWithoutBuffer(compLevelValues);
		else
			rec = dataStream.getSynRecord(recordIndex);
		return rec; 
	}	

	public Record getSynRecord2(){
		return dataStream.getSynRecord2(recordIndex);
	}	
	
	public int getRecordIndex(){
		return recordIndex;
	}

	public void setRecordIndex(int recordIndex){
		this.recordIndex = recordIndex;
	}

	protected void readProperties(DataInput in, DSDataStreamable tmpl) throws IOException,JRStopEngineException {
		
		// The data stream is fixed first, switching to the branch data stream when the template's
		// BranchIdx is above -1, because super.readProperties receives it. After the record index,
		// a group value follows only for group header and footer panels. The remaining fields
		// depend on the stream version, with 0 treated as current.
		this.dataStream = tmpl;
		int branchIdx = -1;
		Propertiable tmp = template.getPropertyByName("BranchIdx");
		if ( tmp != null ){
			branchIdx = ((Integer)tmp.getNormalObject()).intValue();
		}
		if ( branchIdx > -1 ){
			this.dataStream = tmpl.getCommunicator().getDataStream(tmpl,branchIdx);
		}
		super.readProperties(in,this.dataStream);
		recordIndex = in.readInt();
		int metaCode = getObjectType();
		if (metaCode == DSTemplatible.GROUP_HEADER_PANEL ||
			metaCode == DSTemplatible.GROUP_FOOTER_PANEL)
			groupValue = DSOtherField.readValue(in);
		if (in instanceof VersionControlable){
			int version = ((VersionControlable)in).getVersion();
			if (version >= 8 || version == 0){
				
				// Versions from 8 up to below 262176 stored the level as an int; later ones and 0
				// store a short, which is what writeProperties writes.
				if(version <  262176 && version != 0)
					groupLevel = in.readInt();
				else
					groupLevel = in.readShort();
			}
			// This single version wrote an extra string, which is read and discarded to keep the
			// following fields aligned.
			if (version == 131088) {
				in.readUTF();
			}
			// Older streams stored the index one lower, so a stored 4 becomes 5.
			if (version < 131102 && version != 0){
				recordIndex ++;
			}
			if ((metaCode == DSTemplatible.GROUP_HEADER_PANEL)
				&& (version >= 131086 || version == 0))
				fullGroupValue = DSOtherField.readValue(in);
			if(version >= 263936 || version == 0){
				noDBBuffer = in.readBoolean();
			}
		}
	}
	
	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(recordIndex);
		int metaCode = getObjectType();
		if (metaCode == DSTemplatible.GROUP_HEADER_PANEL ||
			metaCode == DSTemplatible.GROUP_FOOTER_PANEL)
			DSOtherField.writeValue(out, groupValue);
		out.writeShort(this.groupLevel);
		if (metaCode == DSTemplatible.GROUP_HEADER_PANEL ){
			DSOtherField.writeValue(out, fullGroupValue);
		}
		out.writeBoolean(noDBBuffer);
	}
	
	protected int propLength() {
		// Counts 4 bytes for recordIndex, 2 for groupLevel and 1 for noDBBuffer, plus the group
		// value lengths for the same panel types writeProperties writes them for.
		int len = super.propLength();
		len += 4;
		len += 2;//sizeof(this.groupLevel)
		int metaCode = getObjectType();
		if (metaCode == DSTemplatible.GROUP_HEADER_PANEL || metaCode == DSTemplatible.GROUP_FOOTER_PANEL)
			len += DSOtherField.valueLength(groupValue);
		if (metaCode == DSTemplatible.GROUP_HEADER_PANEL ){
			len += DSOtherField.valueLength(fullGroupValue);
		}
		len += 1;//sizeof(this.noDBBuffer)
		return len;
	}

	/**
	 * Sections match when they share a record index and the identical template object; group level
	 * and other state are ignored.
	 */
	public boolean equals(Object o){
		boolean result = false;
		if (o instanceof DSSection){
			DSSection section = (DSSection)o;
			if (section.getRecordIndex() == this.recordIndex && section.getTemplate() == this.getTemplate())
				return true;
		}
		return result;
	}
	
	public Object copyObject(){
		return dup(new DSSection());
	}
	
	public DSSection dup(DSSection so_) {
		super.dup(so_); 
		so_.recordIndex = recordIndex; 
		so_.dataStream = dataStream;
		so_.groupLevel = this.groupLevel; 
		so_.groupValue = groupValue;
		so_.fullGroupValue = this.fullGroupValue;
		so_.noDBBuffer = noDBBuffer;
		return so_;
	}
	
	void setTableWidth(int black)
	{
		this.black = black;
	}
	
	public void paint(Graphics g)
	{
		super.paint(g);
		
		Propertiable obj = null;
		boolean isTop = false;

		obj = getPropertyByName("ShowBottomLine");
		if(obj != null)
			isTop = ((Boolean)obj.getObject()).booleanValue();
		else
			isTop = false ;
		
		// The line sits on the last pixel row. With the table width set to 300, it runs from x 0
		// to 299.
		if(isTop)
		{
			int right = getBounds().width;
			if(black != -1)
			{
				right = black;
			}
			g.setColor(Color.black);
			g.drawLine(0, getBounds().height - 1, right - 1, getBounds().height -1 );
		}	
	}
	
    /**
     * Cache filled on the first successful lookup; a missing record model or a DSException leaves
     * it null, so the next call tries again.
     */
    private GroupInfo[] drawLine = null;
    public GroupInfo[] getGroupInfoChain() {
        if (this.drawLine == null)
        {
            JRecord record = this.getRecord();
            if (record.getRecordModel() == null)
                return null;
            Groupable tmp = record.getRecordModel().getGroupable();
            try {
                // Cell 0 has to hold a DbInteger; its value is the key the Groupable uses to find
                // the group chain at groupLevel.
                this.drawLine = tmp.peekGroupInfo(((DbInteger)record.
                    getCell(0)).value, groupLevel);
            }
            catch (DSException ex) {
                if (JRLog.isError(JRLog.E)) {
                    JRLog.error(JRLog.E, ex);
                }
            }
        }
        return this.drawLine;
    }
	
	public int getGroupTreeIDX()
	{
		// Only a DSSubReport parent supplies a group root index; any other parent, or none, gives
		// -1.
		Containable c = this.getParent();
		if(c instanceof DSSubReport)
		{
			return ((DSSubReport)c).getGRootIdx();
		}
		else
		{
			return -1;
		} 		
	}
	
	public int [][] getGroupPath()
	{
		int gpath [][]= null;
		try{
			JRecord record = getRecord();
			if(record.getRecordModel() == null)
				return null;
	        Groupable tmp = record.getRecordModel().getGroupable();
	        int type = this.getObjectType();
	        int level = groupLevel;
	        
	        // Detail panels look one level up, so a detail at groupLevel 3 asks for the location
	        // at level 2.
	        if(type == DSTemplatible.DETAIL_PANEL || type == DSTemplatible.PARALLELDETAIL_PANEL)
	        {
	        	level = level-1;
	        }
	        
	        // at the top level these types get the branch index and 0 as their path
			if ((type == DSTemplatible.SECTION_HEADER || type == DSTemplatible.SECTION_FOOTER) && level <= 0) {
	        	gpath = new int[2][1];
	        	// The branch index comes from the template property that PropertyNames names, and
	        	// that property has to hold a Number.
	        	gpath[0][0] = ((Number) getTemplate().getPropertyByName(PropertyNames.getDefinitionName(PropertyNames.BranchIdx)).getObject()).intValue();
	        	gpath[1][0] = 0;
	        } else {
	        	// On DSException the error is logged and null is returned.
	        	gpath = tmp.peekGroupLocation(((DbInteger)record.getCell(0)).value, level);
	        }
		}catch(DSException e){
        	if (JRLog.isError(JRLog.E)){
        		JRLog.error(JRLog.E, e);
        	}
		}
		return gpath;
	}
	
	public void setNoDBBuffer(boolean noDBBuffer) {
		this.noDBBuffer = noDBBuffer;
	}
	
	public boolean isNoDBBuffer() {
		return noDBBuffer;
	}
	
	public void setStartY(int startY){
		this.startY = startY;
	}
	
	public int getStartY(){
		return this.startY;
	}	
}
