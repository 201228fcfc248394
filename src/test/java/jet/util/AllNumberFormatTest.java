package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class AllNumberFormatTest {
    @Test
    void bigDecimalsAreRoundedHalfUpWithTheSignTakenFirst() {
        AllNumberFormat f = new AllNumberFormat("JRD#,##0.00", new DecimalFormatSymbols(Locale.US));
        assertEquals("-1,234.57", f.jrFormatBig(new BigDecimal("-1234.5678")));
        assertEquals("-0.00", f.jrFormatBig(new BigDecimal("-0.001")));
        assertEquals("1,000.00", f.jrFormatBig(new BigDecimal("999.995")));
        // DecimalFormat writes the marker as literal prefix text; it is taken out again.
        assertEquals("-1,234.50", f.formatBig(new BigDecimal("-1234.5")));
    }
}
