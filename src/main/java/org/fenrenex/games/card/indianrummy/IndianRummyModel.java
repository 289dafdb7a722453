/*
 * Puts one facade over the hidden, public and per-seat private models, routing each getter and
 * setter to the part that stores the value. It also derives the turn phase from the end player,
 * the current player and the card counts.
 */
package org.fenrenex.games.card.indianrummy;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.model.GameModelImpl;

public class IndianRummyModel extends
    GameModelImpl<IndianRummyHiddenModel, IndianRummyPublicModel, IndianRummyPrivateModel> {

  private static final long serialVersionUID = -8393073972012251100L;

  public IndianRummyModel(IndianRummyHiddenModel hiddenModel, IndianRummyPublicModel publicModel,
      IndianRummyPrivateModel[] privateModels) {
    super(hiddenModel, publicModel, privateModels);
  }

  public IndianRummyModel() {
  }

  @Override
  public boolean canMove(int playerIndex) {
    return playerIndex == getPublicModel().getCurrentPlayer();
  }

  public int getStartingPlayer() {
    return getPublicModel().getStartingPlayer();
  }

  public void setStartingPlayer(int startingPlayer) {
    getPublicModel().setStartingPlayer(startingPlayer);
  }

  public int getCurrentPlayer() {
    return getPublicModel().getCurrentPlayer();
  }

  public void setCurrentPlayer(int currentPlayer) {
    getPublicModel().setCurrentPlayer(currentPlayer);
  }

  public Cards getFinalHand(int playerIndex) {
    return getPublicModel().getFinalHand(playerIndex);
  }

  public Cards getCards(int playerIndex) {
    return getPrivateModel(playerIndex).getCards();
  }

  public int getCardCount(int playerIndex) {
    return getPublicModel().getCardCount(playerIndex);
  }

  public void setCardCount(int playerIndex, int value) {
    getPublicModel().setCardCount(playerIndex, value);
  }

  public Cards getDiscardPile() {
    return getPublicModel().getDiscardPile();
  }

  /**
   * The stock pile lives in the hidden model, whereas the discard pile is public.
   */
  public Cards getStockPile() {
    return getHiddenModel().getStockPile();
  }

  public Card getDiscardTaken() {
    return getPublicModel().getDiscardTaken();
  }

  public void setDiscardTaken(Card card) {
    getPublicModel().setDiscardTaken(card);
  }

  public int getEndPlayer() {
    return getPublicModel().getEndPlayer();
  }

  /**
   * The end phase starts once a player has finished, marked by an end player of 0 or more;
   * gameStarted resets it to -1.
   */
  public boolean isEndPhase() {
    return getEndPlayer() >= 0;
  }

  /**
   * Take phase: the current player holds 13 cards. After a take the count is 14, which makes this
   * false.
   */
  public boolean isTakePhase() {
    return !isEndPhase() && getCardCount(getCurrentPlayer()) == 13;
  }

  /**
   * The discard phase is whatever is left: the game has not ended and the current player's card
   * count is not 13.
   */
  public boolean isDiscardPhase() {
    return !isEndPhase() && !isTakePhase();
  }

  public void setEndPlayer(int playerIndex) {
    getPublicModel().setEndPlayer(playerIndex);
  }

  /**
   * Writes the same score to the public and the private part, unlike setPrivateHandScore, which
   * leaves the public score alone until gameEnded publishes it.
   */
  public void setPublicHandScore(int playerIndex, int score) {
    getPublicModel().setHandScore(playerIndex, score);
    getPrivateModel(playerIndex).setHandScore(score);
  }

  public int getPublicHandScore(int playerIndex) {
    return getPublicModel().getHandScore(playerIndex);
  }

  public int getPrivateHandScore(int playerIndex) {
    return getPrivateModel(playerIndex).getHandScore();
  }

  public void setPrivateHandScore(int playerIndex, int score) {
    getPrivateModel(playerIndex).setHandScore(score);
  }

  public int getMatchScore(int playerIndex) {
    return getPublicModel().getMatchScore(playerIndex);
  }

  public void setMatchScore(int playerIndex, int score) {
    getPublicModel().setMatchScore(playerIndex, score);
  }
}
