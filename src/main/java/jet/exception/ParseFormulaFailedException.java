package jet.exception;

import java.util.Locale;
import java.util.Vector;

import jet.JRException;

/**
 *This exception will be thrown if there are
 *Exceptions in formula.
 */

public class ParseFormulaFailedException extends JRException {
	Vector failedFormulas = null;
	
	/**
	 * Construct function
	 */
	public ParseFormulaFailedException(Vector exs){
		// Keeps the caller's vector itself, so later changes to it show in the messages.
		this.failedFormulas = exs;
	}
	
	/**
	 * Get all failed fomulas with err.
	 */
	public Vector getFailedFormulas() {
		return failedFormulas;
	}
	
	
	 /**
	  * Every element must be a FormulaSyntaxErrorException or the cast fails. Messages are joined
	  * with no separator, and an empty vector gives an empty string.
	  */
	 public String  getLocaleMessage(Locale toLocale){
		String retMessage="";
		int siz = failedFormulas.size();
		for(int i=0;i<siz;i++)
			retMessage=retMessage.concat(((FormulaSyntaxErrorException)failedFormulas.elementAt(i)).getLocaleMessage(toLocale));
        return retMessage;
	}
	
	public String toString(){
		String retMessage="";
		int siz = failedFormulas.size();
		for(int i=0;i<siz;i++)
			retMessage=retMessage.concat(((Exception)failedFormulas.elementAt(i)).getMessage());
		return retMessage;
	}
}
