/*
 * A move result that always reports failure and keeps a text reason, which only toString shows.
 */
package org.fenrenex.game.move;

/**
 * A refused move, with the reason.
 */
public class MoveFailed extends MoveResult {

  private static final long serialVersionUID = 1L;

  private String reason;

  public MoveFailed(String reason) {
    this.reason = reason;
  }

  /**
   * Leaves reason null, which toString prints as "MoveFailed[null]".
   */
  public MoveFailed() {
  }

  @Override
  public boolean isSuccessful() {
    return false;
  }

  @Override
  public String toString() {
    return "MoveFailed[" + reason + "]";
  }
}
