package com.mirevo.resstore.defaultimpl;

/**
 * Answers every request for cache space the same way, without counting.
 */
public class DummySpaceAllocator {
	private final boolean grant;

	public DummySpaceAllocator(boolean grant) {
		this.grant = grant;
	}

	public boolean allocate(long bytes) {
		return grant;
	}
}
