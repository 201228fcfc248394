package com.mirevo.util;

import java.util.Hashtable;

import org.apache.log4j.Level;
import org.apache.log4j.Hierarchy;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RootLogger;

/**
 * One log4j logger repository per context name, apart from log4j's default one, so that the
 * product's loggers do not mix with those of the program that hosts it.
 */
public class JRRepositorySelector {
	private static final Hashtable<String, LoggerRepository> repositories =
		new Hashtable<String, LoggerRepository>();

	private static final LoggerRepository defaultRepository = new Hierarchy(new RootLogger(Level.ALL));

	public static synchronized LoggerRepository getRepository(String context) {
		if (context == null)
			return defaultRepository;
		LoggerRepository r = repositories.get(context);
		if (r == null) {
			r = new Hierarchy(new RootLogger(Level.ALL));
			repositories.put(context, r);
		}
		return r;
	}

	public static LoggerRepository getDefaultRepository() {
		return defaultRepository;
	}
}
