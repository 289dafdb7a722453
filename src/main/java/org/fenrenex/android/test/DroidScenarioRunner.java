package org.fenrenex.android.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.GameViewer;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.login.StateManager;
import org.fenrenex.android.report.Screenshot;
import org.fenrenex.android.view.Dialog;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.runner.GameRunner;

/**
 * Runs test scenarios against the activity in front: it follows the activity's pause and resume,
 * sends touch events and clicks to its views, waits for the game and checks screenshots.
 * Waiting calls the idler between checks; by default it sleeps 50 ms, and a test on the main thread
 * sets one that runs the main looper.
 */
public class DroidScenarioRunner {

  private static final int WAIT_ATTEMPTS = 400;

  private FenreNexActivity activity;

  private boolean resumed = true;

  private final StateManager stateManager;

  private final String testName;

  /** Whether checkScreenshot compares with the stored screenshots; if not, it only takes them. */
  private final boolean enabled;

  private long downTime;

  private Runnable idler = new Runnable() {
    @Override
    public void run() {
      SystemClock.sleep(50);
    }
  };

  public DroidScenarioRunner(FenreNexActivity activity, StateManager stateManager, String testName,
      boolean enabled) {
    this.activity = activity;
    this.stateManager = stateManager;
    this.testName = testName;
    this.enabled = enabled;
  }

  public void setIdler(Runnable idler) {
    this.idler = idler;
  }

  public void run(DroidScenario scenario) {
    scenario.setRunner(this);
    scenario.run();
  }

  public StateManager getStateManager() {
    return stateManager;
  }

  public FenreNexActivity getActivity() {
    return activity;
  }

  public GameApplication getApplication() {
    return activity.getGameApplication();
  }

  /** The dialog on top of the activity, if it is showing. */
  public Dialog getActiveDialog() {
    Dialog dialog = activity.getTopDialog();
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  public void activityPaused(FenreNexActivity pausedActivity) {
    if (pausedActivity == activity) {
      resumed = false;
    }
  }

  public void activityResumed(FenreNexActivity resumedActivity) {
    activity = resumedActivity;
    resumed = true;
  }

  public GameViewer getViewer() {
    return activity.getViewer();
  }

  public MoveHandler createActuator() {
    return getApplication().createScenarioActuator();
  }

  public void touchDown(View view, Point point) {
    downTime = SystemClock.uptimeMillis();
    touch(view, MotionEvent.ACTION_DOWN, point);
  }

  public void touchMove(View view, Point point) {
    touch(view, MotionEvent.ACTION_MOVE, point);
  }

  public void touchUp(View view, Point point) {
    touch(view, MotionEvent.ACTION_UP, point);
  }

  private void touch(View view, int action, Point point) {
    MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, point.x, point.y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  public void click(int viewId) {
    activity.findViewById(viewId).performClick();
  }

  /** Waits until the activity is in front and shows a running game. */
  public void waitForGame() {
    waitUntil(new Condition() {
      @Override
      boolean isMet() {
        return resumed && getApplication().getGameRunner() != null && activity.getViewer() != null;
      }
    }, "game");
  }

  /** Waits until seat 0 may move, then lets pending view updates run. */
  public void waitMove() {
    waitUntil(new Condition() {
      @Override
      boolean isMet() {
        GameRunner runner = getApplication().getGameRunner();
        return runner != null && runner.getSeat(0).isMoveAllowed();
      }
    }, "move");
    idler.run();
  }

  /**
   * Takes a screenshot of the activity and its active dialog and compares it with the one stored
   * under this name in the files directory, storing it when there is none yet. Fails if no
   * screenshot can be taken or if it differs from the stored one.
   */
  public void checkScreenshot(String name) {
    Screenshot screenshot = activity.captureScreenshot(1);
    if (screenshot == null) {
      throw new AssertionError("no screenshot " + name);
    }
    if (!enabled) {
      return;
    }
    byte[] data = screenshot.getData();
    File file = new File(activity.getFilesDir(), testName + "-" + name + ".png");
    byte[] storedData;
    try {
      if (!file.exists()) {
        Files.write(file.toPath(), data);
        return;
      }
      storedData = Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    // Compared by pixels, so the PNG encoding does not matter.
    Bitmap stored = BitmapFactory.decodeByteArray(storedData, 0, storedData.length);
    Bitmap taken = BitmapFactory.decodeByteArray(data, 0, data.length);
    if (!taken.sameAs(stored)) {
      throw new AssertionError("screenshot " + name + " differs from " + file);
    }
  }

  private void waitUntil(Condition condition, String what) {
    for (int i = 0; i < WAIT_ATTEMPTS; i++) {
      if (condition.isMet()) {
        return;
      }
      idler.run();
    }
    throw new AssertionError("timed out waiting for " + what);
  }

  /** A state waited for. */
  private abstract static class Condition {
    abstract boolean isMet();
  }
}
