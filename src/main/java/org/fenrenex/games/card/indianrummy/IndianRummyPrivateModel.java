/*
 * Per-seat private state: the player's hand and the hand score computed from it, which
 * IndianRummyGame updates after each change to the hand.
 */
package org.fenrenex.games.card.indianrummy;

import java.io.Serializable;

import org.fenrenex.card.Cards;
import org.fenrenex.game.model.PrivateModelImpl;

public class IndianRummyPrivateModel extends PrivateModelImpl implements Serializable {

  private static final long serialVersionUID = 7803200976676437867L;

  private int handScore;

  private Cards cards;

  /**
   * The playerIndex argument is not stored; only the hand list is created.
   */
  public IndianRummyPrivateModel(int playerIndex) {
    cards = new Cards();
  }

  public IndianRummyPrivateModel() {
  }

  public Cards getCards() {
    return cards;
  }

  public int getHandScore() {
    return handScore;
  }

  public void setHandScore(int handScore) {
    this.handScore = handScore;
  }

  @Override
  public String toString() {
    return "IndianRummyPrivateModel[cards=" + cards + "]";
  }

}
