/*
 * Holds one expression-based color rule for a chart's shown values: an expression label and index,
 * a color, line properties and an area color. writeDS, readDS and propLength follow the same field
 * order, and dup and getAppletProperties cover the same fields. Only those fields go through the
 * stream, so colorIndex, nodeColor, percentage, count, lineStyle and nodeProperties keep their
 * defaults after a read.
 */
package jet.datastream;

import chart.properties.ChartLineProperties;
import chart.properties.ChartNodeProperties;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;

import jet.JRStopEngineException;
import jet.util.VersionControlable;

public class DSChartShowValueFillColorByExpression {
	String expressionLabel = "";
	String color = "";
    String nodeColor = "";
	int colorIndex = 0;
    int lineStyle = 0;
	int expressionIndex = -2;
	boolean percentage = false;
	int count = 0;
	/**
	 * Each instance starts with its own line properties object; setLineProperties replaces that
	 * object instead of copying values into it.
	 */
	ChartLineProperties lineProperties= new ChartLineProperties();
	ChartNodeProperties nodeProperties = new ChartNodeProperties();
    private String areaColor = "";

    public void setExpressionLabel(String expressionLabel) {
		this.expressionLabel = expressionLabel;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}

	public String getExpressionLabel() {
		return expressionLabel;
	}

	public String getColor() {
		return color;
	}

	public int getColorIndex() {
		return colorIndex;
	}
    
    public void setExpressionIndex(int expressionIndex) {
        this.expressionIndex = expressionIndex;
	}

	public int getExpressionIndex() {
		return expressionIndex;
	}

    public void setNodeColor(String nodeColor) {
      this.nodeColor = nodeColor;
    }

    public String getNodeColor() {
      return nodeColor;
    }
    /**
     * The field order here must match readDS and the byte counts in propLength.
     */
    protected void writeDS( DataOutput out) throws IOException {
      out.writeUTF(expressionLabel);
	    out.writeUTF(color);
	    out.writeInt(expressionIndex);
        out.writeUTF(lineProperties.getLineStringColor());
        out.writeInt(lineProperties.getLineStyle());
        out.writeFloat(lineProperties.getThickness());
        out.writeUTF(areaColor);
    }

    protected void readDS(DataInput in, DSDataStreamable comm)
            throws IOException, JRStopEngineException {
       expressionLabel = in.readUTF();
       color = in.readUTF();
       expressionIndex = in.readInt();
       // The version stays 0 when the input reports none, and 0 is read like a newer stream, so
       // the line and area fields are read then; older reported versions stop after
       // expressionIndex.
       int version = 0;
       if(in instanceof VersionControlable)	
      	  version = ((VersionControlable)in).getVersion();
       // line properties and area color exist only in newer streams
       if(version >=264272 || version == 0){
	        lineProperties.setLineStringColor(in.readUTF());
	        lineProperties.setLineStyle(in.readInt());
	        lineProperties.setThickness(in.readFloat());
	        areaColor = in.readUTF();
       } 
    }
    /**
     * Adds a 2-byte prefix plus UTFLength for each of the four strings, and 4 bytes each for the
     * index, line style and thickness float, so the fixed overhead is 8 + 12 = 20 bytes plus the
     * string lengths.
     */
    protected int propLength() {
        int length = 0;
        length = length + 2 + JRObjectResult.UTFLength(expressionLabel);
        length = length + 2 + JRObjectResult.UTFLength(color);
        length = length + 4;
        length = length + 2 + JRObjectResult.UTFLength(lineProperties.getLineStringColor());
        length = length + 4;
        length = length + 4;
        length = length + 2 + JRObjectResult.UTFLength(areaColor);
        return length;
    }

    public Object copyObject() {
        DSChartShowValueFillColorByExpression config = new DSChartShowValueFillColorByExpression();
        return dup(config);
    }

    /**
     * Copies the line property values into config's own ChartLineProperties instead of sharing the
     * object; the fields outside the stream are not copied.
     */
    public DSChartShowValueFillColorByExpression dup(DSChartShowValueFillColorByExpression config) {
        config.expressionLabel =expressionLabel;
        config.color = color;
        config.expressionIndex = expressionIndex;
        config.lineProperties.setLineStringColor(lineProperties.getLineStringColor());
        config.lineProperties.setLineStyle(lineProperties.getLineStyle());
        config.lineProperties.setThickness(lineProperties.getThickness());
        config.areaColor = areaColor;
        return config;
    }

    /**
     * Returns a new map on each call, with the index and line style boxed as Integer and the
     * thickness as Float.
     */
    public HashMap getAppletProperties() {
        HashMap out = new HashMap();
        out.put("Expression", expressionLabel);
        out.put("Color", color);
        out.put("ExpressionIndex", Integer.valueOf(expressionIndex));
        out.put("LinePropertiesColor", lineProperties.getLineStringColor());
        out.put("LinePropertiesStyle", Integer.valueOf(lineProperties.getLineStyle()));
        out.put("LinePropertiesThickness", Float.valueOf(lineProperties.getThickness()));
        out.put("AreaColor", areaColor);
        return out;
    }

	public void setIsPercentage(boolean percentage) {
		this.percentage = percentage;
	}

	public boolean isPercentage() {
		return percentage;
	}

	public void setLineProperties(ChartLineProperties lineProperties) {
	    this.lineProperties = lineProperties;
	}

  public ChartLineProperties getLineProperties() {
    return lineProperties;
  }

  public void setNodeProperties(ChartNodeProperties nodeProperties) {
    this.nodeProperties = nodeProperties;
  }

  public ChartNodeProperties getNodeProperties() {
    return nodeProperties;
  }

  public void setAreaColor(String areaColor) {
    this.areaColor = areaColor;
  }

  public String getAreaColor() {
    return areaColor;
  }
}
