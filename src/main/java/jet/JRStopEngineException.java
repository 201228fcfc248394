package jet;

/**
 * Thrown when the user stops a running job, such as an export, so that it unwinds at once.
 */
public class JRStopEngineException extends Exception {

	public JRStopEngineException(String message) {
		super(message);
	}
}
