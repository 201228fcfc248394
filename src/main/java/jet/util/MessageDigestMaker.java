package jet.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jet.util.image.ImageResourceUtil;

/**
 * Makes a key from an image's pixels, so that equal images share one exported file.
 */
public class MessageDigestMaker {
	private final MessageDigest digest;

	public MessageDigestMaker() {
		try {
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The hex MD5 of the image's size and pixels. */
	public synchronized String generateString(Image image) {
		BufferedImage bi = ImageResourceUtil.toBufferedImage(image, false);
		int w = bi.getWidth(), h = bi.getHeight();
		int[] px = bi.getRGB(0, 0, w, h, null, 0, w);
		digest.reset();
		update(w);
		update(h);
		for (int i = 0; i < px.length; i++)
			update(px[i]);
		byte[] d = digest.digest();
		StringBuilder b = new StringBuilder(d.length * 2);
		for (int i = 0; i < d.length; i++)
			b.append(Character.forDigit((d[i] >> 4) & 0xf, 16)).append(Character.forDigit(d[i] & 0xf, 16));
		return b.toString();
	}

	private void update(int v) {
		digest.update((byte) (v >>> 24));
		digest.update((byte) (v >>> 16));
		digest.update((byte) (v >>> 8));
		digest.update((byte) v);
	}
}
