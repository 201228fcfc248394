package com.mirevo.api.datatypes;

/**
 * A timestamp value: milliseconds and nanoseconds.
 */
public interface Timestamp {
	long getTime();

	int getNanos();
}
