package jet.export;

import jet.JRException;

/**
 * Thrown when an export fails. Numeric keys resolve against the error resource like every
 * JRException; a wrapped cause keeps its own message.
 */
public class ExpException extends JRException {
	public ExpException( int k ) {
		super( k );
	}

	public ExpException( int k, Throwable throwable ) {
		super( k, throwable );
	}

	public ExpException( int k, Object arr[], Throwable throwable ) {
		super( k, arr, throwable );
	}

	public ExpException( Throwable throwable ) {
		super( throwable );
	}
}
