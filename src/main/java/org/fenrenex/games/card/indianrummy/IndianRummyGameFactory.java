/*
 * Creates the game, its model and its result calculators. createModel builds one hidden model, one
 * public model carrying the chosen variant, and one private model per seat; createGame wraps such
 * a model in the game logic.
 */
package org.fenrenex.games.card.indianrummy;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ResultCalculator;
import org.fenrenex.games.card.indianrummy.rating.IndianRummyGameCalculator;
import org.fenrenex.games.card.indianrummy.rating.IndianRummyMatchCalculator;

public class IndianRummyGameFactory implements
    GameFactory<IndianRummyGame, IndianRummyModel> {

  @Override
  public IndianRummyGame createGame(IndianRummyModel gameModel) {
    return new IndianRummyGame(gameModel);
  }

  @Override
  public IndianRummyModel createModel(GameOptions options) {
    // The options must be IndianRummyOptions, otherwise the cast throws ClassCastException.
    IndianRummyOptions indianRummyOptions = (IndianRummyOptions) options;
    IndianRummyHiddenModel hiddenModel = new IndianRummyHiddenModel(IndianRummyRules.SEAT_COUNT);
    IndianRummyPublicModel publicModel = new IndianRummyPublicModel(indianRummyOptions.getVariant());
    IndianRummyPrivateModel[] privateModels = new IndianRummyPrivateModel[IndianRummyRules.SEAT_COUNT];
    for (int i = 0; i < IndianRummyRules.SEAT_COUNT; i++) {
      privateModels[i] = new IndianRummyPrivateModel(i);
    }
    return new IndianRummyModel(hiddenModel, publicModel, privateModels);
  }

  @Override
  public ResultCalculator<IndianRummyModel> createResultCalculator(Stage stage) {
    // Only the GAME and MATCH stages have calculators; any other stage gets null.
    switch (stage) {
    case GAME:
      return new IndianRummyGameCalculator();
    case MATCH:
      return new IndianRummyMatchCalculator();
    default:
      return null;
    }
  }

}
