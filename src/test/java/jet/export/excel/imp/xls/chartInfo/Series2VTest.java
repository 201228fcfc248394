package jet.export.excel.imp.xls.chartInfo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Series2VTest {

	/**
	 * A scatter series takes its X range through setValue and its Y range through set2VValue,
	 * as its values are; each range is written with its own count.
	 */
	@Test
	void eachRangeKeepsItsOwnCount() {
		ScatterSeries series = new ScatterSeries(null, null);
		series.setValue("Sheet1!$A$1:$A$3", 3);
		series.set2VValue("Sheet1!$B$1:$B$5", 5);
		assertEquals("Sheet1!$A$1:$A$3", series.getXValueRef());
		assertEquals(3, series.getXValueSize());
		assertEquals("Sheet1!$B$1:$B$5", series.getYValueRef());
		assertEquals(5, series.getYValueSize());
	}
}
