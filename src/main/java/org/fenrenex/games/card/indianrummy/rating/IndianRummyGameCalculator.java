/*
 * Turns a finished Indian Rummy model into an IndianRummyGameResult, building a new result object
 * on every call.
 */
package org.fenrenex.games.card.indianrummy.rating;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ResultCalculator;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;

public class IndianRummyGameCalculator implements ResultCalculator<IndianRummyModel> {

    @Override
    public ContestResult calculateResult(IndianRummyModel model) {
        return new IndianRummyGameResult(model);
    }

}
