package jet.exception;

import jet.JRException;

/**
 * This class will be thrown when there is a user defined exception.
 * @see jet.JRException
 */
public class UserException extends JRException {
	/**
	 * Stays 0 when built without a key, as in the no-argument and cause-only constructors.
	 */
	private int errorKey;
	
	public UserException() {
		super();
	}

	public UserException(int errorKey, Object[] data, Throwable cause) {
		super(errorKey, data, cause);
		this.errorKey = errorKey;
	}


	public UserException(int errorKey, Throwable cause) {
		this(errorKey, null, cause);
		this.errorKey = errorKey;
	}

	public UserException(int errorKey) {
		super(errorKey);
		this.errorKey = errorKey;
	}

	public UserException(Throwable cause) {
		super(cause);
	}
	
	public int getErrorKey() {
		return errorKey;
	}
}
