/*
 * A serializable move that asks the handler to discard one card, naming it both by its position in
 * the hand and by the card itself. The seat is not stored in the move; it is supplied when the
 * move is handled.
 */
package org.fenrenex.games.card.indianrummy.move;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.MoveResult;

public class Discard implements Move {

    private static final long serialVersionUID = 2470648514859272676L;

    private int index;

    private Card card;

    public Discard(int index, Card card) {
        this.index = index;
        this.card = card;
    }

    public Discard() {
    }

    public int getIndex() {
        return index;
    }

    public Card getCard() {
        return card;
    }

    @Override
    public MoveResult handle(int seat, MoveHandler handler) {
        return ((IndianRummyMoveHandler) handler).moveDiscardCard(seat, index, card);
    }

    @Override
    public String toString() {
        return "Discard[card=" + card + "@" + index + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((card == null) ? 0 : card.hashCode());
        result = prime * result + index;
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
        Discard other = (Discard) obj;
        // Null-aware card comparison: two discards built by the no-argument constructor both hold
        // a null card and index 0, so they are equal.
        if (card == null) {
            if (other.card != null)
                return false;
        } else if (!card.equals(other.card))
            return false;
        if (index != other.index)
            return false;
        return true;
    }

}
