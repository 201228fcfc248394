package com.mirevo.resstore;

/**
 * The stores a viewer keeps its resources in: temporary files on disk and loaded images in memory.
 */
public interface ResourceStore {
	DiskStore getDiskStore();

	MemoryStore getMemoryStore();
}
