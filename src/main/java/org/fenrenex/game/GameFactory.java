package org.fenrenex.game;

import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ResultCalculator;

/**
 * Builds a game's model and the game that plays on it.
 */
public interface GameFactory<G extends AbstractGame<M>, M extends GameModel> {

  G createGame(M model);

  M createModel(GameOptions options);

  ResultCalculator<M> createResultCalculator(Stage stage);
}
