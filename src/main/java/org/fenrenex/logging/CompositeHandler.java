/*
 * Hands each log record to every added handler, in the order they were added.
 */
package org.fenrenex.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each record to all of its handlers.
 */
public class CompositeHandler extends Handler {

  /**
   * Copy-on-write lets handlers be added during publishing; a running loop keeps the list it
   * started with.
   */
  private final List<Handler> handlers = new CopyOnWriteArrayList<>();

  public void addHandler(Handler handler) {
    handlers.add(handler);
  }

  @Override
  public void publish(String loggerName, LogLevel level, String message) {
    for (Handler handler : handlers) {
      handler.publish(loggerName, level, message);
    }
  }
}
