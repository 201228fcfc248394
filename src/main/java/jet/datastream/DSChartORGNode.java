/*
 * Carries one organization-chart node: a text box with a record id and a fixed path of 12 float
 * coordinates for its connecting line, serialized after the text box data. Painting builds a
 * thin-viewer node and draws it into a graphics context offset by the enclosing coordinate paper.
 */
package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptengine.RecordWithoutBuffer;
import jet.thinviewer.JReportChartORGNode;
import jet.thinviewer.JReportContainer;

public class DSChartORGNode extends DSTextBox  {
	private Record synRecord = null;

	private String recId = "";
	public DSChartORGNode(){
		super();

	}
	private float linePath[];
	/**
	 * The reader, the writer and propLength all use exactly this many floats.
	 */
	public static final int COORDS_NUMBER = 12;

	/**
	 * Always reads 12 floats into a new array, replacing any earlier linePath.
	 */
	protected void readProperties(DataInput in, DSDataStreamable comm)
	  throws IOException, JRStopEngineException {
		super.readProperties(in, comm);
		recId = in.readUTF();
		linePath = new float[COORDS_NUMBER];
		for (int i = 0; i < COORDS_NUMBER; i++) {
			  linePath[i] = in.readFloat();
		  }

	}

	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeUTF(recId);
		  // Missing coordinates, from a null or short linePath, are written as -1, so the stream
		  // always holds 12 floats.
		  for (int i = 0; i < COORDS_NUMBER; i++) {
			  if(linePath!=null && i<linePath.length)	  
				  out.writeFloat(linePath[i]);
			  else
				  out.writeFloat(-1);
		  }
  }

	/**
	 * Counts a 2-byte prefix plus the record id's UTFLength, then 4 bytes per float, which is 48
	 * bytes for the line path.
	 */
	protected int propLength() {
		int length = super.propLength();
		  length = length + 2 + UTFLength(recId);
		  for (int i = 0; i < COORDS_NUMBER; i++) {
			  length = length+4;
		  }
		  return length;
  }

	 public Object copyObject() {
		  DSChartORGNode dc = new DSChartORGNode();
		  return dup(dc);
	  }

	public DSTextBox dup(DSChartORGNode dc) {
		super.dup(dc);
		dc.setRecID(recId);
		return dc;
	}

	/**
	 * Builds a viewer node from this node's properties and children and paints it into a graphics
	 * context clipped to the node's bounds; dispose sits in finally so the created context is
	 * released even when painting throws.
	 */
	public void paintForORGImage(Graphics g){
			JReportContainer viewerOre = new JReportChartORGNode();
			viewerOre.setProperty(this);
			viewerOre.setBounds(this.getBounds());
			viewerOre.createChildren(this);
			Rectangle area = getBounds();
			// The parent must be a DSChartCoordinatepaper. Its position, converted at this node's
			// resolution, offsets the painted area.
			DSChartCoordinatepaper Cpaper = (DSChartCoordinatepaper)getParent();
			int hps = Unit.convertUnitToPixel(Cpaper.getX(),getResolution());
			int vps = Unit.convertUnitToPixel(Cpaper .getY(),getResolution());

			Graphics ng = g.create(area.x+hps, area.y+vps, area.width, area.height);
			try {
				viewerOre.paint(ng);
			} finally {
				ng.dispose();
			}

			  
	  }
	/**
	 * Fractional coordinates are truncated toward zero by the int casts.
	 */
	public void setLocation(float x,float y){
		this.x = (int)x;
		this.y = (int)y;
	  }
	public void paint(Graphics g) {
		   super.paint(g);
	  }
	public String getRecID(){
		  return recId;
	  }

	public void setRecID(String recId){
		  this.recId=recId;
	  }
	public Record getSynRecord(){
		if(synRecord==null) {
			if(compLevelValues != null && compLevelValues.size() == 0 ) {
				return null;
			}
			if(compLevelValues != null && compLevelValues.size() != 0 ) {
				synRecord = new RecordWithoutBuffer(compLevelValues);
			}

		}

		return synRecord;
  }
 
    public Record getSynRecord2() {
        return getSynRecord();
    }
    
    public JRecord getRecord() {
    	return (JRecord)getSynRecord();
    }

    public void setLinePath(float[] linePath){
    	this.linePath=linePath;
    }
    public float[] getLinePath(){
    	return linePath;
    }
}
