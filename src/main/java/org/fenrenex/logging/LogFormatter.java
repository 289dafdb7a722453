package org.fenrenex.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a record as one line: time, level, logger name and message.
 */
public class LogFormatter {

  private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

  public synchronized String format(String loggerName, LogLevel level, String message) {
    return timeFormat.format(new Date()) + " " + level + " " + loggerName + ": " + message;
  }
}
