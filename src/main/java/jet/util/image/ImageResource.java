package jet.util.image;

import java.awt.Image;

/**
 * An image with its picture type (the media type codes: 0 GIF, 1 BMP, 3 PNG, 4 JPEG).
 */
public class ImageResource {
    /** Stands for an image that is missing or could not be loaded. */
    public static final ImageResource BLANK_IMAGERES = new ImageResource(null, -1);

    private final Image image;

    private final int imageType;

    public ImageResource(Image image, int imageType) {
        this.image = image;
        this.imageType = imageType;
    }

    public Image getImage() {
        return image;
    }

    public int getImageType() {
        return imageType;
    }
}
