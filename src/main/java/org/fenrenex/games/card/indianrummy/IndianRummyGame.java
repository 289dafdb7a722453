/*
 * Applies Indian Rummy moves to the shared model and runs the match lifecycle: matchStarted clears
 * scores, gameStarted deals a fresh pack, and gameEnded adds hand scores to match scores. A turn
 * is a take that lifts the hand from 13 to 14 cards, then a discard that lowers it again. A
 * discard after which the hand score is 0 sets the end player and gives the turn to the next
 * non-robot seat. moveDone then passes the turn seat by seat until it reaches that player again,
 * and the game ends.
 */
package org.fenrenex.games.card.indianrummy;

import java.util.Collections;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.SimpleCardComparator;
import org.fenrenex.game.AbstractGame;
import org.fenrenex.game.Rules;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.table.TableModel;
import org.fenrenex.games.card.indianrummy.move.IndianRummyMoveHandler;
import org.fenrenex.games.card.indianrummy.move.TakeResult;

public class IndianRummyGame extends AbstractGame<IndianRummyModel> implements
    IndianRummyMoveHandler {

  private final IndianRummyRules rules;

  public IndianRummyGame(IndianRummyModel model) {
    super(model);
    rules = new IndianRummyRules(model);
  }

  @Override
  public Rules getRules() {
    return rules;
  }

  @Override
  protected void matchStarted() {
    IndianRummyModel model = getModel();
    for (int i = 0; i < IndianRummyRules.SEAT_COUNT; i++) {
      model.setMatchScore(i, 0);
    }
    model.setStartingPlayer(0);
  }

  @Override
  protected void gameStarted() {
    IndianRummyModel model = getModel();
    // Two ordered decks plus four jokers, shuffled with the hidden model's random generator.
    Cards deck = new Cards();
    deck.addAll(Cards.orderedDeck());
    deck.addAll(Cards.orderedDeck());
    deck.add(Card.newJoker());
    deck.add(Card.newJoker());
    deck.add(Card.newJoker());
    deck.add(Card.newJoker());
    deck.shuffle(model.getHiddenModel().getRandomGenerator());
    for (int i = 0; i < IndianRummyRules.SEAT_COUNT; i++) {
      Cards cards = model.getCards(i);
      cards.clear();
      Cards finalHand = model.getFinalHand(i);
      finalHand.clear();
      // During play, final hands hold 13 UNKNOWN placeholders; gameEnded replaces them with the
      // real cards.
      for (int j = 0; j < 13; j++) {
        finalHand.addCard(Card.UNKNOWN);
      }
      for (int j = 0; j < 13; j++) {
        cards.add(deck.remove(deck.size() - 1));
      }
      Collections.sort(cards, new SimpleCardComparator(true));
      model.setCardCount(i, 13);
      model.setPublicHandScore(i, 0);
      updateHandScore(i);
    }
    Cards openPile = model.getDiscardPile();
    openPile.clear();
    openPile.add(deck.remove(deck.size() - 1));
    Cards closedPile = model.getStockPile();
    closedPile.clear();
    closedPile.addAll(deck);
    // -1 means nobody has finished; isEndPhase tests for a value of 0 or more.
    model.setEndPlayer(-1);
    model.setCurrentPlayer(model.getStartingPlayer());
  }

  @Override
  protected void gameEnded() {
    IndianRummyModel model = getModel();
    for (int i = 0; i < IndianRummyRules.SEAT_COUNT; i++) {
      int handScore = model.getPrivateHandScore(i);
      model.setPublicHandScore(i, handScore);
      int score = model.getMatchScore(i) + handScore;
      model.setMatchScore(i, score);
      // Each total is checked as that seat is updated, and the later seats are still scored after
      // endMatch is called.
      if (score >= IndianRummyRules.MATCH_POINTS) {
        endMatch();
      }
      Cards finalHand = model.getFinalHand(i);
      finalHand.clear();
      finalHand.addAll(model.getCards(i));
    }
    int startingPlayer = model.getStartingPlayer();
    // Rotates the first seat for the next game, e.g. from 0 to 1, with the last seat wrapping back
    // to 0.
    model.setStartingPlayer((startingPlayer + 1) % IndianRummyRules.SEAT_COUNT);
  }

  @Override
  public MoveResult moveTakeCard(int playerIndex, boolean fromDiscardPile, int toSlot) {
    IndianRummyModel model = getModel();
    Card card;
    if (fromDiscardPile) {
      Cards discardPile = model.getDiscardPile();
      // The top of each pile is its last element. A card taken from the discard pile is recorded
      // publicly as discardTaken.
      card = discardPile.remove(discardPile.size() - 1);
      model.setDiscardTaken(card);
    } else {
      Cards stockPile = model.getStockPile();
      // An empty stock is refilled from the discard pile. The card returned by dealCard stays as
      // the only discard, and the rest become the stock, shuffled with the model's random
      // generator.
      if (stockPile.isEmpty()) {
        Cards discardPile = model.getDiscardPile();
        Card topCard = discardPile.dealCard();
        stockPile.addAll(discardPile);
        discardPile.clear();
        discardPile.add(topCard);
        stockPile.shuffle(model.getRandomGenerator());
      }
      int cardIndex = stockPile.size() - 1;
      card = stockPile.getCard(cardIndex);
      stockPile.removeCardAt(cardIndex);
      // A stock draw is published as UNKNOWN so the drawn card stays private.
      model.setDiscardTaken(Card.UNKNOWN);
    }
    // Later cards shift right. A count above 13 ends the take phase in IndianRummyModel.
    model.getCards(playerIndex).add(toSlot, card);
    model.setCardCount(playerIndex, model.getCardCount(playerIndex) + 1);
    updateHandScore(playerIndex);
    return new TakeResult(card);
  }

  @Override
  public MoveResult moveOrderCards(int playerIndex, Cards orderedCards) {
    Cards cards = getModel().getCards(playerIndex);
    // The three checks require the proposed order to be a permutation of the held cards,
    // duplicates included. Example: holding A,A,K and proposing A,K,K passes the size check, but
    // the second A cannot be removed from the copy, which gives mismatch 2.
    if (cards.size() != orderedCards.size()) {
      return new MoveFailed("card mismatch 1: " + orderedCards + " != " + cards);
    }
    Cards tmp = new Cards(orderedCards);
    for (Card card : cards) {
      if (!tmp.remove(card)) {
        return new MoveFailed("card mismatch 2: " + orderedCards + " != " + cards);
      }
    }
    if (!tmp.isEmpty()) {
      return new MoveFailed("card mismatch 3: " + orderedCards + " != " + cards);
    }
    cards.clear();
    cards.addAll(orderedCards);
    updateHandScore(playerIndex);
    return MoveResult.SUCCESS;
  }

  @Override
  public MoveResult moveOrderCard(int playerIndex, Card card, int fromPosition, int toPosition) {
    Cards cards = getModel().getCards(playerIndex);
    if (!cards.contains(card)) {
      return new MoveFailed("illegal card: " + card);
    }
    if (!cards.getCard(fromPosition).equals(card)) {
      return new MoveFailed("illegal position: " + fromPosition + " != " + cards.indexOf(card));
    }
    // toPosition counts in the list after the removal: moving from 0 to 2 in a,b,c gives b,c,a.
    cards.add(toPosition, cards.remove(fromPosition));
    updateHandScore(playerIndex);
    return MoveResult.SUCCESS;
  }

  /**
   * Only the private score changes, so the public score stays as it was until gameEnded copies it
   * over. moveDiscardCard reads the return value, where 0 means a finished hand.
   */
  private int updateHandScore(int playerIndex) {
    IndianRummyModel model = getModel();
    Cards cards = model.getCards(playerIndex);
    int score = -rules.calcEffectiveScore(cards);
    model.setPrivateHandScore(playerIndex, score);
    return score;
  }

  @Override
  public MoveResult moveDiscardCard(int playerIndex, int fromSlot, Card card) {
    IndianRummyModel model = getModel();
    Cards cards = model.getCards(playerIndex);
    model.getDiscardPile().add(card);
    if (!card.equals(cards.removeCardAt(fromSlot))) {
      throw new RuntimeException("Discard mismatch");
    }
    model.setCardCount(playerIndex, model.getCardCount(playerIndex) - 1);
    int handScore = updateHandScore(playerIndex);
    // A score of 0 makes this seat the end player and reveals its final hand.
    if (handScore == 0) {
      model.setEndPlayer(playerIndex);
      model.getFinalHand(playerIndex).setCards(model.getCards(playerIndex));
      int nextPlayer = playerIndex;
      TableModel tableModel = model.getTableModel();
      // Find the next player who is not a robot; if none, the game ends
      do {
        // Example: when seat 0 finishes, seat 1 is a robot and seat 2 is not, the loop stops at 2.
        // If every other seat is a robot, it wraps back to the finishing seat.
        nextPlayer = (nextPlayer + 1) % IndianRummyRules.SEAT_COUNT;
      } while (nextPlayer != playerIndex && tableModel.getPlayerInfo(nextPlayer).isRobot());
      if (nextPlayer == playerIndex) {
        endGame();
      } else {
        model.setCurrentPlayer(nextPlayer);
        endTurn();
      }
    } else {
      model.setCurrentPlayer((model.getCurrentPlayer() + 1) % IndianRummyRules.SEAT_COUNT);
      endTurn();
    }
    return MoveResult.SUCCESS;
  }

  @Override
  public MoveResult moveDone(int playerIndex) {
    IndianRummyModel model = getModel();
    // When the next seat would be the end player again, the game ends instead of passing the turn.
    // Unlike moveDiscardCard, robot seats are not skipped here.
    int currentPlayer = (model.getCurrentPlayer() + 1) % IndianRummyRules.SEAT_COUNT;
    if (currentPlayer == model.getEndPlayer()) {
      endGame();
    } else {
      model.setCurrentPlayer(currentPlayer);
    }
    return MoveResult.SUCCESS;
  }

}
