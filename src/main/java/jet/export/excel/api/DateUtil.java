package jet.export.excel.api;

import java.util.Calendar;
import java.util.Date;

/**
 * Turns dates into the serial numbers that spreadsheet cells hold in the 1900 date system.
 */
public class DateUtil {

	private DateUtil() {
	}

	/**
	 * Returns the serial of the date in the default time zone: whole days since 1899-12-31 plus the
	 * time of day as a fraction, where the 1900 system counts a 29th of February 1900 that never
	 * was, so from March 1900 on the serial is one higher. 1900-01-01 is 1.0 and 1900-03-01 is 61.0.
	 * A date before 1900 has no serial: -1 is returned.
	 */
	public static double getExcelDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		if (year < 1900)
			return -1;
		double fraction = (((cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) * 60
				+ cal.get(Calendar.SECOND)) * 1000 + cal.get(Calendar.MILLISECOND)) / 86400000D;
		int days = cal.get(Calendar.DAY_OF_YEAR);
		for (int y = 1900; y < year; y++)
			days += isLeap(y) ? 366 : 365;
		// 1900 is counted as a leap year: days from 1900-03-01 on move one up.
		if (year > 1900 || days > 59)
			days++;
		return days + fraction;
	}

	private static boolean isLeap(int y) {
		return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
	}
}
