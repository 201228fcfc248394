package jet.log;

import com.mirevo.util.JRLoggerReg;

/**
 * Configures where the product's loggers write.
 */
public class JRLoggingUtil {
  /**
   * Sends the registered loggers to the file (a bare name goes in the log folder), or to the
   * console when the name is empty. False when the file could not be set up.
   */
  public static boolean configLog(String logFile) {
	return JRLoggerReg.setLogName(logFile == null ? "" : logFile, true);
  }
}
