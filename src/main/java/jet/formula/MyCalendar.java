package jet.formula;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

/**
 * A Gregorian calendar in a time zone of its own, a plain raw offset without daylight saving, that
 * callers may change through getTimeZone().setRawOffset and then recompute the fields.
 */
public class MyCalendar extends GregorianCalendar {
	public MyCalendar() {
		setTimeZone(new SimpleTimeZone(0, "MyCalendar"));
	}

	public void computeFields() {
		super.computeFields();
	}
}
