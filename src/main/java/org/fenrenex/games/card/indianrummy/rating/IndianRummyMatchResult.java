/*
 * Records each seat's cumulative match score, scaled by 1000000, as team points. Seat-versus-seat
 * outcomes are the base outcome inverted, and comparison with another result is delegated to the
 * base win-loss count comparison.
 */
package org.fenrenex.games.card.indianrummy.rating;

import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyRules;

public class IndianRummyMatchResult extends BasicContestResult {

    private static final long serialVersionUID = -1842825647462539710L;

    public IndianRummyMatchResult(IndianRummyModel model) {
        super(IndianRummyRules.SEAT_COUNT);

        for (int seat = 0; seat < IndianRummyRules.SEAT_COUNT; seat++) {
            // For example, a match score of 40 is stored as 40000000, the same scale that
            // LowestMatchScore applies to its limit.
            setTeamPoints(seat, model.getMatchScore(seat) * 1000000L);
        }
    }

    public IndianRummyMatchResult() {
    }

    @Override
    public Outcome getOutcome(int seat, int otherSeat) {
        Outcome outcome = super.getOutcome(seat, otherSeat);
        return outcome.reverse();
    }

    @Override
    public Outcome getOutcome(ContestResult other, int me) {
        return super.getOutcomeCompareWinLossCount(other, me);
    }

}
