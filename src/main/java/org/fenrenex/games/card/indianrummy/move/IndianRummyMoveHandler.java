/*
 * Take, Discard, OrderCard and OrderCards each cast their handler to this type in handle and call
 * one of these methods, passing the acting seat first along with the move's own fields.
 */
package org.fenrenex.games.card.indianrummy.move;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.move.MoveResult;

public interface IndianRummyMoveHandler extends MoveHandler {

    MoveResult moveTakeCard(int seat, boolean fromDiscard, int position);
    
    MoveResult moveOrderCard(int seat, Card card, int from, int to);

    MoveResult moveOrderCards(int seat, Cards cards);
    
    MoveResult moveDiscardCard(int seat, int positionInHand, Card card);

    MoveResult moveDone(int seat);

}
