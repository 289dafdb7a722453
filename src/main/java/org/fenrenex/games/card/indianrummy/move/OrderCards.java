/*
 * A serializable move that submits a whole new ordering of the acting player's hand as a Cards
 * value, forwarded unchanged to moveOrderCards along with the seat.
 */
package org.fenrenex.games.card.indianrummy.move;

import org.fenrenex.card.Cards;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.MoveResult;

public class OrderCards implements Move {

    private static final long serialVersionUID = 2470648514859272676L;

    private Cards cards;

    public OrderCards(Cards cards) {
        this.cards = cards;
    }

    public OrderCards() {
    }

    public Cards getCards() {
        return cards;
    }

    @Override
    public MoveResult handle(int seat, MoveHandler handler) {
        return ((IndianRummyMoveHandler) handler).moveOrderCards(seat, cards);
    }

    @Override
    public String toString() {
        return "OrderCards[cards=" + cards + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cards == null) ? 0 : cards.hashCode());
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
        OrderCards other = (OrderCards) obj;
        // Equality rests entirely on Cards.equals, and hashCode on Cards.hashCode, so two moves
        // match exactly when their card collections do; a null collection equals only another
        // null.
        if (cards == null) {
            if (other.cards != null)
                return false;
        } else if (!cards.equals(other.cards))
            return false;
        return true;
    }

}
