package jet.util;

/**
 * Tells a picture's format from its first bytes, as a media type code: 0 GIF, 1 BMP, 3 PNG,
 * 4 JPEG, -1 unknown.
 */
public class PictureFileFormatDetector {
	public static int getPictureFileType(byte[] b) {
		if (b == null || b.length < 4)
			return -1;
		if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return 0;
		if (b[0] == 'B' && b[1] == 'M')
			return 1;
		if ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
			return 3;
		if ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return 4;
		return -1;
	}
}
