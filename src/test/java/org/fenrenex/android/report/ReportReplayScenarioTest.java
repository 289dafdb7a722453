/*
 * Exercises the activity's report, replay and screenshot calls and the scripted play scenario on a
 * real play screen, each test starting its own PlayScreen. The report test catches the intent the
 * activity starts for ReportActivity and builds that activity to read its text. The replay test
 * checks that an empty state log gives a message dialog, and that after play the log holds one
 * state per move, which ReplayActivity shows in turn. Screenshots are decoded from PNG bytes and
 * compared by size and pixel, and the scenario test runs PlayGameScenario with an idler that
 * advances the main looper.
 */
package org.fenrenex.android.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.fenrenex.android.games.indianrummy.AndroidIndianRummyViewer;
import org.fenrenex.android.games.indianrummy.IndianRummyApplication;
import org.fenrenex.android.games.indianrummy.IndianRummyTable;
import org.fenrenex.android.games.indianrummy.test.PlayGameScenario;
import org.fenrenex.android.login.StateManager;
import org.fenrenex.android.play.PlayScreen;
import org.fenrenex.android.test.DroidScenarioRunner;
import org.fenrenex.android.view.MessageDialog;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.move.Take;
import org.fenrenex.logging.LogLevel;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The calls on the activity base (report, replay, screenshots) and the play scenario, each run on
 * the real play screen as a caller runs them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ReportReplayScenarioTest {

  @Test
  public void generateReportShowsTheMatchReport() {
    PlayScreen screen = new PlayScreen();
    screen.untilPlayersTurn();
    takeFromStock(screen);
    // This line is expected to appear later in the report text with the "G4A: " prefix.
    screen.activity.log(LogLevel.INFO, "before the report");

    // The report is started for a result; its intent is taken from the shadow and the activity is
    // built from it, as the system would do.
    screen.activity.generateReport();
    Intent intent = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
    assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
    ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

    // textOf joins the text of every TextView under the content, so the contains checks find each
    // line whatever the layout.
    String text = textOf(report.findViewById(android.R.id.content));
    assertTrue(text, text.contains("Version: 2.23.6"));
    assertTrue(text, text.contains("Game: " + screen.app().getGameId()));
    assertTrue(text, text.contains("Variant: " + screen.model().getVariant()));
    // The player's take is recorded as a move of seat 0 with the discard flag false, that is, from
    // the stock.
    assertTrue(text, text.contains("PlayerMove[seat=0,Take[discard=false"));
    assertTrue(text, text.contains("G4A: before the report"));
  }

  @Test
  public void showReplayDialogShowsMessageOrReplaysTheStates() {
    PlayScreen screen = new PlayScreen();
    screen.untilPlayersTurn();
    StateLog stateLog = screen.app().getMatchReport().getStateLog();
    // No state has been logged before the player's first move.
    assertEquals(0, stateLog.getCount());

    // With an empty log, the replay call shows a message dialog and starts no activity.
    screen.activity.showReplayDialog();
    assertTrue(screen.activity.getTopDialog() instanceof MessageDialog);
    assertTrue(screen.activity.getTopDialog().isShowing());
    assertNull(shadowOf(screen.activity).getNextStartedActivity());
    screen.activity.getTopDialog().dismiss();

    // The player takes and discards, then the robots play: one state after each move.
    takeFromStock(screen);
    screen.drag(screen.table().getHandSprite(0, 0).getCenter(), screen.table().getDiscardCenter());
    screen.untilPlayersTurn();
    List<List<PlayerMove>> moves = screen.app().getGameRunner().getMoveHistory();
    // The log holds one state for each move of the first game in the move history; at least five
    // covers the player's take and discard and the robot moves after them.
    assertEquals(moves.get(0).size(), stateLog.getCount());
    assertTrue(stateLog.getCount() >= 5);

    screen.activity.showReplayDialog();
    Intent intent = shadowOf(screen.activity).getNextStartedActivity();
    assertEquals(ReplayActivity.class.getName(), intent.getComponent().getClassName());
    ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
    IndianRummyTable table = ((AndroidIndianRummyViewer) replay.getViewer()).getTable();

    // Each state is shown in turn, after the animation of its move.
    screen.idle(ReplayActivity.STEP_DELAY * 4 / 5);
    for (int i = 0; i < stateLog.getCount(); i++) {
      IndianRummyModel state = (IndianRummyModel) stateLog.getState(i);
      // Each state is compared on the player's hand, the discard top and the number of seat 1's
      // cards.
      assertEquals("state " + i, state.getCards(0), table.getHand(0).getCards());
      assertEquals("state " + i, state.getDiscardPile().getTop(), table.getDiscardTop());
      assertEquals("state " + i, state.getCardCount(1), table.getHand(1).getCards().size());
      screen.idle(ReplayActivity.STEP_DELAY);
    }
  }

  @Test
  public void captureScreenshotDrawsTheOpenDialog() {
    PlayScreen screen = new PlayScreen();
    screen.untilPlayersTurn();
    View content = screen.activity.getContentView();
    // At factor 1 the capture matches the content view's size; at factor 2 the width is halved.
    Bitmap table = decode(screen.activity.captureScreenshot(1));
    assertEquals(content.getWidth(), table.getWidth());
    assertEquals(content.getHeight(), table.getHeight());

    screen.activity.showReplayDialog();
    screen.idle(100);
    // The dialog, centred on the screen, covers the green table there.
    Bitmap withDialog = decode(screen.activity.captureScreenshot(1));
    int x = table.getWidth() / 2;
    int y = table.getHeight() / 2;
    // The dialog is centred, so the centre pixel must differ from that of the plain table.
    assertFalse(withDialog.getPixel(x, y) == table.getPixel(x, y));
    assertEquals(content.getWidth() / 2, decode(screen.activity.captureScreenshot(2)).getWidth());

    // The drawing-cache capture must also include the dialog, giving the same centre pixel.
    Bitmap cached = decode(screen.activity.captureDrawingCacheScreenshot(1));
    assertEquals(content.getWidth(), cached.getWidth());
    assertEquals(withDialog.getPixel(x, y), cached.getPixel(x, y));
  }

  @Test
  public void playGameScenarioRunsToItsEnd() throws Exception {
    final PlayScreen screen = new PlayScreen();
    IndianRummyApplication app = screen.app();
    app.startTestSession(screen.activity, new StateManager(), "PlayGameScenario", true);
    DroidScenarioRunner runner = app.getScenarioRunner();
    // Under Robolectric the main looper only advances when told to, so the runner's idler moves it
    // 50 ms each time the runner waits.
    runner.setIdler(new Runnable() {
      @Override
      public void run() {
        screen.idle(50);
      }
    });

    runner.run(new PlayGameScenario());

    // The scenario leaves the animation speed at 9 and the game delay at 0.
    assertEquals(9, app.getPreferences().getAnimationSpeed());
    assertEquals(0, app.getPreferences().getGameDelayMillis());
    List<PlayerMove> moves = app.getGameRunner().getMoveHistory().get(0);
    // The scenario's last recorded move is the player's take, which leaves fourteen cards in the
    // hand.
    PlayerMove take = moves.get(moves.size() - 1);
    assertEquals(0, take.getSeat());
    assertTrue(take.getMove() instanceof Take);
    assertEquals(14, screen.model().getCards(0).size());

    // The first check stored the screenshot; the screen has changed since the take.
    File stored = new File(screen.activity.getFilesDir(), "PlayGameScenario-game-start.png");
    byte[] png = Files.readAllBytes(stored.toPath());
    assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
    // The stored game-start image no longer matches the screen after the take, so checking it
    // again must fail; the second after-take check compares against the image stored by the first
    // and must pass.
    assertThrows(AssertionError.class, new ThrowingRunnable() {
      @Override
      public void run() {
        runner.checkScreenshot("game-start");
      }
    });
    runner.checkScreenshot("after-take");
    runner.checkScreenshot("after-take");

    // Without the game delay the three robots have played their turns within two seconds.
    screen.drag(screen.table().getHandSprite(0, 0).getCenter(), screen.table().getDiscardCenter());
    assertTrue(app.getGameRunner().getMoveHistory().get(0).size() > 2);
    assertTrue(app.getGameRunner().getSeat(0).isMoveAllowed());
  }

  /** Drags the stock's top card down into the player's hand. */
  private static void takeFromStock(PlayScreen screen) {
    Point from = screen.table().getStockCenter();
    // Dropping one card height below the stock lands the card in the player's hand.
    screen.drag(from, new Point(from.x, from.y + screen.table().getDeck().getCardHeight()));
    assertEquals(14, screen.model().getCards(0).size());
  }

  private static Bitmap decode(Screenshot screenshot) {
    byte[] png = screenshot.getData();
    // 0x89 followed by 'P' begins the PNG signature, confirming the data is PNG before it is
    // decoded.
    assertEquals((byte) 0x89, png[0]);
    assertEquals('P', png[1]);
    return BitmapFactory.decodeByteArray(png, 0, png.length);
  }

  private static String textOf(View view) {
    // A TextView adds its text, a group joins its children's text with no separator, and any other
    // view adds nothing.
    if (view instanceof TextView) {
      return ((TextView) view).getText().toString();
    }
    StringBuilder text = new StringBuilder();
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        text.append(textOf(group.getChildAt(i)));
      }
    }
    return text.toString();
  }
}
