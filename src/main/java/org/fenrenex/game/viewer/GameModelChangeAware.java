package org.fenrenex.game.viewer;

import org.fenrenex.game.model.GameModel;

/**
 * Follows a model that is swapped for another, as a replay does.
 */
public interface GameModelChangeAware {

  void changeGameModel(GameModel model);
}
