package com.mirevo.resstore.loader;

/**
 * An entry of a cache: its key, its value, whether it may be dropped, and its size in bytes.
 */
public interface CachedObject<K, V> {
	K key();

	V value();

	boolean isLocked();

	long length();
}
