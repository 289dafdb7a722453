/*
 * Exercises IndianRummyGame on the seeded MEDIUM game from TestCards.startedGame(), so each test
 * starts from the same deal. Moves go through the game, which changes the model, and the asserts
 * read the model back. The tests cover card counts after the deal and a take, refilling the stock,
 * reordering, a declaration followed by end turns, and the scores added at game end.
 */
package org.fenrenex.games.card.indianrummy;

import static org.fenrenex.games.card.indianrummy.TestCards.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.fenrenex.card.Cards;
import org.fenrenex.games.card.indianrummy.move.TakeResult;
import org.junit.Test;

/**
 * The game's deal, moves, end of hand, end of game and match score.
 */
public class IndianRummyGameTest {

  /**
   * JUnit builds a new test instance per test, so each test gets its own game.
   */
  private final IndianRummyGame game = TestCards.startedGame();

  private final IndianRummyModel model = game.getModel();

  @Test
  public void dealAndTake() {
    for (int seat = 0; seat < 4; seat++) {
      assertEquals(13, model.getCards(seat).size());
    }
    assertEquals(1, model.getDiscardPile().size());
    // 108 cards minus 52 dealt and one discard leave 55 in the stock.
    assertEquals(108 - 53, model.getStockPile().size());
    assertTrue(model.isTakePhase());

    Cards stock = model.getStockPile();
    // false takes from the stock; the card lands in slot 5 and the stock shrinks by one.
    TakeResult taken = (TakeResult) game.moveTakeCard(0, false, 5);
    assertEquals(taken.getCard(), model.getCards(0).getCard(5));
    assertEquals(108 - 54, stock.size());
    assertTrue(model.isDiscardPhase());

    // An empty stock is refilled from the discard pile, whose top card stays.
    game.moveDiscardCard(0, 0, model.getCards(0).getCard(0));
    // stock is the model's own list, so clearing it empties the game's stock.
    stock.clear();
    model.getDiscardPile().addAll(cards("2C 3C 4C"));
    game.moveTakeCard(1, false, 13);
    assertEquals(cards("4C"), model.getDiscardPile());
    // Four cards went back to the stock, and one of them was taken.
    assertEquals(3, stock.size());
  }

  @Test
  public void orderingMustKeepTheHand() {
    // Copied, so building the reversed order leaves the hand alone.
    Cards hand = new Cards(model.getCards(0));
    Cards reversed = new Cards();
    for (int i = hand.size() - 1; i >= 0; i--) {
      reversed.add(hand.getCard(i));
    }
    // Any order of the same cards is accepted.
    assertTrue(game.moveOrderCards(0, reversed).isSuccessful());
    assertEquals(reversed, model.getCards(0));
    // Replacing the first card with one of the other kind breaks the match with the hand, and the
    // order is refused.
    reversed.set(0, reversed.getCard(0).isJoker() ? cards("2C").getCard(0) : cards("JK").getCard(0));
    assertFalse(game.moveOrderCards(0, reversed).isSuccessful());
  }

  @Test
  public void declaringEndsTheHandAndTheHumanSeatGetsItsEndTurn() {
    model.setCurrentPlayer(2);
    // Fourteen cards, as after a take; discarding 9C from slot 13 leaves the thirteen-card winning
    // hand.
    model.getCards(2).setCards(cards("AH 2H 3H QS KS AS 7C 7D 7S 5D 6D JK 8D 9C"));
    model.setCardCount(2, 14);
    game.moveDiscardCard(2, 13, model.getCards(2).getCard(13));
    assertEquals(2, model.getEndPlayer());
    assertTrue(model.isEndPhase());
    // Seat 3 is a robot; seat 0 is the next human seat.
    assertEquals(0, model.getCurrentPlayer());
    assertFalse(game.isGameEnded());
    game.moveDone(0);
    // End turns pass seat by seat, and only seat 1's done ends the game.
    assertEquals(1, model.getCurrentPlayer());
    game.moveDone(1);
    assertTrue(game.isGameEnded());
  }

  @Test
  public void gameEndAddsHandScoresAndEndsTheMatchAt400() {
    model.setMatchScore(1, 390);
    // Seat 1's private hand score is what game end adds to its match score.
    int penalty = model.getPrivateHandScore(1);
    game.finishGame();
    assertEquals(390 + penalty, model.getMatchScore(1));
    assertEquals(penalty, model.getPublicHandScore(1));
    assertEquals(model.getCards(3), model.getFinalHand(3));
    assertEquals(1, model.getStartingPlayer());
    // Starting from 390, the match ends exactly when the penalty brings the score to 400 or more.
    assertEquals(penalty >= 10, game.isMatchEnded());
  }
}
