/*
 * Represents one rectangle in a heat-map chart's group tree: a group name and value, a fill
 * pattern, hint strings and four border flags, with nested rectangles and fields as children.
 * readProperties, writeProperties and propLength must stay in step, because propLength counts
 * exactly the bytes the writer emits and the reader consumes them in the same order. Painting and
 * summing recurse down through the children, while the name, value and resolution lookups walk up
 * through the parents. The first result of getGroupSum is cached, so later changes to the children
 * are not reflected in it.
 */
package jet.datastream;

import chart.graphics.ChartFillPattern;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.rptengine.RecordWithoutBuffer;
import jet.thinviewer.JReportField;
import jet.util.JFieldValueNLSManager;

public class DSChartHeatMapGroupRect extends DSContainer {

    /**
     * Record built lazily from compLevelValues by getSynRecord and reused on every later call.
     */
    private Record synRecord = null;

    private String text = "";
    private double sumValue = -1;                              //all datavalue getting from one field's sum
    private java.awt.Color background = null;
    /**
     * Set by getGroupSum or setSumValue; once true, getGroupSum returns sumValue without visiting
     * the children.
     */
    private boolean sumComputed = false;
    private String groupName = "";
    private double colorSum = -1;
    private DbValue groupDbValue = null;
    private Vector hintValueList = null;
    private Vector otherValue = null;
    private String fillPattern = "";
    /**
     * Border flags in the order top, bottom, left, right; it starts empty so that
     * getIsDrawBroderList seeds four false entries.
     */
    private Vector isDrawBorderList = new Vector();
    private Record usedRecord= null;
    private String displayGroupName =""; //the one which will be shown on graph. Because it should be NLSobject
    
    /**
     * The catalog manager and prefix are set from outside and only handed back by
     * getCatalogNLSManager and getNLSPrefix within this class.
     */
    JFieldValueNLSManager catalogNLSManager = null;
    private String catalogPrefix = "";

    public DSChartHeatMapGroupRect() {
    }

    /**
     * Draws the fill pattern over this rectangle, then draws the children in list order, so later
     * children paint over earlier ones.
     */
    public void paintForImage(Graphics graphics) {ChartFillPattern fillP=null;
        Graphics2D g2d = null;
    	JRObjectResult drawObj = null;
        // The parent must be a DSContainer or this cast throws; its position plus this rectangle's
        // offset, in report units, gives the pixel origin.
        int hps = ((DSContainer) this.getParent()).getX() + getX();
        int vps = ((DSContainer) this.getParent()).getY() + getY();
        int x0 = Unit.convertUnitToPixel(hps);
        int y0 = Unit.convertUnitToPixel(vps);
        int x1 = Unit.convertUnitToPixel(getWidth());
        int y1 = Unit.convertUnitToPixel(getHeight());
        Rectangle rect = new Rectangle(x0, y0, x1, y1);
        try {
            g2d = (Graphics2D) graphics;
        } catch (ClassCastException e) {
            g2d = (Graphics2D) (new BufferedImage(rect.width, rect.height,
                    BufferedImage.TYPE_4BYTE_ABGR)).getGraphics();
        }
        fillP = JetChartPropertyValues.mapFillPattern(this.fillPattern);
        fillP.fill(g2d, rect);        

        int chnum = getChildren().size();
        JReportField jrf;
        for (int i = 0; i < chnum; i++) {
            drawObj = (JRObjectResult) this.getChildren().get(i);
            if (drawObj instanceof DSChartHeatMapGroupRect) {
                ((DSChartHeatMapGroupRect) drawObj).paintForImage(graphics);
            } else if (drawObj instanceof DSField) {
                // Each field is painted through a fresh JReportField that takes its properties
                // from the field.
                jrf = new JReportField();
                jrf.setProperty(drawObj);
                jrf.paint(g2d);
            }
        }
    }

    /**
     * Reads in the order writeProperties writes: text, fill pattern, hint count and strings, then
     * border count and flags. A zero count skips creating the list, so an empty border list stays
     * empty until getIsDrawBroderList seeds it.
     */
    protected void readProperties(DataInput in, DSDataStreamable comm)
        throws IOException, JRStopEngineException {
        super.readProperties(in, comm);
        text = in.readUTF();
        this.fillPattern = in.readUTF();

        int size = in.readInt();
        if (size > 0) {
            hintValueList = new Vector();
            for (int i = 0; i < size; i++) {
                hintValueList.add(in.readUTF());
            }
        }
        //isDrawBorderList
        size = in.readInt();
        if (size > 0) {
            isDrawBorderList = new Vector();
            for (int i = 0; i < size; i++) {
                isDrawBorderList.add(Boolean.valueOf(in.readBoolean()));
            }
        }
    }

    protected void writeProperties(DataOutput out) throws IOException {
        super.writeProperties(out);
        out.writeUTF(text);
        out.writeUTF(this.fillPattern);         //write the pattern string to the thin viewer.
        // A null or empty hint list is written as a single count of 0, which readProperties reads
        // as no hints.
        if (hintValueList != null && hintValueList.size() > 0){
            int size = hintValueList.size();
            out.writeInt(size);
            for (int i = 0; i < size; i++) {
                out.writeUTF((String) hintValueList.get(i));
            }
        }
        else{
            out.writeInt(0);
        }
        //isDrawBorderList
        if (isDrawBorderList != null && isDrawBorderList.size() > 0) {
            int num = isDrawBorderList.size();
            out.writeInt(num);
            for (int i = 0; i < num; i++) {
                out.writeBoolean(((Boolean) isDrawBorderList.get(i)).
                                 booleanValue());

            }
        } else {
            out.writeInt(0);
        }
    }

    /**
     * Must equal the bytes writeProperties adds: each writeUTF string costs a 2-byte prefix plus
     * UTFLength, each count 4 bytes and each boolean 1 byte. For hints "ab" and "c" (UTFLength 2
     * and 1) and four border flags, the lists add 4+(2+2)+(2+1) plus 4+4, which is 19 bytes.
     */
    protected int propLength() {
        int length = super.propLength();
        length = length + 2 + UTFLength(text)+
                      2 + UTFLength(this.fillPattern);

        if (hintValueList != null && hintValueList.size() > 0) {
            int size = hintValueList.size();
            length = length + 4;
            for (int i = 0; i < size; i++) {
                length = length + 2 + UTFLength((String) hintValueList.get(i));
            }
        } else {
            length = length + 4;
        }
        if (isDrawBorderList != null && isDrawBorderList.size() > 0) {
            int num = isDrawBorderList.size();
            length = length + 4;
            for (int i = 0; i < num; i++) {
                length++; //one byte per boolean
            }
        } else {
            length = length + 4;
        }
        return length;

    }

    public Object copyObject() {
        DSChartHeatMapGroupRect dc = new DSChartHeatMapGroupRect();
        return dup(dc);
     }

    /**
     * Copies the group state into dc after the container part; hintValueList is assigned by
     * reference, so both objects share the same Vector.
     */
    public DSChartHeatMapGroupRect dup(DSChartHeatMapGroupRect dc) {
        super.dup(dc);
        dc.text = text;
        dc.sumValue = sumValue;
        dc.fillPattern =fillPattern;
        dc.sumComputed = sumComputed;
        dc.groupName = groupName;
        dc.colorSum = colorSum;
        dc.groupDbValue = groupDbValue;
        dc.hintValueList = hintValueList;
       
        return dc;
    }

    /**
     * Fixes the sum and marks it computed, so getGroupSum returns sv without summing the children.
     */
    public void setSumValue(double sv) {
        sumValue = sv;
        sumComputed = true;
    }

    /*
        Get the Sum value of datavalue from layer to layer
     */
    public double getGroupSum() {
    	int size;
    	JRObjectResult drawObj;

        if (sumComputed) {
            return sumValue;
        }
        // Only nested group rectangles add to the sum, so a rectangle without them sums to 0
        // unless setSumValue was called. For children whose sums are 3 and 5, the result is 8 and
        // is cached for later calls.
        sumValue = 0;
        size = getChildren().size();
        for (int i = 0; i < size; i++) {
            drawObj = (JRObjectResult) getChildren().get(i);

            if (drawObj instanceof DSChartHeatMapGroupRect) {
                sumValue = sumValue +
                           ( (DSChartHeatMapGroupRect) drawObj).getGroupSum();
            }

        }
        sumComputed = true;
        return sumValue;
    }

    public void setBackground(java.awt.Color bg) {
        background = bg;
    } 
    public void setBackgroundForFillPattern(String bgfp) {
        fillPattern = bgfp;
    } 

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Collects names from the outermost group rectangle down to this one: the recursion returns
     * the parent's list first, and this name is appended to it. With root "A" holding "B", calling
     * this on B gives [A, B].
     */
    public Vector getGroupNameList() {
    	Vector nameList = new Vector();
        if (this.getParent() instanceof DSChartHeatMapGroupRect) {

            nameList = ((DSChartHeatMapGroupRect) this.getParent()).
                getGroupNameList();
            nameList.add(groupName);

        } else {
            nameList.add(groupName);
        }
        return nameList;
    }

    public String getGroupName() {
        return groupName;
    }

    public double getColorSum() {
        return colorSum;
    }

    public void setColorSum(double colorSum) {
        this.colorSum = colorSum;
    }

    public Color getBackgroupColor() {
        return background;
    }
    public String getBackgroupStringColor() {
        return fillPattern;
    }
    public ChartFillPattern getBackgroupFillPattern() {
    	// An empty pattern string means no pattern and returns null instead of being mapped.
    	if(this.fillPattern.equals("")){
    		return null;
    	}else{
            return JetChartPropertyValues.mapFillPattern(this.fillPattern);
    	}
        
    }

    public void setGroupDbValue(DbValue v) {
        groupDbValue = v;
    }


    public DbValue getGroupDbValue() {
        return groupDbValue;
    }

    public void setOtherValue(Vector v){
        otherValue = v;
    }
    public Vector getOtherValue(){
        return otherValue;
    }
    /**
     * Builds the value path from the outermost rectangle down. At the outermost level the
     * otherValue entries come before groupDbValue; at nested levels groupDbValue comes first, then
     * that level's otherValue entries. With root value R and others [O], and a child value C, the
     * child's list is [O, R, C].
     */
    public Vector getGroupDbValueList() {
    	Vector nameList = new Vector();
        if (this.getParent() instanceof DSChartHeatMapGroupRect) {

            nameList = ((DSChartHeatMapGroupRect) this.getParent()).
                getGroupDbValueList();
            nameList.add(groupDbValue);
            if(otherValue != null && otherValue.size()> 0){
               for(int j = 0;j<otherValue.size();j++) {
                  nameList.add(otherValue.get(j));
              }
            }

        } else {
        	if(otherValue != null && otherValue.size()> 0){
                for(int j = 0;j<otherValue.size();j++) {
                    nameList.add(otherValue.get(j));
                }
            }
            nameList.add(groupDbValue);
        }
        return nameList;

    }

    /**
     * Returns the live vector, creating it when null and seeding four false flags (top, bottom,
     * left, right) when empty, so callers can index 0 to 3.
     */
    public Vector getIsDrawBroderList(){
        if(isDrawBorderList == null ){
            isDrawBorderList = new Vector();
        }
        if(isDrawBorderList.size()==0){
            boolean topBorder = false;
            boolean bottomBorder = false;
            boolean leftBorder = false;
            boolean rightBorder = false;
            isDrawBorderList.add(Boolean.valueOf(topBorder));
            isDrawBorderList.add(Boolean.valueOf(bottomBorder));
            isDrawBorderList.add(Boolean.valueOf(leftBorder));
            isDrawBorderList.add(Boolean.valueOf(rightBorder));
        }
        return isDrawBorderList;
    }

    public Record getSynRecord(){
        // Built once from a non-empty compLevelValues. A null or empty compLevelValues returns null, and the build is retried
        // on the next call.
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
    
    /**
     * Casts the synthetic record to JRecord and yields null whenever getSynRecord does.
     */
    public JRecord getRecord() {
    	return (JRecord)getSynRecord();
    }

    public void setHintValueList(Vector hintValueList) {
        this.hintValueList = hintValueList;
    }

    public Vector getHintValueList() {
        return this.hintValueList;
    }

    public void dealDefaultBounds() {
    }

    public void setIsDrawBroderList(Vector borderList) {
        isDrawBorderList = borderList;
    }

	/**
	 * Uses the resolution of the nearest enclosing chart platform, or the data stream
	 * communicator's resolution when the report body is reached first, and the Unit default when
	 * neither is found.
	 */
	public int getResolution() {
		JRObjectResult resObj=findBodyOrPlatform(this);
		if(resObj!=null){
			if(resObj instanceof DSChartPlatform)  return resObj.getResolution();//stop at the platform level, not the report body level
			if(resObj.getObjectType() == DSTemplatible.REPORT_BODY) {
				return ((DSBody)resObj).getDataStream().getCommunicator().getResolution();
			}
		}
		return Unit.getResolution();
	}
    /**
     * Walks up the parent chain and returns the first report body or chart platform; it returns
     * null once the chain ends without one.
     */
    private JRObjectResult findBodyOrPlatform(JRObjectResult ob){
    	while(ob!=null) {
    		if(ob.getObjectType() == DSTemplatible.REPORT_BODY)
    			return ob;
    		else if (ob instanceof DSChartPlatform)
    			return ob;
    		else if (ob instanceof JRObjectResult)
    			ob = (JRObjectResult)ob.getParent();
    		else return null;
    	}
    	return ob;
    }

	/**
	 * The argument must be a Record, because it is cast before being stored.
	 */
	public void setUsedRecord(JRecord record) {
		usedRecord = (Record)record;
	}

	public Record getUsedRecord() {
		return usedRecord;
	}
	public String getDisplayGroupName() {
		return displayGroupName;
	}
	public void setDisplayGroupName(String s) {
		displayGroupName = s;
	}
    
	public void setCatalogNLSManager(JFieldValueNLSManager nlsManager){
		catalogNLSManager = nlsManager;
	}
	public void setCatalogPrefix(String s ) {
		catalogPrefix = s;
	}
	
    public JFieldValueNLSManager getCatalogNLSManager() {
   	 return catalogNLSManager;
    }
    public String getNLSPrefix() {
   	 return catalogPrefix;
    }
}
