package jet.util;

import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reads a Windows bitmap (BMP) into pixels that an image can be made from.
 */
public class BitmapReader {
	private final int width;

	private final int height;

	private final int[] pixels;

	private BitmapReader(BufferedImage img) {
		width = img.getWidth();
		height = img.getHeight();
		pixels = img.getRGB(0, 0, width, height, null, 0, width);
	}

	/** Returns null when the data is not a bitmap that can be read. */
	public static BitmapReader loadFromBMP(DataInputStream in) {
		try {
			BufferedImage img = ImageIO.read(in);
			return img == null ? null : new BitmapReader(img);
		}
		catch (IOException e) {
			return null;
		}
	}

	public MemoryImageSource getMemImgSrc() {
		return new MemoryImageSource(width, height, pixels, 0, width);
	}
}
