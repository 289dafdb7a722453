package org.fenrenex.game.move;

/**
 * Receives moves; each game declares the methods its moves call.
 */
public interface MoveHandler {
}
