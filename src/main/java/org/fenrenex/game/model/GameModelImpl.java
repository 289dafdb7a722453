/*
 * Holds a game's hidden, public and per-seat private models with the state the runner sets on it:
 * stage, stage counter, options, table and last move. Reads return fields directly, except
 * getVariant, which reads the variant out of the options, and getRandomGenerator, which delegates
 * to the hidden model. A new instance starts at Stage.NONE with a zeroed counter.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

import org.fenrenex.game.GameVariant;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.option.VariantOptions;
import org.fenrenex.game.table.TableModel;
import org.fenrenex.util.RandomGenerator;

/**
 * Holds the hidden, public and private models of a game, and the state the runner keeps in it.
 */
public abstract class GameModelImpl<H extends HiddenModelImpl, P extends PublicModelImpl, V extends PrivateModelImpl>
    implements GameModel<H, P, V>, Serializable {

  private static final long serialVersionUID = 1L;

  private H hiddenModel;

  private P publicModel;

  private V[] privateModels;

  private Stage stage = Stage.NONE;

  private StageCounter stageCounter = new StageCounter();

  private GameOptions gameOptions;

  private TableModel tableModel;

  private PlayerMove lastMove;

  public GameModelImpl(H hiddenModel, P publicModel, V[] privateModels) {
    this.hiddenModel = hiddenModel;
    this.publicModel = publicModel;
    this.privateModels = privateModels;
  }

  /**
   * Leaves all three models null; getPrivateModel and getRandomGenerator then throw
   * NullPointerException.
   */
  public GameModelImpl() {
  }

  @Override
  public H getHiddenModel() {
    return hiddenModel;
  }

  @Override
  public P getPublicModel() {
    return publicModel;
  }

  @Override
  public V getPrivateModel(int seat) {
    // The seat indexes the array passed to the constructor; a seat outside it throws
    // ArrayIndexOutOfBoundsException.
    return privateModels[seat];
  }

  @Override
  public PlayerMove getLastMove() {
    return lastMove;
  }

  public void setLastMove(PlayerMove lastMove) {
    this.lastMove = lastMove;
  }

  @Override
  public Stage getStage() {
    return stage;
  }

  public void setStage(Stage stage) {
    this.stage = stage;
  }

  @Override
  public StageCounter getStageCounter() {
    return stageCounter;
  }

  @Override
  public GameOptions getGameOptions() {
    return gameOptions;
  }

  public void setGameOptions(GameOptions gameOptions) {
    this.gameOptions = gameOptions;
  }

  @Override
  public GameVariant getVariant() {
    // Requires VariantOptions: other options throw ClassCastException, and null options throw
    // NullPointerException at the getVariant call.
    return ((VariantOptions<?>) gameOptions).getVariant();
  }

  @Override
  public TableModel getTableModel() {
    return tableModel;
  }

  public void setTableModel(TableModel tableModel) {
    this.tableModel = tableModel;
  }

  /**
   * The deck's generator, the same one the hidden model holds.
   */
  @Override
  public RandomGenerator getRandomGenerator() {
    return hiddenModel.getRandomGenerator();
  }
}
