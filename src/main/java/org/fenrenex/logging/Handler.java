package org.fenrenex.logging;

/**
 * Receives the records a logger lets through.
 */
public abstract class Handler {

  public abstract void publish(String loggerName, LogLevel level, String message);
}
