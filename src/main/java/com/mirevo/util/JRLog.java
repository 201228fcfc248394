/*
 * A static logger that writes leveled messages to a replaceable PrintStream, System.out at first.
 * Each error and trace overload ends in one of two paths. Calls with an int id go through append,
 * which looks the id up in a resource bundle loaded once from resourceFile and fills its
 * parameters. Calls with a plain object go straight to log. Both paths are filtered against the
 * one shared threshold shownLevel, which setLevel changes. Level numbers run from OFF=0 to ALL=7,
 * and lower numbers are more severe.
 */
package com.mirevo.util;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jet.Resource;

public class JRLog {
  /**
   * Indexed by level number, so this order must match the int constants below: OFF=0 gives "OFF",
   * W=3 gives "WARN" and ALL=7 gives "ALL".
   */
  private static final String[] LEVEL_NAMES = {"OFF", "FATAL", "ERROR", "WARN", "OUTLINE", "INFO", "TRIVIAL", "ALL"};
  private static PrintStream out = System.out;
  public static final String resourceFile = "resource/JRDebug";
  /**
   * Read once when the class initializes. If it is null, every id lookup logs a level-2 note and
   * then falls back to the bare id.
   */
  private static ResourceBundle bundle = Resource.getResourceBundle(resourceFile);
  /**
   * Only used in the text of lookupMessage's diagnostics.
   */
  private static String bundleName = "com.mirevo.applet";
  public static final int F = 1;
  public static final int E = 2;
  public static final int W = 3;
  public static final int O = 4;
  public static final int I = 5;
  public static final int T = 6;
  public static final int OFF = 0;
  public static final int ALL = 7;

  public JRLog() {

  }

  /**
   * The error and trace overloads share one threshold and one output. Overloads that take an int
   * id resolve it through append, and the rest print their object through log.
   */
  public static void error(int level, int id, Throwable t) {
    append(id, null, t, level);
  }

  public static void error(int level, int id, Object param, Throwable t) {
    append(id, new Object[]{param}, t, level);
  }

  public static void error(int level, int id, Object param) {
    append(id, new Object[]{param}, null, level);
  }

  public static void error(int level, int id, Object[] param, Throwable t) {
    append(id, param, t, level);
  }

  public static void error(int level, Throwable t) {
    log(null, t, level);
  }

  public static void error(int level, int id) {
    append(id, null, null, level);
  }

  public static void error(int level, Object param, Throwable t) {
    log(param, t, level);
  }

  public static void error(int level, Object s) {
    log(s, null, level);
  }

  public static void trace(int level, int id, Throwable t) {
    append(id, null, t, level);
  }

  public static void trace(int level, int id) {
    append(id, null, null, level);
  }

  public static void trace(int level, int id, Object[] param) {
    append(id, param, null, level);
  }

  public static void trace(int level, int id, Object param) {
    append(id, new Object[]{param}, null, level);
  }

  public static void trace(int level, Throwable t) {
    log(null, t, level);
  }

  public static void trace(int level, Object s) {
    log(s, null, level);
  }

  public static void trace(int level, Object s, Throwable t) {
    log(s, t, level);
  }

  public static boolean isAd() {
    return false;
  }

  public static void print(Object message) {

  }

  public static void print(Throwable t) {

  }

  public static void print(Object message, Throwable t) {

  }

  public static void indent(String message) {

  }

  public static boolean deIndent(String message) {
    return true;
  }

  /**
   * A level passes when it is not above shownLevel. For example, with shownLevel 3 (W), levels 1
   * to 3 pass and O=4 is dropped.
   */
  public static boolean isTrace(int level) {
    return level <= shownLevel;
  }

  public static boolean isError(int level) {
    return level <= shownLevel;
  }

  /**
   * Messages up to this level (OFF=0 to ALL=7) are shown; at first all are.
   */
  private static int shownLevel = ALL;

  public static void setLevel(int level) {
    shownLevel = level;
  }

  /**
   * Where the messages go: System.out at first.
   */
  public static void setOutput(PrintStream stream) {
    out = stream;
  }

  /**
   * Resolves an id like append does, but without any level check. With no bundle entry, id 42
   * comes back as "42".
   */
  public static String getMessageString(int level, int id, Object[] param) {
    String message = null;
    String m = String.valueOf(id);
    // With level ALL a missing key quietly yields the key itself, and no level-3 note is logged.
    message = lookupMessage(m, level == ALL);
    if (message == null) {
      message = m;
    } else {
      if (param != null) {
        // Parameters are applied only to a bundle pattern, never to the bare-id fallback.
        message = MessageFormat.format(message, param);
      }
    }
    return message;
  }

  /**
   * Returns null when there is no bundle, or when the key is missing and traceAllFlag is false.
   * Its diagnostics go through log at levels 2 and 3, so shownLevel filters them too.
   */
  private static String lookupMessage(String key, boolean traceAllFlag) {
    String pattern = null;
    if (bundle == null) {
      log("No resource bundle has been set for logger " + bundleName, null, 2);
    } else {
      try {
        pattern = bundle.getString(key);
      }
      catch (MissingResourceException e) {
        if (!traceAllFlag) {
          log("No resource is associated with key \"" + key + "\" in resource : " + resourceFile + " for logger " + bundleName, null, 3);
        } else {
          pattern = key;
        }
      }
    }
    return pattern;
  }

  /**
   * A message above the level set is dropped. Every other call prints "[NAME]", then the message,
   * then the throwable's toString, each part on its own line.
   */
  private static void log(Object s, Throwable t, int level) {
    if (level > shownLevel) return;
    out.print("[" + levelName(level) + "]");
    if (s != null) {
      out.print(s);
    }
    if (t != null) {
      out.print("\n" + t);
    }
    out.print("\n");
  }

  /**
   * The level check comes before the bundle lookup, so a dropped message costs no lookup and no
   * formatting.
   */
  private static void append(int id, Object[] param, Throwable t, int level) {
    if (level > shownLevel) return;
    String message = null;
    String m = String.valueOf(id);
    message = lookupMessage(m, level == ALL);
    if (message == null) {
      message = m;
    } else {
      if (param != null) {
        message = MessageFormat.format(message, param);
      }
    }
    log(message, t, level);
  }

  private static String levelName(int level) {
    return LEVEL_NAMES[level];
  }
}
