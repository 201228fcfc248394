/*
 * Divides a drawing area into one rectangle per value, each sized in proportion to its value, and
 * then reports which sides of each rectangle lie inside the area rather than on its outer edge.
 * setUseLog or setUseLn must be called before setSpaceInfo, because setSpaceInfo applies the
 * transform and copies the area. doLayoutSpace then fills spaces by recursive two-way cuts, and
 * getSplitSpace and getShowBorder read the result. Rectangles come out in the same order as the
 * values.
 */
package chart.util;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.util.Vector;

public class ChartHeatMapSpaceManager {
	Vector values=new Vector();			//接收的数据（空间为Double）
	Vector splitCounts=new Vector();	//记录划分的空间数
	Vector spaces=new Vector();			//分割后的空间（排序）
	Rectangle area=null;				//作图区域的边界
	Vector borders=new Vector();		//记录每个小方块边界的显示
	/**
	 * When both flags are true, transform uses the base-10 log.
	 */
	boolean useLog;
	boolean useLn;
	/**
	* 接收数据列表及数据的范围 
	* 
	* @param values 
	* @param area 
	*/
	public void setSpaceInfo(Vector values,Rectangle area){
		this.values=values;
		this.values=transform(values);
		// Cloned, so later changes to the caller's rectangle don't affect the layout or the border
		// checks.
		this.area=(Rectangle)area.clone();
	}
	/**
	* 完成空间数据的分割 
	* 
	*/
	public void doLayoutSpace() {
		spaces=new Vector();
		splitSpace(values,area);
	}
	
	/**
	* 分割areas（original）空间 
	* 
	* @param original 
	* @param areas 
	*/
	private void splitSpace(Vector original,Rectangle areas) {
		//对不规则的空间需要重新判断他的位置和大小
		double value1=0,value2=0;
		splitCounts.clear();
		int indexCut=0;
		int numSize=original.size();
		if(numSize==0){
			return ;
		}
		// A zero-size area cannot be cut, so it is added once per value, which keeps one rectangle
		// per value.
		if(areas.width==0||areas.height==0){
			for(int i=0;i<numSize;i++){				//如果为竖直或者水平的线，则认为是合适的
				spaces.add(areas);
			}
			return;
		}
		
		if(numSize>2){
			int i=0;
			for(i=0;i<original.size();i++){
				value2+=((Double)original.get(i)).doubleValue();
			}
			// Stops at the first i where also moving value i+1 to the left would not bring the two
			// sums closer. Example: values 1,2,3,4 (total 10) give gaps 8, 4 and 2, and the loop
			// stops at i=2 because the next gap would be 10, so the groups are [1,2,3] and [4].
			for(i=0;i<original.size();i++){
				value1+=((Double)original.get(i)).doubleValue();
				if(Math.abs(value1-(value2-value1))<=Math.abs(value1+((Double)original.get(i+1)).doubleValue()-(value2-value1-((Double)original.get(i+1)).doubleValue()))){
					indexCut=i;
					break;
				}
			}
			// Each call clears splitCounts, so after a layout it holds only the group sizes of the
			// last call made.
			splitCounts.add(new Integer(indexCut+1));
			splitCounts.add(new Integer(numSize-1-indexCut));
		}else{
			// For a single value, value2 equals value1, so the right share is 0 and the left
			// rectangle takes the whole area.
			indexCut=0;
			splitCounts.add(new Integer(1));
			splitCounts.add(new Integer(numSize-1));
			value1=((Double)original.get(0)).doubleValue();
			if(numSize==2){
				value2=((Double)original.get(0)).doubleValue()+((Double)original.get(1)).doubleValue();
			}else{
				value2=value1;
			}
		}
		Vector rect=splitRectangle(value1,value2-value1,areas);
		// Handling the left group before the right keeps spaces in the order of the values.
		if(indexCut==0){
			spaces.add(rect.get(0));
		}else{
			Vector sub=new Vector();
			for(int i=0;i<indexCut+1;i++){
				sub.add(original.get(i));
			}
			splitSpace(sub,(Rectangle)rect.get(0));
		}
		if(numSize==1){
			return;
		}else{
			if(numSize-indexCut-1==1){
				spaces.add(rect.get(1));
				return;
			}else{
				Vector sub=new Vector();
				for(int i=indexCut+1;i<numSize;i++){
					sub.add(original.get(i));
				}
				splitSpace(sub,(Rectangle)rect.get(1));
			}
		}
	}
	/**
	* 根据值划分矩形空间 
	* 
	* @param value1 
	* @param value2 
	* @param rect 
	* @return 
	*/
	private Vector splitRectangle(double value1,double value2,Rectangle rect){
		Vector areas=new Vector();
		Rectangle area1=new Rectangle();
		Rectangle area2=new Rectangle();
		// Cuts across the longer side, or the width when the sides are equal. Width 100 with
		// shares 6 and 4 gives parts of 60 and 40.
		if(rect.getWidth()>=rect.getHeight()){
			double width=rect.getWidth();
			double vpart1=((value1)*width)/(value1+value2);
			width-=vpart1;
			double x=rect.x+vpart1;
			area1.setBounds(rect.x,rect.y,(int)vpart1,rect.height);
			area2.setBounds((int)x,rect.y,(int)width,rect.height);
		}else{
			double height=rect.getHeight();
			double vpart1=(value1*height)/(value1+value2);
			height-=vpart1;
			double y=rect.y+vpart1;
			area1.setBounds(rect.x,rect.y,rect.width,(int)vpart1);
			area2.setBounds(rect.x,(int)y,rect.width,(int)height);
		}
		areas.add(area1);
		areas.add(area2);
		return areas;
	}
	/**
	* 提取分裂后的单一小方块，用于后续分配 
	* 
	* @return 分裂后的小方块空间 
	*/
	public Vector getSplitSpace(){
		return spaces;
	}
	/**
	* 得到每个小方块边框的显示 
	* 
	* @return 边框显示 
	*/
	public Vector getShowBorder(){
		computeBorders();
		return borders;
	}
	/**
	* 计算每个小方块各个边是否显示 
	* 
	*/
	private void computeBorders(){
		borders=new Vector();
		int count=spaces.size();
		int x=area.x;
		int y=area.y;
		int width=area.width;
		int height=area.height;
		for(int i=0;i<count;i++){
			int indexX=((Rectangle)spaces.get(i)).x;
			int indexy=((Rectangle)spaces.get(i)).y;
			int indexWidth=((Rectangle)spaces.get(i)).width;
			int indexHeight=((Rectangle)spaces.get(i)).height;
			boolean top=false;
			boolean down=false;
			boolean left=false;
			boolean right=false;
			// A side is flagged when it lies more than Unit.convertPixelToUnit(1) from the same
			// side of the whole area, so only inner edges are marked.
			if(Math.abs(indexy-y)>Unit.convertPixelToUnit(1)){
				top=true;
			}
			if(Math.abs(indexy+indexHeight-height-y)>Unit.convertPixelToUnit(1)){
				down=true;
			}
			if(Math.abs(indexX-x)>Unit.convertPixelToUnit(1)){
				left=true;
			}
			if(Math.abs(indexX+indexWidth-width-x)>Unit.convertPixelToUnit(1)){
				right=true;
			}
			// The order is top, down, left, right, with one Vector per rectangle in the same order
			// as getSplitSpace.
			Vector v=new Vector();
			v.add(Boolean.valueOf(top));
			v.add(Boolean.valueOf(down));
			v.add(Boolean.valueOf(left));
			v.add(Boolean.valueOf(right));
			borders.add(v);
		}
	}
	/**
	 * Values at most 0, NaN values, and values whose log is not above 0 become 0; base 10 maps
	 * 1000 to 3 and 0.5 to 0. With neither flag set, the input Vector itself is returned.
	 */
	Vector transform (Vector data) {
		Vector outData = new Vector();
		if (outData == null) return outData;
		if (useLog == true) {
			double d, l;
			for (int i=0;i<data.size();i++) {
				d = ((Double)data.get(i)).doubleValue();
				if(d<=0){
					outData.add(new Double(0));
				}else if(Double.isNaN(new Double(d))){
					outData.add(new Double(0));
				}else{
					l = Math.log10(d);
					if ((l < -Float.MAX_VALUE))
						l = -Float.MAX_VALUE;
					if(l>0)
						outData.add(new Double(l));
					else
						outData.add(new Double(0));
				}
			}
			return outData;
		} else if (useLn == true) {
			double d, l;
			for (int i=0;i<data.size();i++) {
				d = ((Double)data.get(i)).doubleValue();
				if(d<=0){
					outData.add(new Double(0));
				}else if(Double.isNaN(new Double(d))){
					outData.add(new Double(0));
				}else{
					l = Math.log(d);
					if ((l < -Float.MAX_VALUE))
						l = -Float.MAX_VALUE;
					if(l>0)
						outData.add(new Double(l));
					else
						outData.add(new Double(0));
				}
			}
			return outData;
		}
		else {
			return data;
		}
	}
	public void setUseLog(boolean useLog) {
		this.useLog = useLog;
	}
	public void setUseLn(boolean useLn) {
		this.useLn = useLn;
	}
}
