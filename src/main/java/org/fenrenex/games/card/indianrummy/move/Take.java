/*
 * A serializable move that takes a card for the acting seat; its fromDiscard flag and position are
 * forwarded unchanged to moveTakeCard, which decides what they select.
 */
package org.fenrenex.games.card.indianrummy.move;

import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.MoveResult;

public class Take implements Move {

    private static final long serialVersionUID = 2470648514859272676L;

    private boolean fromDiscard;

    private int position;

    public Take(boolean fromDiscard, int position) {
        this.fromDiscard = fromDiscard;
        this.position = position;
    }

    public Take() {
    }

    public boolean isFromDiscard() {
        return fromDiscard;
    }

    @Override
    public MoveResult handle(int seat, MoveHandler handler) {
        // Requires an IndianRummyMoveHandler; any other handler makes the cast throw
        // ClassCastException.
        return ((IndianRummyMoveHandler) handler).moveTakeCard(seat, fromDiscard, position);
    }

    @Override
    public String toString() {
        return "Take[discard=" + fromDiscard + ",pos=" + position + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so the flag
        // hashes as a Boolean would; for example, fromDiscard true with position 0 gives
        // 31*(31+1231)+0 = 39122.
        result = prime * result + (fromDiscard ? 1231 : 1237);
        result = prime * result + position;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Take other = (Take) obj;
        if (fromDiscard != other.fromDiscard)
            return false;
        if (position != other.position)
            return false;
        return true;
    }

}
