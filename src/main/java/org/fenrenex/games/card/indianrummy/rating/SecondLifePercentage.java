/*
 * Tracks how often seat 0 finishes a game with a second-life hand, feeding each game into a
 * sliding average that is displayed with the format %.1f.
 */
package org.fenrenex.games.card.indianrummy.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.rating.AbstractRatingCalculator;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer;

public class SecondLifePercentage extends AbstractRatingCalculator {

    public SecondLifePercentage(GameVariant game, int buttonId) {
        super(game, buttonId, "SecondLifePercentage", 0L, 0L, EnumSet.noneOf(RatingDescriptor.Flag.class), "%.1f", "", 10);
    }

    @Override
    public boolean updateRatingAfterGame(Rating rating, ContestResult result, List<ContestResult> successors) {
        IndianRummyGameResult r = (IndianRummyGameResult) result;
        // A second-life hand contributes 100000000, which is 100 on the 1000000 scale, and any
        // other hand contributes 0, so the average stays between 0 and 100 and reads as a
        // percentage.
        long newValue = (r.getHandState() == IndianRummyViewer.HandState.SECOND_LIFE ? 100000000L : 0L);
        updateSlidingAverage(rating, newValue, 50);
        return true;
    }

}
