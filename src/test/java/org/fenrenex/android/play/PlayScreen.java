package org.fenrenex.android.play;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.fenrenex.android.games.indianrummy.AndroidIndianRummyViewer;
import org.fenrenex.android.games.indianrummy.IndianRummyApplication;
import org.fenrenex.android.games.indianrummy.IndianRummyTable;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.game.option.VariantOptions;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyVariant;
import org.fenrenex.games.card.indianrummy.TestCards;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the play screen as a player does: touches on the table, and time passing on the main
 * thread for the robots and the animations.
 */
public class PlayScreen {

  public final ActivityController<GamePlayActivity> controller;

  public final GamePlayActivity activity;

  public PlayScreen() {
    this(IndianRummyVariant.MEDIUM);
  }

  /**
   * Starts the play screen with a match at the given variant; HARD robots play without chance.
   */
  @SuppressWarnings("unchecked")
  public PlayScreen(IndianRummyVariant variant) {
    IndianRummyApplication app = (IndianRummyApplication) RuntimeEnvironment.getApplication();
    ((VariantOptions<IndianRummyVariant>) app.getGameOptions()).setVariant(variant);
    controller = Robolectric.buildActivity(GamePlayActivity.class).setup();
    activity = controller.get();
    idle(100);
  }

  public IndianRummyApplication app() {
    return (IndianRummyApplication) activity.getGameApplication();
  }

  public IndianRummyModel model() {
    return (IndianRummyModel) app().getGameModel();
  }

  public IndianRummyTable table() {
    return ((AndroidIndianRummyViewer) activity.getViewer()).getTable();
  }

  public void idle(int millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Lets the robots play until the player may move, and the animations finish.
   */
  public void untilPlayersTurn() {
    for (int i = 0; i < 200 && !app().getGameRunner().getSeat(0).isMoveAllowed(); i++) {
      idle(500);
    }
    idle(2000);
  }

  /**
   * The player takes from the stock and discards a card that seat 1 cannot use; seat 1, given a
   * complete hand, then declares on its turn (at HARD, which plays without chance).
   */
  public void seatOneDeclares() {
    drag(table().getStockCenter(), table().getHandSprite(0, 0).getCenter());
    model().getCards(1).setCards(TestCards.cards("2H 3H 4H 5H 6H 7H 8H 2S 3S 4S 5S 6S 7S"));
    Cards hand = model().getCards(0);
    int slot = 0;
    while (!uselessForSeatOne(hand.getCard(slot))) {
      slot++;
    }
    drag(table().getHandSprite(0, slot).getCenter(), table().getDiscardCenter());
    untilPlayersTurn();
  }

  /** A card that joins no run or set of seat 1's hand, even with a joker. */
  private static boolean uselessForSeatOne(Card card) {
    if (card.isJoker()) {
      return false;
    }
    if (card.getSuit() == Suit.HEARTS || card.getSuit() == Suit.SPADES) {
      return card.getFace().compareTo(Face.JACK) >= 0 && card.getFace() != Face.ACE;
    }
    return card.getFace().compareTo(Face.NINE) >= 0;
  }

  public void drag(Point from, Point to) {
    touch(MotionEvent.ACTION_DOWN, from);
    touch(MotionEvent.ACTION_MOVE, new Point((from.x + to.x) / 2, (from.y + to.y) / 2));
    touch(MotionEvent.ACTION_MOVE, to);
    touch(MotionEvent.ACTION_UP, to);
    idle(2000);
  }

  private void touch(int action, Point point) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, point.x, point.y, 0);
    table().dispatchTouchEvent(event);
    event.recycle();
  }

  public void writePng(String path) throws IOException {
    View root = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(path)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
