/*
 * Keeps one logger per name and routes each record through its own handler or, lacking one,
 * through the default logger's handler and level.
 */
package org.fenrenex.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * A named logger. A logger without a handler of its own logs through the default logger's handler
 * and level.
 */
public class Logger {

  private static final Map<String, Logger> loggers = new HashMap<>();

  private static volatile Logger defaultLogger;

  private final String name;

  private Handler handler;

  private LogLevel level = LogLevel.INFO;

  private Logger(String name) {
    this.name = name;
  }

  /**
   * Synchronized so that two threads asking for a new name get the same instance.
   */
  public static synchronized Logger getLogger(String name) {
    Logger logger = loggers.get(name);
    if (logger == null) {
      logger = new Logger(name);
      loggers.put(name, logger);
    }
    return logger;
  }

  public static void setDefault(Logger logger) {
    defaultLogger = logger;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public void setLevel(LogLevel level) {
    this.level = level;
  }

  public void debug(String message) {
    log(LogLevel.DEBUG, message);
  }

  public void log(LogLevel level, String message) {
    // A logger with no handler ignores its own level: its debug call is dropped when the default
    // logger's level is INFO, since DEBUG comes before INFO.
    Logger target = handler != null ? this : defaultLogger;
    if (target == null || target.handler == null || level.compareTo(target.level) < 0) {
      return;
    }
    // The record keeps this logger's name even when the default logger's handler publishes it.
    target.handler.publish(name, level, message);
  }
}
