/*
 * Checks AllNumberFormat on BigDecimal values: formatting that rounds half up and keeps the sign,
 * and parsing of grouped decimal text into a DbDecimal's exact value.
 */
package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import jet.connect.DbColDesc;
import jet.connect.DbDecimal;

class AllNumberFormatTest {
    @Test
    void bigDecimalsAreRoundedHalfUpWithTheSignTakenFirst() {
        AllNumberFormat f = new AllNumberFormat("JRD#,##0.00", new DecimalFormatSymbols(Locale.US));
        assertEquals("-1,234.57", f.jrFormatBig(new BigDecimal("-1234.5678")));
        assertEquals("-0.00", f.jrFormatBig(new BigDecimal("-0.001")));
        // 999.995 rounds half up to 1,000.00, and -0.001 above keeps its minus sign even though it
        // rounds to zero.
        assertEquals("1,000.00", f.jrFormatBig(new BigDecimal("999.995")));
        // DecimalFormat writes the marker as literal prefix text; it is taken out again.
        assertEquals("-1,234.50", f.formatBig(new BigDecimal("-1234.5")));
    }

    @Test
    void decimalTextIsParsedToItsExactDigits() throws Exception {
        AllNumberFormat f = new AllNumberFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
        DbDecimal price = new DbDecimal(new DbColDesc("price", Types.DECIMAL, 30, 2, 1));
        f.parse(price, "19.90");
        assertEquals(0, new BigDecimal("19.9").compareTo(price.get()));
        // Nineteen significant digits are more than a double holds, so the exact compareTo only
        // passes if the text reaches the BigDecimal without going through one.
        f.parse(price, "12,345,678,901,234,567.89");
        assertEquals(0, new BigDecimal("12345678901234567.89").compareTo(price.get()));
    }
}
