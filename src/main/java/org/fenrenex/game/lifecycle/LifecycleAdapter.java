/*
 * Turns the two stage callbacks into six overridable hooks, one for each start and end of a match,
 * game or move.
 */
package org.fenrenex.game.lifecycle;

/**
 * A lifecycle listener with one hook a stage; the hooks it does not override do nothing.
 */
public class LifecycleAdapter implements LifecycleListener {

  @Override
  public void stageStarted(Stage stage) {
    // NONE takes the default branch and calls no hook; a null stage throws NullPointerException at
    // the switch.
    switch (stage) {
    case MATCH:
      matchStarted();
      break;
    case GAME:
      gameStarted();
      break;
    case MOVE:
      moveStarted();
      break;
    default:
      break;
    }
  }

  @Override
  public void stageEnded(Stage stage) {
    // Same mapping as stageStarted, onto the end hooks.
    switch (stage) {
    case MATCH:
      matchEnded();
      break;
    case GAME:
      gameEnded();
      break;
    case MOVE:
      moveEnded();
      break;
    default:
      break;
    }
  }

  protected void matchStarted() {
  }

  protected void matchEnded() {
  }

  protected void gameStarted() {
  }

  protected void gameEnded() {
  }

  protected void moveStarted() {
  }

  protected void moveEnded() {
  }
}
