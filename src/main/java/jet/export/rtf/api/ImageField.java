package jet.export.rtf.api;

/**
 * A field that shows a picture inside its frame.
 */
public interface ImageField extends Field {

	void setImage(int left, int top, int width, int height, ImageInfo image);
}
