/*
 * Encoding an image whose row holds more colours than a palette can take must end in
 * IllegalArgumentException; the preemptive ten-second timeout turns a hang into a failure.
 */
package guitools.image;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class GIFTest {

	@Test
	void aLineOfMoreThan256ColorsIsRefusedInsteadOfLoopingForever() {
		BufferedImage image = new BufferedImage(300, 2, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 300; x++) {
			// 0x010203 is odd, so the 300 products differ modulo 2^24.
			image.setRGB(x, 0, x * 0x010203);
		}
		DataOutputStream out = new DataOutputStream(new ByteArrayOutputStream());
		assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> assertThrows(IllegalArgumentException.class, () -> new GIF(false).encode(image, out)));
	}
}
