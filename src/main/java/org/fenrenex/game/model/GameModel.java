package org.fenrenex.game.model;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.table.TableModel;
import org.fenrenex.util.RandomGenerator;

/**
 * A game's whole state: the hidden, public and per-seat private parts, and what the runner sets.
 */
public interface GameModel<H, P, V> {

  boolean canMove(int seat);

  H getHiddenModel();

  P getPublicModel();

  V getPrivateModel(int seat);

  PlayerMove getLastMove();

  Stage getStage();

  StageCounter getStageCounter();

  GameOptions getGameOptions();

  GameVariant getVariant();

  TableModel getTableModel();

  RandomGenerator getRandomGenerator();
}
