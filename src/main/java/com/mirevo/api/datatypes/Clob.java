package com.mirevo.api.datatypes;

/**
 * A character large value.
 */
public interface Clob {
	long length();

	/** len chars from position pos, the first char being at 1. */
	String getSubString(long pos, int len);
}
