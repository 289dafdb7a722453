/*
 * Records which seat made which move and the result it produced, as returned by a model's
 * getLastMove or passed to a listener's moveExecuted.
 */
package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * A move made at a seat, with its result.
 */
public class PlayerMove implements Serializable {

  private static final long serialVersionUID = 1L;

  private int seat;

  private Move move;

  private MoveResult result;

  public PlayerMove(int seat, Move move, MoveResult result) {
    this.seat = seat;
    this.move = move;
    this.result = result;
  }

  public PlayerMove() {
  }

  public int getSeat() {
    return seat;
  }

  public Move getMove() {
    return move;
  }

  public MoveResult getResult() {
    return result;
  }

  public boolean isSuccessful() {
    // A missing result, as after the no-argument constructor, counts as not successful.
    return result != null && result.isSuccessful();
  }

  @Override
  public String toString() {
    return "PlayerMove[seat=" + seat + "," + move + "," + result + "]";
  }
}
