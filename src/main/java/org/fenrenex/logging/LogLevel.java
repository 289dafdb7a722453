package org.fenrenex.logging;

/**
 * The levels of log records, from the most detailed to the most severe.
 */
public enum LogLevel {
  DEBUG, INFO, WARN, ERROR
}
