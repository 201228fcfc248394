/*
 * Pairs one DiskStore rooted at the given folder with one MemoryStore; both are made at
 * construction, and each getter returns the same instance every time.
 */
package com.mirevo.resstore.defaultimpl;

import com.mirevo.resstore.DiskStore;
import com.mirevo.resstore.MemoryStore;
import com.mirevo.resstore.ResourceStore;

import java.io.File;

/**
 * A disk store below the given folder and a memory store.
 */
public class DefaultResourceStore implements ResourceStore {
	private final DiskStore diskStore;

	private final MemoryStore memoryStore = new MemoryStore();

	public DefaultResourceStore(File root) {
		diskStore = new DiskStore(root);
	}

	public DiskStore getDiskStore() {
		return diskStore;
	}

	public MemoryStore getMemoryStore() {
		return memoryStore;
	}
}
