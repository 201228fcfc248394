package jet.datastream;

import java.util.Vector;

import jet.util.Containable;

/**
 * A page or result object that holds child results.
 */
public interface DSContainable extends Containable {

	public void add(JRObjectResult obj);

	public void remove(JRObjectResult obj);

	public void removeAll();

	public Vector getChildren();
}
