package jet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbInteger;

import org.junit.jupiter.api.Test;

class AllNumberFormatTest {
    @Test
    void reportFormatPicksTheFormatOfTheValueType() {
        ReportFormat money = ReportFormat.getOneFormat(Types.DECIMAL, "#,##0.00", Locale.US);
        assertTrue(money instanceof AllNumberFormat);
        assertSame(money, ReportFormat.getOneFormat(Types.NUMERIC, "#,##0.00", Locale.US));
        DbDecimal d = new DbDecimal();
        d.set(new BigDecimal("1234567.891"));
        assertEquals("1,234,567.89", money.format(d));

        DbInteger i = new DbInteger();
        i.set(-42);
        assertEquals("-42.00", ReportFormat.getOneFormat(Types.INTEGER, "#,##0.00", Locale.US).format(i));

        DbDate day = new DbDate();
        day.set(86400000L * 365);
        ReportFormat date = ReportFormat.getOneFormat(Types.DATE, "yyyy-MM-dd", Locale.US,
            TimeZone.getTimeZone("UTC"));
        assertEquals("1971-01-01", date.format(day));
        assertEquals("yyyy-MM-dd", date.getPattern());

        assertNull(ReportFormat.getOneFormat(Types.VARCHAR, "@", Locale.US));
    }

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
