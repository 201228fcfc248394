package jet.util;

import java.util.List;

import jet.util.image.ImageResource;

/**
 * A property that names a list of images, or embeds them.
 */
public interface ImageListPropertiable {
	List<String> get();

	boolean isEmbed();

	List<ImageResource> getEmbedImageResources();

	/** The images, looked up among the images of the given scope. */
	List getImageResourcesByID(String scopeId);
}
