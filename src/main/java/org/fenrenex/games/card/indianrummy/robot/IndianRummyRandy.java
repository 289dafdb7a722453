/*
 * Chooses random moves for one seat: Done in the end phase, a randomly decided Take in the take
 * phase, and otherwise either a shuffled reordering of the hand or the discard of the card at a
 * random position. All randomness comes from the seat's generator in the private model.
 */
package org.fenrenex.games.card.indianrummy.robot;

import org.fenrenex.card.Cards;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.move.Discard;
import org.fenrenex.games.card.indianrummy.move.Done;
import org.fenrenex.games.card.indianrummy.move.OrderCards;
import org.fenrenex.games.card.indianrummy.move.Take;
import org.fenrenex.util.RandomGenerator;

public class IndianRummyRandy implements Robot
{
    private final IndianRummyModel model;

    private final int mySeat;

    public IndianRummyRandy(final IndianRummyModel model, final int mySeat)
    {
        this.model = model;
        this.mySeat = mySeat;
    }

    private RandomGenerator getRandom()
    {
        return this.model.getPrivateModel(mySeat).getRandomGenerator();
    }

    @Override
    public Move getMove()
    {
        if (this.model.isEndPhase())
        {
            return new Done();
        }

        RandomGenerator random = getRandom();

        if (this.model.isTakePhase())
        {
            // The top discard is taken only when the draw exceeds 80, so most take decisions
            // refuse it.
            return new Take(random.nextInt(100) > 80, 13);
        }
        else
        {
            Cards cards = new Cards(this.model.getCards(mySeat));

            // Reordering happens only when the draw exceeds 90; the shuffle works on a copy of the
            // hand.
            if (random.nextInt(100) > 90)
            {
                cards.shuffle(random);

                return new OrderCards(cards);
            }

            // The index is drawn from 14 values, so this relies on the hand holding at least 14
            // cards in the discard phase.
            int i = random.nextInt(14);

            return new Discard(i, cards.getCard(i));
        }
    }

    @Override
    public void dispose()
    {

    }
}
