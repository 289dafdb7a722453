package org.fenrenex.event;

/**
 * A listener's registration; cancel ends it.
 */
public interface Subscription {

  void cancel();
}
