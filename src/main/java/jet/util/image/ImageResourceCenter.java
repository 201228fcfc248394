package jet.util.image;

import com.mirevo.resstore.defaultimpl.DummySpaceAllocator;

import java.util.Hashtable;

/**
 * Shares image tables by id with reference counting. A table lives until its id is unregistered as
 * many times as it was registered.
 */
public class ImageResourceCenter 
{
    private static Hashtable<String, Integer> referenceCounts = new Hashtable<String, Integer>();
    private static Hashtable<String, ImageTable>     tables    = new Hashtable<String, ImageTable>();

    /**
     * Registers an image table under the given id and counts the reference.
     * A table already registered under the id is merged with the new one.
     */
    public static synchronized void registerImageResources( String id, ImageTable imgs)
    {
        Integer count = referenceCounts.get( id);
        if( count == null)
        {
            // The reference is counted even when imgs is null.
            referenceCounts.put( id, 1);
        }
        else
        {
            referenceCounts.put( id, count + 1);
        }

        // Register to table.
        if( imgs != null)
        {
            ImageTable prev = tables.get( id);
            if( prev == null)
                tables.put( id, imgs);
            else
            {
                // A later registration adds its images to the table already stored, so every
                // holder of that id sees the union.
                prev.mergeWith( imgs);
            }
        }
    }

    /**
     * Releases one reference to the given id. When the last reference is
     * released, the registered table is removed and cleared.
     */
    public static synchronized void unregisterImageResources( String id)
    {
        Integer count = referenceCounts.get( id);
        // Unregistering an unknown id does nothing.
        if( count == null)
            return;

        if( count == 1)
        {
            referenceCounts.remove( id);
            ImageTable imgs = tables.remove( id);
            if(imgs != null)
            {
                imgs.clear();
                imgs = null;
            }
        }
        else
        {
            referenceCounts.put( id, count - 1);
        }
    }

    /**
     * Get the currently registered image table, or a new empty table if none is registered.
     *
     * @param id String
     * @return ImageTable
     */
    public static synchronized ImageTable getRegisteredImageResources( String id)
    {
        ImageTable ret = tables.get( id);
        if( ret == null)
            ret = new ImageTable();

        return ret;
    }

    /**
     * volatile makes the fully configured loader visible to other threads once it is assigned.
     */
    private static volatile ImageResourceLoader defaultLoader = null;
    public static ImageResourceLoader getDefaultImageLoader()
    {
        if( defaultLoader == null)
        {
            synchronized( ImageResourceCenter.class)
            {
                if( defaultLoader != null)
                    return defaultLoader;
                ImageResourceLoader loader = new ImageResourceLoader();
                loader.setMaxSize( Integer.MAX_VALUE);
                // 3 * 1024 * 1024 = 3,145,728.
                loader.setMaxSpace( 3 * 1024*1024);     // 3M

                loader.setSpaceAllocator( new DummySpaceAllocator(true));

                defaultLoader = loader;
            }
        }

        return defaultLoader;
    } 
}
