package jet.util;

/**
 * Thrown when the thread doing a long job, such as laying out or drawing pages, is interrupted.
 * Unchecked, so that it passes through code that waits on locks.
 */
public class JRInterruptedException extends RuntimeException {
	public JRInterruptedException() {
	}
}
