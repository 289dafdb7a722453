package org.fenrenex.game;

import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.MoveHandler;

/**
 * Applies moves to a model. The runner calls the stage hooks and reads the end requests that the
 * moves make through endTurn, endGame and endMatch.
 */
public abstract class AbstractGame<M extends GameModel> implements MoveHandler {

  private final M model;

  private boolean turnEnded;

  private boolean gameEnded;

  private boolean matchEnded;

  public AbstractGame(M model) {
    this.model = model;
  }

  public M getModel() {
    return model;
  }

  public abstract Rules getRules();

  protected void matchStarted() {
  }

  protected void gameStarted() {
  }

  protected void gameEnded() {
  }

  public void endTurn() {
    turnEnded = true;
  }

  public void endGame() {
    gameEnded = true;
  }

  public void endMatch() {
    matchEnded = true;
  }

  /**
   * Called by the runner only: starts a match and its first game.
   */
  public void startMatch() {
    matchEnded = false;
    matchStarted();
  }

  public void startGame() {
    gameEnded = false;
    turnEnded = false;
    gameStarted();
  }

  public void finishGame() {
    gameEnded();
  }

  /**
   * Returns whether endTurn was called since the last call, and clears it.
   */
  public boolean takeTurnEnded() {
    boolean result = turnEnded;
    turnEnded = false;
    return result;
  }

  public boolean isGameEnded() {
    return gameEnded;
  }

  public boolean isMatchEnded() {
    return matchEnded;
  }
}
