package com.mirevo.api.datatypes;

/**
 * A time of day value, in milliseconds.
 */
public interface Time {
	long getTime();
}
