/*
 * Checks the Indian Rummy result types and two game-specific calculators on the seeded game from
 * TestCards. declare() plants a hand on seat 0, gives it a zero hand score and marks it as the end
 * player before building a result from the model. The outcome test shows that fewer points win:
 * hand scores decide a game and match scores decide a match.
 */
package org.fenrenex.games.card.indianrummy.rating;

import static org.fenrenex.games.card.indianrummy.TestCards.cards;
import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.games.card.indianrummy.IndianRummyGame;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyVariant;
import org.fenrenex.games.card.indianrummy.TestCards;
import org.junit.Test;

/**
 * The game's own results and ratings: fewer points win, no-joker wins and second lives.
 */
public class IndianRummyRatingsTest {

  private static final List<ContestResult> NONE = Collections.emptyList();

  private final IndianRummyGame game = TestCards.startedGame();

  private final IndianRummyModel model = game.getModel();

  /**
   * Each call overwrites seat 0's cards and score before the result reads the model.
   */
  private IndianRummyGameResult declare(String hand) {
    model.getCards(0).setCards(cards(hand));
    model.setPrivateHandScore(0, 0);
    model.setEndPlayer(0);
    return new IndianRummyGameResult(model);
  }

  @Test
  public void noJokerWinsAndSecondLivesAreCounted() {
    NoJokerWinCount noJoker = new NoJokerWinCount(IndianRummyVariant.EASY, 10);
    SecondLifePercentage secondLife = new SecondLifePercentage(IndianRummyVariant.EASY, 9);
    Rating wins = noJoker.createRating();
    Rating lives = secondLife.createRating();

    // A declaration with no joker in it.
    IndianRummyGameResult clean = declare("AH 2H 3H QS KS AS 7C 7D 7S 5D 6D 7D 8D");
    noJoker.updateRatingAfterGame(wins, clean, NONE);
    secondLife.updateRatingAfterGame(lives, clean, NONE);
    IndianRummyGameResult withJoker = declare("AH 2H 3H QS KS AS 7C 7D 7S 5D 6D JK 8D");
    noJoker.updateRatingAfterGame(wins, withJoker, NONE);
    // Seat 1 is now the end player, so seat 0 did not win this game.
    model.setEndPlayer(1);
    IndianRummyGameResult lost = new IndianRummyGameResult(model);
    noJoker.updateRatingAfterGame(wins, lost, NONE);

    // Only the joker-free declaration counts as a win, giving a rating of 1, while the value
    // counts all three games fed in.
    assertEquals(1000000L, wins.getRating());
    assertEquals(3, wins.getValue());
    // The one game fed in was declared with a second life: 100 percent.
    assertEquals(100000000L, lives.getRating());
  }

  @Test
  public void fewerPointsWin() {
    for (int seat = 0; seat < 4; seat++) {
      // Hand scores rise by seat, 0 to 30, so seat 0 beats seat 1 and seat 2 loses to seat 1.
      model.setPrivateHandScore(seat, 10 * seat);
      // Match scores fall by seat, 100 to 97, so seat 0 loses to seat 3, and a seat against itself
      // ties.
      model.setMatchScore(seat, 100 - seat);
    }
    IndianRummyGameResult gameResult = new IndianRummyGameResult(model);
    assertEquals(Outcome.WIN, gameResult.getOutcome(0, 1));
    assertEquals(Outcome.LOSS, gameResult.getOutcome(2, 1));
    IndianRummyMatchResult matchResult = new IndianRummyMatchResult(model);
    assertEquals(Outcome.LOSS, matchResult.getOutcome(0, 3));
    assertEquals(Outcome.TIE, matchResult.getOutcome(2, 2));
  }
}
