/*
 * Stores the x and y values of one scatter series and writes them as c:xVal and c:yVal, x first.
 * The marker and the smoothing are kept in a SeriesLine and written before and after the data.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * A series of x and y values, c:ser of a scatter chart: the values are the x values, the second
 * values the y values.
 */
public class ScatterSeries extends Series implements ScatterTypeSeriesInfo {

	private double[] xValues;
	private boolean[] xNulls;
	private double[] yValues;
	private boolean[] yNulls;
	private SeriesLine line = new SeriesLine();

	@Override
	public void setValue(double[] values, boolean[] isNull) {
		// The first value array the api gives is taken as the x values, not as y.
		xValues = values;
		xNulls = isNull;
	}

	@Override
	public double[] getValue() {
		return xValues;
	}

	@Override
	public void set2VValue(double[] values, boolean[] isNull) {
		yValues = values;
		yNulls = isNull;
	}

	@Override
	public double[] get2DValue() {
		return yValues;
	}

	public void setSmooth(boolean smooth) {
		line.setSmooth(smooth);
	}

	/**
	 * True once setSmooth was called, whether with true or false.
	 */
	boolean getIsSmoothedSet() {
		return line.smoothSet;
	}

	@Override
	public void setLineMarkInfo(int pointIndex, MarkInfo mark) {
		// A negative index sets the marker of the whole series; any other index sets the marker of
		// that one point.
		line.setMark(this, pointIndex, mark);
	}

	@Override
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart container) throws XlsxDocumentException {
		line.writeMarker(writer, container);
	}

	@Override
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart container) {
	}

	@Override
	void writeSeriesData(XMLStreamWriter writer) throws XlsxDocumentException {
		// xVal must come before yVal in the series, so the order of these two calls matters.
		writeValues(writer, null, xValues, xNulls, "xVal");
		writeValues(writer, null, yValues, yNulls, "yVal");
	}

	@Override
	void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException {
		line.writeSmooth(writer);
	}
}
