package org.fenrenex.logging;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Keeps the last records, formatted, up to its capacity; older ones are dropped.
 */
public class LogBuffer extends Handler {

  private final int capacity;

  private final LogFormatter formatter;

  private final Deque<String> lines = new ArrayDeque<>();

  public LogBuffer(int capacity, LogFormatter formatter) {
    this.capacity = capacity;
    this.formatter = formatter;
  }

  @Override
  public synchronized void publish(String loggerName, LogLevel level, String message) {
    if (lines.size() == capacity) {
      lines.removeFirst();
    }
    lines.addLast(formatter.format(loggerName, level, message));
  }

  /** The kept lines, oldest first. */
  public synchronized List<String> getLines() {
    return new ArrayList<>(lines);
  }
}
