package com.mirevo.util;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * Makes the loggers of the product's repositories JRLoggers.
 */
public class JRBLoggerFactory implements LoggerFactory {
	public Logger makeNewLoggerInstance(String name) {
		return new JRLogger(name);
	}
}
