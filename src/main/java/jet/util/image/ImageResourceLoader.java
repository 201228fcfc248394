/*
 * Loads images by id, from a file resolved against the id's base or else from a URL, and keeps
 * them in an access-ordered cache. load checks the cache unless reload is set, reads through
 * ImageResourceUtil, then hands the result to put. put measures the image, asks the optional
 * allocator for the bytes, and evicts from the least recently used end until both the count and
 * byte limits hold. lengths holds the size of each cached id, so usedSpace can be lowered when an
 * entry leaves.
 */
package jet.util.image;

import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.resstore.defaultimpl.DummySpaceAllocator;
import com.mirevo.resstore.loader.ImageIDImpl;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jet.util.FileUtil;
import jet.util.MemoryCounter;

/**
 * Loads images by id and keeps the most recently used ones, up to maxSize images and maxSpace
 * bytes.
 */
public class ImageResourceLoader
{
    private int maxSize = Integer.MAX_VALUE;

    private long maxSpace = Long.MAX_VALUE;

    private long usedSpace;

    private DummySpaceAllocator allocator;

    /**
     * The true access-order flag makes get move an entry to the end, so iteration starts at the
     * least recently used entry, which the eviction loop in put relies on.
     */
    private final LinkedHashMap<ImageIDImpl, ImageResource> cache =
        new LinkedHashMap<ImageIDImpl, ImageResource>(16, 0.75f, true);

    private final Map<ImageIDImpl, Long> lengths = new java.util.HashMap<ImageIDImpl, Long>();

    public void setMaxSize(int maxSize)
    {
        this.maxSize = maxSize;
    }

    public void setMaxSpace(int maxSpace)
    {
        this.maxSpace = maxSpace;
    }

    public void setSpaceAllocator(DummySpaceAllocator allocator)
    {
        this.allocator = allocator;
    }

    /** The image, from the cache unless reload is set. */
    public synchronized ImageResource load(ImageIDImpl id, boolean reload)
        throws ResourceLoadException, ResourceNotFoundException
    {
        // With reload the lookup is skipped, but the fresh image still goes through put and
        // replaces the cached one.
        ImageResource res = reload ? null : cache.get(id);
        if (res != null)
            return res;
        String name = id.getID();
        try
        {
            if (FileUtil.isFileFormat(name))
            {
                File base = id.getBase();
                // A base that is a file stands for its parent directory, and a directory stands
                // for itself; with no base, null is passed on as the directory.
                String dir = base == null ? null
                    : (base.isFile() ? base.getAbsoluteFile().getParent() : base.getAbsolutePath());
                File f = new File(FileUtil.getFilePath(dir, name));
                // A missing file is reported as not found rather than as a load failure.
                if (!f.isFile())
                    throw new ResourceNotFoundException(f.getPath());
                res = ImageResourceUtil.loadImageResourceFromFile(f);
            }
            else
                res = ImageResourceUtil.loadImageResourceFromURL(name);
        }
        catch (IOException e)
        {
            throw new ResourceLoadException(name, e);
        }
        put(id, res);
        return res;
    }

    private void put(ImageIDImpl id, ImageResource res)
    {
        long len = new MemoryCounter().estimate(res.getImage());
        // An image larger than the whole space limit, or refused by the allocator, is still
        // returned to the caller but is not cached.
        if (len > maxSpace || (allocator != null && !allocator.allocate(len)))
            return;
        Long old = lengths.put(id, len);
        cache.put(id, res);
        // Replacing an id subtracts its old size so each id is counted once; for example, an old
        // size of 100 and a new size of 150 grow usedSpace by 50.
        usedSpace += len - (old == null ? 0 : old.longValue());
        Iterator<Map.Entry<ImageIDImpl, ImageResource>> it = cache.entrySet().iterator();
        // Removes the oldest entries first; for example, with maxSize 2 and three entries, only
        // the least recently used one goes. hasNext stops the loop once nothing is left.
        while ((cache.size() > maxSize || usedSpace > maxSpace) && it.hasNext())
        {
            ImageIDImpl k = it.next().getKey();
            it.remove();
            usedSpace -= lengths.remove(k).longValue();
        }
    }
}
