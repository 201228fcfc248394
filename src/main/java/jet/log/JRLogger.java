/*
 * Offers a logger with error, warn, info, debug and fatal methods that forward to static JRLog
 * calls. Error calls use level DBG_ERROR and debug and info use DBG_INFO. getRootLogger and both
 * getLogger overloads create instances lazily without synchronization, and the getLogger overloads
 * share one instance and ignore their argument. The enabled checks return constants, and the
 * appender methods do nothing.
 */
package jet.log;

import com.mirevo.util.JRLog;
import com.mirevo.util.JRLoggerReg;

/*
 * Logger facade that forwards to JRLog.
 */
public class JRLogger {

  public static final int DBG_NONE = 0;
  public static final int DBG_INFO = 5;
  public static final int DBG_ERROR = 2;
  public static final boolean isExternal = true;
  public static final boolean isInternal = false;
  public static final boolean JDEBUG = false; 

  private static JRLogger rootLogger = null;
  private static JRLogger logger = null;


  /**
   * The constructor is private, so instances come only from the static factories.
   */
  private JRLogger() {};
  public static JRLogger getRootLogger() {
	if(rootLogger==null) {
		rootLogger= new JRLogger();
		if(JRLog.isAd())
			JRLog.print("Created jet.log.JRLogger");
	}
	return rootLogger;
  }
  
  public static JRLogger getLogger(String s) {
	if(logger==null) logger=new JRLogger();
	return logger;
  }
  public static JRLogger getLogger(Class c) {
	if(logger==null) logger=new JRLogger();
	return logger;
  }
  
  public void error(Object m, Throwable t , String extraInfo) {
	// extraInfo is appended after a space. For example, "load failed" and "id=7" log "load failed
	// id=7".
	JRLog.error(DBG_ERROR, m+" "+extraInfo, t);
  }
  public void error(Object msg) {
	JRLog.error(DBG_ERROR, msg, null);
  }
  public void error(Object msg, Throwable t) {
	JRLog.error(DBG_ERROR, msg, t);
  }
  public void debug(Object msg) {
	JRLog.trace(DBG_INFO, msg);
  }
  public void outLine(Object msg) {
	JRLog.trace(JRLog.O, msg);
  }
  public void debug(Object msg, Throwable t) {
	JRLog.trace(DBG_INFO, msg, t);
  }
  public void info(Object msg) {
	JRLog.trace(DBG_INFO, msg);
  }
  public void info(Object msg, Throwable t) {
	JRLog.trace(DBG_INFO, msg, t);
  }
  public void warn(Object msg) {
	JRLog.error(JRLog.W, msg);
  }
  public void warn(Object msg, Throwable t) {
	JRLog.error(JRLog.W, msg, t);
  }
  public void fatal(Object msg, Throwable t) {
	JRLog.error(JRLog.F, msg, t);
  }

  public boolean isWarnEnabled() {
	return true;
  }
  public boolean isErrorEnabled() {
	return true;
  }
  public boolean isDebugEnabled() {
	// JDEBUG is a false constant, so callers guarding with this skip debug output, even though
	// debug() itself still forwards.
	return JDEBUG;
  }
  public boolean isFatalEnabled() {
	return true;
  }

  public static boolean hasConsoleOrFileAppender() {
	return false;
  }
  public static void removeAllConsoleAppenders() {
  }
  /**
   * Shows messages up to level l: DBG_NONE none, DBG_ERROR errors, DBG_INFO information too.
   */
  public static void setDebugLevel(int l) {
	// The level is set in both JRLog and JRLoggerReg so that the two stay in step.
	JRLog.setLevel(l);
	JRLoggerReg.setLogLevel(l);
  }
  
	public static String ary(String s,int[] v) {
		if(v==null) return "null";
		String ret=s+":[";
		// For example, ary("ids", {1,2}) gives "ids:[1|2|]", keeping the trailing separator. A
		// null array gives "null" without the label.
		for(int i=0,n=v.length;i<n;i++)
			ret+=v[i]+"|";
		return ret+"]";
	}
	
	public static String ary(String s,Object[] v) {
		if(v==null) return "null";
		String ret=s+":[";
		// Each element is converted with string concatenation, so null elements appear as "null",
		// separated by commas.
		for(int i=0,n=v.length;i<n;i++)
			ret+=v[i]+",";
		return ret+"]";
	}  
  
}
