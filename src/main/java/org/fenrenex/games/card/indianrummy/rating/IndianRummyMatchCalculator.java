/*
 * Turns an Indian Rummy model into an IndianRummyMatchResult, creating a new result from the
 * model's match scores on each call.
 */
package org.fenrenex.games.card.indianrummy.rating;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ResultCalculator;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;

public class IndianRummyMatchCalculator implements ResultCalculator<IndianRummyModel> {

    @Override
    public ContestResult calculateResult(IndianRummyModel model) {
        return new IndianRummyMatchResult(model);
    }

}
