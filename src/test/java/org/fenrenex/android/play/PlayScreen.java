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
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.robolectric.Robolectric;

/**
 * Drives the play screen as a player does: touches on the table, and time passing on the main
 * thread for the robots and the animations.
 */
public class PlayScreen {

  public final GamePlayActivity activity;

  public PlayScreen() {
    activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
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
