package org.fenrenex.game;

import org.fenrenex.game.move.MoveHandler;

/**
 * A game's move checks: each move is handled by the rules first, and applied only if they accept it.
 */
public interface Rules extends MoveHandler {
}
