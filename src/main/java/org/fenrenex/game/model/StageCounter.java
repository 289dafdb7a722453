package org.fenrenex.game.model;

import java.io.Serializable;

/**
 * Counts the games of a match and the moves made in the current turn.
 */
public class StageCounter implements Serializable {

  private static final long serialVersionUID = 1L;

  private int game;

  private int move;

  public int getGame() {
    return game;
  }

  public int getMove() {
    return move;
  }

  public void startMatch() {
    game = 0;
  }

  public void startGame() {
    game++;
    move = 0;
  }

  public void startTurn() {
    move = 0;
  }

  public void countMove() {
    move++;
  }
}
