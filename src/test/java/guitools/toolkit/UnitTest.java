package guitools.toolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UnitTest {
    @Test
    void convertsReportUnitsAndPixelsBothWays() {
        // 5760 units make an inch, so half an inch is 48 pixels at 96 dpi and 36 at 72
        assertEquals(48, Unit.convertUnitToPixel(2880, 96));
        assertEquals(36, Unit.convertUnitToPixel(2880, 72));
        assertEquals(2880, Unit.convertPixelToUnit(48, 96));
        assertEquals(0.5, Unit.convertUnitToInch(2880), 1e-9);
        assertEquals(2880, Unit.convertInchToUnit(0.5));
        assertEquals(144, Unit.convertInchToPixel(2.0, 72));
        assertEquals(96, Unit.convertTwoRes(72, 72, 96));
        // a round trip at a zoomed resolution comes back to the same pixels
        assertEquals(150, Unit.convertUnitToPixel(Unit.convertPixelToUnit(150, 144), 144));
    }
}
