/*
 * Shared table state kept in the public model: turn order, the discard pile, card counts,
 * published hand and match scores, the end player and each seat's final hand.
 */
package org.fenrenex.games.card.indianrummy;

import java.io.Serializable;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.model.PublicModelImpl;

public class IndianRummyPublicModel extends PublicModelImpl implements Serializable {

  private static final long serialVersionUID = 6453109761783053382L;

  private int startingPlayer;

  private int currentPlayer;

  private Cards discardPile;

  /**
   * Cards held per seat; 13 means the take phase and any other count the discard phase.
   */
  private int[] cardCount;

  /**
   * Published hand scores, set only at game start and in gameEnded.
   */
  private int[] handScore;

  /**
   * The last card taken from the discard pile, or UNKNOWN after a stock draw.
   */
  private Card discardTaken;

  /**
   * The seat that finished the hand, or -1 while no one has.
   */
  private int endPlayer;

  /**
   * Per seat: 13 UNKNOWN cards during play, replaced with the real hand when that player finishes
   * or the game ends.
   */
  private Cards[] finalHand;

  private int[] matchScore;

  /**
   * Arrays are sized to SEAT_COUNT and the variant argument is not stored; the no-arg constructor
   * leaves every field null or 0.
   */
  public IndianRummyPublicModel(IndianRummyVariant variant) {
    discardPile = new Cards();
    cardCount = new int[IndianRummyRules.SEAT_COUNT];
    finalHand = new Cards[IndianRummyRules.SEAT_COUNT];
    for (int i = 0; i < IndianRummyRules.SEAT_COUNT; i++) {
      finalHand[i] = new Cards();
    }
    handScore = new int[IndianRummyRules.SEAT_COUNT];
    matchScore = new int[IndianRummyRules.SEAT_COUNT];
  }

  public IndianRummyPublicModel() {
  }

  public Cards getFinalHand(int playerIndex) {
    return finalHand[playerIndex];
  }

  public int getStartingPlayer() {
    return startingPlayer;
  }

  public void setStartingPlayer(int startingPlayer) {
    this.startingPlayer = startingPlayer;
  }

  public int getCurrentPlayer() {
    return currentPlayer;
  }

  public void setCurrentPlayer(int currentPlayer) {
    this.currentPlayer = currentPlayer;
  }

  public Cards getDiscardPile() {
    return discardPile;
  }

  public void setCardCount(int playerIndex, int value) {
    cardCount[playerIndex] = value;
  }

  public int getCardCount(int playerIndex) {
    return cardCount[playerIndex];
  }

  public void setDiscardTaken(Card card) {
    discardTaken = card;
  }

  public Card getDiscardTaken() {
    return discardTaken;
  }

  public int getEndPlayer() {
    return endPlayer;
  }

  public void setEndPlayer(int endPlayer) {
    this.endPlayer = endPlayer;
  }

  public void setHandScore(int playerIndex, int score) {
    handScore[playerIndex] = score;
  }

  public int getHandScore(int playerIndex) {
    return handScore[playerIndex];
  }

  public void setMatchScore(int playerIndex, int score) {
    matchScore[playerIndex] = score;
  }

  public int getMatchScore(int playerIndex) {
    return matchScore[playerIndex];
  }
}
