package jet.util;

import guitools.toolkit.Unit;

/**
 * Converts sizes between points and the report's layout unit (Unit.UNITS_PER_INCH per inch).
 */
public class ValueToUnit {
	public static double convertPointToUnit(double points) {
		return points * Unit.UNITS_PER_INCH / 72.0;
	}

	public static double convertUnitToInch(int unit) {
		return Unit.convertUnitToInch(unit);
	}
}
