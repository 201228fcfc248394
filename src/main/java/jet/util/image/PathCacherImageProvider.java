/*
 * Resolves image properties to resources relative to a file or directory location. An embedded
 * image is returned directly; otherwise an id is loaded through the MemoryStore if one was given,
 * else through the image loader, else directly as a file path or a URL. Any load failure is logged
 * and turned into the blank resource, so callers never receive null from loadImage.
 */
package jet.util.image;

import com.mirevo.resstore.MemoryStore;
import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.resstore.loader.ImageIDImpl;
import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jet.util.FileUtil;
import jet.util.ImageListPropertiable;
import jet.util.ImagePropertiable;

class PathCacherImageProvider implements ImageProvider {
    private ImageResourceLoader loader;

    private MemoryStore store;
    private File file;
    //to cache the resource path;
    private String baseDir = "";

    /**
     * Sets the store and leaves the loader null, so when store is non-null every id goes through
     * it.
     */
    PathCacherImageProvider(File file, MemoryStore store) {
        loader = null;
        setLocation(file);
        this.store = store;
    }

    /**
     * Takes the default loader from ImageResourceCenter; direct loading is used only if that
     * returns null.
     */
    PathCacherImageProvider(File path) {
        loader = null;

        setLocation(path);
        this.loader = ImageResourceCenter.getDefaultImageLoader();
    }

    /**
     * baseDir is the directory that relative ids are resolved against. For an existing file it is
     * the file's absolute parent directory; otherwise, including a directory or a path that does
     * not exist, it is the absolute path itself. A null path gives an empty File and an empty
     * baseDir.
     */
    private void setLocation(File path) {
        if (path == null) {
            this.file = new File("");
            this.baseDir = "";
        } else if (path.isFile()) {
            this.file = path;
            this.baseDir = path.getAbsoluteFile().getParentFile().getAbsolutePath();
        } else {
            this.file = path;
            this.baseDir = path.getAbsolutePath();
        }
    }

    @Override
    public <T extends ImagePropertiable> ImageResource getImageResource(T prop) {
        if (prop.isEmbed()) {
            return prop.getEmbedImageResource();
        }
        String id = prop.get();
        return loadImage(id);
    }

    /**
     * Null ids, empty ids and ids made only of whitespace return the blank resource without any
     * load attempt.
     */
    private ImageResource loadImage(String id) {
        ImageResource resource = ImageResource.BLANK_IMAGERES;
        if (id == null || id.trim().length() == 0)
            return resource;

        try {
            // Store, then loader, then direct load: only the first non-null source is tried, with
            // no fallback to the next one if it fails.
            if (store != null) {
                resource = store.loadImage(file, id);
            } else if (loader != null) {
                ImageIDImpl imageID = new ImageIDImpl(file, id);
                resource = loader.load(imageID, false);
            } else {
                // load directly from a file path or a URL
                if (FileUtil.isFileFormat(id)) {
                    String imagePath = FileUtil.getFilePath(baseDir, id);
                    resource = ImageResourceUtil.loadImageResourceFromFile(new File(imagePath));
                } else {
                    resource = ImageResourceUtil.loadImageResourceFromURL(id);
                }
            }
        } catch (ResourceLoadException ex) {
            // All three failure kinds are logged the same way, with baseDir and id as arguments,
            // and yield the blank resource.
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2200013, new Object[]{baseDir,
                        id}, ex);
            resource = ImageResource.BLANK_IMAGERES;
        } catch (ResourceNotFoundException ex) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2200013, new Object[]{baseDir,
                        id}, ex);
            resource = ImageResource.BLANK_IMAGERES;
        } catch (IOException ex) {
            if (JRLog.isError(JRLog.E))
                JRLog.error(JRLog.E, 2200013, new Object[]{baseDir,
                        id}, ex);
            resource = ImageResource.BLANK_IMAGERES;
        }

        return resource;
    }

    @Override
    public <T extends ImageListPropertiable> List<ImageResource> getImageResources(T prop) {
        if (prop.isEmbed()) {
            return prop.getEmbedImageResources();
        }
        List<String> ids = prop.get();
        List<ImageResource> result = new Vector<ImageResource>(ids.size());
        for (String str : ids) {
            // A tab id stands for an empty slot and keeps its position in the result as a blank
            // resource.
            if ("\t".equals(str)) {
                result.add(ImageResource.BLANK_IMAGERES);
                continue;
            }
            ImageResource resource = loadImage(str);
            result.add(resource);
        }
        return result;
    }
}
