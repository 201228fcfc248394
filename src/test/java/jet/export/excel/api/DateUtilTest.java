package jet.export.excel.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DateUtilTest {

	private static double serial(int year, int month, int day, int hour, int minute) {
		return DateUtil.getExcelDate(new GregorianCalendar(year, month - 1, day, hour, minute).getTime());
	}

	@Test
	void serialsCountTheLeapDayOf1900AndTheTimeOfDayAsTheFraction() {
		assertEquals(1.0, serial(1900, 1, 1, 0, 0));
		assertEquals(59.0, serial(1900, 2, 28, 0, 0));
		// 1900-02-29 never was, but the 1900 system counts it, so March starts at 61.
		assertEquals(61.0, serial(1900, 3, 1, 0, 0));
		assertEquals(45277.75, serial(2023, 12, 17, 18, 0), 1e-9);
		// dates before 1900 have no serial
		assertEquals(-1.0, serial(1899, 12, 31, 0, 0));
	}
}
