package org.fenrenex.game;

/**
 * A variant of a game, such as a robot strength. Each variant has its own ratings.
 */
public interface GameVariant {

  long getVariantId();

  int getSeatCount();
}
