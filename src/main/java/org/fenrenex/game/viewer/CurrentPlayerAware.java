package org.fenrenex.game.viewer;

/**
 * A viewer that marks whose turn it is.
 */
public interface CurrentPlayerAware {

  void showCurrentPlayer(int seat);
}
