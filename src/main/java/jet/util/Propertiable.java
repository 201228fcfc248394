package jet.util;

/**
 * One property value of a report object: the value itself and what it was changed by (a formula,
 * a business-logic rule, another object, or a change at run time).
 */
public interface Propertiable {
	Object getObject();

	void setObject(Object value);

	/** Sets the value from its text form. */
	void set(String text);

	/** The value as it stands before any change. */
	Object getNormalObject();

	/** The value in one common form, whatever way it was given. */
	Object getUnifiedObject();

	int getPropType();

	boolean isChangeByOther();

	boolean isChagneByFmtt();

	Object getChangeByFmtt();

	void setChangeByFmtt(Object name);

	boolean isChangeByBL();

	Object getChangeByBL();

	void setChangeByBL(Object name);

	void setChangeByObject(Object name);

	boolean isSetRuntimeChgBy();

	Object getRuntimeChangeBy();

	void setRuntimeChangeBy(Object name);

	boolean isCurrentAutoValue();
}
