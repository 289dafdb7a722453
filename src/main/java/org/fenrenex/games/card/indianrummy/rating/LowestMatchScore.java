/*
 * Rates players by their lowest match score through AbstractMinPointsInContest, registered under
 * the name LowestMatchScore.
 */
package org.fenrenex.games.card.indianrummy.rating;

import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.rating.AbstractMinPointsInContest;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.games.card.indianrummy.IndianRummyRules;

public class LowestMatchScore extends AbstractMinPointsInContest {

    public LowestMatchScore(GameVariant variant, int buttonId) {
        // The match points limit uses the same 1000000 scale as the points in IndianRummyMatchResult.
        super(variant, buttonId, "LowestMatchScore", IndianRummyRules.MATCH_POINTS * 1000000L);
    }

    @Override
    public boolean updateRatingAfterMatch(Rating rating, ContestResult result, List<ContestResult> successors) {
        // Match completion reuses the general contest update, so match results are handled exactly
        // as updateRatingAfterContest handles any contest.
        return updateRatingAfterContest(rating, result, successors);
    }

}
