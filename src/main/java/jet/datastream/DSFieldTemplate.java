/*
 * Template for field instances that only adds a stored TextobjFieldable flag, false by default, to
 * the base template.
 */
package jet.datastream;

public
class DSFieldTemplate extends DSTemplate
                        implements TextobjFieldable {

	boolean	textobjFieldable = false;
	

	public DSFieldTemplate(int instId) {
		super(instId);
	}
	

	@Override
	public boolean isTextobjFieldable() {
		return textobjFieldable;
	}


	@Override
	public void setTextobjFieldable(boolean textobjFieldable) {
		this.textobjFieldable = textobjFieldable;
	}
}
