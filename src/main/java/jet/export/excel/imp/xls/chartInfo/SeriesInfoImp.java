/*
 * Holds one chart series' name, values and per-point formatting, and turns that formatting into
 * chart record lists. The point setters store their settings in PropertyStore objects in the
 * shared properties table, keyed by point index, where any negative index becomes -1 and stands
 * for the whole series. getPatternRecords sorts those stores, copies a series-wide explosion onto
 * points that never set one, and returns format records per store while collecting label text
 * records for getRecords. A non-null name replaces the name reference, and the reverse also holds.
 * Subclasses supply the X and Y value sizes and references.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.api.chart.SeriesInfo;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.FillInfoImp;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Ai;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.AttachedLabel;
import jet.export.excel.imp.xls.chart.Begin;
import jet.export.excel.imp.xls.chart.DataFormat1;
import jet.export.excel.imp.xls.chart.End;
import jet.export.excel.imp.xls.chart.Fontx;
import jet.export.excel.imp.xls.chart.LineFormat;
import jet.export.excel.imp.xls.chart.MarkerFormat;
import jet.export.excel.imp.xls.chart.ObjectLink;
import jet.export.excel.imp.xls.chart.PieFormat;
import jet.export.excel.imp.xls.chart.Pos;
import jet.export.excel.imp.xls.chart.SerFormat;
import jet.export.excel.imp.xls.chart.Text;
import jet.export.excel.imp.xls.chart.Unknown1;

public abstract class SeriesInfoImp implements SeriesInfo{
		
	private String seriesName,seriesNameRef;
	protected double[] v1;
	private boolean[] valueIsNull;
	
	/**
	 * Count of values, from the array length or the given size; the short cast wraps sizes above
	 * 32767, so 40000 becomes -25536.
	 */
	protected short v1N;
	
	protected String v1Ref;
		
     protected GlobalWorksheet gws;
		

	SeriesInfoImp(String name,GlobalWorksheet gws){
		seriesName=name;
		this.gws=gws;
	}
	
	public String getSeriesName() {
		return seriesName;
	}
	
	public void setSeriesName(String name) {	
		this.seriesName=name;
		if(seriesName!=null){
			seriesNameRef=null;
		}
	}
	
	public String getSeriesNameRef() {
		return seriesNameRef;
	}
	
	public double[] getValue() {
		return v1;
	}
	
	/**
	 * With no stored properties, a default block for the whole series (point -1) is returned:
	 * DataFormat, Begin, Unknown1, End. index is the series index, cast to short.
	 */
	public List getPatternRecords(int index) throws IOException{
		List records=new ArrayList();
		if(properties.size()>0){
			Vector ps=new Vector();
			
			//sort the point stores by their index
			Enumeration points=properties.elements();
			while(points.hasMoreElements()){
				PropertyStore p=(PropertyStore)points.nextElement();
				int i=0;
				for(;i<ps.size();i++){
					if(p.index<((PropertyStore)ps.get(i)).index){
						break;
					}
				}
				ps.insertElementAt(p,i);
			}
			
			//reset the explosion attribute for pie chart
			if(ps.size()>1){
				PropertyStore ps0=(PropertyStore)ps.get(0);
				if(ps0.explosion>0 && ps0.index==-1){
					for(int i=1;i<ps.size();i++){
						PropertyStore p=(PropertyStore)ps.get(i);
						if(p.explosionUnset){
							p.setExplosion(ps0.explosion);
						}
					}
				}
			}
			for(int i=0;i<ps.size();i++){
				PropertyStore p=(PropertyStore)ps.get(i);
				// Format records are returned to the caller, but text records build up in
				// textRecords and are read later through getRecords.
				List r=buildFormatRecords(p,(short)index);
				addRecords(buildTextRecords(p,(short)index));
			    for(int i1=0;i1<r.size();i1++){
					records.add(r.get(i1));
				}
			}
			
		}else{
			records.add(new DataFormat1((short)-1,(short)index,(short)index,(short)0));
			records.add(new Begin());
			records.add(getUnknown1());
			records.add(new End());
		}
		return records;
	}

	/**
	 * Stays null until some store needs text, so getRecords can return null.
	 */
	private List textRecords;
	
	private void addRecords(List r)
	{
		if(r==null)
			return;
		if(textRecords==null)
			textRecords=new ArrayList();
		textRecords.addAll(r);
	}
	
	List getRecords()
	{
		return textRecords;
	}
		
	/**
	 * Returns null when the store shows no label part; otherwise Text, Begin, Pos, Fontx, Ai,
	 * optional rectangle records, ObjectLink and End. A default LabelInfoImp is used when the
	 * point has none.
	 */
	private List buildTextRecords(PropertyStore p,short index)throws IOException{
		List r=null;
		if(p.needText()){
			r=new ArrayList();
			LabelInfoImp labelInfo=p.labelInfo;
			if(labelInfo==null){
				labelInfo=new LabelInfoImp(this.gws);
			}
			Text t= labelInfo.buildText(getElements(),getFormatCode());
			
			t.setShowKey(p.showKey);
			t.setShowValue(p.showValue);
			t.setAutoText(true);
			t.setGenerated(false);
			t.setShowBubSize(p.showBubbleSize);
			t.setShowLabel(p.showLabel);
			t.setShowPct(p.showPercent);
			r.add(t);
			
			r.add(new Begin());
			r.add(new Pos((short)2,(short)2,2,2,2,2));
			r.add(new Fontx((short)gws.getFontIndex(labelInfo.getFont())));
		
			// flag records that a format string was given, so b0 is 0 only when no format string
			// exists, even if the looked-up index is 0.
			short i=0;
			byte flag=0;
			if(p.format!=null){
				i=gws.getFormatIndex(p.format);
				flag=1;
			}
			byte b0;
			try {
				if(i==0 && flag==0){
					b0=0;//get the default string
				}else{
					b0=1;
				}
				r.add(new Ai((byte)0,(byte)1,(short)b0,i,null));
			} catch (IOException e) {
			}
			if(labelInfo.getRectPosition()!=null || labelInfo.getRectSize()!=null){
				r.addAll(labelInfo.getRectInfo());
			}
			// Links the label to this series index and the store's point index, where -1 means the
			// whole series.
			r.add(new ObjectLink((short)4,index,p.index));
			r.add(new End());
		}
		return r;
	}
	
	protected Unknown1 getUnknown1()
	{
		return new Unknown1((short)0);
	}
	
	/**
	 * Record order: DataFormat, Begin, Unknown1, line format (border or default), area records
	 * (fill or automatic white on black), PieFormat, optional SerFormat, marker format, optional
	 * AttachedLabel, End.
	 */
	private List buildFormatRecords(PropertyStore p,short index)throws IOException{
		List r=new ArrayList();
		r.add(new DataFormat1(p.index,index,index,(short)0));
		r.add(new Begin());
		Unknown1 unknown1 = getUnknown1();
		r.add(unknown1);
		//set border info
		BorderInfo borderInfo=p.borderInfo;
		if(borderInfo!=null)
			r.add(borderInfo.getFormat(false));
		else{
			r.add(new LineFormat(0x0,(short)0x0,(short)0x0,(short)1,(short)0x4f,gws.getColorTable()));
		}
		//set area info
		FillInfoImp fill=p.fillInfo;
		if(fill!=null){
			List l=fill.getAreaRecords(false);
			for(int i=0;i<l.size();i++){
				r.add(l.get(i));
			}
		}else{
			AreaFormat af=new AreaFormat(Color.white,Color.black,(short)0x1,gws.getColorTable());
			af.setAutoFormat(true);
			r.add(af);
		}
		r.add(new PieFormat(p.explosion));
		SerFormat ser=new SerFormat();
		ser.setBubble3D(p.bubble3D);
		ser.setShadow(p.shadow);
		ser.setSmoothedLine(p.smoothed);
		if(ser.isNeed())
			r.add(ser);
		Mark marker=p.mark;
		if(marker==null){
			//add marker format
			r.add(new MarkerFormat(0, 0, (short)2, (short)1, (short)0x4d, (short)0x4d, 60,gws.getColorTable()));	
		}else{
			r.add(marker.createMarkerFormat());
		}
		
		//add text format,modify attachedLabel
		AttachedLabel attachedLabel=new AttachedLabel();
		attachedLabel.setShowPercent(p.showPercent);
		if(attachedLabel.isShowPercent()){
			attachedLabel.setShowValue(false);
		}else{
			attachedLabel.setShowValue(p.showValue);
		}
		if(attachedLabel.isShowValue()){
			attachedLabel.setShowLabel(false);
		}else{
			attachedLabel.setShowLabel(p.showLabel);
		}
		if(attachedLabel.isShowPercent() && attachedLabel.isShowLabel()){
			attachedLabel.setShowLabPer(true);
		}
		
		
		if(attachedLabel.isShowValue() || attachedLabel.isShowLabel() || attachedLabel.isShowPercent()){
			attachedLabel.setShowBubbleSize(false);
		}else{
			attachedLabel.setShowBubbleSize(p.showBubbleSize);
		}
		
		if(attachedLabel.isShowValue() ||attachedLabel.isShowLabel() || attachedLabel.isShowPercent() || attachedLabel.isShowBubbleSize()){
			attachedLabel.setShowSeriesName(false);
		}else{
			attachedLabel.setShowSeriesName(p.showSeriesName);
		}
		if(attachedLabel.isNeed())r.add(attachedLabel);
		r.add(new End());
		return r;
	}
	
	public void updateSeriesNum(int size)
	{
		
	}

	void clearState()
	{
	}
	
	/**
	 * Keeps the largest point index passed in; getMaxPoint returns -1 until this is first called.
	 */
	protected void changePoint(int p)
	{
		if(this.maxPoint<p)
			this.maxPoint=p;
	}
	private int maxPoint=-1;
	/**
	 * 
	 * Return the highest point index
	 */
	protected int getMaxPoint()
	{
		return maxPoint;
	}
	
	/**
	 * Keys are Integer point indexes after modifyIndex; values are PropertyStore objects.
	 */
	protected Hashtable properties=new Hashtable();
	
	/**
	 * Maps every negative index to -1, the key of the whole-series store.
	 */
	protected int modifyIndex(int i)
	{
		if(i<0)
			return -1;
		return i;
	}	
	
	class PropertyStore{
		public String format;
		public boolean showPercent;
		private short explosion=0;
		/**
		 * Stays true until setExplosion, which marks points as eligible to inherit a series-wide
		 * explosion.
		 */
		private boolean explosionUnset=true;
		FillInfoImp fillInfo;
		
	    BorderInfo borderInfo;
		
		/**
		 * Set from an int by a short cast, so indexes above 32767 wrap.
		 */
		short index=0;//The index of data point(not series)
		
		LabelInfoImp labelInfo;
		
		Mark mark;
		
		boolean smoothed=false;
		boolean bubble3D=false;
		
		boolean showValue,showSeriesName,showLabel,shadow,showBubbleSize,showKey;
		
		PropertyStore(int i){
			this.index=(short)i;
		}
		
		void setExplosion(short e){
			this.explosion=e;
			explosionUnset=false;
		}
		
		public boolean needText(){
			return showPercent || showBubbleSize || showValue || showSeriesName || showLabel || showKey;
		}
		
	}
	
	/**
	 * Each point setter fetches or creates the store, sets one field, then puts it back; the put
	 * is what adds a newly created store to the table.
	 */
	public void setAreaInfo(int pointIndex, FillInfo fillInfo) {
		pointIndex=modifyIndex(pointIndex);
		PropertyStore p=(PropertyStore)properties.get(pointIndex);
		if(p==null)
			p=new PropertyStore(pointIndex);
		p.fillInfo=(FillInfoImp)fillInfo;
		properties.put(pointIndex,p);
	}
	
	public void setBorderInfo(int pointIndex, LineStyle lineStyle) {
		pointIndex=modifyIndex(pointIndex);
		PropertyStore p=(PropertyStore)properties.get(pointIndex);
		if(p==null)
			p=new PropertyStore(pointIndex);
		p.borderInfo=(BorderInfo)lineStyle;
		properties.put(pointIndex,p);
	}
	
	public void setDataLabelInfo(int pointIndex, DataLabelInfo dataLabelInfo) {
		pointIndex=modifyIndex(pointIndex);
		PropertyStore p=(PropertyStore)properties.get(pointIndex);
		if(p==null)
			p=new PropertyStore(pointIndex);
		p.labelInfo=(LabelInfoImp)dataLabelInfo;
		properties.put(pointIndex,p);
	}
	
	public void setIsShadow(int pointIndex,boolean isShadow){
		pointIndex=modifyIndex(pointIndex);
		PropertyStore p=(PropertyStore)properties.get(pointIndex);
		if(p==null)
			p=new PropertyStore(pointIndex);
		p.shadow=isShadow;
		properties.put(pointIndex,p);
	}
	public void setIsShowCat(int pointIndex,boolean isShowCat){
		pointIndex=modifyIndex(pointIndex);
		PropertyStore p=(PropertyStore)properties.get(pointIndex);
		if(p==null)
			p=new PropertyStore(pointIndex);
		p.showLabel=isShowCat;
		properties.put(pointIndex,p);
	}
	public void setIsShowSeriesName(int pointIndex,boolean isShowSeriesName){
		pointIndex=modifyIndex(pointIndex);
		PropertyStore p=(PropertyStore)properties.get(pointIndex);
		if(p==null)
			p=new PropertyStore(pointIndex);
		p.showSeriesName=isShowSeriesName;
		properties.put(pointIndex,p);
	}
	
	public void setFormat(int pointIndex, String format) {
		pointIndex=modifyIndex(pointIndex);
		PropertyStore p=(PropertyStore)properties.get(pointIndex);
		if(p==null)
			p=new PropertyStore(pointIndex);
		p.format=format;
		properties.put(pointIndex,p);
	}
	
	/**
	 * size is used as the point index, as in the other setters.
	 */
	public void setIsShowValue(int size,boolean show){
		size=modifyIndex(size);
		PropertyStore p=(PropertyStore)properties.get(size);
		if(p==null)
			p=new PropertyStore(size);
		p.showValue=show;
		properties.put(size,p);
	}
	
	public void setSeriesNameRef(String seriesNameRef) {
		this.seriesNameRef=seriesNameRef;
		if(seriesNameRef!=null)
			seriesName=null;
	}
	
	/**
	 * A non-null reference drops the literal values; a null reference leaves v1 as it was.
	 */
	public void setValue(String valueRef,int size){
		this.v1N=(short)size;
		this.v1Ref=valueRef;
		if(this.v1Ref!=null)
			v1=null;
	}

	public void setValue(double[] values) {
		setValue(values, null);
	}
	
	/**
	 * A null array keeps the old count and reference, but valueIsNull is replaced in every case.
	 */
	public void setValue(double[]value,boolean[] isnull){
		this.v1=value;
		if(value!=null){
			this.v1N=(short)value.length;
			this.v1Ref=null;
		}
		this.valueIsNull=isnull;
	}
	
	public abstract short getXValueSize();
	
	public abstract String getXValueRef();
	
	public abstract short getYValueSize();
	
	public boolean[] getValueIsNull()
	{
		return valueIsNull;
	}
	
	public abstract boolean[] get2ValueIsNull();
	
	public abstract String getYValueRef();
	
	public abstract short getY1ValueSize();
	
	public abstract String getY1ValueRef();
	
	/**
	 * Is category value a data series(number)
	 * Normal category value is string.
	 */
	public abstract boolean isNumberCategory();
	
	/**
	 * Passed to LabelInfoImp.buildText for every label; both stay 0 until setElementAndFormat is
	 * called.
	 */
	private byte elements;
	private byte format;
	
	void setElementAndFormat(byte elements,byte format)
	{
		this.elements=elements;
		this.format=format;
	}
	
	private byte getElements()
	{
		return elements;
	}
	
	private byte getFormatCode()
	{
		return format;
	}
	
	public boolean hasRef()
	{
		return getSeriesNameRef()!=null || getXValueRef()!=null || getYValueRef()!=null
		|| this.getY1ValueRef()!=null;
	}
	
	/**
	 * Returns 1 when any point-specific store (index above -1) has a fill; a fill set only on the
	 * whole series gives 0.
	 */
	public short getColorFormat()
	{
		Enumeration e=properties.keys();
		while(e.hasMoreElements()){
			Integer key=(Integer)e.nextElement();
			PropertyStore ps=(PropertyStore)properties.get(key);
			if(ps.fillInfo!=null && ps.index>-1){
				return 1;
			}
		}
		return 0;
	}
}
