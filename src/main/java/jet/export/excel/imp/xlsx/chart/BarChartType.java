/*
 * Writes a c:barChart element whose bar direction comes from the bench flag given at construction
 * and whose grouping and overlap come from the subtype. prepareWriting picks the data label
 * positions that labels may use, and the two specific-property hooks write direction, grouping,
 * gap width and overlap. Only BarSeries are kept as series.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

/**
 * A bar or column chart, c:barChart, of BarSeries, of horizontal bars for a bench chart.
 * Subtypes, as the chart converter gives them: 0 clustered, 2 stacked, 6 stacked to 100%. A
 * stacked chart overlaps its series.
 */
public class BarChartType extends CommonChartType implements BarColumnType, CombineChartType {

	private boolean bench;
	private byte subType;

	public BarChartType(boolean bench) {
		super("barChart");
		this.bench = bench;
	}

	@Override
	public void setSubType(byte subType) {
		this.subType = subType;
	}

	@Override
	public boolean isHorizontal() {
		return bench;
	}

	/**
	 * Subtype 0, and any value other than 2 or 6, counts as clustered.
	 */
	private boolean isStacked() {
		return subType == 2 || subType == 6;
	}

	@Override
	void prepareWriting() {
		// Positions use the DataLabelProps numbering. A stacked chart leaves out 6 (outside end),
		// so a label set to 6 on a stacked chart gets no dLblPos.
		supportedDataLabelPos = isStacked() ? new byte[] { 0, 5, 7, 8 } : new byte[] { 0, 5, 6, 7, 8 };
	}

	@Override
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
		try {
			Axis.writeVal(writer, "barDir", isHorizontal() ? "bar" : "col");
			// For example, subtype 6 gives percentStacked, 2 gives stacked, and 0 gives clustered.
			Axis.writeVal(writer, "grouping", !isStacked() ? "clustered" : subType == 6 ? "percentStacked" : "stacked");
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException {
		try {
			Axis.writeVal(writer, "gapWidth", "150");
			// Overlap 100 lays the series of a stacked chart on top of each other instead of side
			// by side.
			if (isStacked())
				Axis.writeVal(writer, "overlap", "100");
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	public byte getType() {
		return 5;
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
		// The cast relies on addSeries admitting only BarSeries.
		return (BarSeries) getSeriesByIndex(index);
	}
}
