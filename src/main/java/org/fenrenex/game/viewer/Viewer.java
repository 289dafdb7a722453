package org.fenrenex.game.viewer;

/**
 * Shows a game to one seat: a human's screen, or a robot that reads the model.
 */
public interface Viewer {

  void dispose();
}
