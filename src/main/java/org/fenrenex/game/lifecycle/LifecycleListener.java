package org.fenrenex.game.lifecycle;

/**
 * Told when a stage starts and ends.
 */
public interface LifecycleListener {

  void stageStarted(Stage stage);

  void stageEnded(Stage stage);
}
