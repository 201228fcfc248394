/*
 * Holds the shared state of one chart series (its name or name reference, series-level fill,
 * border and shadow, and per-point overrides keyed by point index) and writes it as a c:ser
 * element. The public setters treat a negative point index as the whole series and a non-negative
 * one as a single point, creating per-point property objects on first use. write fixes the element
 * order and calls the abstract hooks at set places, so subclasses add chart-specific elements and
 * the series data without changing that order.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.api.chart.SeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;
import jet.export.excel.imp.xlsx.shapeprops.TextProps;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

public abstract class Series implements SeriesInfo {
	
	private String seriesName;
	private String seriesNameRef;
	
	private FillStyle fill;
	private LineStyle border;
	private Shadow shadow;
	
	/**
	 * Series-wide label settings, created lazily by the label setters, and by write when per-point
	 * labels exist.
	 */
	protected DataLabelGroupProps seriesDataLabelProps;
	
	/**
	 * Keyed by Integer point index; Hashtable rejects null values, so storing null props throws
	 * NullPointerException.
	 */
	private Hashtable dataLabelProps = new Hashtable(0);
	private Hashtable dataPointProps = new Hashtable(0);
	
	/**
	 * Subclasses can clear these flags to leave the data point or data label elements out
	 * entirely.
	 */
	protected boolean hasDataLabelProps = true;
	protected boolean hasDataPointProps = true;
	
	/**
	 * Set once any per-point fill is given; read back through isTrace.
	 */
	private boolean hasPointFill = false;

	
	/**
	 * Emits idx and order (both seriesIndex), tx, optional spPr, the first hook, sorted data
	 * points, data labels, the second hook, the series data and the third hook, in that order. Any
	 * XMLStreamException is wrapped in XlsxDocumentException.
	 */
	void write(XMLStreamWriter writer, NoneRelsPart container,
			int seriesIndex, byte[] labelPos) throws XlsxDocumentException {
		try {
			writer.writeStartElement("c", "ser", Axis.C);
			
			writer.writeEmptyElement("c", "idx", Axis.C);

			writer.writeAttribute("val", String.valueOf(seriesIndex));
			
			writer.writeEmptyElement("c", "order", Axis.C);
			writer.writeAttribute("val", String.valueOf(seriesIndex));
			
			// A name reference wins over a literal name; with neither set, an empty c:v is
			// written.
			writer.writeStartElement("c", "tx", Axis.C);
			if(seriesNameRef != null){
				writer.writeStartElement("c", "strRef", Axis.C);
				writer.writeStartElement("c", "f", Axis.C);
				writer.writeCharacters(seriesNameRef);
				writer.writeEndElement();
				writer.writeEndElement();
			}else{
				writer.writeStartElement("c", "v", Axis.C);
				if(seriesName != null){
					writer.writeCharacters(seriesName);
				}
				writer.writeEndElement();
			}			
			writer.writeEndElement();
			
			// spPr appears only when at least one of the three styles is set, and its children
			// always come in fill, border, shadow order.
			if(fill != null || border != null || shadow != null){
				writer.writeStartElement("c", "spPr", Axis.C);
				if(fill != null){
					fill.write(writer, container);
				}
				if(border != null){
					border.write(writer, container);
				}
				if(shadow != null){
					shadow.write(writer, container);
				}
				writer.writeEndElement();
			}
			
			write1stSpecificProps(writer, container);
			
			if(hasDataPointProps){
				// Keys are Integer, so the sort is numeric: points set as 5, 0, 2 are written as
				// 0, 2, 5.
				Object[] idxArray = dataPointProps.keySet().toArray();
				Arrays.sort(idxArray);
				for(int i=0;i<idxArray.length;i++){
					DataPointProps pt = (DataPointProps)dataPointProps.get(idxArray[i]);
					if(pt != null){
						pt.write(writer, container, (Integer)idxArray[i]);
					}
				}
			}
			
			if(hasDataLabelProps){
				// Per-point labels need an enclosing group, so a default one is created here when
				// none was set, and it stays on the series after writing.
				if(dataLabelProps.size() > 0 && seriesDataLabelProps == null){
					seriesDataLabelProps = new DataLabelGroupProps();
				}		
				
				if(seriesDataLabelProps != null){
					seriesDataLabelProps.write(writer, container, dataLabelProps, labelPos);
				}		
			}
			
			write2ndSpecificProps(writer, container);
			
			writeSeriesData(writer);
			
			write3rdSpecificProps(writer);
				
			writer.writeEndElement();
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}
	
	
	/**
	 * Name and name reference exclude each other; the later call wins.
	 */
	public void setName(String name){
		this.seriesName = name;
		this.seriesNameRef = null;
	}
	
	public void setNameRef(String ref){
		this.seriesNameRef = ref;
		this.seriesName = null;
	}
	
	public void setFill(FillStyle fill) {
		this.fill = fill;
	}
	
	LineStyle getBorder(){
		return border;
	}
	
	public void setBorder(LineStyle border){
		this.border = border;
	}
	
	public void setShadow(Shadow shadow){
		this.shadow = shadow;
	}
	
	public void setSeriesDataLabelProps(DataLabelGroupProps seriesProps){
		this.seriesDataLabelProps = seriesProps;
	}
	
	/**
	 * A negative index is only logged at trace level and otherwise ignored.
	 */
	public void setSingleDataLabelProps(SingleDataLabelProps props, int pointIndex){
		if(pointIndex >= 0){
			dataLabelProps.put(pointIndex, props);
		}else{
			if(JRLog.isTrace(JRLog.T)) 
				JRLog.trace(JRLog.T, "Xlsx API: Invalid parameter "+pointIndex
						+" (Series.setSingleDataLabelProps(SingleDataLabelProps, int))");
		}
	}
	
	public void setDataPointProps(DataPointProps props, int pointIndex){
		if(pointIndex >= 0){
			dataPointProps.put(pointIndex, props);
		}else{
			if(JRLog.isTrace(JRLog.T)) 
				JRLog.trace(JRLog.T, "Xlsx API: Invalid parameter "+pointIndex
						+" (Series.setDataPointProps(DataPointProps, int))");
		}
	}
	
	abstract void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart container) throws XlsxDocumentException;
	
	abstract void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart container) throws XlsxDocumentException;
	
	abstract void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException;

	abstract void writeSeriesData(XMLStreamWriter writer) throws XlsxDocumentException;
	
	/**
	 * A reference takes precedence over literal values; when both are null, no tagName element is
	 * written at all.
	 */
	protected void writeValues(XMLStreamWriter writer, String ref, double[] vals, boolean[] nulls, String tagName) throws XlsxDocumentException{
		try{
			if(ref != null){
				writer.writeStartElement("c", tagName, Axis.C);
				writer.writeStartElement("c", "numRef", Axis.C);
				writer.writeStartElement("c", "f", Axis.C);
				writer.writeCharacters(ref);
				
				writer.writeEndElement();
				writer.writeEndElement();
				writer.writeEndElement();
			}else if (vals != null){
				writer.writeStartElement("c", tagName, Axis.C);
				writeValueArray(writer, vals, nulls);
				writer.writeEndElement();
			}
		}catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}
	
	/**
	 * Writes vals as a numLit cache whose ptCount is vals.length. When nulls is given it must be
	 * at least as long as vals, and a true entry leaves that point's c:v empty: vals {1.5, 2.0}
	 * with nulls {false, true} gives point 0 the text 1.5 and point 1 an empty value.
	 */
	protected void writeValueArray(XMLStreamWriter writer, double[] vals, boolean[] nulls) throws XlsxDocumentException{			
		try{
			writer.writeStartElement("c", "numLit", Axis.C);
			writer.writeEmptyElement("c", "ptCount", Axis.C);

			writer.writeAttribute("val", String.valueOf(vals.length));
			
			for(int i=0; i<vals.length; i++){
				writer.writeStartElement("c", "pt", Axis.C);
				writer.writeAttribute("idx", String.valueOf(i));
				writer.writeStartElement("c", "v", Axis.C);
				if(nulls == null || !nulls[i]){
					writer.writeCharacters(String.valueOf(vals[i]));
				}
				writer.writeEndElement();
				writer.writeEndElement();
			}
			
			writer.writeEndElement();
		}catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}
	
	/**
	 * Casts info to this package's FillStyle, so other FillInfo implementations fail with
	 * ClassCastException.
	 */
	public void setAreaInfo(int pointIndex, FillInfo info){
		if(pointIndex < 0){
			setFill((FillStyle)info);
		}else{
			getDataPointProps(pointIndex).setFill((FillStyle)info);
			hasPointFill = true;
		}
	}
	
	public void setBorderInfo(int pointIndex, jet.export.excel.api.LineStyle info){
		if(pointIndex < 0){
			setBorder((LineStyle)info);
		}else{
			getDataPointProps(pointIndex).setBorder((LineStyle)info);
		}
	}
	
	/**
	 * true installs a default shadow and false removes any shadow at the chosen level.
	 */
	public void setIsShadow(int pointIndex, boolean val){
		if(pointIndex < 0){
			if(val){
				setShadow(Shadow.createDefaultShadow());
			}else{
				setShadow(null);
			}
		}else{
			DataPointProps props = getDataPointProps(pointIndex);
			if(val){				
				props.setShadow(Shadow.createDefaultShadow());
			}else{
				props.setShadow(null);
			}
		}
	}
	
	/**
	 * Returns the stored props for the point, or creates and stores new ones; for a negative index
	 * the new object is returned but not stored, because setDataPointProps ignores it.
	 */
	protected DataPointProps getDataPointProps(int pointIndex) {
		DataPointProps props = (DataPointProps)dataPointProps.get(pointIndex);
		if(props == null){
			props = new DataPointProps();
			setDataPointProps(props, pointIndex);
		}
		return props;
	}
	
	protected SingleDataLabelProps getDataLabelProps(int pointIndex) {
		SingleDataLabelProps props = (SingleDataLabelProps)dataLabelProps.get(pointIndex);
		if(props == null){
			props = new SingleDataLabelProps();
			setSingleDataLabelProps(props, pointIndex);
		}
		return props;
	}
	
	/**
	 * Text properties are built only when a font or a rotation is given, and a rotation without a
	 * font uses empty run properties. Fill and border are copied only when present, while the
	 * position is always copied.
	 */
	private void applyLabelFormat(DataLabelProps props, DataLabelFormatProps formatProps){
		// 32767 marks an unset text rotation
		if(formatProps.getFontProps() != null || formatProps.getTextRotation() != 32767){
			TextProps tp = null;
			if(formatProps.getFontProps() != null){
				tp = new TextProps(formatProps.getFontProps());
			}else{
				tp = new TextProps(new TextRunProps());
			}
			if(formatProps.getTextRotation() != 32767){
				tp.setRotation(formatProps.getTextRotation());
			}
			props.setTextProps(tp);

		}
		if(formatProps.getFill() != null){
			props.setFill(formatProps.getFill());
		}
		if(formatProps.getBorder() != null){
			props.setBorder(formatProps.getBorder());
		}
		props.setPosition(formatProps.getPosition());
	}
	
	/**
	 * A negative index formats the series-wide labels, creating the group if needed; otherwise
	 * only that point's label is formatted.
	 */
	public void setDataLabelInfo(int pointIndex, DataLabelInfo info){
		if(pointIndex < 0){
			if(seriesDataLabelProps == null){
				seriesDataLabelProps = new DataLabelGroupProps();
			}			
			applyLabelFormat(seriesDataLabelProps, (DataLabelFormatProps)info);
		}else{
			SingleDataLabelProps props = getDataLabelProps(pointIndex);
			applyLabelFormat(props, (DataLabelFormatProps)info);
		}
	}

	public void setIsShowCat(int pointIndex, boolean val){
		if(pointIndex < 0){
			if(seriesDataLabelProps == null){
				seriesDataLabelProps = new DataLabelGroupProps();
			}			
			seriesDataLabelProps.setShowCatName(val);
		}else{
			getDataLabelProps(pointIndex).setShowCatName(val);
		}
	}
	
	public void setIsShowSeriesName(int pointIndex, boolean val) {
		if(pointIndex < 0){
			if(seriesDataLabelProps == null){
				seriesDataLabelProps = new DataLabelGroupProps();
			}			
			seriesDataLabelProps.setShowSerName(val);
		}else{
			getDataLabelProps(pointIndex).setShowSerName(val);
		}
	}

	public void setIsShowValue(int pointIndex, boolean val) {
		if(pointIndex < 0){
			if(seriesDataLabelProps == null){
				seriesDataLabelProps = new DataLabelGroupProps();
			}			
			seriesDataLabelProps.setShowValue(val);
		}else{
			getDataLabelProps(pointIndex).setShowValue(val);
		}		
	}
	
	public void setSeriesNameRef(String ref){
		setNameRef(ref);
	}
	
	/**
	 * Leader line settings exist only at series level.
	 */
	public void setShowLeaderLines(boolean showLeaderLines){
		if(seriesDataLabelProps == null){
			seriesDataLabelProps = new DataLabelGroupProps();
		}			
		seriesDataLabelProps.setShowLeaderLines(showLeaderLines);
	}
	
	public void setLeaderLinesStyle(LineStyle lineStyle){
		if(seriesDataLabelProps == null){
			seriesDataLabelProps = new DataLabelGroupProps();
		}			
		seriesDataLabelProps.setLeaderLinesStyle(lineStyle);
	}
	
    public String getSeriesName() {
		return seriesName;
	}
    
	public void setSeriesName(String name) {
		setName(name);
	}
	
	public void setFormat(int pointIndex, String format){
		if(pointIndex < 0){
			if(seriesDataLabelProps == null){
				seriesDataLabelProps = new DataLabelGroupProps();
			}			
			seriesDataLabelProps.setNumFormat(format);
		}else{
			getDataLabelProps(pointIndex).setNumFormat(format);
		}
	}
	
	boolean isTrace(){
		return hasPointFill;
	}
}
