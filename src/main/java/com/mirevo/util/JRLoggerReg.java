package com.mirevo.util;

import java.util.Hashtable;
import java.util.Iterator;

import jet.Resource;

/**
 * The registry of the product's named loggers. Each is a JRLogger in the product's own log4j
 * repository, with the message bundle of JRLog, writing to the console until setLogName gives it
 * a file.
 */
public class JRLoggerReg {
	/** The debug level that JDebug starts with: errors only. */
	public static int gDBG_INIT = 2;

	private static final Hashtable<String, JRLoggerReg> regs = new Hashtable<String, JRLoggerReg>();

	private final JRLogger log;

	private JRLoggerReg(JRLogger log) {
		this.log = log;
	}

	public JRLogger getLog() {
		return log;
	}

	public static synchronized JRLoggerReg getLogger(String name) {
		JRLoggerReg reg = regs.get(name);
		if (reg == null) {
			JRLogger log = (JRLogger) JRLogger.getLogger(name);
			log.setResourceBundle(Resource.getResourceBundle(JRLog.resourceFile));
			log.setLevel(2, JRLogger.ERROR);
			log.setLevel(gDBG_INIT, JRLogger.TRACE);
			log.configureAppender(null, true);
			reg = new JRLoggerReg(log);
			regs.put(name, reg);
		}
		return reg;
	}

	/** True once a logger is registered. */
	public static boolean hasReg() {
		return !regs.isEmpty();
	}

	/** Sets the trace level (0 to 7) of every registered logger. */
	public static synchronized void setLogLevel(int level) {
		for (Iterator<JRLoggerReg> it = regs.values().iterator(); it.hasNext();)
			it.next().log.setLevelForV(level, JRLogger.TRACE);
	}

	/**
	 * Sends JRLog and every registered logger to the named file, appended to (a bare name is put
	 * in the log folder), or to the console for an empty name. False when the file could not be
	 * opened or an appender could not be set up.
	 */
	public static synchronized boolean setLogName(String name, boolean replace) {
		boolean ok = true;
		if (name == null || name.length() == 0)
			JRLog.setOutput(System.out);
		else {
			java.io.File f = new java.io.File(name);
			if (name.indexOf(java.io.File.separator) == -1)
				f = new java.io.File(getLogFolder(), name);
			try {
				f.getAbsoluteFile().getParentFile().mkdirs();
				JRLog.setOutput(new java.io.PrintStream(new java.io.FileOutputStream(f, true), true));
			}
			catch (java.io.IOException e) {
				ok = false;
			}
		}
		for (Iterator<JRLoggerReg> it = regs.values().iterator(); it.hasNext();)
			ok &= it.next().log.configureAppender(name, replace);
		return ok;
	}

	/** The folder of the log files: "logs" in the working folder. */
	public static String getLogFolder() {
		return new java.io.File(System.getProperty("user.dir"), "logs").getPath();
	}
}
