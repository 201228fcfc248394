/*
 * Represents a sub report or section container in the data stream, with its page counters, record
 * range, header and footer level values, block and part flags and image info. readProperties and
 * writeProperties store these in a versioned binary layout after the container's own properties,
 * and propLength adds up the bytes that writeProperties emits. paint first places shapes attached
 * to sections, then paints backgrounds, one table, shape interiors, sections and shape outlines in
 * that order. sort reorders the detail sections of one branch by a column value: it moves record
 * indexes and DB field children between sections, repositions the sections and saves the pages it
 * touched. The sortBranch field carries state from sort into collectUpward and collectDownward, so
 * sort must set it first.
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
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.ie.PJFCommunicator;
import jet.ie.io.PJFDataOutput;
import jet.naming.PropertyNames;
import jet.util.Containable;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.util.QuickSorter;
import jet.util.VersionControlable;
import jet.util.nls.INLSMap;

/**
 * SubReport. DSSubReport's parent object is a DSPage or a DSSection. Its
 * children are sections and shapes.
 */
public class DSSubReport extends DSContainer {
	/**
	 * Page number within the run; -1 until it is set or read from the stream.
	 */
	int pageNumber = -1;

	/**
	 * A negative value means the total is not yet known. checkTotalPageNum passes its negation to
	 * the communicator, so -3 asks for getTotalPageNumber(3).
	 */
	int totalPageNumber = -1;

	/**
	 * Taken from the streamable in readProperties, or from the data stream when sort runs first;
	 * checkTotalPageNum, resolveDataStream and sort read it.
	 */
	Communicator communicator;

	/**
	 * Stream that the child objects are read against: either the caller's stream or the
	 * communicator's stream for subIdx.
	 */
	DSDataStreamable dataStreamable;

	/**
	 * -1 means the communicator lists no separate stream for this template.
	 */
	int subIdx = -1;

	/**
	 * When true, writeProperties writes nothing and readProperties stops right after the flag, so
	 * no other field of this class is on the stream.
	 */
	boolean errorFlag = false;

	private int begRecord = 0;

	/**
	 * Only read from streams with versions from 0x00020014 up to but not including 0x00040020;
	 * writeProperties never writes it.
	 */
	private int endRecord = 0;
	
	/**
	 * writeProperties recomputes this for every SUB_REPORT it writes. When it is true, the image
	 * info is not on the stream and readProperties takes it from the main report instead.
	 */
	private boolean exportRST=false;
	public boolean isExportRST() {
		return exportRST;
	}
	public void setExportRST(boolean exportRST) {
		this.exportRST = exportRST;
	}
	
	private ImgInfo imgInfo = null;

	/**
	 * Maps field name to DbValue. addHLevelValue keeps the first value for a name.
	 */
	public Hashtable pageHLevelValues;

	/**
	 * Maps field name to DbValue. addFLevelValue keeps the last value for a name.
	 */
	public Hashtable pageFLevelValues;

	private int totalBlockNum = -1;

	private String blockedInstName = null;

	private int grootIdx = -1;

	/**
	 * Never null, because setEngineKeyWord ignores null; writeUTF in writeProperties would throw
	 * on null.
	 */
	private String engineKeyWord = "";

	/**
	 * Streams older than 0x00040010 lack this value, so readProperties derives it from
	 * getStartYPos.
	 */
	private int startLocation = 0;

	/**
	 * Kept in step with parameterKey by setParameterKey. The key is written only while this flag
	 * is set.
	 */
	private boolean hasParameterKey = false;

	private int parameterKey = -1;

	private boolean firstPart = false;

	private boolean lastPart = false;

	// numeric display rounding mode, default is 0
	private int roundingMode = 0;
	
	public boolean isLastPart() {
		return lastPart;
	}

	public void setLastPart(boolean lastPart) {
		this.lastPart = lastPart;
	}

	public boolean isFirstPart() {
		return firstPart;
	}

	public void setFirstPart(boolean firstPart) {
		this.firstPart = firstPart;
	}

	public void setGRootIdx(int grootIdx) {
		this.grootIdx = grootIdx;
	}

	public int getGRootIdx() {
		return this.grootIdx;
	}

	public void setPageNumber(int i) {
		pageNumber = i;
	}

	public int getPageNum() {
		return pageNumber;
	}

	public void setTotalPageNumber(int i) {
		totalPageNumber = i;
	}

	/**
	 * Returns the cached total, resolving it through the communicator on the first call where that
	 * is possible.
	 */
	public int getTotalPageNum() {
		return checkTotalPageNum(communicator);
	}

	/**
	 * Asks the given communicator only while the total is still negative, then caches the answer.
	 * With a null communicator the negative value is returned unchanged.
	 */
	public int checkTotalPageNum( Communicator communicator ) {
		if ( totalPageNumber < 0 && communicator != null ) {
			totalPageNumber = communicator.getTotalPageNumber(- totalPageNumber);
		}
		return totalPageNumber;
	}
	
	public void setSubIdx(int i) {
		subIdx = i;
	}

	public int getSubIdx() {
		return subIdx;
	}

	/**
	 * Needs communicator to be set already. A template without its own index shares the parent's
	 * stream p.
	 */
	private void resolveDataStream(DSDataStreamable p) throws JRStopEngineException{
		subIdx = communicator.getSubIdx(template);
		if (subIdx == -1) {
			dataStreamable = p;
		}else{
			dataStreamable = communicator.getDataStream(subIdx);
		}
		
	}

	/***************************************************************************
	 * Returns true if this sub report is flagged as erroneous.
	 */
	public boolean isError() {
		return errorFlag;
	}

	/***************************************************************************
	 * Sets errorFlag on DSSubReport
	 * 
	 * @param b
	 *            - true, if this sub report is erroneous.
	 */
	public void setError(boolean b) {
		errorFlag = b;
	}

	public int getBegRecord() {
		return begRecord;
	}

	public void setBegRecord(int i) {
		begRecord = i;
	}

	public int getEndRecord() {
		return endRecord;
	}

	public void setEndRecord(int i) {
		endRecord = i;
	}

	/**
	 * Lazily creates the table. An existing entry is not replaced, so the first value for a field
	 * name wins.
	 */
	public void addHLevelValue(String fname, DbValue value) {
		if (this.pageHLevelValues == null)
			this.pageHLevelValues = new Hashtable();
		if (pageHLevelValues.get(fname) == null){
			pageHLevelValues.put(fname, value);
		}
	}

	/**
	 * Unlike addHLevelValue, this overwrites, so the last value for a field name wins.
	 */
	public void addFLevelValue(String fname, DbValue value) {
		if (this.pageFLevelValues == null)
			this.pageFLevelValues = new Hashtable();
		
		pageFLevelValues.put(fname, value);
	}

	public Object getHLevelValue(String fname) {
		if (pageHLevelValues == null)
			return null;
		else
			return pageHLevelValues.get(fname);
	}

	public Object getFLevelValue(String fname) {
		if (pageFLevelValues == null)
			return null;
		else
			return pageFLevelValues.get(fname);
	}

	/**
	 * Version 0 counts as the current format, so every optional block is read. Each check must
	 * mirror the order in writeProperties, or every later read would be misaligned.
	 */
	@Override
	protected void readProperties(DataInput dataInput, DSDataStreamable work)
			throws IOException, JRStopEngineException {
		if (dataInput instanceof VersionControlable) {
			int version = ((VersionControlable) dataInput).getVersion();
			// Streams before 0x00040020 carry the error flag ahead of everything else.
			if (version < 0x00040020 && version != 0){
				// old version, just read the errorFlag
				this.errorFlag = dataInput.readBoolean();
			}
				
		}

		// If Error is found, stop translating DSSubReport
		if (errorFlag){
			return;
		}

		// resolveDataStream reads communicator, so this assignment must come first.
		this.communicator = work.getCommunicator();
		resolveDataStream(work);
		// Children are read against the resolved stream, which may be a sub report's own stream
		// rather than work.
		super.readProperties(dataInput, dataStreamable);

		if (dataInput instanceof VersionControlable) {
			int version = ((VersionControlable) dataInput).getVersion();
			if (version >= 0x00020003 || version == 0)
				begRecord = dataInput.readInt();

			if (version >= 0x00020008 || version == 0){
				
					pageNumber = dataInput.readInt();
					
					totalPageNumber = dataInput.readInt();


					// Resolves a negative total as soon as it is read, if the communicator can
					// already supply it.
					checkTotalPageNum(communicator);
					
				
				// These two ints are still present in older streams and must be consumed to stay
				// aligned.
				if (version < 0x00040020 && version != 0){
					// skip the obsolete block fields
					dataInput.readInt();
					dataInput.readInt();
					
				}
			}

			// H, F values
			if (version >= 0x0002000a || version == 0) {
				// Read parent to child H, F values.
					short hcount = dataInput.readShort();
					if (hcount > 0) {
						if (this.pageHLevelValues == null)
							this.pageHLevelValues = new Hashtable();
						for (int i = 0; i < hcount; i++) {
							String fname = dataInput.readUTF();
							DbValue dbValue = DSOtherField.readValue(dataInput);
							pageHLevelValues.put(fname, dbValue);
						}
					}
					short fcount = dataInput.readShort();
					if (fcount > 0) {
						if (this.pageFLevelValues == null)
							this.pageFLevelValues = new Hashtable();
						for (int i = 0; i < fcount; i++) {
							String fname = dataInput.readUTF();
							DbValue dbValue = DSOtherField.readValue(dataInput);
							pageFLevelValues.put(fname, dbValue);
						}
					}
				
			}
			
			// Both conditions together limit this to versions from 0x00020014 up to but not
			// including 0x00040020; version 0 never reads it.
			if ((version >= 0x00020014 || version == 0)&& (version < 0x00040020 && version != 0)){
				this.endRecord = dataInput.readInt();
			}
			
			// Read global root id
			if (version >= 0x00040001 || version == 0) {
				this.grootIdx = dataInput.readInt();
				this.engineKeyWord = dataInput.readUTF();
			}

			if (version < 0x00040010 && version != 0){
				this.startLocation = this.getStartYPos();
			}else {
				this.startLocation = dataInput.readInt();
			}

			if (version >= 0x00040020 || version == 0) {
				this.hasParameterKey = dataInput.readBoolean();
				if (hasParameterKey) {
					this.parameterKey = dataInput.readInt();
				}
			}

			if (version >= 0x00040200 || version == 0) {
				this.firstPart = dataInput.readBoolean();
			}

			if (version >= 0x00040230 || version == 0) {
				this.lastPart = dataInput.readBoolean();
			}
			
			// Streams before 0x00040230 have no flag and are treated as exported, so they carry no
			// inline image info.
			if(this.getObjectType() == DSTemplatible.SUB_REPORT){
				//first check version
				if (version < 0x00040230 && version != 0){
					exportRST = true;
				}else {
					this.exportRST = dataInput.readBoolean();
				}
				if(!this.exportRST){
					//read img infomation
					readImgInfo(dataInput);		
				}else{//get img infomation from main report
					// Shares the main report's image info instead of reading a copy.
					this.setImgInfo(communicator.getImgInfoInMainRpt());
				}				
			}
			
			// read the rounding mode
			if (this.getObjectType() == DSTemplatible.SECTION_OBJECT
					&& (version >= 0x00040400 || version == 0)) {
				this.roundingMode = dataInput.readInt();
			}
			
		}// end of VersionControlable
	}

	/**
	 * Always writes the newest layout, the one readProperties reads for version 0; begRecord
	 * through lastPart are written in the same order in which they are read.
	 */
	@Override
	protected void writeProperties(DataOutput dataOutput) throws IOException {
		if (errorFlag){
			return;
		}

		super.writeProperties(dataOutput);
		dataOutput.writeInt(begRecord);
		
		dataOutput.writeInt(pageNumber);
		
		Communicator comm = this.getCommunicator();

		// The total page count is resolved only once the communicator reports it has finished;
		// otherwise the current value, possibly negative, is written.
		if (comm != null && comm.isFinish()) {
			this.checkTotalPageNum(comm);
		}

		dataOutput.writeInt(totalPageNumber);

		// The count is written as a short, and readProperties reads back that many name and value
		// pairs.
		dataOutput.writeShort(pageHLevelValues == null ? 0
				: (short) pageHLevelValues.size());

		if (pageHLevelValues != null) {
			Enumeration keys = pageHLevelValues.keys();
			while (keys.hasMoreElements()) {
				String fieldName = (String) keys.nextElement();
				DbValue dbvalue = (DbValue) pageHLevelValues.get(fieldName);
				dataOutput.writeUTF(fieldName);
				DSOtherField.writeValue(dataOutput, dbvalue);
			}
		}

		dataOutput.writeShort(this.pageFLevelValues == null ? 0
				: (short) pageFLevelValues.size());

		if (pageFLevelValues != null) {
			Enumeration keys = pageFLevelValues.keys();
			while (keys.hasMoreElements()) {
				String fieldName = (String) keys.nextElement();
				DbValue dbvalue = (DbValue) pageFLevelValues.get(fieldName);
				dataOutput.writeUTF(fieldName);
				DSOtherField.writeValue(dataOutput, dbvalue);
			}
		}

		dataOutput.writeInt(grootIdx);
		dataOutput.writeUTF(engineKeyWord);
		dataOutput.writeInt(startLocation);
		dataOutput.writeBoolean(this.hasParameterKey);

		if (this.hasParameterKey)
			dataOutput.writeInt(this.parameterKey);

		dataOutput.writeBoolean(firstPart);
		dataOutput.writeBoolean(lastPart);
		
		// Image info is written inline only for plain DataOutput targets or a PJF output in
		// LAYOUTSWAP status; any other PJF output marks it as exported.
		if(this.getObjectType() == DSTemplatible.SUB_REPORT){
			this.exportRST =false;
			if(dataOutput instanceof PJFDataOutput 
					&& ((PJFDataOutput)dataOutput).getOutStatus() != PJFDataOutput.LAYOUTSWAP){
				this.exportRST = true;
			}
			dataOutput.writeBoolean(this.exportRST);
			if(!this.exportRST){
				//write img infomation
				writeImgInfo(dataOutput);
			}
		
		}
		
		// write the rounding mode
		if (this.getObjectType() == DSTemplatible.SECTION_OBJECT) {
			dataOutput.writeInt(this.roundingMode);
		}
	}

	/**
	 * Adds up the bytes that writeProperties emits. With no H or F values, an empty engine key
	 * word, no parameter key and a section object, it is 20 + super + 4 + 2 + 1 + 2 + 4 = 33 +
	 * super.
	 */
	@Override
	protected int propLength() {
		int i = 0;
		i += 4*5;//begRecord/pageNumber/totalPageNumber/grootIdx/startLocation
		i += super.propLength();
		i += 2 + 2;
		if (pageHLevelValues != null) {
			Enumeration keys = pageHLevelValues.keys();
			while (keys.hasMoreElements()) {
				String fieldName = (String) keys.nextElement();
				DbValue dbvalue = (DbValue) pageHLevelValues.get(fieldName);
				// writeUTF puts a 2-byte length before the encoded name.
				i += 2; // fieldName length;
				i += UTFLength(fieldName);
				i += DSOtherField.valueLength(dbvalue);
			}
		}
		if (pageFLevelValues != null) {
			Enumeration keys = pageFLevelValues.keys();
			while (keys.hasMoreElements()) {
				String fieldName = (String) keys.nextElement();
				DbValue dbvalue = (DbValue) pageFLevelValues.get(fieldName);
				i += 2; // fieldName length;
				i += UTFLength(fieldName);
				i += DSOtherField.valueLength(dbvalue);
			}
		}

		i += 2 + UTFLength(engineKeyWord);

		// The hasParameterKey boolean.
		i += 1;

		if (hasParameterKey) {
			i += 4;
		}

		// The firstPart and lastPart booleans.
		i += 2;

		if(this.getObjectType() == DSTemplatible.SUB_REPORT){
			// One byte for the exportRST flag, plus one for the isWithPath flag and a UTF string
			// when the image info is inline.
			i += 1;
			if(!exportRST){
				i += 1;
				if(getImgInfo().isWithPath()){
					i += 2 + UTFLength(getImgInfo().getImgPath());
				}else{
					i += 2 + UTFLength(getImgInfo().getImgScopeId());
				}
			}
		}
		
		// the rounding mode
		if (this.getObjectType() == DSTemplatible.SECTION_OBJECT) {
			i += 4;
		}
		return i;
	}

	/**
	 * Copies DSSubReport to a new object.
	 */
	@Override
	public Object copyObject() {
		DSSubReport subReport = new DSSubReport();
		dup(subReport);
		return subReport;
	}

	/**
	 * Copies the state of this sub report into the given one.
	 */
	public DSSubReport dup(DSSubReport subreport) {
		super.dup(subreport);
		subreport.communicator = this.communicator;
		subreport.dataStreamable = this.dataStreamable;
		subreport.subIdx = this.subIdx;
		subreport.errorFlag = this.errorFlag;
		subreport.begRecord = begRecord;
		subreport.endRecord = endRecord;
		subreport.pageNumber = pageNumber;
		subreport.totalPageNumber = totalPageNumber;
		subreport.grootIdx = grootIdx;
		subreport.startLocation = startLocation;
		subreport.hasParameterKey = this.hasParameterKey;
		subreport.parameterKey = this.parameterKey;

		subreport.pageHLevelValues = this.pageHLevelValues;
		subreport.pageFLevelValues = this.pageFLevelValues;
		subreport.firstPart = this.firstPart;
		subreport.lastPart = this.lastPart;
		
		subreport.exportRST = exportRST;
		if(this.getObjectType() == DSTemplatible.SUB_REPORT && !exportRST){
			ImgInfo ii = null;
			try {
				ii = new ImgInfo(getImgInfo().isWithPath(), getImgInfo().getImgPath(), getImgInfo().getImgScopeId());
			} catch (IllegalImgInfoException e) {
				if (JRLog.isError(JRLog.E)) {
					JRLog.error(JRLog.E, e);
				}
			}
			subreport.setImgInfo(ii);
		}
		
		// copy the roundingMode
		if (this.getObjectType() == DSTemplatible.SECTION_OBJECT) {
			subreport.roundingMode = this.roundingMode;
		}
		return subreport;
	}

	/**
	 * Children are walked from last to first. The first pass fixes sections still flagged for
	 * adjustment; the second fills backgrounds and sorts children into sections, one table and
	 * shapes; then each is painted in a Graphics translated to its own bounds.
	 */
	@Override
	public void paint(Graphics g ) {

		Vector tmpLst = this.getChildren();
		int size = tmpLst.size();
		while( --size >=0 ){
			JRObjectResult jso = ( JRObjectResult )tmpLst.elementAt( size );
			if ( jso instanceof DSSection ) {
				int seStartYPos = -1, ngParentY = 0;
				boolean notNeedAd = false;
				JRVisiableResult jsr = ( JRVisiableResult )jso;
				int seY = jsr.getY();
				// Section positions are made relative to this sub report. For example, with
				// startYPos 0, section Y 150, getStartYPos 100, height 120 and section height 90,
				// the section gets Y 50 and height min(120 - 50, 90) = 70.
				if ( jsr.isNeedAd() ) {
					if ( jsr.getStartYPos() != 0 ) {
						boolean hasReSize = false;
						int NgParentDelt = 0;
						JRObjectResult jPar = ( JRObjectResult )((DSSection)jsr).getParent();
						// Only for an embedded parent sub report does the section's offset from
						// the parent's start become its new Y; otherwise the delta stays 0.
						if ( jPar.getObjectType() == DSTemplatible.SUB_REPORT &&  // Embedded = true
								( ( Boolean )( ( DSSubReport )jPar ).getPropertyByName( "Embedded" ).getObject() ).booleanValue() ) {
							int parY = ( ( DSSubReport )jPar ).getStartYPos();
							NgParentDelt = Math.max( 0, ( ( DSSection )jsr ).getY() - parY );
						}
						seStartYPos = Math.max( seStartYPos, NgParentDelt );
						if ( seStartYPos > 0 ){
							ngParentY = seStartYPos;
						}
					} else {
						ngParentY = seY - getStartYPos();
					}
					// With a positive offset, the height is capped by this sub report's full
					// height rather than the space remaining below the offset.
					if ( !notNeedAd && seStartYPos > 0 ) {
						seStartYPos = Math.min( getHeight() , jsr.getHeight() );
					} else if ( !notNeedAd ) {
						seStartYPos = Math.min( getHeight() - ngParentY, jsr.getHeight() );
					}
					jsr.setY( ngParentY );
					jsr.setHeight( seStartYPos );
					// Clearing the flag keeps the adjustment from being applied again on the next
					// paint.
					jsr.setAd( false );
				}
			}
		}

		int alls = -1;
		Color color = null;
		Propertiable p = this.getPropertyByName( "Background" );
		if ( p != null )
			color = ( Color )p.getObject();

		// use the clip bounds instead of the bounds
		Rectangle bounds2 = g.getClipBounds();
		Rectangle bounds = this.getBounds();
		if ( color != null )
		{
			g.setColor( color );
			// Coordinates start at 0, because the caller hands in a Graphics already translated to
			// this object's bounds.
			g.fillRect( 0, 0, bounds.width - 1, bounds.height-1  );
		}

		size= tmpLst.size();
		Vector primitiveList = new Vector();
		Vector cList = new Vector() ;
		DSTable tmpTable = null;

		// Shapes must be placed against their sections before their bounds are tested against the
		// clip.
		layoutAttachedShapes();
				
		for ( int i = size; --i >= 0; ) {
			JRObjectResult jso = ( JRObjectResult )tmpLst.elementAt( i );
			if ( jso instanceof JRVisiableResult ) {
				JRVisiableResult jsr = ( JRVisiableResult )jso;

				Rectangle sectBounds = jsr.getBounds();

				// invisible children are not painted
				if ( ( ( Boolean )jsr.getPropertyByName("Invisible").getObject() ).booleanValue() ) {
					continue;
				}
			
				if(bounds2 ==null || !bounds2.intersects( sectBounds ) )  {
					continue;	
				}

				color = (Color)jsr.getPropertyByName("Background").getObject();
				Rectangle clipRect = bounds2.intersection( sectBounds );
				if (jsr instanceof DSSection)
				{
					cList.addElement( jsr );
					if ( color != null ) {
						g.setColor( color );
						g.fillRect( clipRect.x, clipRect.y, clipRect.width, clipRect.height);
					}
					// Because the walk runs backwards, only sections that come before the table in
					// child order get its width.
					if(alls != -1) {
						(( DSSection )jsr).setTableWidth( alls );
					}
					continue;
				}
				// Each table found replaces the previous one, so only the table earliest in child
				// order is painted.
				if ( jsr instanceof DSTable ) {
					tmpTable = (DSTable) jsr;
					alls = sectBounds.width;
					if ( color != null ) {
						g.setColor( color );

						g.fillRect( clipRect.x, clipRect.y,
								clipRect.width, clipRect.height );
					}
				}
			}
			else{
				// Shapes are not visible results; they are painted in the two shape passes below.
				if ( ( jso instanceof DSShape ) ) {
					primitiveList.addElement( jso ) ;
				}
			}
		}

		if ( tmpTable != null ) {
			Rectangle sectBounds = tmpTable.getBounds();
			Graphics gTmp = g.create( sectBounds.x, sectBounds.y, sectBounds.width, sectBounds.height );
			try {
				tmpTable.paint( gTmp );
			} finally {
				gTmp.dispose();
			}
		}

		JRVisiableResult jsr = null;
		Object obj = null;
		int i = 0;
		Rectangle sectBounds = null;
		int objectsize = primitiveList.size();
		int sectsize = cList.size();

		// paint the shape backgrounds first, then the sections, then the shapes
		for( i = 0; i < objectsize; i++ ) {
			DSShape shape = ( DSShape )primitiveList.elementAt( i );
			if (shape.getPropertyByName("Background").getObject() == null)
				continue;
			sectBounds = shape.getBounds();
			Graphics gTmp = g.create( sectBounds.x, sectBounds.y,
                    	sectBounds.width, sectBounds.height );
			try {
				shape.paintInterior(gTmp);
			} finally {
				gTmp.dispose();
			}
		}

		// Sections are painted in reverse child order, the order in which the walk above collected
		// them.
		for(i = 0; i < sectsize;i++  ){
			obj = ((JRVisiableResult)cList.elementAt(i)).getPropertyByName("Background").getObject();
			jsr = (DSSection)cList.elementAt(i);
			sectBounds = jsr.getBounds();
			Graphics gTmp = g.create( sectBounds.x, sectBounds.y,
			sectBounds.width, 	sectBounds.height );
			try {
				jsr.paint( gTmp );
			} finally {
				gTmp.dispose();
			}
		}//end for
		
		for( i = 0; i < objectsize; i++ ) {
			DSShape shape = ( DSShape )primitiveList.elementAt( i );
			sectBounds = shape.getBounds();
			Graphics gTmp = g.create( sectBounds.x, sectBounds.y,
                    	sectBounds.width, sectBounds.height );
			try {
				shape.paintShape( gTmp );
			} finally {
				gTmp.dispose();
			}
		}
	}

	/**
	 * Positions the shapes that are attached to sections of this sub report.
	 */
	private void layoutAttachedShapes() {
		Vector tmpLst = getChildren();

		Vector sectionVec = new Vector();
		int l = 0, t = 0, r = 0, b = 0;
		int x, y, watt, hatt, tapt, tapx, babt, babx;
		int imax = tmpLst.size();
		int resolution = getResolution();

		// Without a bottom attachment, b stays at this bottom edge.
		int SUBREPORT_BOTTOM = getBounds().height - 1;
		t = 0;
		b = SUBREPORT_BOTTOM;

		DSSection tmpsect = null;
		Rectangle tmpRect = null;
		DSTemplatible ptmpl;
		for ( int i = 0; i < imax; i ++ ) {
			JRObjectResult jsr = ( JRObjectResult )tmpLst.elementAt( i );
            int type = jsr.getObjectType();
            // Bit 0x200 marks section types.
            if ((type & 0x200) == 0x200) {//section
            	if( !( (Boolean )( (Boolean )jsr.getPropertyByName("Invisible").getObject() ).booleanValue() ))
            		sectionVec.addElement( jsr );
            } else {
                if ( type == DSTemplatible.ARCSHAPE ||
                		type == DSTemplatible.BOX ||
                		type == DSTemplatible.LINE ||
                		type == DSTemplatible.OVALSHAPE ||
                		type == DSTemplatible.ROUNDBOXSHAPE  ) {
                	DSShape jso = ( DSShape )jsr;
                    ptmpl = jso.getTemplate();
                    try {
                    	boolean invi = ((Boolean)jsr.getPropertyByName("Invisible").getObject() ).booleanValue();
                    	// Invisible shapes keep their bounds. Interruption is rethrown, while any
                    	// other failure reading the property is logged and the shape is still
                    	// placed.
                    	if ( invi ){
                    		continue;
                    	}
                    }catch(JRInterruptedException e){
					if ( JRLog.isError( JRLog.E ) ) {
						JRLog.error( JRLog.E, e ) ;
					}
					throw e;
				} catch (Exception e) {
						if ( JRLog.isError( JRLog.E ) ) {
							JRLog.error( JRLog.E, e ) ;
						}
					}
					l = 0;
					r = 0;

                    tapt = jso.getTopAttachIndex();
                    babt = jso.getBottomAttachIndex();

					boolean raiseExcp = false;

					// A section index that cannot be fetched sets raiseExcp, and the following
					// indexes are tried in turn. The shape is moved only if raiseExcp ends false.
					if ( tapt != -1 ){
						try {
							tmpsect = ( DSSection )sectionVec.elementAt( tapt );
						} catch( JRInterruptedException e ) {
							if ( JRLog.isError( JRLog.E ) ) {
								JRLog.error( JRLog.E, e ) ;
							}
							throw e;
						} catch (Exception e) {
							raiseExcp = true;
						}

						for ( int j = tapt + 1; raiseExcp && j < sectionVec.size();
									j ++ ) {
							try {
								tmpsect = ( DSSection )sectionVec.elementAt( j );
								raiseExcp = false;
							} catch (JRInterruptedException e) {
								if ( JRLog.isError( JRLog.E ) ) {
									JRLog.error( JRLog.E, e ) ;
								}
								throw e;
							} catch (Exception e) {
								raiseExcp = true;
							}
						}

						if ( !raiseExcp ) {
							tmpRect = tmpsect.getBounds();
							l = tmpRect.x;
							// Converts the template offset to pixels at the current resolution.
							// For example, a section at y 200 with start 0 and a 10-pixel offset
							// gives t = 210.
							t = tmpRect.y + Unit.convertUnitToPixel( ( ( Integer )ptmpl.getPropertyByName( "TopAttachPosY" ).getObject() ).intValue(), resolution ) - tmpsect.getStartYPos();
						}
					}

					if ( babt != -1 ){
						try {
							tmpsect = ( DSSection )sectionVec.elementAt( babt );
						} catch ( JRInterruptedException e ) {
							if ( JRLog.isError( JRLog.E ) ) {
								JRLog.error( JRLog.E, e ) ;
							}
							throw e;
						} catch ( Exception e ) {
							raiseExcp = true;
						}

						// On failure, the bottom attachment tries earlier indexes, down to index
						// 1.
						for ( int j = babt - 1; raiseExcp && j > 0; j -- ) {
							try {
								tmpsect = ( DSSection )sectionVec.elementAt( j );
								raiseExcp = false;
							} catch (JRInterruptedException e) {
								if ( JRLog.isError( JRLog.E ) ) {
									JRLog.error( JRLog.E, e ) ;
								}
								throw e;
							} catch (Exception e) {
								raiseExcp = true;
							}
						}

						if ( !raiseExcp ) {
							tmpRect = tmpsect.getBounds();
							r = tmpRect.x;
							b = tmpRect.y + Unit.convertUnitToPixel( ( ( Integer )ptmpl.getPropertyByName( "BottomAttachPosY" ).getObject() ).intValue(), resolution ) - tmpsect.getStartYPos();

						}
					}

					if ( !raiseExcp) {
                    	tapx = Unit.convertUnitToPixel( ( ( Integer )ptmpl.getPropertyByName( "TopAttachPosX" ).getObject() ).intValue(),resolution );
                    	babx = Unit.convertUnitToPixel( ( ( Integer )ptmpl.getPropertyByName( "BottomAttachPosX" ).getObject() ).intValue(),resolution );

                        x = l + tapx;
                        // For example, with l 0, tapx 20, r 0 and babx 120, the shape gets x 20
                        // and width 101. The +1 makes both edges inclusive.
                        watt = r + babx - x + 1;
                        y = t;
                        hatt = b - y + 1;

                        // Lines take their two end points instead of a rectangle.
                        if (type == DSTemplatible.LINE )
                            jso.setCoordinates(x ,y ,r + babx,b );
                        else
                            jso.setBounds(x, y, watt, hatt );
                    }
                }
			}
		}
	}

	/**
	 * Sets the total block number of the current blocked subreport.
	 */
	public void setTotalBlockNum(int totalBlkNum){
		this.totalBlockNum = totalBlkNum;
	}
	
	/**
	 * Returns the total block number of the current blocked subreport.
	 */
	public int getTotalBlockNum(){
		return this.totalBlockNum;
	}
	
	/**
	 * Sets the blocked instance name of the current blocked subreport.
	 */
	public void setBlockedInstName(String name){
		this.blockedInstName = name;
	}
	
	/**
	 * Returns the blocked instance name of the current blocked subreport.
	 */
	public String getBlockedInstName(){
		return this.blockedInstName;
	}

	/**
	 * Walks up the parents until it reaches a DSPage; a parent chain without a page would fail on
	 * the cast.
	 */
	private DSPage findPage(DSSubReport sub){
		Containable parent = sub.getParent();
		while(!(parent instanceof DSPage))
			parent = ((JRObjectResult)parent).getParent();
		return (DSPage)parent;
	}
	
	/**
	 * Branch of the section being sorted. sort sets it, and the two collect methods keep only
	 * sections of this branch.
	 */
	private int sortBranch = -1;
		
	/**
	 * Collects the run of detail sections around sec and sorts the record indexes of those sharing
	 * sec's template by value's column. It then walks the run, laying sections end to end and
	 * giving each sorted slot the next record and its original length.
	 */
	public void sort( DSSection sec, DSSubReport subRpt, DbValue value, boolean ascending )throws JRStopEngineException{
	    
		Vector vec = new Vector( 20 );
		// collectUpward starts at secPos itself, so sec is included when it is a detail section of
		// its branch.
		int secPos = subRpt.getChildren().indexOf( sec );

		short secGroupIndex = subRpt.getTemplateIndex();
		sortBranch = ((Number)sec.getTemplate().getPropertyByName( PropertyNames.getDefinitionName(PropertyNames.BranchIdx)).getObject()).intValue();
	
		DSPage dspage = null;
		if ( dspage == null ) {
			dspage = findPage( subRpt );
		}
		
		DSDataStreamable dataStream = dspage.getDataStream();

		if( dataStreamable == null )
			dataStreamable = sec.getDataStream();
			
		if ( communicator == null ){
			communicator = dataStreamable.getCommunicator();
		}
		
		collectUpward(secPos, subRpt, vec);
		// collecting sections from neighbouring pages is switched off
		if ( false && !( communicator instanceof PJFCommunicator ) ){
			int currpageNum = dspage.getPageNum();

			if ( currpageNum != 1 ) {
				for ( int i = currpageNum - 1 ; i > 0 ; i-- ) {
					DSSubReport previousRpt = communicator.getPage( i ).searchLastSubReport(
															secGroupIndex );
					if ( previousRpt == null || collectUpward( -1, previousRpt, vec ) ) {
						break;
					}
				}
			}
		}
		
		collectDownward( secPos +1 , subRpt, vec );
		if ( false ){
			int totalpageNum = communicator.getPageNum() ;
			int currpageNum = dspage.getPageNum();

			if ( currpageNum != totalpageNum && !( communicator instanceof PJFCommunicator ) ){
				for ( int i = currpageNum + 1; i <= totalpageNum; i++ ) {
					DSSubReport nextRpt = communicator.getPage( i )
								.searchFirstSubReport( secGroupIndex );
					if ( nextRpt == null || collectDownward( 0, nextRpt, vec ) ) {
						break;
					}
				}
			}
		}
		
		// The column descriptor decides which value QuickSortIntVector compares for each record
		// index.
		DbColDesc desc = value.getColDesc();
		
		QuickSortIntVector tmp = null ;
		for ( int i = 0 ; i < vec.size() ; i++ ) {
			DSSection section = ( DSSection )vec.elementAt( i );
			if ( sec.getTemplate() == section.getTemplate() ) {
				if ( tmp == null ) {
					// The sort vector and its comparison record are built from the first matching
					// section's cursor. When record creation throws, the error is logged and a
					// null record is passed on.
					JDbBufferCursor bufferCursor =  section.getRecord().getDependCursor();
					JRecord jDbRecord = null;
					try {
						jDbRecord = bufferCursor.createRecord();
					} catch(DSException e){
						if(JRLog.isError(JRLog.E)){
							JRLog.error(JRLog.E, e);		
						}
					}
					tmp = new QuickSortIntVector(20,jDbRecord ,desc );
				}
				tmp.addElement( section.getRecordIndex() );
			}
		}
		
		int[] method = new int[1];
		method[0] = ascending ? QuickSorter.ASCENDING : QuickSorter.DESCENDING;
		QuickSorter qSort = new QuickSorter( tmp, method );
		qSort.sort();
		
		//new document order
		boolean isHorizontal = ((Boolean)subRpt.getPropertyByName("Horizontal").getObject()).booleanValue();
		// Before any section is changed, each record index is mapped to its section's length along
		// the layout axis and to its DB field children, so they can follow the record to its new
		// slot.
		Hashtable index2length = new Hashtable();
		int size = vec.size();

		Hashtable index2DBField = new Hashtable( size );
		for ( int i = 0; i < size; i++ ) {
			DSSection section = ( DSSection )vec.elementAt( i );
			if ( sec.getTemplate() == section.getTemplate() ) {
				int index = section.getRecordIndex();
				Vector dbfield = new Vector( 5 );
				Vector child = section.getChildren();
				Object obj = null;
				for ( int j = 0; j < child.size(); j++ ) {
					obj = child.elementAt( j );
					if ( obj instanceof DSDBField ) {
						dbfield.addElement( obj );
					}
				}
				index2DBField.put( index, dbfield );
				
				if(isHorizontal == true){
					Integer w = section.getWidth();
					index2length.put(index , w);
				}else{
					Integer h = section.getHeight();
					index2length.put(index , h);
				}
			}
		}
		
		int curPageNum = -1 ;
		DSPage page1, currentPage = null ;
		page1 = null ;
		int currentPos = 0 ;

		Object ret1 = null;
		
		int index = 0 ;
		for ( int i = 0; i < size &&  index < tmp.size(); i++ ) {
			DSSection section = ( DSSection )vec.elementAt( i );
			
			// Layout starts at the first collected section's position.
			if( i == 0){
				if(isHorizontal == true){
					currentPos = section.getX();
				}else{
					currentPos = section.getY();
				}
			}
			
			// Sections of other templates keep their content and are only shifted to the running
			// position.
			if ( sec.getTemplate() != section.getTemplate() ) {
				//align the elements' position
				if(isHorizontal == true){
					if(currentPos != section.getX())
						section.setX(currentPos);
					Propertiable p = section.getPropertyByName( "Invisible" );
					ret1 = null;
					ret1 = p.getObject();
					if ( !( ( ( Boolean )ret1 ).booleanValue() ) )
						currentPos += section.getWidth();
				}else{
					if ( currentPos != section.getY() )
						section.setY( currentPos );
					
					Propertiable p = section.getPropertyByName( "Invisible" );
					ret1 = null;
					ret1 = p.getObject();
					if ( !( ( ( Boolean )ret1 ).booleanValue() ) )
						currentPos += section.getHeight();
				}
				continue ;
			}
			// For example, if slots held records 5, 7 and 9 with heights 20, 30 and 10 and the
			// sort gives 9, 5, 7, then the first slot gets record 9 with height 10 and the next
			// starts 10 further on.
			int indexOfSorted = tmp.elementAt( index++ );
			
			int width = ((Integer)index2length.get(indexOfSorted)).intValue();
			
			if(isHorizontal == true){
				section.setX( currentPos );
				section.setWidth(width);
				// the invisible section has no length, currentPos keeps its value
				Propertiable p = section.getPropertyByName( "Invisible" );
				ret1 = null;
				ret1 = p.getObject();
				if ( !( ( ( Boolean )ret1 ).booleanValue() ) )
					currentPos += width;
				
			}else{
				section.setY( currentPos );
				section.setHeight(width);
				Propertiable p = section.getPropertyByName( "Invisible" );
				ret1 = null;
				ret1 = p.getObject();
				if ( !( ( ( Boolean )ret1 ).booleanValue() ) )
					currentPos += width;
			}
			//replace the DBField's index
			section.setRecordIndex( indexOfSorted );
			Vector dbfieldVec = ( Vector )index2DBField.get( indexOfSorted );
			for ( int j = 0 ; j < dbfieldVec.size() ; j++ ) {
				JRVisiableResult field = ( JRVisiableResult )dbfieldVec.elementAt( j );
				
				// Fields are detached from their current section before being added, so each field
				// has one parent.
				DSContainer parent = ( DSContainer )field.getParent();
				if ( parent != null )
					parent.remove( field );
				section.add( field );
			}
			
			DSSubReport tmpRept = ( DSSubReport )section.getParent();
			// page1 keeps the previous page, which is saved when the page number changes.
			if ( tmpRept != null && currentPage != findPage( tmpRept ) ) {
				page1 = currentPage;
				currentPage = findPage( tmpRept );
			}

			int pnum = currentPage.getPageNum();
				
			if ( tmpRept != null && curPageNum == -1 ){
				curPageNum = pnum;
			}
				
			if ( tmpRept != null && curPageNum != pnum ) {
				((DataStream) dataStream).savePageIfInDisk( curPageNum, page1 );
						
				curPageNum = pnum;
			}
		}

		((DataStream) dataStream).savePageIfInDisk( curPageNum, currentPage );
	}
	
	/**
	 * Walks from secPos toward the first child, inserting matches at the front so document order
	 * is kept. It skips non-sections and page headers and footers, and stops at the first other
	 * non-detail section, returning true in that case. -1 starts at the last child.
	 */
	private boolean collectUpward(int secPos, DSSubReport subRpt, Vector vec ) {
		boolean hasOneRpt = false;
		
		Vector children = subRpt.getChildren();
		JRObjectResult obj = null;
		
		if (secPos == -1)
			secPos = children.size()-1 ;
		
		for ( int j = secPos; j >= 0; j-- ) {
			obj = ( JRObjectResult )( children.elementAt( j ) );
			
			int objType = obj.getObjectType();
			
			if ((objType & 0x200)!= 0x200 || 
					objType == DSTemplatible.PAGE_HEADER_PANEL ||objType == DSTemplatible.PAGE_FOOTER_PANEL )
				continue ;
			
			if ( objType != DSTemplatible.DETAIL_PANEL ){
				hasOneRpt = true;
				break;
			}
			// only sections of the sorted branch are collected
			int sectionBranch=((Number)obj.getTemplate().getPropertyByName( PropertyNames.getDefinitionName(PropertyNames.BranchIdx)).getObject()).intValue();
			
			if (sortBranch==sectionBranch ){
				vec.insertElementAt( obj, 0 );
			}
		}
		
		return hasOneRpt;
	}
	
	/**
	 * Mirror of collectUpward, walking toward the last child and appending matches in document
	 * order.
	 */
	private boolean collectDownward(int secPos, DSSubReport subRpt, Vector vec ) {
		boolean hasOneRpt = false;
		
		Vector children = subRpt.getChildren();
		int pointerTo = children.size();
		JRObjectResult obj = null;
		
		if (secPos == -1)
			secPos = children.size()-1 ;

		for ( int j = secPos; j < pointerTo; j++ ) {
			obj = ( JRObjectResult )( children.elementAt( j ) );
			
			int objType = obj.getObjectType();
			
			if ((objType & 0x200)!= 0x200 || 
					objType == DSTemplatible.PAGE_HEADER_PANEL ||objType == DSTemplatible.PAGE_FOOTER_PANEL )
				continue;
			
			if ( objType != DSTemplatible.DETAIL_PANEL ){
				hasOneRpt = true;
				break;
			}
			// only sections of the sorted branch are collected
			int sectionBranch=((Number)obj.getTemplate().getPropertyByName( PropertyNames.getDefinitionName(PropertyNames.BranchIdx)).getObject()).intValue();
			
			if ( sortBranch == sectionBranch ) {
				vec.addElement( obj );
			}
		}
		
		return hasOneRpt;
	}
	
	public String getEngineKeyWord() {
		return this.engineKeyWord;
	}

	/**
	 * A null key is logged and ignored, so the previous key stays.
	 */
	public void setEngineKeyWord(String key) {
		if (key == null) {
			if (JRLog.isError(JRLog.W)) {
				JRLog.error(JRLog.W, " who set a null engine key word !!");
			}
		} else {
			this.engineKeyWord = key;
		}
	}

	public int getStartLocation() {
		return this.startLocation;
	}

	public void setStartLocation(int start) {
		this.startLocation = start;
	}
	public int getParameterKey() {
		return this.parameterKey;
	}

	/**
	 * -1 clears hasParameterKey, so writeProperties and propLength leave out the key.
	 */
	public void setParameterKey(int key) {
		this.hasParameterKey = (key == -1) ? false : true;
		this.parameterKey = key;
	}
	
	/**
	 * Writes the isWithPath flag, then either the path or the scope id as one UTF string;
	 * readImgInfo reads the same layout.
	 */
	private void writeImgInfo( DataOutput output ) throws IOException{
		boolean isWithPath = imgInfo.isWithPath();
		output.writeBoolean(isWithPath);
		if(isWithPath){
			output.writeUTF(imgInfo.getImgPath());	
		} else {
			output.writeUTF(imgInfo.getImgScopeId());	
		} 	
	}
	
	private void readImgInfo( DataInput input ) throws IOException{
		boolean isWithPath = input.readBoolean();
		String imgPath = null,imgScopeId=null;
		if(isWithPath){
			imgPath = input.readUTF();			
		} else {
			imgScopeId = input.readUTF();
		}
		ImgInfo ii = null;
		try {
			ii = new ImgInfo(isWithPath, imgPath, imgScopeId);
		} catch (IllegalImgInfoException e) {
			if (JRLog.isError(JRLog.E)) {
				JRLog.error(JRLog.E, e);
			}
		}
		// When ImgInfo rejects the values, the error is logged and the image info becomes null.
		this.setImgInfo(ii);
	}
	
	@Override
	public ImgInfo getImgInfo() {
		return imgInfo;
	}

	public void setImgInfo(ImgInfo imgInfo) {
		this.imgInfo = imgInfo;
	}
	
	@Override
	public int getRoundingMode() {
		return this.roundingMode;
	}
	
	@Override
	public void setRoundingMode(int roundingMode){
		this.roundingMode = roundingMode;
	}

	/**
	 * Looks up the map by subIdx through the communicator; getCommunicator must return one here.
	 */
	public INLSMap getINLSMap(){
		return getCommunicator().getINLSMap(subIdx);
	}
}
