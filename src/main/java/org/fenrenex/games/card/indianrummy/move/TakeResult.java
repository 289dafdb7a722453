/*
 * A MoveSucceeded result carrying one card, which it adds to its string form, hash and equality.
 */
package org.fenrenex.games.card.indianrummy.move;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.MoveSucceeded;

public class TakeResult extends MoveSucceeded {

    private static final long serialVersionUID = -7357854221993320296L;

    private Card card;

    public TakeResult(Card card) {
        this.card = card;
    }

    public TakeResult() {
    }

    public Card getCard() {
        return card;
    }

    @Override
    public String toString() {
        return "TakeResult[card=" + card + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the superclass hash so that state kept by MoveSucceeded still contributes,
        // then mixes in the card with multiplier 31.
        int result = super.hashCode();
        result = prime * result + ((card == null) ? 0 : card.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // super.equals runs before the class check, so whatever MoveSucceeded compares must match
        // before the cards are compared.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        TakeResult other = (TakeResult) obj;
        if (card == null) {
            if (other.card != null)
                return false;
        } else if (!card.equals(other.card))
            return false;
        return true;
    }

}
