/*
 * Plays one hand from the human seat through the real GameRunner, with a RecordingViewer standing
 * in for the screen. The runner builds the model and the controller notifies the viewer. The test
 * acts through the Delegate the controller passes to setDelegate, and it also plants seat 1's
 * cards directly in the model. RecordingViewer logs phase changes, player info and shown takes as
 * strings, and the asserts read the last entry to learn which phase is current. The steps must
 * come in order: take, reorder, discard, seat 1 declares on its turn, seat 0's done ends the game,
 * and continueGame starts the next game.
 */
package org.fenrenex.games.card.indianrummy;

import static org.fenrenex.games.card.indianrummy.TestCards.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.runner.GameRunner;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer;
import org.fenrenex.util.SoftwareVersion;
import org.junit.Test;

/**
 * A player's seat, joined by the runner through the human controller, against three robots.
 */
public class HumanSeatTest {

  /** Records what the controller tells the player's screen. */
  static class RecordingViewer implements IndianRummyViewer {
    /**
     * Calls are kept in arrival order; the asserts treat the last entry as the current phase.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Null until the controller calls setDelegate; the test uses it only after runner.start().
     */
    Delegate delegate;

    public void gameEnded(boolean reloaded) { calls.add("gameEnded"); }
    public void startTakePhase() { calls.add("take"); }
    public void startDiscardPhase() { calls.add("discard"); }
    public void startEndPhase(int endSeat, Cards cards) { calls.add("end" + endSeat); }
    public void setDiscardPile(Cards discardPile) { }
    public void setPlayerCards(int seat, Cards cards) { }
    public void setDelegate(Delegate delegate) { this.delegate = delegate; }
    public void showDone(int seat) { }
    public void setPlayerInfo(int seat, PlayerInfo playerInfo) { calls.add("player" + seat); }
    public void showScore(int seat, int score, HandState handState) { }
    public void openHand(int seat, Cards lastHand, int score) { }
    public void clearLabelDetails(int seat) { }
    public void showCurrentPlayer(int seat) { }
    public void dispose() { }
    public MoveResult moveTakeCard(int seat, boolean fromDiscard, int position) {
      // Records which seat's take the controller showed.
      calls.add("shown take " + seat);
      return null;
    }
    public MoveResult moveOrderCard(int seat, Card card, int from, int to) { return null; }
    public MoveResult moveOrderCards(int seat, Cards cards) { return null; }
    public MoveResult moveDiscardCard(int seat, int position, Card card) { return null; }
    public MoveResult moveDone(int seat) { return null; }
  }

  @Test
  public void takeReorderDiscardAndDoneAfterARobotDeclares() throws Exception {
    final RecordingViewer viewer = new RecordingViewer();
    IndianRummyConfig config = new IndianRummyConfig(new SoftwareVersion("2.23.6"));
    PlayerInfo[] players = { new PlayerInfo("me", false), new PlayerInfo("Ingrid", true),
        new PlayerInfo("Ruben", true), new PlayerInfo("Jasmin", true) };
    // HARD robots play without chance, so seat 1 declares the hand it is given.
    IndianRummyOptions options = (IndianRummyOptions) config.createOptions();
    options.setVariant(IndianRummyVariant.HARD);
    GameRunner runner = new GameRunner(config, options, players,
        new ViewerFactory<IndianRummyModel>() {
          @Override
          public Viewer createViewer(IndianRummyModel model, int seat, PlayerInfo info) {
            // The one recorder is handed out for every seat the factory is asked for.
            return viewer;
          }
        }, null, null);
    runner.start();
    IndianRummyModel model = (IndianRummyModel) runner.getModel();
    // Seat 3's player info was shown, and play stopped at the take phase.
    assertTrue(viewer.calls.contains("player3"));
    assertEquals("take", viewer.calls.get(viewer.calls.size() - 1));

    // Seat 0 takes the discard pile's top card into slot 0, then reorders it to slot 1.
    Card top = model.getDiscardPile().getTop();
    assertTrue(viewer.delegate.take(true, 0));
    assertEquals(top, model.getCards(0).getCard(0));
    // The controller showed seat 0's take and moved on to the discard phase.
    assertTrue(viewer.calls.contains("shown take 0"));
    assertEquals("discard", viewer.calls.get(viewer.calls.size() - 1));
    assertTrue(viewer.delegate.orderCard(top, 0, 1));
    assertEquals(top, model.getCards(0).getCard(1));
    // The card just taken may not be discarded: refused, and nothing is submitted.
    assertFalse(viewer.delegate.discard(top, 1));
    // The refused discard leaves all 14 cards in the hand.
    assertEquals(14, model.getCards(0).size());
    // A second take in the discard phase is refused.
    assertFalse(viewer.delegate.take(false, 13));

    // Seat 1 will declare on its turn, which comes before seat 0's end turn.
    model.getCards(1).setCards(cards("AH 2H 3H QS KS AS 7C 7D 7S 5D 6D JK 8D"));
    // After the reorder, top sits at slot 1. Slot 0 is used unless it holds a card equal to top,
    // in which case slot 2 is used, so the discard is never refused as the card just taken.
    int index = model.getCards(0).getCard(0).equals(top) ? 2 : 0;
    assertTrue(viewer.delegate.discard(model.getCards(0).getCard(index), index));
    // Seat 1 declared and became the end player, and the viewer entered the end phase for seat 1.
    assertEquals(1, model.getEndPlayer());
    assertEquals("end1", viewer.calls.get(viewer.calls.size() - 1));
    // done submits seat 0's end turn. The game then reaches Stage.GAME, and seat 1's declared hand
    // adds nothing to its match score.
    assertTrue(viewer.delegate.done());
    assertEquals(Stage.GAME, model.getStage());
    assertEquals("gameEnded", viewer.calls.get(viewer.calls.size() - 1));
    assertEquals(0, model.getMatchScore(1));

    viewer.delegate.continueGame();
    assertEquals(Stage.MOVE, model.getStage());
    // The next game starts in the MOVE stage with seat 1 as the starting player.
    assertEquals(1, model.getStartingPlayer());
  }
}
