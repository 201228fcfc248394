package jet.util;

import jet.util.image.ImageResource;

/**
 * A property that names one image, or embeds it.
 */
public interface ImagePropertiable {
	/** The image's id: a file path or a URL. */
	String get();

	boolean isEmbed();

	ImageResource getEmbedImageResource();

	/** The image, looked up among the images of the given scope. */
	ImageResource getImageResourceByID(String scopeId);
}
