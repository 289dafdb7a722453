/*
 * Writes each record as one formatted line to a print stream.
 */
package org.fenrenex.logging;

import java.io.PrintStream;

/**
 * Prints each record as a formatted line to a stream.
 */
public class PrintStreamHandler extends Handler {

  private final PrintStream out;

  private final LogFormatter formatter;

  private final boolean autoFlush;

  public PrintStreamHandler(PrintStream out, LogFormatter formatter, boolean autoFlush) {
    this.out = out;
    this.formatter = formatter;
    this.autoFlush = autoFlush;
  }

  @Override
  public void publish(String loggerName, LogLevel level, String message) {
    out.println(formatter.format(loggerName, level, message));
    // With autoFlush set, the stream is flushed after every line.
    if (autoFlush) {
      out.flush();
    }
  }
}
