package jet.datastream;

import jet.util.ImagePropertiable;
import jet.util.image.ImageProviderFactory;
import jet.util.image.ImageResource;

/**
 * An image property (type 7): the image's name or path, and the image itself when the result
 * file embeds it.
 */
public class ImgPropertyValue extends PropertyValue implements ImagePropertiable {

	private String path;

	public ImgPropertyValue() {
		super(7);
	}

	/**
	 * the image's name or path, null for an embedded image
	 */
	public String get() {
		return path;
	}

	public void set(String s) {
		path = s;
	}

	public boolean isEmbed() {
		return path == null || path.length() == 0;
	}

	public ImageResource getEmbedImageResource() {
		Object o = getObject();
		return o instanceof ImageResource ? (ImageResource) o : ImageResource.BLANK_IMAGERES;
	}

	/**
	 * The image from the image table registered under scopeId; the embedded image when there is
	 * no name.
	 */
	public ImageResource getImageResourceByID(String scopeId) {
		if (isEmbed())
			return getEmbedImageResource();
		return ImageProviderFactory.createScopeImageProvider(scopeId).getImageResource(this);
	}

	/**
	 * the image's name or path; empty for an embedded image, which has no name
	 */
	public String toString() {
		return path == null ? "" : path;
	}
}
