package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import chart.data.ChartDataFilter;

class JetChartPropertyValuesTest {
	@Test
	void aNumberFilterIsAddedOnlyForAScaleWithADotAndReachesTheCaller() {
		ChartDataFilter filter = new ChartDataFilter();
		JetChartPropertyValues.addFilter(filter, 0, 0);
		assertEquals(0, filter.getFilters().size());
		// with no filter given, the one made for the pattern is handed back
		filter = JetChartPropertyValues.addFilter(null, 6, 4);
		assertEquals("#,###.##", ((Object[]) filter.getFilters().get(0))[1]);
	}
}
