package com.mirevo.api.datatypes;

/**
 * A binary large value.
 */
public interface Blob {
	long length();

	/** len bytes from position pos, the first byte being at 1. */
	byte[] getBytes(long pos, int len);
}
