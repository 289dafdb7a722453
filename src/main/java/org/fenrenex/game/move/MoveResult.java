package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * The outcome of handling a move.
 */
public abstract class MoveResult implements Serializable {

  private static final long serialVersionUID = 1L;

  public static final MoveResult SUCCESS = new MoveSucceeded();

  public abstract boolean isSuccessful();
}
