/*
 * A provider built from the relative file pom.xml must resolve a relative, non-embedded image path
 * to a real image, not BLANK_IMAGERES.
 */
package jet.util.image;

import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.io.File;

import jet.util.ImagePropertiable;

import org.junit.jupiter.api.Test;

class PathCacherImageProviderTest {
    @Test
    void aProviderOfARelativeFileLoadsImagesBesideIt() {
        // The image path is relative to the working directory, the same directory that holds
        // pom.xml.
        ImageResource image = new PathCacherImageProvider(new File("pom.xml"), null).getImageResource(new ImagePropertiable() {
            public String get() { return "src/main/resources/resource/images/label.gif"; }
            public boolean isEmbed() { return false; }
            public ImageResource getEmbedImageResource() { return null; }
            public ImageResource getImageResourceByID(String scopeId) { return null; }
        });
        assertNotSame(ImageResource.BLANK_IMAGERES, image);
    }
}
