package guitools.toolkit;

import com.mirevo.util.JRLog;
import com.mirevo.util.JRLogger;
import com.mirevo.util.JRLoggerReg;

/**
 * A static logging facade. It extends RuntimeException so that WARNING(String) can pass a fresh
 * instance whose stack trace records the caller.
 */
public class JDebug extends RuntimeException {
	public final static boolean DEBUG = true;
	public final static boolean isExternal = true;
	private static JRLogger INFO = JRLoggerReg.getLogger(JRLog.class.getName()).getLog();
	public static final int DBG_NONE  = 0;
	public static final int DBG_INFO  = 5;
	public static final int DBG_ERROR = 2;
	private static final String VM_VERSION = "The Java VM version : " + System.getProperty("java.version");
	private static String TRACE = "Internal Version";

	/**
	 * Value from where to initialize the DBG_LEVEL
	 */
	protected static int  DBG_LEVEL = JRLoggerReg.gDBG_INIT;

	/*
	 *	1. INFO level will be for info messages
	 *	2. WARNING level will be for exception conditions mainly
	 *  3. TRACE level is used in cases of printing out als strings between begine and end
	 *	If these messages are used, needs to use cautioni!!
	 */

	private final static String className = JDebug.class.getName();

	/**
	 * Constructor
	 * @param msg String
	 */
	public  JDebug(String msg) {
		super (msg);
	}

	public  JDebug () {
		super();
	}

	/*  OUTMSG ********************************************************
	 	Output message to the log
		Input:    id, any identifier string, used as the log title
				  device, not used
				  msg, the error message
		Output:   none
	****************************************************************************/
	public  synchronized static void OUTMSG(String id, String device, String msg, int dbg) {
		// The title is set on the shared logger before tracing. Synchronization keeps the title
		// and message paired between concurrent OUTMSG calls.
		INFO.setTitle(id);
		// Only DBG_ERROR and DBG_INFO produce output; any other level is dropped.
		if ( dbg==DBG_ERROR )
			INFO.trace(className, msg,null, 4);
		else if( dbg==DBG_INFO )
			INFO.trace(className, msg,null, 5);
	}


	public  synchronized static void WARNING(Throwable e) {
		INFO.error(className, null, e, 3);
	}

/**
 * @param msg String
 */
public  static void WARNING(String msg) {
	INFO.error (className, msg, new JDebug(), 3);
}

/**
 * @param msg String
 * @param t Throwable
 */
public  static void WARNING(String msg, Throwable t) {
	INFO.error (className, msg, t, 3);
}

public  static void INFO(boolean anyFile, String msg, int lineno) {
	// Output happens only when JRLog.isAd() is true and anyFile is false.
	if (JRLog.isAd () && !anyFile) {
		INFO.trace(className, msg, null, 7);
	}
}

	public  static void INFO(String msg) {
		INFO(false, msg, DBG_INFO);
	}

	public  static void TRACE() {
		TRACE("");
	}

	public  static void TRACE(String extinfo) {
		// The new Exception supplies the caller's stack trace.
		TRACE(new Exception(extinfo), 7);
	}

	public  static void TRACE(Throwable throwable, int level) {
		if (JRLog.isAd ()) {
			INFO.trace(className, null, throwable, 7);
		}
	}

	public  static void setDebugLevel (int level) {
		// DBG_LEVEL is always updated, but the logger registry is touched only when the level
		// differs from the current value.
		if(level != DBG_LEVEL) // to avoid setting the debug level if not needed
			JRLoggerReg.setLogLevel(level);
		DBG_LEVEL = level;
 	}

	public static int getDebugLevel () {
		return DBG_LEVEL;
	}

	public static boolean setLog (String logname) {
		return JRLoggerReg.setLogName(logname, true);
	}

}
