/*
 * Holds the data record and drill indexes of one chart item; the record is set through
 * setDataRecord.
 */
package chart.data;

import jet.dataengine.api.dbbuffer.JRecord;

public class ChartDataUsedInfoImpl implements ChartDataUsedInfo {

	private JRecord dataRecord;
	private int[] chartLinkInfo;

	public JRecord getDataRecord() {
		return dataRecord;
	}

	public void setDataRecord(JRecord dataRecord) {
		this.dataRecord = dataRecord;
	}

	public int[] getChartLinkInfo() {
		return chartLinkInfo;
	}
}
