/*
 * Holds the stock pile, the only game state kept in this hidden model; the playerCount argument is
 * not used.
 */
package org.fenrenex.games.card.indianrummy;

import java.io.Serializable;

import org.fenrenex.card.Cards;
import org.fenrenex.game.model.HiddenModelImpl;

public class IndianRummyHiddenModel extends HiddenModelImpl implements Serializable {

  private static final long serialVersionUID = 5017665842255419238L;

  private Cards stockPile;

  public IndianRummyHiddenModel(int playerCount) {
    stockPile = new Cards();
  }

  /**
   * Leaves stockPile null.
   */
  public IndianRummyHiddenModel() {
  }

  public Cards getStockPile() {
    return stockPile;
  }
}
