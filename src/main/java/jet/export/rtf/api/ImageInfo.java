package jet.export.rtf.api;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jet.export.util.ImageEncoder;

/**
 * A picture: its PNG bytes as the hexadecimal text that RTF takes, its size in twips, the size it
 * is shown at, its offset inside its frame and an optional hyperlink. The text comes from the
 * image, or from a file that already holds it.
 */
public class ImageInfo {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Image image;

	private File file;

	private byte[] bytes;

	private int x;

	private int y;

	private int width;

	private int height;

	private int[] showWH;

	private int[] clipSize;

	private HyperLinkInfo hyperLink;

	public ImageInfo(Image image, int width, int height) {
		this.image = image;
		this.width = width;
		this.height = height;
		showWH = new int[] { width, height };
	}

	public ImageInfo(File file, int x, int y, int width, int height) {
		this(null, width, height);
		this.file = file;
		this.x = x;
		this.y = y;
	}

	/**
	 * The temporary file holding the picture as hexadecimal text, or null.
	 */
	public File getFile() {
		return file;
	}

	/**
	 * The PNG bytes of the picture as hexadecimal text.
	 */
	public byte[] getBytes() throws IOException {
		if (bytes == null) {
			if (file != null) {
				bytes = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				try {
					int n = 0;
					while (n < bytes.length) {
						int r = in.read(bytes, n, bytes.length - n);
						if (r < 0)
							break;
						n += r;
					}
				}
				finally {
					in.close();
				}
			}
			else {
				byte[] png = new ImageEncoder().renderImageToPNG(image);
				bytes = new byte[png.length * 2];
				for (int i = 0; i < png.length; i++) {
					bytes[2 * i] = (byte) HEX[(png[i] >> 4) & 0xf];
					bytes[2 * i + 1] = (byte) HEX[png[i] & 0xf];
				}
			}
		}
		return bytes;
	}

	public int getImageWidth() {
		return width;
	}

	public int getImageHeight() {
		return height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * The size the picture is shown at, in twips; it is scaled from its own size to this.
	 */
	public void setShowArea(int width, int height) {
		showWH = new int[] { width, height };
	}

	public int[] getShowWH() {
		return showWH;
	}

	/**
	 * The crop of the left, top, right and bottom edges, null for none.
	 */
	public int[] getClipSize() {
		return clipSize;
	}

	public void setHyperLink(HyperLinkInfo hyperLink) {
		this.hyperLink = hyperLink;
	}

	public HyperLinkInfo getHyperLink() {
		return hyperLink;
	}
}
