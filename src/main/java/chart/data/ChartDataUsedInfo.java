package chart.data;

import jet.dataengine.api.dbbuffer.JRecord;

/**
 * The record behind a category, a series or a legend item of a chart, and the link (the drill
 * indexes) that it leads to.
 */
public interface ChartDataUsedInfo {

	public JRecord getDataRecord();

	public int[] getChartLinkInfo();
}
