package jet.util;

import java.util.Hashtable;

/**
 * An object whose properties are looked up by name or by index.
 */
public interface PropertySetable {
	Propertiable getPropertyByName(String name);

	/** The property with the given index in the table of property names. */
	Propertiable getProperty(short idx);

	/** All properties, by name. */
	Hashtable getProperties();
}
