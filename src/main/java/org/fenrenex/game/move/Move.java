package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * A player's move. It calls the one handler method that carries it out, on the rules to check it,
 * on the game to apply it, or on a viewer to show it.
 */
public interface Move extends Serializable {

  MoveResult handle(int seat, MoveHandler handler);
}
