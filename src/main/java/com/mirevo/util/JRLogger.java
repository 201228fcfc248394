/*
 * A log4j Logger subclass that adds a numeric level scheme (0 to 7, mapped to JRLevel through
 * LEVELS) with separate thresholds for trace calls (gTraceLevel) and error calls (gErrorLevel).
 * Static getLogger methods fetch loggers from the repository that JRRepositorySelector returns for
 * a context, "com.mirevo" by default, and create them through JRBLoggerFactory. Each trace or
 * error call checks its threshold, maps the caller level to a JRLevel and ends in log(fqcn, ...).
 * That method notifies an optional ThrowableLogListener and then hands the event to log4j, which
 * applies its own level check. Id-based calls first resolve the id through resourceBundle and
 * MessageFormat. configureAppender replaces or adds a file or console appender, reusing the layout
 * of an appender set through setPreAppender.
 */
package com.mirevo.util;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.LoggerFactory;
import org.apache.log4j.spi.LoggerRepository;

public class JRLogger extends Logger {
    public static final String CONTEXT = "com.mirevo";
    /**
     * Passed to log4j as the fully qualified caller class name on each event, and replaceable
     * through setFQCN.
     */
    protected String JRFQCN = "com.mirevo.util";
    private static LoggerFactory loggerFactory = new JRBLoggerFactory();
    protected ResourceBundle resourceBundle;
    static boolean rollingAvailable = false;
    private ThrowableLogListener throwableListener = null;

    static {
        // Probes whether the log4j extras rolling package is on the classpath. configureAppender
        // uses the result to choose the appender class and how to set its size limit.
        try {
            Class.forName("org.apache.log4j.rolling.RollingFileAppender");
            rollingAvailable = true;
        } catch (ClassNotFoundException e) {
            rollingAvailable = false;
        }
    }

    public static final int TRACE = 1;
    public static final int ERROR = 2;
    public static final String titleSeparator = "*";
    public static String defTraceTitle = "TRACE";
    public static String defErrorTitle = "ERROR";
    public String title = defTraceTitle;
    /**
     * The array index is the numeric level. getMappedLevel goes from number to JRLevel and
     * getLevelValue goes back.
     */
    static final JRLevel[] LEVELS =
            {JRLevel.OFF, JRLevel.FATAL, JRLevel.ERROR, JRLevel.WARN, JRLevel.OUTLINE, JRLevel.INFO, JRLevel.TRIVIAL, JRLevel.ALL};
    /**
     * Start values: error calls pass up to level 2 (ERROR) and trace calls up to level 5 (INFO).
     */
    protected int gErrorLevel = 2;
    protected int gTraceLevel = 5;
    private static String[] indents = {"", "   ", "      ", "         ", "            ", "               ", "                  ", "                     ", "                        ", "                           ", "                              "};
    /**
     * Set through setPreAppender. When present, configureAppender takes its layout and may
     * redirect it to a new file instead of building a new appender.
     */
    Appender preAppender = null;
    private int outlineLevel = 0;
    protected boolean gAdHoc = false;
    static boolean traceFlag = false;
    protected String keyHeader;
    protected int id;

    public JRLogger(String s) {
        super(s);
    }

    public static Logger getLogger(String name) {
        return getLogger(name, loggerFactory);
    }

    public static Logger getLogger(Class clazz) {
        return getLogger(clazz.getName(), loggerFactory);
    }

    public static Logger getLogger(String name,
                                   LoggerFactory factory) {
        // Every lookup without an explicit context goes to the "com.mirevo" repository, and
        // loggers are created through loggerFactory.
        return JRRepositorySelector.getRepository(CONTEXT).getLogger(name, factory);
    }

    public static Logger getLogger(Class clazz,
                                   LoggerFactory factory) {
        return getLogger(clazz.getName(), factory);
    }

    /**
     * Each context string selects its own repository, so root loggers of different contexts are
     * distinct.
     */
    public static Logger getRootLogger(String context) {
        return JRRepositorySelector.getRepository(context).getRootLogger();
    }

    public static Logger getRootLogger() {
        return getRootLogger(CONTEXT);
    }

    /**
     * Takes the repository from the given context, but still creates missing loggers through
     * loggerFactory.
     */
    public static Logger getLogger(String name, String context) {
        return JRRepositorySelector.getRepository(context).getLogger(name, loggerFactory);
    }

    public static Logger getLogger(Class clazz, String context) {
        return getLogger(clazz.getName(), context);
    }

    /**
     * Under the LoggerRepository contract, returns null when no logger of that name exists in the
     * context's repository, and creates none.
     */
    public static Logger exists(String name, String context) {
        return JRRepositorySelector.getRepository(context).exists(name);
    }

    public static Enumeration getCurrentCategories(String context) {
        return getCurrentLoggers(context);
    }

    public static Enumeration getCurrentLoggers(String context) {
        return JRRepositorySelector.getRepository(context).getCurrentLoggers();
    }

    public static LoggerRepository getDefaultHierarchy() {
        return JRRepositorySelector.getDefaultRepository();
    }

    public static void shutdown(String context) {
        JRRepositorySelector.getRepository(context).shutdown();
    }

    public void log(Level level, Object message) {
        log(level, message, null);
    }

    public void log(Level level, Object message, Throwable t) {
        log(JRFQCN, level, message, t);
    }

    /**
     * The listener is called for any non-null throwable before super.log runs its level check, so
     * it sees throwables even from events log4j then drops. It gets the thread's current NDC entry
     * and the message text, or "" for a null message.
     */
    public void log(String fqcn, Level level, Object message, Throwable t) {
        if (t != null && throwableListener != null) {
            String contextId = NDC.peek();
            throwableListener.throwableReceived(contextId, (message != null) ? message.toString() : "", t);
        }
        if (message != null) {
            // Only non-null messages get the prefixes, so a null message reaches log4j unchanged.
            message = getIndentPrefix() + getLogPrefix() + message;
        }
        if (!rollingAvailable) {
            super.log(fqcn, level, message, t);
        } else {
            super.log(fqcn, level, message, t);
        }
    }

    public void l7dlog(Level level, int id, Throwable t) {
        logWithArgs(level, id, null, t);
    }

    private void logWithArgs(Level level, int id, Object[] param, Throwable t) {
        logMessage(JRFQCN, level, id, param, t);
    }

    /**
     * The id becomes the bundle key. If the key is missing, for example id 1203 at a level other
     * than ALL, the logged text is just "1203" and no parameters are applied.
     */
    private void logMessage(String fqcn, Level level, int id, Object[] param, Throwable t) {
        String message = null;
        String m = String.valueOf(id);
        message = getResourceBundleString(m, level.equals(JRLevel.ALL));
        if (message == null) {
            message = m;
        } else if (param != null)
            message = MessageFormat.format(message, param);
        log(fqcn, level, message, t);
    }

    public void setResourceBundle(ResourceBundle b) {
        resourceBundle = b;
    }

    /**
     * Maps the int level only to decide the missing-key behavior. No trace or error threshold is
     * checked, so this always returns a string.
     */
    public String getMessageString(int level, int id, Object[] param) {
        String message = null;
        String m = String.valueOf(id);
        message = getResourceBundleString(m, getMappedLevel(level).equals(JRLevel.ALL));
        if (message == null) {
            message = m;
        } else {
            if (param != null)
                message = MessageFormat.format(message, param);
        }
        return message;
    }

    /**
     * Returns null when there is no bundle, or when the key is missing and traceAllFlag is false.
     * Both cases are reported through the inherited error(Object). With traceAllFlag a missing key
     * comes back as the key itself.
     */
    protected String getResourceBundleString(final String s, boolean traceAllFlag) {
        ResourceBundle b = resourceBundle;
        String msg = null;
        if (b == null) {
            error("No resource bundle has been set for logger " + name);
        } else {
            try {
                msg = b.getString(s);
            } catch (MissingResourceException e) {
                if (!traceAllFlag) {
                    StackTraceElement[] elements = e.getStackTrace();
                    // Takes frame 9 of the exception's stack when there are more than 9 frames,
                    // and otherwise the last frame, as the location shown in the report.
                    StackTraceElement currentElement = elements.length > 9 ? elements[9] : elements[elements.length - 1];
                    error("Missing Resource at " + currentElement + "\t\"" + s + "\" in logger: " + getName() + ".");
                } else {
                    msg = s;
                }
            }
        }
        return msg;
    }

    /**
     * Only the ERROR kind differs from setLevelForV. Here log4j's own level is set only when the
     * logger has none yet. setLevelForV also replaces it with any level other than OFF.
     */
    public void setLevel(int level, final int kind) {
        JRLevel lvl = getMappedLevel(level);
        applyLevelQuiet(lvl, kind);
    }

    public void setLevelForV(int level, final int kind) {
        JRLevel lvl = getMappedLevel(level);
        applyLevel(lvl, kind);
    }

    /**
     * gAdHoc becomes true only for a TRACE setting of ALL. The asserts list the levels each kind
     * expects and run only when assertions are enabled. The stored thresholds are LEVELS indexes
     * from getLevelValue.
     */
    void applyLevel(JRLevel level, final int kind) {
        if (kind == TRACE) {
            if (level.equals(JRLevel.ALL)) {
                gAdHoc = true;
            } else {
                gAdHoc = false;
            }
            assert (level.equals(JRLevel.OUTLINE) ||
                    level.equals(JRLevel.INFO) ||
                    level.equals(JRLevel.TRIVIAL) ||
                    level.equals(JRLevel.ALL) ||
                    level.equals(JRLevel.OFF));
        } else if (kind == ERROR) {
            assert (level.equals(JRLevel.FATAL) ||
                    level.equals(JRLevel.WARN) ||
                    level.equals(JRLevel.ERROR) ||
                    level.equals(JRLevel.OFF));
        }
        if (kind == ERROR) {
            gErrorLevel = JRLogger.getLevelValue(level);
            if (getLevel() == null || !level.equals(JRLevel.OFF)) setLevel(level);
        } else if (kind == TRACE) {
            gTraceLevel = JRLogger.getLevelValue(level);
            // Setting trace to OFF only zeroes gTraceLevel. log4j's level stays as it was, so
            // error calls that rely on it still get past super.log.
            if (!level.equals(JRLevel.OFF)) setLevel(level);
        }
    }

    void applyLevelQuiet(JRLevel level, final int kind) {
        if (kind == TRACE) {
            if (level.equals(JRLevel.ALL)) {
                gAdHoc = true;
            } else {
                gAdHoc = false;
            }
            assert (level.equals(JRLevel.OUTLINE) ||
                    level.equals(JRLevel.INFO) ||
                    level.equals(JRLevel.TRIVIAL) ||
                    level.equals(JRLevel.ALL) ||
                    level.equals(JRLevel.OFF));
        } else if (kind == ERROR) {
            assert (level.equals(JRLevel.FATAL) || level.equals(JRLevel.WARN) || level.equals(JRLevel.ERROR) || level.equals(JRLevel.OFF));
        }
        if (kind == ERROR) {
            gErrorLevel = JRLogger.getLevelValue(level);
            if (getLevel() == null) setLevel(level);
        } else if (kind == TRACE) {
            gTraceLevel = JRLogger.getLevelValue(level);
            if (!level.equals(JRLevel.OFF)) setLevel(level);
        }
    }

    /**
     * Valid input runs from 0 to 7. For example, 3 maps to JRLevel.WARN and 7 maps to JRLevel.ALL.
     */
    public static JRLevel getMappedLevel(int level) {
        if (level == 7) {
            return JRLevel.ALL;
        } else {
            return LEVELS[level];
        }
    }

    public int getTraceLevel() {
        return gTraceLevel;
    }

    public int getErrorLevel() {
        return gErrorLevel;
    }

    /**
     * Detaches every appender from this logger.
     */
    public void close() {
        removeAllAppenders();
    }

    /**
     * The caller level is used twice: once against gTraceLevel, then, mapped to a JRLevel, as the
     * event level that log4j checks again in super.log.
     */
    public void trace(Object message, Throwable t, int callerLevel) {
        if (isLevelEnabled(gTraceLevel, callerLevel)) {
            log(getMappedLevel(callerLevel), message, t);
        }
    }

    public void trace(String fqcn, Object message, Throwable t, int callerLevel) {
        if (isLevelEnabled(gTraceLevel, callerLevel)) {
            log(fqcn, getMappedLevel(callerLevel), message, t);
        }
    }

    public void trace(Object message, int callerLevel) {
        if (isLevelEnabled(gTraceLevel, callerLevel)) {
            log(getMappedLevel(callerLevel), message);
        }
    }

    public void trace(int id, Throwable t, int callerLevel) {
        if (isLevelEnabled(gTraceLevel, callerLevel)) {
            l7dlog(getMappedLevel(callerLevel), id, t);
        }
    }

    public void trace(int id, Object[] params, Throwable t, int callerLevel) {
        if (isLevelEnabled(gTraceLevel, callerLevel)) {
            logWithArgs(getMappedLevel(callerLevel), id, params, t);
        }
    }

    public void trace(String fqcn, int id, Object[] params, Throwable t, int callerLevel) {
        if (isLevelEnabled(gTraceLevel, callerLevel)) {
            logMessage(fqcn, getMappedLevel(callerLevel), id, params, t);
        }
    }

    /**
     * The error overloads mirror the trace ones, but compare the caller level against gErrorLevel.
     */
    public void error(Object message, Throwable t, int callerLevel) {
        if (isLevelEnabled(gErrorLevel, callerLevel)) {
            log(getMappedLevel(callerLevel), message, t);
        }
    }

    public void error(String fqcn, Object message, Throwable t, int callerLevel) {
        if (isLevelEnabled(gErrorLevel, callerLevel)) {
            log(fqcn, getMappedLevel(callerLevel), message, t);
        }
    }

    public void error(int id, Object[] params, Throwable t, int callerLevel) {
        if (isLevelEnabled(gErrorLevel, callerLevel)) {
            logWithArgs(getMappedLevel(callerLevel), id, params, t);
        }
    }

    public void error(String fqcn, int id, Object[] params, Throwable t, int callerLevel) {
        if (isLevelEnabled(gErrorLevel, callerLevel)) {
            logMessage(fqcn, getMappedLevel(callerLevel), id, params, t);
        }
    }

    public void error(int id, Throwable t, int callerLevel) {
        if (isLevelEnabled(gErrorLevel, callerLevel)) {
            l7dlog(getMappedLevel(callerLevel), id, t);
        }
    }

    /**
     * Lower numbers are more severe. With gTraceLevel 5, caller level 4 (OUTLINE) passes and 6
     * (TRIVIAL) is dropped.
     */
    boolean isLevelEnabled(int logLevel, int callerLevel) {
        if (callerLevel >= 3) {
            assert (callerLevel >= 3) :
                    "illegal error callerLevel : " + getMappedLevel(callerLevel).toString() + "!!";
        }
        // enabled when the configured level is at least the caller's level
        return logLevel >= callerLevel;
    }

    public boolean isTraceFor(int callerLevel) {
        return isLevelEnabled(gTraceLevel, callerLevel);
    }

    public boolean isErrorFor(int callerLevel) {
        return isLevelEnabled(gErrorLevel, callerLevel);
    }

    /**
     * Points this logger at a file, or at the console when fileName is null or empty. The return
     * value is false if any class lookup or reflective call failed. Each failure is reported
     * through LogLog, and the remaining steps still run.
     */
    boolean configureAppender(String fileName, boolean replaceFlag) {
        // Only at full trace level, logs where the reset was requested, using frame 3 of a fresh
        // stack trace or the last frame if there are fewer.
        if (isTraceFor(7)) {
            StackTraceElement[] elements = new Exception().getStackTrace();
            StackTraceElement currentElement = elements.length > 3 ? elements[3] : elements[elements.length - 1];
            trace("reset log file to " + fileName + ", PreAppender:" + ((preAppender == null) ? "no" : preAppender.getName()) + " at " + currentElement, 7);
        }

        boolean res = true;
        Appender appender = null;
        // An empty name is treated as null, which means console output. A name without a path
        // separator is placed under JRLoggerReg.getLogFolder().
        if (fileName != null && fileName.length() == 0) fileName = null;
        if (fileName != null && fileName.indexOf(File.separator) == -1) {
            fileName = new File(JRLoggerReg.getLogFolder(), fileName).toString();
        }
        FileAppender fappender = null;
        Layout layout;

        // Without a preAppender, a new JRPatternLayout with pattern JRPatternLayout.I is used for
        // the appender built here.
        if (preAppender == null) {
            JRPatternLayout patternLayout = new JRPatternLayout();
            patternLayout.setConversionPattern(JRPatternLayout.I);
            layout = patternLayout;
        } else {
            layout = preAppender.getLayout();
        }
        if (fileName != null) { // log in a file
            // A preAppender that is already a FileAppender is redirected to the new file, and no
            // appender is built. appender stays null, so the later addAppender calls attach
            // preAppender itself.
            if (preAppender != null && preAppender instanceof FileAppender) {
                // keep application properties for preAppender
                ((FileAppender) preAppender).setFile(fileName);
                ((FileAppender) preAppender).activateOptions();
            } else {
                Class clazz = null;
                try {
                    // Picks the extras RollingFileAppender when the static probe found it, and
                    // otherwise the classic org.apache.log4j.RollingFileAppender.
                    if (rollingAvailable) clazz = Class.forName("org.apache.log4j.rolling.RollingFileAppender");
                    else clazz = Class.forName("org.apache.log4j.RollingFileAppender");

                } catch (ClassNotFoundException e) {
                    LogLog.error("Fail to config " + fileName + " since RollingFileAppender Class fail to find!");
                    res = false;
                }
                try {
                    fappender = (FileAppender) clazz.newInstance();
                } catch (InstantiationException e) {
                    LogLog.error("Fail to config " + fileName, e);
                    res = false;
                } catch (IllegalAccessException e) {
                    LogLog.error("Fail to config " + fileName, e);
                    res = false;
                }
                if (fappender != null) {
                    appender = fappender;
                    fappender.setLayout(layout);
                    fappender.setFile(fileName);
                    // Append mode comes from JRPatternLayout.Z.
                    fappender.setAppend(JRPatternLayout.Z);
                    // The classic rolling appender takes its size limit as a String, so
                    // setMaxFileSize is called reflectively with JRPatternLayout.C.
                    if (!rollingAvailable) {
                        try {
                            Method method = clazz.getMethod("setMaxFileSize", new Class[]{String.class});

                            if (method != null) {
                                method.invoke(fappender, new Object[]{JRPatternLayout.C});
                            }
                        } catch (NoSuchMethodException e) {
                            LogLog.error("Fail to config " + fileName, e);
                            res = false;
                        } catch (IllegalAccessException e) {
                            LogLog.error("Fail to config " + fileName, e);
                            res = false;
                        } catch (InvocationTargetException e) {
                            LogLog.error("Fail to config " + fileName, e);
                            res = false;
                        }
                    } else {
                        // The extras appender takes its size limit from a
                        // SizeBasedTriggeringPolicy as a long. OptionConverter.toFileSize parses
                        // JRPatternLayout.C and falls back to JRPatternLayout.B + 1 if that string
                        // cannot be parsed.
                        try {
                            clazz = Class.forName("org.apache.log4j.rolling.SizeBasedTriggeringPolicy");
                            Object policy = clazz.newInstance();
                            Method method = clazz.getMethod("setMaxFileSize", new Class[]{long.class});
                            if (method != null) {
                                method.invoke(policy, new Object[]{new Long(OptionConverter.toFileSize(JRPatternLayout.C, JRPatternLayout.B + 1L))});
                            }
                            Method setPolicy = fappender.getClass().getMethod("setTriggeringPolicy", new Class[]{Class.forName("org.apache.log4j.rolling.TriggeringPolicy")});
                            setPolicy.invoke(fappender, new Object[]{policy});
                        } catch (ClassNotFoundException e) {
                            LogLog.error("Fail to config " + fileName, e);
                            res = false;
                        } catch (InstantiationException e) {
                            LogLog.error("Fail to config " + fileName, e);
                            res = false;
                        } catch (IllegalAccessException e) {
                            LogLog.error("Fail to config " + fileName, e);
                            res = false;
                        } catch (NoSuchMethodException e) {
                            LogLog.error("Fail to config " + fileName, e);
                            res = false;
                        } catch (InvocationTargetException e) {
                            LogLog.error("Fail to config " + fileName, e);
                            res = false;
                        }
                    }
                    // Opens the file with the settings applied above, so it must come after
                    // setFile, setAppend and the size setup.
                    fappender.activateOptions();
                }
            }
        } else {
            // With log4j's ConsoleAppender(Layout) constructor, output goes to System.out in the
            // same layout.
            appender = new ConsoleAppender(layout);
        }
        // If a preAppender exists, the newly built file appender is closed and never attached.
        // Every current appender is removed except those whose name equals preAppender's, and
        // unnamed ones are removed too. Without a preAppender, all appenders are removed and the
        // new one is added.
        if (replaceFlag) {
            if (preAppender != null) {
                if (fappender != null) fappender.close();
                Enumeration alls = getAllAppenders();
                while (alls.hasMoreElements()) {
                    Appender child = (Appender) alls.nextElement();
                    if (child.getName() != null && !child.getName().equals(preAppender.getName())) {
                        removeAppender(child);
                    } else if (child.getName() == null) {
                        removeAppender(child);
                    }
                }
            } else {
                removeAllAppenders();
                addAppender((appender != null) ? appender : preAppender);
            }
        } else {
            // Without replaceFlag, the new appender, or preAppender when none was built, is added
            // alongside the existing appenders.
            addAppender((appender != null) ? appender : preAppender);
        }
        return res;
    }

    void setPreAppender(Appender appender) {
        preAppender = appender;
    }

    public void indent(String key) {
        applyDefaultIndent(key, true);
    }

    public void indent(String fqcn, String key) {
        applyIndent(fqcn, key, true);
    }

    private boolean applyDefaultIndent(String key, boolean flag) {
        return applyIndent(JRFQCN, key, flag);
    }

    private boolean applyIndent(String fqcn, String key, boolean flag) {
        return true;
    }

    public boolean deIndent(String fqcn, String key) {
        return applyIndent(fqcn, key, false);
    }

    public boolean deIndent(String key) {
        return applyDefaultIndent(key, false);
    }

    public int getCurIndent() {
        return 0;
    }

    private String getIndentPrefix() {
        return indents[0];
    }

    private String getLogPrefix() {
        return "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFQCN(String cn) {
        JRFQCN = cn;
    }

    /**
     * Matches names without regard to case and returns the LEVELS index, for example "warn" gives
     * 3. With no match it returns -1, after a failed assert when assertions are enabled.
     */
    public static int getLevelValue(final String levelName) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i].toString().equalsIgnoreCase(levelName)) return i;
        }
        assert false : "Fail to match the level : " + levelName;
        return -1;
    }

    /**
     * Compares with equals against each LEVELS entry and returns -1 for a level outside the array.
     * applyLevel stores this value as the threshold.
     */
    public static int getLevelValue(final JRLevel level) {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i].equals(level)) return i;
        }
        return -1;
    }

    /**
     * From now on, this listener gets every non-null throwable that reaches log(fqcn, level,
     * message, t).
     */
    public void setThrowableLogListener(ThrowableLogListener throwableLogListener) {
        this.throwableListener = throwableLogListener;
    }
}
