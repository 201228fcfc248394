/*
 * Defines log4j levels plus two extras at int values 25000 and 10000; each level also carries the
 * syslog equivalent handed to log4j's Level.
 */
package com.mirevo.util;

import org.apache.log4j.Level;

/**
 * The log levels of the product: log4j's levels with OUTLINE between WARN and INFO, and TRIVIAL
 * below INFO.
 */
public class JRLevel extends Level {
	/**
	 * Lies between log4j's WARN_INT (30000) and INFO_INT (20000).
	 */
	public static final int OUTLINE_INT = 25000;

	/**
	 * Equals log4j's DEBUG_INT, so TRIVIAL compares like DEBUG.
	 */
	public static final int TRIVIAL_INT = 10000;

	public static final JRLevel OFF = new JRLevel(OFF_INT, "OFF", 0);

	public static final JRLevel FATAL = new JRLevel(FATAL_INT, "FATAL", 0);

	public static final JRLevel ERROR = new JRLevel(ERROR_INT, "ERROR", 3);

	public static final JRLevel WARN = new JRLevel(WARN_INT, "WARN", 4);

	public static final JRLevel OUTLINE = new JRLevel(OUTLINE_INT, "OUTLINE", 5);

	public static final JRLevel INFO = new JRLevel(INFO_INT, "INFO", 6);

	public static final JRLevel TRIVIAL = new JRLevel(TRIVIAL_INT, "TRIVIAL", 7);

	public static final JRLevel ALL = new JRLevel(ALL_INT, "ALL", 7);

	protected JRLevel(int level, String name, int syslogEquivalent) {
		super(level, name, syslogEquivalent);
	}
}
