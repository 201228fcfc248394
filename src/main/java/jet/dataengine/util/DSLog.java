/*
 * Passes data-engine log calls to one static JRLog through a single shared instance. Each severity
 * maps to a fixed first argument, from 1 for fatal to 7 for debugAll. Keyed messages add that
 * severity's million-based offset to the caller's key. The is...Enabled methods return fixed
 * values and do not consult jrLog.
 */
package jet.dataengine.util;

import com.mirevo.util.JRLog;

public class DSLog {
	
	public final static boolean isExternal = false;
	
	private static final JRLog jrLog = new JRLog();

	private static final DSLog instance = new DSLog();
	
	private static final String className = DSLog.class.getName();
	
	public static final String ENCRYPTCHAR = "*****";
	
	
	public static final int INFO_1020 = 1020;
	public static final int ERROR_2106209 = 6209;
	
	private DSLog() {
		
	}
	
	/**
	 * The argument is ignored, so every caller shares one instance.
	 */
	public static DSLog getDSLog(String clazz) {
		return instance;
	}
	
	public void debug(Object msg) {
		jrLog.trace(5, msg);
	}
	
	public void debug(Object msg, Throwable e) {
		jrLog.trace(5, msg, e);
	}
	
	public void debugAll(Object msg) {
		jrLog.trace(7, msg);
	}
	
	public void debugAll(Object msg, Throwable e) {
		jrLog.trace(7, msg, e);
	}
	
	public void externalDebug(int partMessageKey) {
			externalDebug(partMessageKey, null);
	}
	
	public void externalDebug(int partMessageKey, Object[] params) {
		// The key is offset by the severity base: externalDebug(20) sends 6100020, and warn(6101)
		// below sends 3106101.
		jrLog.trace(6, 6100000 + partMessageKey, params);
	}

	public void info(int partMessageKey) {
	    info(partMessageKey, null);
	}
	
	public void info(int partMessageKey, Object[] params) {
		jrLog.trace(5, 5100000 + partMessageKey, params);
	}
	
	public void info(String msg) {
		// With no key, the bare base number is sent and the text becomes its only parameter.
		jrLog.trace(5, 5100000 ,new Object[]{msg});
	}
	
	public void outline(int partMessageKey, Object[] params) {
		jrLog.trace(4, 4100000 + partMessageKey, params);
	}
	
	public void outline(String msg) {
		jrLog.trace(4, 4100000 ,new Object[]{msg});
	}
		
	public void warn(int partMessageKey) {
	    warn(partMessageKey, null, null);
	}

	public void warn(int partMessageKey, Object[] params) {
	    warn(partMessageKey, params, null);
	}

	public void warn(int partMessageKey, Throwable e) {
	    warn(partMessageKey, null, e);
	}
	
	public void warn(int partMessageKey, Object[] params, Throwable e) {
		 jrLog.error(3, 3100000 + partMessageKey, params, e);	
	}
	
	public void error(int partMessageKey) {
	    error(partMessageKey, null, null);
	}
	
	public void error(int partMessageKey, Object[] params) {
	    error(partMessageKey, params, null);	    
	}
	
	public void error(int partMessageKey, Throwable e) {
	    error(partMessageKey, null, e);	
	}
	
	public void error(int partMessageKey, Object[] params, Throwable e) {
		jrLog.error(2, 2100000 + partMessageKey, params, e);
	}
	
	public void fatal (int partMessageKey) {
	    fatal(partMessageKey, null, null);
	}
	
	public void fatal(int partMessageKey, Object[] params) {
	    fatal(partMessageKey, params, null);	    
	}
	
	public void fatal(int partMessageKey, Throwable e) {
	    fatal(partMessageKey, null, e);	    
	}
	
	public void fatal(int partMessageKey, Object[] params, Throwable e) {
		jrLog.error(1, 1100000 + partMessageKey, params, e);
	}
	
	/**
	 * These return constants, so callers that check them before logging skip outline, debug and
	 * info output, but still emit warn, error and fatal.
	 */
	public boolean isOutlineEnabled(){
		return false;	
	}
	
	public boolean isDebugEnabled(){
		return false;	
	}
	
	public boolean isDebugAll(){
		return false;	
	}
	
	public boolean isInfoEnabled(){
		return false;
	}
	
	public boolean isWarnEnabled(){
		return true;	
	}
	
	public boolean isErrorEnabled(){
		return true;	
	}
	
	public boolean isFatelEnabled(){
		return true;	
	}
	
	public void indent(String mesg){
		jrLog.indent(mesg);
	}
	
	public void deIndent(String mesg){
		jrLog.deIndent(mesg);
	}
	public static boolean isAdhoc(){
		return JRLog.isAd();
	}
}
