package jet.datastream;

import java.awt.Color;
import java.util.Vector;

import jet.util.Propertiable;

/**
 * A property of a template. Its value is the normal object; a property bound to a column
 * ("changed by other") answers getObject with the column name until a result object resolves it
 * against its record. The change-by names for business logic and formats are kept beside it.
 * Types: 1 boolean, 2 color, 3 to 5 int, 6 string, 7 image, 8 and 14 object, 9 vector of strings,
 * 11 double, 12 image list, 13 and 15 string.
 */
public class PropertyValue implements Propertiable {

	protected int propType;

	protected Object value;

	private boolean changeByOther = false;

	private Object changeBy;

	private Object changeByBL;

	private Object changeByFmtt;

	private Object runtimeChangeBy;

	public PropertyValue() {
	}

	public PropertyValue(int propType) {
		this.propType = propType;
	}

	public int getPropType() {
		return propType;
	}

	public void resetPropertyType(int propType) {
		this.propType = propType;
	}

	/**
	 * The column name for a property changed by other, otherwise the value.
	 */
	public Object getObject() {
		return changeByOther ? changeBy : value;
	}

	/**
	 * Sets the value. A number given as text for a numeric type (as DSTOC gives its font size) is
	 * kept as the number, which every reader of those types takes.
	 */
	public void setObject(Object obj) {
		if (obj instanceof String && (propType >= 3 && propType <= 5 || propType == 11)) {
			Object n = parse((String) obj);
			if (n != null)
				obj = n;
		}
		value = obj;
	}

	public Object getNormalObject() {
		return value;
	}

	/**
	 * The name a format changes the property by, else the object.
	 */
	public Object getUnifiedObject() {
		return changeByFmtt != null ? changeByFmtt : getObject();
	}

	/**
	 * True while no value is set, so the object shows its automatic one.
	 */
	public boolean isCurrentAutoValue() {
		return getObject() == null;
	}

	/**
	 * Sets the value from its text form, as a record cell gives it. Text that does not parse
	 * leaves null.
	 */
	public void set(String s) {
		value = parse(s);
	}

	protected Object parse(String s) {
		if (s == null)
			return null;
		String t = s.trim();
		try {
			switch (propType) {
			case 1:
				return Boolean.valueOf(t.equalsIgnoreCase("true") || t.equals("1"));
			case 2:
				if (t.length() == 0)
					return null;
				return new Color((int) Long.decode(t).longValue());
			case 3:
			case 4:
			case 5:
				return Integer.valueOf((int) Double.parseDouble(t));
			case 9:
				Vector v = new Vector();
				v.addElement(s);
				return v;
			case 11:
				return Double.valueOf(t);
			default:
				return s;
			}
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean isChangeByOther() {
		return changeByOther;
	}

	/**
	 * Binds the property to what obj names (a column), or marks a resolved value.
	 */
	public void setChangeByObject(Object obj) {
		changeByOther = true;
		changeBy = obj;
	}

	public boolean isChangeByBL() {
		return changeByBL != null;
	}

	public Object getChangeByBL() {
		return changeByBL;
	}

	public void setChangeByBL(Object obj) {
		changeByBL = obj;
	}

	public boolean isChagneByFmtt() {
		return changeByFmtt != null;
	}

	public Object getChangeByFmtt() {
		return changeByFmtt;
	}

	public void setChangeByFmtt(Object obj) {
		changeByFmtt = obj;
	}

	public boolean isSetRuntimeChgBy() {
		return runtimeChangeBy != null;
	}

	public void setRuntimeChangeBy(Object obj) {
		runtimeChangeBy = obj;
	}

	/**
	 * The column whose value replaces this property at run time: the one set for it, else the
	 * column of change by other, business logic or format, in that order; null for none.
	 */
	public Object getRuntimeChangeBy() {
		if (runtimeChangeBy != null)
			return runtimeChangeBy;
		if (changeByOther)
			return changeBy;
		if (changeByBL != null)
			return changeByBL;
		return changeByFmtt;
	}

	/**
	 * The change-by of result files that keep it as one name.
	 */
	public void loadFullChangeBy(String s) {
		setChangeByObject(s);
	}

	public String toString() {
		return String.valueOf(getObject());
	}
}
