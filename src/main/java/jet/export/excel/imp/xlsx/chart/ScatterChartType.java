/*
 * Describes a scatter chart in an xlsx chart part: it reports which axes and series shapes the
 * chart accepts, writes the scatter-specific XML, and adjusts each series before it is written.
 * The sub-type set through setSubType decides in prepareSeries whether series lines are smoothed,
 * kept straight or hidden, and only ScatterSeries instances are added or returned.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;

public class ScatterChartType extends CommonChartType implements
		ScatterType {

	private byte subType = 0;
	private boolean varyColors = false;
	private boolean smoothedSet = false;
	
	public ScatterChartType() {
		super("scatterChart");
	}
	
	public boolean supportsXCategoryAxis() {
		return false;
	}

	public boolean supportsXValueAxis() {
		return true;
	}

	public boolean supportsYValueAxis() {
		return true;
	}

	public boolean supportsZSeriesAxis() {
		return false;
	}

	/**
	 * The scatter style is always lineMarker, so whether a line shows depends on each series'
	 * border as set in prepareSeries; varyColors is written only when smoothedSet is true.
	 */
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart container) throws XlsxDocumentException {
		try {
			writer.writeEmptyElement("c", "scatterStyle", Axis.C);

			writer.writeAttribute("val", String.valueOf("lineMarker"));
			
			if(smoothedSet) {
				writer.writeEmptyElement("c", "varyColors", Axis.C);
				writer.writeAttribute("val", String.valueOf(varyColors ? "1" : "0"));
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}	

	void write2ndSpecificProps(XMLStreamWriter writer,
			NoneRelsPart container) {		
	}
	
	/**
	 * Casts to ScatterSeries, so any other Series type fails here. Sub-type 1 turns smoothing on
	 * and 2 turns it off, each only when the series has no explicit smoothing; any other value,
	 * including the default 0, gives a borderless series an invisible line, leaving only markers.
	 */
	protected void prepareSeries(Series s){
		super.prepareSeries(s);
		ScatterSeries series = (ScatterSeries)s;
		switch(subType){
		case 1:
			if(!series.getIsSmoothedSet()){
				series.setSmooth(true);
			}
			break;
		case 2:
			if(!series.getIsSmoothedSet()){
				series.setSmooth(false);
			}
			break;
		default:
			// without an explicit border the series line is hidden
			if(series.getBorder() == null){
				LineStyle lines = new LineStyle();
				lines.setFill(new NoFill());
				series.setBorder(lines);
			}
		}
	}

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	public byte getType() {
		return 9;
	}

	public boolean is1VSeriesChartType() {
		return false;
	}

	public boolean is2VSeriesChartType() {
		return true;
	}

	public boolean is3VSeriesChartType() {
		return false;
	}
	
	/**
	 * Series of any other class are dropped without notice.
	 */
	public void addSeries(Series2VInfo series) {
		if(series instanceof ScatterSeries) {
			seriesContainer.add((ScatterSeries)series);
		}
	}

	public Series2VInfo getSeries(int index) {
		return (ScatterSeries)getSeriesByIndex(index);
	}
	
	/**
	 * Allows the label position codes 0 to 5 for this chart.
	 */
	void prepareWriting() {
		supportedDataLabelPos = new byte[] {0, 1, 2, 3, 4, 5};
	}
	
	public byte getSubType(){
		return subType;
	}

	public boolean supportsXDateAxis(){
		return false;
	}
}
