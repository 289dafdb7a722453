/*
 * A stateless move that passes its seat to the Indian Rummy move handler's moveDone and returns
 * that handler's result.
 */
package org.fenrenex.games.card.indianrummy.move;

import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.MoveResult;

/**
 * A move that closes a player's turn in the end phase.
 */
public class Done implements Move {

    private static final long serialVersionUID = 3608253147765513437L;

    public Done() {
    }

    @Override
    public MoveResult handle(int seat, MoveHandler handler) {
        // The cast requires an IndianRummyMoveHandler; any other handler throws
        // ClassCastException.
        return ((IndianRummyMoveHandler) handler).moveDone(seat);
    }

    @Override
    public String toString() {
        return "Done";
    }

    @Override
    public int hashCode() {
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        // With no fields, every Done equals any other Done of the same class, matching the
        // constant hashCode; subclass instances never match because getClass is compared.
        return obj != null && getClass() == obj.getClass();
    }

}
