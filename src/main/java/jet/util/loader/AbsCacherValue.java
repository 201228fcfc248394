/*
 * Holds one lazily loaded cache entry: the key comes from keyInst.getOuterUsedID(), the value from
 * the subclass hook foreceLoadValue, and the entry keeps an estimated size, a cached flag, the
 * length recorded by the cache and a locked flag. updateContent loads or refreshes the value under
 * the write lock, while value() and length() read under the read lock, so readers wait while a
 * load runs. setIsCached records cache membership under the same write lock and then notifies the
 * subclass through fireValueIsCached.
 */
package jet.util.loader;

import com.mirevo.resstore.loader.CachedObject;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jet.util.JRInterruptedException;
import jet.util.MemoryCounter;

public abstract class AbsCacherValue<K, V, T extends AbsCacherKey<K>> implements CachedObject<K, V> {
    /**
     * 每个对象都有一个相应的键对象
     */
    protected T keyInst = null;    //ID
    protected V valueObj = null;    //实例

    /**
     * 缓存长度，不一定表示被缓存原始的长度
     */
    private long valueLength = 0;

    /**
     * 项是否被锁定
     */
    private boolean itemLocked = false;
    /**
     * 缓存中记录的长度，仅在项被缓存时有效
     */
    private long lengthInCacher = 0;
    private boolean cached = false; //是否已被缓存
    /**
     * Fair lock built in the constructor. lockInterruptibly clears the thread's interrupt status
     * when it throws, and every waiting method here turns that into the unchecked
     * JRInterruptedException.
     */
    private ReadWriteLock rwLock = null;

    public AbsCacherValue(T keyInst) {
        this.keyInst = keyInst;
        this.rwLock = new ReentrantReadWriteLock(true);
                
    }

    //--完成对接口的实现--//
    @Override
    public K key() {
        // keyInst is not checked in the constructor, so it must be non-null before key() is
        // called.
        return this.keyInst.getOuterUsedID();
    }

    /**
     * 获取缓存的实例
     * @return
     */
    @Override
    public V value() {
        return this.getValueObject();
    }

    @Override
    public boolean isLocked() {
        return isItemLocked();
    }

    @Override
    public long length() {
        return this.getValueLength();
    }

    /**
     * 取得需要类型转换后的实例
     * @return
     */
    protected abstract V foreceLoadValue() throws Throwable;

    protected abstract boolean isNeedReload();

    protected abstract void updateValueNeedNotReload();


    /**
     * 设置 Item 是否被缓存
     * @param isCached true 表示已经被缓存
     * @param length 缓存中的长度，仅在 isCached 为 true 时记录
     */
    protected final void setIsCached(boolean isCached, long length) {
        // Clearing membership also resets the recorded length to 0, so getLengthInCacher reads 0
        // for an uncached item. The notification runs while the write lock is still held; because
        // the lock is reentrant, an override may still call getValueObject from inside it.
        try {
            this.rwLock.writeLock().lockInterruptibly();
        } catch (InterruptedException ex) {
            throw new JRInterruptedException();
        }
            
        try {
            if (isCached) this.lengthInCacher = length;
            else this.lengthInCacher = 0;
            this.cached = isCached;
            this.fireValueIsCached(isCached);
        } finally {
            this.rwLock.writeLock().unlock();
        }
    }
    protected abstract void fireValueIsCached(boolean pined);

    /**
     * 返回缓存中记录的长度
     * @return
     */
    protected final long getLengthInCacher() {
        return this.lengthInCacher;
    }

    protected final void resetItemLocked(boolean locked) {
        this.itemLocked = locked;
    }

    /**
     * 是否已经在内存中被缓存
     * @return
     */
    protected final boolean isCahed() {
        return this.cached;
    }
    /**
     * 返回项是否被锁定
     */
    protected final boolean isItemLocked() {
        return this.itemLocked;
    }
    /**
     * 估算当前值对象占用的内存长度
     */
    protected long estimateLength() {
        // Overridable, and called only from updateContent, so overrides run while the write lock
        // is held.
        return this.doEstimateLength(this.valueObj);
    }

    protected final long doEstimateLength(Object htmlObj) {
        // A null value counts as 0; otherwise a new MemoryCounter measures the object on each
        // call.
        if (htmlObj == null) return 0;
        MemoryCounter mc = new MemoryCounter();
        return mc.estimate(htmlObj);
    }

    protected boolean sureCanPutInfoCacher() {
        // By default every item may enter the cache; subclasses can override this.
        return true;
    }

    /**
     * 在读锁下返回当前的值对象
     * @return
     */
    protected final V getValueObject() {
        try {
            this.rwLock.readLock().lockInterruptibly();
        } catch (InterruptedException ex) {
            throw new JRInterruptedException();
        }
            
        try {
            return this.valueObj;
        } finally {
            this.rwLock.readLock().unlock();
        }
    }

    protected final void updateContent() throws Throwable{
        try {
            this.rwLock.writeLock().lockInterruptibly();
        } catch (InterruptedException ex) {
            throw new JRInterruptedException();
        }
            
        try {
            // On the first call nothing has been loaded yet, so the value is loaded and measured
            // without asking isNeedReload.
            if (this.valueObj == null) {
                this.valueObj = this.foreceLoadValue();
                this.valueLength = estimateLength();
            } else {
                // On a reload, listeners are told false before the value is replaced, but cached
                // and lengthInCacher keep their values. If foreceLoadValue throws, valueObj and
                // valueLength keep their old contents, finally releases the lock, and the
                // exception reaches the caller.
                if (this.isNeedReload()) {
                    this.fireValueIsCached(false);
                    this.valueObj = this.foreceLoadValue();
                    this.valueLength = estimateLength();
                } else {
                    this.updateValueNeedNotReload();
                }
            }
        } finally {
            this.rwLock.writeLock().unlock();
        }
    }

    /**
     * 在读锁下返回值对象的长度
     * @return
     */
    protected final long getValueLength() {
        try {
            this.rwLock.readLock().lockInterruptibly();
        } catch (InterruptedException ex) {
            throw new JRInterruptedException();
        }
            
        try {
            return this.valueLength;
        } finally {
            this.rwLock.readLock().unlock();
        }
    }
}
