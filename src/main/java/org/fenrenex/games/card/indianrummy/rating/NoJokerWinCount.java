/*
 * Counts seat 0's joker-free wins: after each game the rating grows by one unit on the 1000000
 * scale when the result flags a no-joker win, and the value counts every game seen.
 */
package org.fenrenex.games.card.indianrummy.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.rating.AbstractRatingCalculator;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDescriptor;

public class NoJokerWinCount extends AbstractRatingCalculator {

    public NoJokerWinCount(GameVariant game, int buttonId) {
        super(game, buttonId, "NoJokerWinCount", 0L, 0L, EnumSet.of(RatingDescriptor.Flag.MONOTONIC), "%.0f", "", 0);
    }

    @Override
    public boolean updateRatingAfterGame(Rating rating, ContestResult result, List<ContestResult> successors) {
        // The cast accepts only IndianRummyGameResult. Starting from 0, three games with one
        // joker-free win leave rating 1000000 and value 3.
        IndianRummyGameResult r = (IndianRummyGameResult) result;

        if(r.isNoJokerWin()) {
            rating.setRating(rating.getRating() + 1000000L);
        }

        rating.setValue(rating.getValue() + 1L);

        return true;
    }

}
