package jet.convert;

/**
 * A property whose value is one of an enumeration, as its code.
 */
public interface EnumerationInfo {
	int intValue();
}
