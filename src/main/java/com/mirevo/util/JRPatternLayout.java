package com.mirevo.util;

import org.apache.log4j.PatternLayout;

/**
 * The layout and file settings of the product's log files.
 */
public class JRPatternLayout extends PatternLayout {
	/** The conversion pattern: time, level and message. */
	public static final String I = "%d{yyyy-MM-dd HH:mm:ss} %-7p %m%n";

	/** Whether a log file is appended to rather than replaced. */
	public static final boolean Z = true;

	/** The largest size of a log file before it rolls over. */
	public static final String C = "10MB";

	/** C in bytes, less one. */
	public static final long B = 10L * 1024 * 1024 - 1;
}
