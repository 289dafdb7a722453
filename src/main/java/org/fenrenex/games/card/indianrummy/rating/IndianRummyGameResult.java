/*
 * Builds a per-game contest result from the model: each seat's private hand score becomes its team
 * points, and seat 0's hand state and joker-free win are recorded for the rating calculators.
 * Outcomes treat fewer points as better.
 */
package org.fenrenex.games.card.indianrummy.rating;

import org.fenrenex.card.Cards;
import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyRules;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer;

public class IndianRummyGameResult extends BasicContestResult {

    private static final int MY_SEAT = 0;

    private static final long serialVersionUID = -688727001819723510L;

    private IndianRummyViewer.HandState handState;

    private boolean noJokerWin;

    public IndianRummyGameResult(IndianRummyModel model) {
        super(IndianRummyRules.SEAT_COUNT);

        for (int seat = 0; seat < IndianRummyRules.SEAT_COUNT; seat++) {
            // The long literal makes the multiplication run in long arithmetic; for example, a
            // hand score of 25 is stored as 25000000.
            setTeamPoints(seat, model.getPrivateHandScore(seat) * 1000000L);
        }

        IndianRummyRules rules = new IndianRummyRules(model);

        Cards cards = model.getCards(MY_SEAT);

        // which type of hand do i have?
        this.handState = rules.getHandState(cards);

        // Only seat 0 ending the game can set the flag; when another seat ended it, noJokerWin
        // keeps its default false.
        if(model.getEndPlayer() == MY_SEAT) {
            // if i won, it was a no-joker win, if there are no jokers
            noJokerWin = !cards.containsJoker();
        }
    }

    public IndianRummyViewer.HandState getHandState() {
        return handState;
    }

    public boolean isNoJokerWin() {
        return noJokerWin;
    }

    public IndianRummyGameResult() {
    }

    @Override
    public Outcome getOutcome(int seat, int otherSeat) {
        // Inverts the base outcome between two seats, in line with the comparison below where
        // fewer points win.
        Outcome outcome = super.getOutcome(seat, otherSeat);
        return outcome.reverse();
    }

    @Override
    public Outcome getOutcome(ContestResult other, int me) {
        BasicContestResult otherResult = (BasicContestResult) other;

        long myPoints = getTeamPoints(me);
        // Both values are read for the same seat, so this compares that seat across two results:
        // 12000000 here against 30000000 in other returns WIN.
        long hisPoints = otherResult.getTeamPoints(me);

        if(myPoints < hisPoints) {
            return Outcome.WIN;
        }
        else if(myPoints > hisPoints) {
            return Outcome.LOSS;
        }
        else {
            return Outcome.TIE;
        }
    }

}
