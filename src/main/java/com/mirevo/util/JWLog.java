package com.mirevo.util;

/**
 * Trace logging for the widget toolkit; it goes to JRLog.
 */
public class JWLog {
	public static boolean isTrace(int level) {
		return JRLog.isTrace(level);
	}

	public static void trace(int level, Throwable t) {
		JRLog.trace(level, t);
	}
}
