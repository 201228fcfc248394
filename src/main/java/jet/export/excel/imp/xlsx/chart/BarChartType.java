package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * A bar or column chart, c:barChart, of BarSeries. Subtypes as the chart writer gives them:
 * 0 clustered columns, 1 stacked columns, 2 columns stacked to 100%, 3 to 5 the same as bars.
 * A chart that is not clustered overlaps its series.
 */
public class BarChartType extends CommonChartType implements BarColumnType, CombineChartType {

	private boolean clustered;
	private byte subType;

	public BarChartType(boolean clustered) {
		super("barChart");
		this.clustered = clustered;
	}

	@Override
	public void setSubType(byte subType) {
		this.subType = subType;
	}

	@Override
	public boolean isHorizontal() {
		return subType >= 3;
	}

	private boolean isStacked() {
		return subType % 3 != 0;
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
		supportedDataLabelPos = isStacked() ? new byte[] { 0, 5, 7, 8 } : new byte[] { 0, 5, 6, 7, 8 };
	}

	@Override
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
		try {
			Axis.writeVal(writer, "barDir", isHorizontal() ? "bar" : "col");
			Axis.writeVal(writer, "grouping", !isStacked() ? "clustered" : subType % 3 == 2 ? "percentStacked" : "stacked");
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
		try {
			Axis.writeVal(writer, "gapWidth", "150");
			if (isStacked() || !clustered)
				Axis.writeVal(writer, "overlap", "100");
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	public byte getType() {
		return 5;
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
		if (series instanceof BarSeries)
			seriesContainer.add(series);
	}

	@Override
	public Series1VInfo getSeries(int index) {
		return (BarSeries) getSeriesByIndex(index);
	}
}
