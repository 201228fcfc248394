package jet.export.excel.imp.xlsx.chart;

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
 * chart. Smoothing is written only once set (see SeriesLine), since radar series have none.
 */
public class LineSeries extends Series1V
		implements LineTypeSeriesInfo, StockTypeSeriesInfo, RadarTypeSeriesInfo, AreaTypeSeriesInfo,
		SurfaceTypeSeriesInfo {

	private SeriesLine line = new SeriesLine();

	public void setMarker(Marker marker) {
		line.marker = marker;
	}

	Marker getSeriesMarker() {
		return line.marker;
	}

	LineStyle getSeriesBorder() {
		return getBorder();
	}

	@Override
	public void setIsSmoothed(boolean smoothed) {
		line.setSmooth(smoothed);
	}

	@Override
	public void setLineMarkInfo(int pointIndex, MarkInfo mark) {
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
	void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException {
		line.writeSmooth(writer);
	}
}
