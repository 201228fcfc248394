package jet.util.loader;

/**
 * The key of a cache entry; getOuterUsedID is the id that users of the cache know it by.
 */
public abstract class AbsCacherKey<K> {
    public abstract K getOuterUsedID();
}
