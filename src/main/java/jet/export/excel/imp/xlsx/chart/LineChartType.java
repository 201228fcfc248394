package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.LineType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * A line chart, c:lineChart, of LineSeries. Subtypes: 0 standard, 1 stacked, 2 stacked to 100%.
 */
public class LineChartType extends CommonChartType implements LineType, CombineChartType {

	private byte subType;

	public LineChartType() {
		super("lineChart");
	}

	@Override
	public void setSubType(byte subType) {
		this.subType = subType;
	}

	@Override
	public boolean isHorizontal() {
		return false;
	}

	@Override
	public boolean supportsXCategoryAxis() {
		return true;
	}

	@Override
	public boolean supportsXValueAxis() {
		return false;
	}

	@Override
	public boolean supportsXDateAxis() {
		return true;
	}

	@Override
	public boolean supportsYValueAxis() {
		return true;
	}

	@Override
	public boolean supportsZSeriesAxis() {
		return false;
	}

	@Override
	void prepareWriting() {
		supportedDataLabelPos = new byte[] { 0, 1, 2, 3, 4, 5 };
	}

	@Override
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
		try {
			Axis.writeVal(writer, "grouping", subType == 1 ? "stacked" : subType == 2 ? "percentStacked" : "standard");
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
		try {
			Axis.writeVal(writer, "marker", "1");
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	public byte getType() {
		return 7;
	}

	@Override
	public boolean is1VSeriesChartType() {
		return true;
	}

	@Override
	public boolean is2VSeriesChartType() {
		return false;
	}

	@Override
	public boolean is3VSeriesChartType() {
		return false;
	}

	/**
	 * Series of any other class are dropped.
	 */
	@Override
	public void addSeries(Series1VInfo series) {
		if (series instanceof LineSeries)
			seriesContainer.add(series);
	}

	@Override
	public Series1VInfo getSeries(int index) {
		return (LineSeries) getSeriesByIndex(index);
	}
}
