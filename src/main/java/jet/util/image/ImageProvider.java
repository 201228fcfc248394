package jet.util.image;

import java.util.List;

import jet.util.ImageListPropertiable;
import jet.util.ImagePropertiable;

/**
 * This interface provides a method to get a list of image
 * resources for a ImageListPropertiable.
 */
public interface ImageProvider {
    // Returns an image resource for the given image propertiable.
    <T extends ImagePropertiable> ImageResource getImageResource (T prop);
    // Returns image resource array for all images to be generated in specified propertiable.
    <T extends ImageListPropertiable> List<ImageResource> getImageResources (T prop);
}
