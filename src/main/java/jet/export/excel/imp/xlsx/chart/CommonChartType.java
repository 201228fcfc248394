/*
 * Base for the chart-type elements inside a plot area; it keeps the series list, the axis ids and
 * the leader-line settings, and writes the type element in a fixed order. write calls the
 * subclass's prepareWriting, then its first hook, a varyColors flag, each series, the chart-level
 * data labels, the second hook and finally one axId per axis id. Subclasses choose which data
 * label positions are allowed and whether varyColors and chart-level data labels are written.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;

public abstract class CommonChartType implements ChartType, TypeInfo
{
	private String elementName;
    // for supporting api
	public final static byte BAR_DIR_BAR	= 1;
	public final static byte BAR_DIR_COL	= 2;
	/**
	 * Series in writing order; the series at index k is written with the number axCrossId + k.
	 */
	protected Vector seriesContainer = new Vector();

	protected DataLabelGroupProps chartDataLabelProps;
    /**
     * Subclasses clear this, or hasVaryColorsProp below, to suppress chart-level data labels or
     * the varyColors element.
     */
    protected boolean hasDataLabelProps = true;
	// private
	private int[] axisIds;
	private boolean showLeaderLine = false;
    /**
     * Set by setShowLeaderLine, so leader-line settings reach the series only when the caller
     * asked for them.
     */
    private boolean leaderLinesStyleSet = false;
	private LineStyle leaderLinesStyle = null;
	protected boolean hasVaryColorsProp = true;
	// supported data label positions
	protected byte[] supportedDataLabelPos = {0};

	// constructor
	protected CommonChartType(String elementName) {
		this.elementName = elementName;
	}
    //------------------------------------
    // TypeInfo
    //------------------------------------
    public void setShowLeaderLine(boolean showLeaderLine) {
        this.showLeaderLine = showLeaderLine;
        leaderLinesStyleSet = true;
    }
    public void setLeaderLineStyle(jet.export.excel.api.LineStyle style) {
        this.leaderLinesStyle = (LineStyle)style;
    }
	public void setAxisIds(int[] axisIds) {
		this.axisIds = axisIds;
	}
    public Series getSeriesByIndex(int num) {
        // An index outside 0..size-1 returns null instead of throwing.
        if (num >= 0 && num < seriesContainer.size())
            return (Series)seriesContainer.get(num);
        else return null;
    }

	abstract void prepareWriting();
	abstract void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException;
	abstract void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart chartPart) throws XlsxDocumentException;

	protected void prepareSeries(Series series)
	{
		// set these properties to all series in the container
		if (leaderLinesStyleSet){
			series.setShowLeaderLines(showLeaderLine);
			if (leaderLinesStyle != null)
				series.setLeaderLinesStyle(leaderLinesStyle);
		}
    }
	@Override
	public void write(XMLStreamWriter writer, NoneRelsPart chartPart, int axCrossId) throws XlsxDocumentException {
		prepareWriting();
		try {
			writer.writeStartElement("c", elementName, "http://schemas.openxmlformats.org/drawingml/2006/chart");
			write1stSpecificProps(writer, chartPart);
			// write varyColors
			if (hasVaryColorsProp){
				for (int k = 0; k < seriesContainer.size(); ++k){
					if (((Series)seriesContainer.get(k)).isTrace()){
						writer.writeEmptyElement("c", "varyColors", "http://schemas.openxmlformats.org/drawingml/2006/chart");
						writer.writeAttribute("val", "1");
						break;
					}
				}
			}
			// write series
			for (int k = 0; k < seriesContainer.size(); ++k) {
				Series series = (Series)seriesContainer.get(k);
				prepareSeries(series);
				// With axCrossId 10 and three series, the series are written with 10, 11 and 12.
				series.write(writer, chartPart, axCrossId + k, supportedDataLabelPos);
			}
            if (chartDataLabelProps != null && hasDataLabelProps)
                chartDataLabelProps.write(writer, chartPart, null, supportedDataLabelPos);
			write2ndSpecificProps(writer, chartPart);
			// Each id becomes its own axId element after all series and type-specific properties,
			// and a null array writes none.
			if (axisIds != null)
				for (int k = 0; k < axisIds.length; ++k){
					writer.writeEmptyElement("c", "axId", "http://schemas.openxmlformats.org/drawingml/2006/chart");
					writer.writeAttribute("val", String.valueOf(axisIds[k]));
				}
			writer.writeEndElement();
		}
		catch (XMLStreamException e) { throw new XlsxDocumentException(e); }
	}

	@Override
	public int getSeriesNum() {
		return seriesContainer.size();
	}

	/*
	 * By default a chart type puts categories on its X axis, or dates (SingleChartArea prefers a
	 * category axis when neither was set), and values on its Y axis; it has no series axis and a
	 * point of its series holds one value. The types that differ override these.
	 */
	public boolean supportsXCategoryAxis() {
		return true;
	}

	public boolean supportsXValueAxis() {
		return false;
	}

	public boolean supportsXDateAxis() {
		return true;
	}

	public boolean supportsYValueAxis() {
		return true;
	}

	public boolean supportsZSeriesAxis() {
		return false;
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
}
