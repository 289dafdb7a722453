/*
 * A serializable move that rearranges one card within the acting player's hand, carrying the card
 * plus its from and to positions; handling forwards all three to moveOrderCard with the seat.
 */
package org.fenrenex.games.card.indianrummy.move;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.MoveResult;

public class OrderCard implements Move {

    private static final long serialVersionUID = 4187439686411460905L;

    private Card card;

    private int from;

    private int to;
    
    public OrderCard(Card card, int from, int to) {
        this.card = card;
        this.from = from;
        this.to = to;
    }

    public OrderCard() {
    }

    @Override
    public MoveResult handle(int seat, MoveHandler handler) {
        // The cast requires an IndianRummyMoveHandler, and since the move holds no seat, the same
        // instance can be handled for whichever seat submits it.
        return ((IndianRummyMoveHandler) handler).moveOrderCard(seat, card, from, to);
    }

    @Override
    public String toString() {
        return "OrderCard[card=" + card + ",from=" + from + ",to=" + to + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((card == null) ? 0 : card.hashCode());
        result = prime * result + from;
        result = prime * result + to;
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
        OrderCard other = (OrderCard) obj;
        if (card == null) {
            if (other.card != null)
                return false;
        } else if (!card.equals(other.card))
            return false;
        if (from != other.from)
            return false;
        if (to != other.to)
            return false;
        return true;
    }

}
