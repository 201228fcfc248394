package jet.util.image;

import com.mirevo.resstore.MemoryStore;

import java.io.File;

import jet.JRStopEngineException;

/**
 * Hands out the image providers that properties load their images through.
 */
public class ImageProviderFactory {
    /**
     * The provider of the image table registered under scopeId; with none registered, an empty
     * table's provider, which answers blank images.
     */
    public static ImageProvider createScopeImageProvider(String scopeId) {
        return ImageResourceCenter.getRegisteredImageResources(scopeId).allocImageProvider();
    }

    /** A provider loading images below path, cached in store when one is given. */
    public static ImageProvider createDefaultImageProvider(File path, MemoryStore store)
        throws JRStopEngineException {
        if (store == null)
            return new PathCacherImageProvider(path);
        return new PathCacherImageProvider(path, store);
    }
}
