package jet.datastream;

/**
 * A field template that can be set to stand as a field of a text object.
 */
public interface TextobjFieldable {

	public boolean isTextobjFieldable();

	public void setTextobjFieldable(boolean textobjFieldable);
}
