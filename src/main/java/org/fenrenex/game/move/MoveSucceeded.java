package org.fenrenex.game.move;

/**
 * A move that was accepted; subclasses may carry what the move revealed.
 */
public class MoveSucceeded extends MoveResult {

  private static final long serialVersionUID = 1L;

  @Override
  public boolean isSuccessful() {
    return true;
  }

  @Override
  public String toString() {
    return "MoveSucceeded";
  }

  @Override
  public int hashCode() {
    return 1;
  }

  @Override
  public boolean equals(Object obj) {
    return obj != null && obj.getClass() == getClass();
  }
}
