package jet.ie;

import jet.JRException;

/**
 * A result file that cannot be read: a wrong tag or version, a missing report, or a read error.
 * The number is the message number the readers name.
 */
public class VersionException extends JRException {

	public VersionException(int messageNumber) {
		super(messageNumber);
	}

	public VersionException(int messageNumber, Throwable cause) {
		super(messageNumber, cause);
	}

	public VersionException(Throwable cause) {
		super(cause);
	}
}
