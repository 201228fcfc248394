package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.AreaTypeSeriesInfo;
import jet.export.excel.api.chart.LineTypeSeriesInfo;
import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.RadarTypeSeriesInfo;
import jet.export.excel.api.chart.StockTypeSeriesInfo;
import jet.export.excel.api.chart.SurfaceTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;

/**
 * A series of one value per category drawn as a line with markers: of a line, stock or radar
 * chart. Smoothing is written only once set, since radar series have none.
 */
public class LineSeries extends Series1V
		implements LineTypeSeriesInfo, StockTypeSeriesInfo, RadarTypeSeriesInfo, AreaTypeSeriesInfo,
		SurfaceTypeSeriesInfo {

	private Marker marker;
	private boolean smooth;
	private boolean smoothSet;

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	Marker getSeriesMarker() {
		return marker;
	}

	LineStyle getSeriesBorder() {
		return getBorder();
	}

	@Override
	public void setIsSmoothed(boolean smoothed) {
		smooth = smoothed;
		smoothSet = true;
	}

	/**
	 * The marker of the series (a negative index) or of one point.
	 */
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
	void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException {
		try {
			if (smoothSet)
				Axis.writeVal(writer, "smooth", smooth ? "1" : "0");
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}
}
