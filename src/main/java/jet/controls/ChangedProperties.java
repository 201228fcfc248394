package jet.controls;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The chart properties that result files before version 131091 stored under other names: for
 * each chart object type, the old key mapped to the keys that hold it now, and the keys whose
 * values changed kind (a boolean that became an enumeration, a string that became a list). No
 * renamed key is known to this library, so the tables are empty and old keys are read as they
 * are.
 */
public class ChangedProperties {
	public static final Hashtable htDSChartPlatform = new Hashtable();

	public static final Hashtable htDSChartCoordinatepaper = new Hashtable();

	public static final Hashtable htDSChartLegend = new Hashtable();

	public static final Hashtable htDSChartLabel = new Hashtable();

	public static final Vector vBooleanToEnum = new Vector();

	public static final Vector vStringToVector = new Vector();
}
