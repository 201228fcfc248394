package jet.datastream;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import jet.JRStopEngineException;

public class DSPolyLine extends JRObjectResult {

	/**
	 * Every element in the polygon array is one vertex.
	 * polygon[i][0]: x
	 * polygon[i][1]: y
	 */
	int[][] polygon = new int[0][2];
	int lineWidth = 0;
	int lineColor = -1;
	int lineStyle = -1;
	boolean lineColorTrans = false;		//whether the line color is transparent
	
	public boolean isLineColorTrans() {
		return lineColorTrans;
	}
	public void setLineColorTrans(boolean p_lineColorTrans) {
		lineColorTrans = p_lineColorTrans;
	}
	
	protected void readProperties(DataInput in, DSDataStreamable template) throws IOException,JRStopEngineException {
		super.readProperties(in,template);
		lineWidth = in.readInt();
		lineStyle = in.readInt();
		lineColor = in.readInt();
		int nVertex = in.readInt();
		// A negative count is rejected as corrupt input before anything is allocated.
		if (nVertex < 0)
			throw new IOException("Invalid vertex count: " + nVertex);
		// grow the array as vertices are read so the declared count alone does not decide the allocation
		int[][] vertices = new int[Math.min(nVertex, 256)][];
		for(int i = 0; i < nVertex; i++){
			if (i == vertices.length){
				// Capacity doubles until it passes half the count, then jumps to the count, so the
				// array ends exactly nVertex long. Example: 1000 vertices grow 256, 512, 1000.
				int newLen = vertices.length > nVertex / 2 ? nVertex : vertices.length * 2;
				int[][] grown = new int[newLen][];
				System.arraycopy(vertices, 0, grown, 0, i);
				vertices = grown;
			}
			int[] vertex = new int[2];
			vertex[0] = in.readInt();//x
			vertex[1] = in.readInt();//y
			vertices[i] = vertex;
		}
		this.polygon = vertices;
		
		lineColorTrans = in.readBoolean();
	}
	
	protected void writeProperties(DataOutput out) throws IOException {
		super.writeProperties(out);
		out.writeInt(lineWidth);
		out.writeInt(lineStyle);
		out.writeInt(lineColor);
		// The array length is written as the vertex count, and each entry must hold at least two
		// values.
		int size = polygon.length;
		out.writeInt(size);
		for (int i = 0; i < size; i ++){
			out.writeInt(polygon[i][0]);
			out.writeInt(polygon[i][1]);
		}
		out.writeBoolean(lineColorTrans);
	}
	
	protected int propLength() {
		int len = super.propLength();
		len += 4*4; //sizeof(lineWidth), sizeof(lineStyle), sizeof(lineColor), sizeof(nVertex)
		// Each vertex adds two ints, so three vertices give 16 + 24 + 1 = 41 bytes over the
		// superclass length.
		len += polygon.length*4*2;
		len++; //sizeof(lineColorTrans)
		return len;
	}
	
	public Object copyObject() {
		return dup(new DSPolyLine());
	}
	
	public DSPolyLine dup(DSPolyLine so_) {
		super.dup(so_);
		so_.lineWidth = lineWidth;
		so_.lineStyle = lineStyle;
		so_.lineColor = lineColor;
		// The copy shares the vertex array, so changing a vertex in one changes it in the other.
		so_.polygon = polygon;
		so_.lineColorTrans = lineColorTrans;
		return so_;
	}	
	
	public int[][] getPolygon(){
		return polygon;
	}
	
	public void setPolygon(int[][] poly){
		polygon = poly;
	}
	
	public int getLineWidth(){
		return lineWidth;
	}
	public void setLineWidth(int l){
		lineWidth = l;
	}
	public int getLineColor(){
		return lineColor;
	}
	public void setLineColor(int l){
		lineColor = l;
	}
	public int getLineStyle(){
		return lineStyle;
	}
	public void setLineStyle(int l){
		lineStyle = l;
	}
	
	/**
	 * Get the value of lineColor
	 * 
	 * @return
	 * 	   return null if it's transparent, or a Color object
	 *     if it's not
	 */
	public Color getLineColorValue(){
		Color color = null;
		if(!lineColorTrans)
		{	
			// Only the low 24 bits are used, so the color is always opaque.
			color = new Color(lineColor);
		}
		
		return color;		
	}
}
