package jet.datastream;

/**
 * Thrown when an ImgInfo lacks the path or scope id that its kind needs.
 */
public class IllegalImgInfoException extends Exception {

	public IllegalImgInfoException(String message) {
		super(message);
	}
}
