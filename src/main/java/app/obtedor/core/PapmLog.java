/*
 * Static logging shortcuts that fetch the logger from the PapmCore singleton and drop the message
 * when init has not supplied one yet. verbose forwards to logDebug just like debug, and trace
 * forwards to logInfoWithThrowable.
 */
package app.obtedor.core;

import sdk.log.SdkEnvironment;

public class PapmLog {
  public static void debug(String tag, String msg) {
    // Read on every call rather than cached, so messages are delivered as soon as init sets the
    // logger.
    SdkEnvironment logger = PapmCore.getInstance().getLogger();
    if (logger != null) {
      logger.logDebug(tag, msg);
    }
  }

  public static void info(String tag, String msg) {
    SdkEnvironment logger = PapmCore.getInstance().getLogger();
    if (logger != null) {
      logger.logInfo(tag, msg);
    }
  }

  public static void error(String tag, String msg, Throwable e) {
    SdkEnvironment logger = PapmCore.getInstance().getLogger();
    if (logger != null) {
      logger.logErrorWithThrowable(tag, msg, e);
    }
  }

  public static void warn(String tag, String msg, Throwable e) {
    SdkEnvironment logger = PapmCore.getInstance().getLogger();
    if (logger != null) {
      logger.logWarningWithThrowable(tag, msg, e);
    }
  }

  public static void verbose(String tag, String msg) {
    SdkEnvironment logger = PapmCore.getInstance().getLogger();
    if (logger != null) {
      logger.logDebug(tag, msg);
    }
  }

  public static void trace(String tag, String msg, Throwable e) {
    SdkEnvironment logger = PapmCore.getInstance().getLogger();
    if (logger != null) {
      logger.logInfoWithThrowable(tag, msg, e);
    }
  }
}
