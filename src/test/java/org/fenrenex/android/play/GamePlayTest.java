/*
 * Robolectric tests that play the Indian Rummy play screen in a landscape 800 by 480 configuration
 * by dragging sprites and clicking views, then check that the model and the drawn table agree.
 * Seat 0 is the player at the screen; the other seats' hands stay hidden, and several tests let
 * time pass so that those seats play.
 */
package org.fenrenex.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Point;
import android.view.View;

import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.games.indianrummy.R;
import org.fenrenex.android.games.indianrummy.TakeVisualizer;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyVariant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player's moves on the play screen, each done by touches on the table as a player does them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GamePlayTest {

  /**
   * JUnit makes a new instance for each test, so every test starts from a freshly dealt screen.
   */
  private final PlayScreen screen = new PlayScreen(IndianRummyVariant.HARD);

  private final IndianRummyModel model = screen.model();

  /**
   * The centre of seat 0's hand sprite at that slot, where drags start or drop.
   */
  private Point handCard(int slot) {
    return screen.table().getHandSprite(0, slot).getCenter();
  }

  /** A point above the hand, on the discard pile. */
  private Point discardSpot() {
    return screen.table().getDiscardCenter();
  }

  /**
   * Reads the hint view's private visualizer by reflection; the tests expect null before any hint
   * and a TakeVisualizer for the take hint.
   */
  private Object hint() {
    HintView hintView = ReflectionHelpers.getField(screen.activity, "hintView");
    return ReflectionHelpers.getField(hintView, "visualizer");
  }

  @Test
  public void startShowsTheDealtTable() {
    for (int seat = 0; seat < 4; seat++) {
      // Four seats of 13 cards each, in both the model and the drawn hands.
      assertEquals(13, model.getCards(seat).size());
      assertEquals(13, screen.table().getHand(seat).getCards().size());
    }
    assertEquals(model.getCards(0), screen.table().getHand(0).getCards());
    // Another seat's cards are drawn face down as Card.UNKNOWN.
    assertEquals(Card.UNKNOWN, screen.table().getHand(2).getCards().getCard(0));
    assertEquals(model.getDiscardPile().getTop(), screen.table().getDiscardTop());
    // 53 cards have left the stock, and 4 × 13 = 52 of them are in the hands.
    assertEquals(108 - 53, model.getStockPile().size());
    assertEquals("Ingrid", screen.app().getTranslatedRobotName(1));
    // getActivePlayer is private, so reflection is used to check that seat 0 is marked active.
    assertEquals(0, ReflectionHelpers.<Integer>callInstanceMethod(screen.table(), "getActivePlayer")
        .intValue());
    // A pause and resume with no scenario running leave the game as it is.
    screen.controller.pause().resume();
    assertTrue(screen.app().getGameRunner().getSeat(0).isMoveAllowed());
  }

  @Test
  public void takeFromTheStockAndTheDiscardPileAtTheDropSlot() {
    Card top = model.getDiscardPile().getTop();
    // Dropping a stock card on slot 4 takes it: the hand grows to 14, the discard phase starts and
    // the discard top is unchanged.
    screen.drag(screen.table().getStockCenter(), handCard(4));
    Cards hand = model.getCards(0);
    assertEquals(14, hand.size());
    assertEquals(hand, screen.table().getHand(0).getCards());
    assertTrue(model.isDiscardPhase());
    assertEquals(top, screen.table().getDiscardTop());

    // The next turn takes from the discard pile.
    screen.drag(handCard(0), discardSpot());
    // Waits for the other seats to play so that seat 0 can take again.
    screen.untilPlayersTurn();
    top = model.getDiscardPile().getTop();
    screen.drag(discardSpot(), handCard(6));
    assertEquals(14, model.getCards(0).size());
    Cards taken = model.getCards(0);
    // The taken card lands next to the drop slot, so slots 5, 6 and 7 are all accepted.
    assertTrue(taken.getCard(5).equals(top) || taken.getCard(6).equals(top)
        || taken.getCard(7).equals(top));
    assertEquals(top, model.getDiscardTaken());
  }

  @Test
  public void reorderWithinTheHand() {
    Cards before = new Cards(model.getCards(0));
    screen.drag(handCard(0), handCard(5));
    Cards hand = model.getCards(0);
    assertEquals(hand, screen.table().getHand(0).getCards());
    // The first card now stands where it was dropped, after the cards it passed.
    Cards expected = new Cards(before);
    // Two placements are accepted: with A B C D E F, moving A onto slot 5 gives B C D E A F or B C
    // D E F A.
    expected.add(4, expected.remove(0));
    Cards alsoExpected = new Cards(before);
    alsoExpected.add(5, alsoExpected.remove(0));
    assertTrue(hand.toString(), hand.equals(expected) || hand.equals(alsoExpected));
    assertFalse(hand.equals(before));
  }

  @Test
  public void discardAboveTheHandAndARefusedDiscardGoesBack() {
    // Before taking, the first try is undone quietly and the next one shows the take hint.
    screen.drag(handCard(3), discardSpot());
    assertEquals(13, model.getCards(0).size());
    assertNull(hint());
    screen.drag(handCard(3), discardSpot());
    assertTrue(hint() instanceof TakeVisualizer);

    Card top = model.getDiscardPile().getTop();
    screen.drag(discardSpot(), handCard(12));
    // indexOf finds where the taken card went, since the drop slot need not be its final place.
    int taken = model.getCards(0).indexOf(top);
    CardSprite sprite = screen.table().getHandSprite(0, taken);
    screen.drag(sprite.getCenter(), discardSpot());
    // Discarding the card just taken is refused: the hand stays at 14 and the sprite returns to
    // its origin.
    assertEquals(14, model.getCards(0).size());
    assertEquals(sprite.getOrigin(), sprite.getPosition());

    // The robots wait longer than the drag does.
    screen.app().getPreferences().setGameDelay(10);
    // Any card other than the taken one may be discarded; slot 1 is used when the taken card sits
    // in slot 0.
    int other = taken == 0 ? 1 : 0;
    Card discarded = model.getCards(0).getCard(other);
    screen.drag(handCard(other), discardSpot());
    assertEquals(13, model.getCards(0).size());
    assertEquals(discarded, model.getDiscardPile().getTop());
    assertEquals(discarded, screen.table().getDiscardTop());
  }

  @Test
  public void dropsThatMakeNoMoveGoBack() {
    Point stock = screen.table().getStockCenter();
    // A stock card is taken only when dropped below the pile's centre.
    screen.drag(stock, new Point(stock.x + 100, stock.y - 10));
    assertEquals(13, model.getCards(0).size());
    // A hand card leaves the hand only when lifted over a quarter card height above it.
    Cards before = new Cards(model.getCards(0));
    CardSprite sprite = screen.table().getHandSprite(0, 2);
    // An eighth of the card height is short of the quarter needed, so the card stays in the hand.
    int lift = screen.table().getDeck().getCardHeight() / 8;
    screen.drag(sprite.getCenter(), new Point(sprite.getCenter().x, sprite.getCenter().y - lift));
    assertEquals(before, model.getCards(0));
    assertEquals(sprite.getOrigin(), sprite.getPosition());
    assertNull(hint());
    // A drop that makes no move leaves seat 0 still allowed to move.
    assertTrue(screen.app().getGameRunner().getSeat(0).isMoveAllowed());
  }

  @Test
  public void robotsPlayAfterTheGameDelay() {
    // 2500 ms: the 2000 ms that a drag waits pass before the first robot moves.
    screen.app().getPreferences().setGameDelay(10);
    screen.drag(screen.table().getStockCenter(), handCard(0));
    screen.drag(handCard(0), discardSpot());
    // After the discard the turn passes to seat 1, which has not taken yet.
    assertEquals(1, model.getCurrentPlayer());
    assertEquals(13, model.getCards(1).size());
    screen.idle(600);
    // After an idle of 600, seat 1 holds 14 cards, so it has taken.
    assertEquals(14, model.getCards(1).size());
    screen.untilPlayersTurn();
    assertEquals(0, model.getCurrentPlayer());
    for (int seat = 1; seat < 4; seat++) {
      // Once play is back at seat 0, each other seat has discarded back to 13 and its drawn cards
      // stay hidden.
      assertEquals(13, screen.table().getHand(seat).getCards().size());
      assertEquals(Card.UNKNOWN, screen.table().getHand(seat).getCards().getCard(5));
    }
    assertEquals(model.getDiscardPile().getTop(), screen.table().getDiscardTop());
  }

  @Test
  public void endPhaseWithTheDoneButtonAfterARobotDeclares() {
    // After seatOneDeclares, seat 1 is the end player and the Done button shows; clicking it and
    // idling brings the stage to GAME and hides the button.
    screen.seatOneDeclares();
    assertEquals(1, model.getEndPlayer());
    View done = screen.activity.findViewById(R.id.done_button);
    assertEquals(View.VISIBLE, done.getVisibility());
    assertTrue(done.performClick());
    screen.idle(100);
    assertEquals(Stage.GAME, model.getStage());
    assertEquals(View.INVISIBLE, done.getVisibility());
  }

  @Test
  public void gameEndShowsTheFinalHandsAndThePanelThenTheNextGame() {
    screen.seatOneDeclares();
    screen.activity.findViewById(R.id.done_button).performClick();
    screen.idle(100);
    for (int seat = 0; seat < 4; seat++) {
      // At game end every drawn hand equals the model's final hand, so the hidden cards are now
      // shown.
      assertEquals(model.getFinalHand(seat), screen.table().getHand(seat).getCards());
    }
    // Seat 1 scores 0 in its hand, seat 0 gains match points, and the announcement names seat 1's
    // robot as the winner.
    assertEquals(0, model.getPublicHandScore(1));
    assertTrue(model.getMatchScore(0) > 0);
    Object announcement = ReflectionHelpers.getField(screen.table(), "announcement");
    assertEquals(screen.activity.getString(R.string.winner_opponent, "Ingrid"),
        ReflectionHelpers.getField(announcement, "text"));

    // After a further idle of 2000 the end-of-game panel shows; dismissing it starts the next game
    // with seat 1 as starting player, and play comes back to seat 0 with 13 cards.
    screen.idle(2000);
    Dialog panel = ShadowDialog.getLatestDialog();
    assertNotNull(panel);
    assertTrue(panel.isShowing());
    panel.dismiss();
    screen.idle(100);
    assertEquals(Stage.MOVE, model.getStage());
    assertEquals(1, model.getStartingPlayer());
    screen.untilPlayersTurn();
    assertEquals(13, screen.table().getHand(0).getCards().size());
  }
}
