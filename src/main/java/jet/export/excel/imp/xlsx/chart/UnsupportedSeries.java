package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.BubbleTypeSeriesInfo;
import jet.export.excel.api.chart.DoughnutTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * A series of a chart type the xlsx writer cannot write (pie, doughnut, bubble, area, surface):
 * it keeps the values it is given, but such a chart is drawn as a picture instead, so the series
 * is never written.
 */
public class UnsupportedSeries extends Series1V implements DoughnutTypeSeriesInfo, BubbleTypeSeriesInfo {

	private double[] values2;
	private double[] values3;

	@Override
	public void set2VValue(double[] values, boolean[] isNull) {
		values2 = values;
	}

	@Override
	public double[] get2DValue() {
		return values2;
	}

	@Override
	public void set3VValue(double[] values, boolean[] isNull) {
		values3 = values;
	}

	@Override
	public double[] get3VValue() {
		return values3;
	}

	@Override
	public void setExplodedPercent(int pointIndex, short percent) {
	}

	@Override
	public void setIsShowPercent(int pointIndex, boolean show) {
	}

	@Override
	public void setPcDonut(short percent) {
	}

	@Override
	public void setIs3DBubble(int pointIndex, boolean is3D) {
	}

	@Override
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart container) {
	}

	@Override
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart container) {
	}

	@Override
	void write3rdSpecificProps(XMLStreamWriter writer) {
	}
}
