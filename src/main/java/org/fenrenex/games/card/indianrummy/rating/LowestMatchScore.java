package org.fenrenex.games.card.indianrummy.rating;

import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.rating.AbstractMinPointsInContest;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;

public class LowestMatchScore extends AbstractMinPointsInContest {

    public LowestMatchScore(GameVariant variant, int buttonId) {
        // The 400 limit uses the same 1000000 scale as the points in IndianRummyMatchResult.
        super(variant, buttonId, "LowestMatchScore", 400 * 1000000L);
    }

    @Override
    public boolean updateRatingAfterMatch(Rating rating, ContestResult result, List<ContestResult> successors) {
        // Match updates take the same path as per-contest updates.
        return updateRatingAfterContest(rating, result, successors);
    }

}
