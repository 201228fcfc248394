/*
 * Turns image bytes into ImageResource values, reading files and URLs fully into memory first, and
 * encodes images back into bytes. Decoding tries ImageIO and falls back to the AWT toolkit only
 * when the format detector recognised the bytes. Encoding draws the image onto a BufferedImage and
 * writes it in the format chosen by type, with PNG as the last resort.
 */
package jet.util.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import jet.util.PictureFileFormatDetector;

/**
 * Loads image resources from bytes, files and URLs, and turns images back into bytes.
 */
public class ImageResourceUtil {
    public static ImageResource loadImageResourceFromBytes(byte[] bytes) throws IOException {
        // Null or empty input is not an error and yields the shared blank resource.
        if (bytes == null || bytes.length == 0)
            return ImageResource.BLANK_IMAGERES;
        int type = PictureFileFormatDetector.getPictureFileType(bytes);
        Image img = ImageIO.read(new ByteArrayInputStream(bytes));
        // ImageIO returns null when it has no reader for the format; the toolkit is tried only for
        // a type the detector knew, otherwise the bytes are rejected.
        if (img == null) {
            if (type < 0)
                throw new IOException("Unknown image format");
            img = Toolkit.getDefaultToolkit().createImage(bytes);
        }
        return new ImageResource(img, type);
    }

    public static ImageResource loadImageResourceFromFile(File file) throws IOException {
        return loadImageResourceFromBytes(readAll(new FileInputStream(file)));
    }

    public static ImageResource loadImageResourceFromURL(String url) throws IOException {
        return loadImageResourceFromBytes(readAll(new URL(url).openStream()));
    }

    /**
     * Copies the stream in 8 KB chunks into memory and closes it even when reading fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0)
                out.write(b, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Encodes the image: JPEG for type 4, GIF for type 0, PNG otherwise. */
    public static byte[] imageToByte(Image image, int type) throws IOException {
        // JPEG gets an opaque RGB copy because JPEG carries no alpha channel.
        BufferedImage bi = toBufferedImage(image, type == 4);
        String format = type == 4 ? "jpeg" : type == 0 ? "gif" : "png";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false when it has no writer for the format, and PNG is then
        // written instead.
        if (!ImageIO.write(bi, format, out))
            ImageIO.write(bi, "png", out);
        return out.toByteArray();
    }

    public static BufferedImage toBufferedImage(Image image, boolean opaque) {
        // A BufferedImage is reused as it is, unless an opaque copy is needed.
        if (image instanceof BufferedImage && !opaque)
            return (BufferedImage) image;
        new javax.swing.ImageIcon(image); // waits until a Toolkit image has loaded
        // Width or height is -1 while unknown, so each is clamped to at least 1 pixel.
        int w = Math.max(1, image.getWidth(null));
        int h = Math.max(1, image.getHeight(null));
        BufferedImage bi = new BufferedImage(w, h,
            opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return bi;
    }
}
