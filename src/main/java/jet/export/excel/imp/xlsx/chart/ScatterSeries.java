package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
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
	private Marker marker;
	private boolean smooth;
	private boolean smoothSet;

	@Override
	public void setValue(double[] values, boolean[] isNull) {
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
		this.smooth = smooth;
		smoothSet = true;
	}

	boolean getIsSmoothedSet() {
		return smoothSet;
	}

	@Override
	public void setIsSmoothed(boolean smoothed) {
		setSmooth(smoothed);
	}

	@Override
	public void setLineMarkInfo(int pointIndex, MarkInfo mark) {
		if (pointIndex < 0)
			marker = (Marker) mark;
		else
			getDataPointProps(pointIndex).setMarker((Marker) mark);
	}

	@Override
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart container) throws XlsxDocumentException {
		try {
			if (marker != null)
				marker.write(writer, container);
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart container) {
	}

	@Override
	void writeSeriesData(XMLStreamWriter writer) throws XlsxDocumentException {
		writeValues(writer, null, xValues, xNulls, "xVal");
		writeValues(writer, null, yValues, yNulls, "yVal");
	}

	@Override
	void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException {
		try {
			if (smoothSet)
				Axis.writeVal(writer, "smooth", smooth ? "1" : "0");
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}
}
