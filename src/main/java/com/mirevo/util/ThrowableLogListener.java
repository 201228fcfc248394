package com.mirevo.util;

/**
 * Told about every throwable that a JRLogger logs.
 */
public interface ThrowableLogListener {
	void throwableReceived(String contextId, String message, Throwable t);
}
