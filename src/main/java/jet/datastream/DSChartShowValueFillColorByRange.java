/*
 * Holds one value range of a chart with its fill colour, label and node and line style, and moves
 * it to and from a binary stream. writeDS and readDS handle the same fields in the same order, and
 * propLength gives the number of bytes writeDS produces. dup copies the streamed fields into
 * another instance, and getAppletProperties exposes the range, types, colour and label as a map.
 */
package jet.datastream;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;

import jet.JRStopEngineException;
import jet.util.VersionControlable;

public class DSChartShowValueFillColorByRange {
    float startValue = 0f;
    float endValue = 0f;
    int startValueType = 0;
    int endValueType = 0;
    String fillColor = "";
    String nodeColor = "";
    String showLabel = "";
    public int nodestyle = 1;
    public int linestyle = 0;
    public float linethick = 1.0f;
    /**
     * Set by readDS from a versioned stream; it decides whether the style fields are read.
     */
    int version = 0;

    public void setStartV(float startV) {
        startValue = startV;
    }

    public void setEndV(float endV) {
        endValue = endV;
    }

    public void setFillColor(String fill) {
        fillColor = fill;
    }

	public float getStartV(){
		return startValue;
	}
	
	public float getEndV(){
		return endValue;
	}
	
	public String getColor(){
		return fillColor;
	}
	
	public void setStartVType(int type){
	    startValueType=type;  
	 }
	 public void setEndVType(int type){
	   endValueType=type;    
	 }
	
	public int getStartVType(){
		return startValueType;
	}
	
	public int getEndVType(){
		return endValueType;
	}
    public void setShowLabel(String showLabel){
        this.showLabel = showLabel;
    }
    public String getShowLabel(){
        return showLabel;
    }
    public String getNodeColor(){
        return nodeColor;
    }
    public void setNodeColor(String color){
        nodeColor = color;
    }
    /**
     * The order here must match readDS, and each write must be counted in propLength; nodeColor is
     * not part of the stream.
     */
    protected void writeDS(DataOutput os) throws IOException {
        os.writeFloat(startValue);
        os.writeFloat(endValue);
        os.writeInt(startValueType);
        os.writeInt(endValueType);
        os.writeUTF(fillColor);
        os.writeUTF(showLabel);
        os.writeInt(nodestyle);
        os.writeInt(linestyle);
        os.writeFloat(linethick);
    }

    protected void readDS(DataInput is, DSDataStreamable stream) throws IOException, JRStopEngineException {
        startValue = is.readFloat();
        endValue = is.readFloat();
        startValueType = is.readInt();
        endValueType = is.readInt();
        fillColor = is.readUTF();
        showLabel = is.readUTF();
        // A stream without version support leaves version unchanged, which is 0 on a fresh object,
        // so the style fields below are read.
        if(is instanceof VersionControlable){
            version=((VersionControlable)is).getVersion();
        }
        // node and line style fields exist only in newer stream versions (0 means unversioned)
        if(version>=264272 || version==0){
            nodestyle = is.readInt();
            linestyle = is.readInt();
            linethick = is.readFloat();
        }
    }

    /**
     * Adds 8 bytes for the two floats, 8 for the two ints, a 2-byte length prefix plus the encoded
     * bytes for each string, and 12 for the three style fields; with two 3-byte strings the total
     * is 8 + 8 + 5 + 5 + 12 = 38.
     */
    protected int propLength() {
        int len = 0;
        len += (4 << 1);
        len += 4 << 1;
        len += 2 + JRObjectResult.UTFLength(fillColor);
        len += 2 + JRObjectResult.UTFLength(showLabel);
        len += 4;
        len += 4;
        len += 4;
        return len;
    }

    /**
     * Returns a new instance filled by dup, so nodeColor keeps its default in the copy.
     */
    public Object copyObject() {
        return dup(new DSChartShowValueFillColorByRange());
    }

    /**
     * Fills the given object with the range, type, fill colour, label and style values and returns
     * that same object.
     */
    public DSChartShowValueFillColorByRange dup(DSChartShowValueFillColorByRange range) {
        range.startValue = this.startValue;
        range.endValue = this.endValue;
        range.startValueType = this.startValueType;
        range.endValueType = this.endValueType;
        range.fillColor = this.fillColor;
        range.showLabel = this.showLabel;
        range.nodestyle = this.nodestyle;
        range.linestyle = this.linestyle;
        range.linethick = this.linethick;
        return range;
    }
    
    /**
     * The floats and ints are autoboxed into Float and Integer values; the node and line style
     * fields are left out of the map.
     */
    public HashMap getAppletProperties() {
		HashMap properties = new HashMap();

		properties.put("StartValue", startValue);
        properties.put("EndValue", endValue);
        properties.put("StartValueType", startValueType);
        properties.put("EndValueType", endValueType);
        properties.put("FillColor", fillColor);        
        properties.put("ShowLabel", showLabel);
        
		return properties;
	}
}
