package jet.udo;

import jet.util.PropertySetable;

/**
 * The renderer of a result object: a java.awt.Component that takes its look from the result's
 * properties and then paints it. The class of a user-defined object's renderer is named by its
 * UDORenderName property.
 */
public interface JRObjectRender {

	public void setProperty(PropertySetable result);
}
