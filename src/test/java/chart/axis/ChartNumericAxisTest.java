/*
 * Tests how ChartNumericAxis derives its range, tick step and labels from a data range, and how
 * unit properties override them. The axis helper sets the data range before calling init, which
 * computes the scale.
 */
package chart.axis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import chart.properties.ChartNumericAxisProperties;

import org.junit.jupiter.api.Test;

class ChartNumericAxisTest {

    private static ChartNumericAxis axis(ChartNumericAxisProperties p, double min, double max) {
        ChartNumericAxis a = new ChartNumericAxis(p);
        a.setDataRange(min, max);
        a.init();
        return a;
    }

    @Test
    void automaticRangeRunsFromStepToStepAroundTheValues() {
        // For data from 0 to 87 the step is 20 and the maximum rounds up to 100, which gives 5
        // intervals and 6 labels.
        ChartNumericAxis a = axis(new ChartNumericAxisProperties(), 0, 87);
        assertEquals(0, a.getMin(), 1e-9);
        assertEquals(100, a.getMax(), 1e-9);
        assertEquals(20, a.getTickPace(), 1e-9);
        assertEquals(5, a.getNumOfTick());
        assertArrayEquals(new String[] {"0", "20", "40", "60", "80", "100"}, a.getLabels());

        // The minimum rounds down from -5 to -10 with a step of 10. 400 units over the range of 40
        // give 10 per unit, and zero sits at (0 - -10) * 10 = 100.
        a = axis(new ChartNumericAxisProperties(), -5, 30);
        assertEquals(-10, a.getMin(), 1e-9);
        assertEquals(30, a.getMax(), 1e-9);
        assertEquals(10, a.getTickPace(), 1e-9);
        // 0 lies a quarter of the way up
        assertEquals(100, a.getZeroPosition(400), 1e-4);
        assertEquals(10, a.getUnit(400), 1e-4);

        // With fractional data the labels are 0, 0.1, 0.2, 0.3, 0.4, so index 3 reads "0.3" with
        // no floating-point noise.
        a = axis(new ChartNumericAxisProperties(), 0, 0.37);
        assertEquals(0.1, a.getTickPace(), 1e-9);
        assertEquals(0.4, a.getMax(), 1e-9);
        assertEquals("0.3", a.getLabels()[3]);
    }

    @Test
    void setStartEndAndUnitReplaceTheAutomaticOnes() {
        ChartNumericAxisProperties p = new ChartNumericAxisProperties();
        // A start of -50, an end of 50 and a major unit of 25 give (50 - -50) / 25 = 4 intervals,
        // whatever the data range of 0 to 7.
        p.getUnitProperties().setStart(false, "-50");
        p.getUnitProperties().setEnd(false, "50");
        p.getUnitProperties().setMajorUnit(false, "25");
        ChartNumericAxis a = axis(p, 0, 7);
        assertEquals(-50, a.getMin(), 1e-9);
        assertEquals(50, a.getMax(), 1e-9);
        assertEquals(4, a.getNumOfTick());
        // an empty range still gets a range to draw in
        a = axis(new ChartNumericAxisProperties(), 0, 0);
        // Data from 0 to 0 widens to the range 0 to 1.
        assertEquals(0, a.getMin(), 1e-9);
        assertEquals(1, a.getMax(), 1e-9);
    }
}
