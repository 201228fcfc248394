/*
 * Tests how ChartDataSetModel turns a cube of values, ordered value field, series, category, into
 * chart datasets and reshapes it. The model helper builds two datasets over categories A to C: the
 * type under test first and a second one read below as the line. Settings such as the data window,
 * reversal and swap are applied before init, which builds the datasets.
 */
package chart.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChartDataSetModelTest {

    private static final List SERIES = Arrays.asList("East", "West");
    /** Two value fields, each two series over three categories. */
    private static final List CUBE = Arrays.asList(
            Arrays.asList(Arrays.asList(10, 20, -30), Arrays.asList(30, null, 10)),
            Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(4, 5, 6)));

    private static ChartDataSetModel model(int type) {
        ChartDataSetModel m = new ChartDataSetModel(Arrays.asList("A", "B", "C"), SERIES, CUBE,
                new ChartDefaultValueMap(), new ChartDataSetInfo[] {new ChartDataSetInfo(type),
                        new ChartDataSetInfo(ChartTypeInfo.BUILTINTYPES[2][0])}, new int[] {0, 1, 2});
        m.init();
        return m;
    }

    @Test
    void eachTypeGetsItsValuesAndStacksAsItsSubTypeSays() {
        ChartDataSetModel m = model(ChartTypeInfo.BUILTINTYPES[0][0]);
        Chart1DDataSet bars = (Chart1DDataSet) m.getChartDataSet(0);
        Chart1DDataSet line = (Chart1DDataSet) m.getChartDataSet(1);
        assertEquals(2, bars.getSeriesSize());
        // The line dataset reads the second value field: West at category B is 5.
        assertEquals(5, line.getOriginValue(1, 1).intValue());
        assertEquals(-30, bars.getValue(0, 2).intValue());
        // The minimum and maximum span both series of the first field, -30 and 30, and the null
        // cell is not counted.
        assertEquals(-30, bars.getMin(), 1e-9);
        assertEquals(30, bars.getMax(), 1e-9);
        // A null in the cube stays null in the dataset.
        assertNull(bars.getValue(1, 1));

        // Stacking adds West onto East: A gives 10 + 30 = 40 and C gives -30 + 10 = -20, while
        // getOriginValue still returns West's own 10.
        Chart1DDataSet stacked = (Chart1DDataSet) model(ChartTypeInfo.BUILTINTYPES[0][1]).getChartDataSet(0);
        assertEquals(40, stacked.getValue(1, 0).intValue());
        assertEquals(-20, stacked.getValue(1, 2).intValue());
        assertEquals(10, stacked.getOriginValue(1, 2).intValue());

        // Percent stacking uses shares of each category's absolute sum, accumulated over series.
        // For A, 10 / 40 is 25 and West reaches 100. For C, |-30| + |10| = 40, and 30 / 40 gives
        // 75.
        Chart1DDataSet percent = (Chart1DDataSet) model(ChartTypeInfo.BUILTINTYPES[0][2]).getChartDataSet(0);
        assertEquals(25, percent.getValue(0, 0).doubleValue(), 1e-9);
        assertEquals(100, percent.getValue(1, 0).doubleValue(), 1e-9);
        assertEquals(75, percent.getValue(0, 2).doubleValue(), 1e-9);
        assertEquals(40, percent.getAbsoluteValueSumOfCategory(2), 1e-9);
        // The null cell at West, B is flagged in isNullValue.
        assertTrue(percent.isNullValue()[1][1]);
    }

    @Test
    void windowReverseAndSwapReshapeTheData() {
        ChartDataSetModel m = new ChartDataSetModel(Arrays.asList("A", "B", "C"), SERIES, CUBE,
                new ChartDefaultValueMap(), new ChartDataSetInfo[] {new ChartDataSetInfo(ChartTypeInfo.BUILTINTYPES[0][0])},
                new int[] {0, 2});
        // With a first window argument of 1, category A is dropped, and reversal puts C before B.
        m.setDataWindow(1, 0, 0, 0);
        m.setReverseCategory(true);
        m.init();
        assertEquals(Arrays.asList("C", "B"), m.getCategoryNames());
        Chart1DDataSet set = (Chart1DDataSet) m.getChartDataSet(0);
        // both value fields, two series each
        assertEquals(4, set.getSeriesSize());
        // Series 0 is East of the first field, now at category C, so -30; series 3 is West of the
        // second field at C, so 6.
        assertEquals(-30, set.getOriginValue(0, 0).intValue());
        assertEquals(6, set.getOriginValue(3, 0).intValue());

        m.setDataWindow(0, 0, 0, 0);
        m.setReverseCategory(false);
        // Swapping exchanges series and categories: the category names become the series names,
        // and the three old categories become series.
        m.setSwapGroup(true);
        m.init();
        assertTrue(m.isTurnedXZ());
        assertEquals(SERIES, m.getCategoryNames());
        assertEquals(3, m.getSeriesCount());
        set = (Chart1DDataSet) m.getChartDataSet(0);
        // the value of series West, category C is now at series C, category West
        assertEquals(10, set.getOriginValue(2, 1).intValue());
    }
}
