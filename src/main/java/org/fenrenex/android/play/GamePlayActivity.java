package org.fenrenex.android.play;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.android.view.Dialog;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.lifecycle.LifecycleAdapter;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingCalculator;
import org.fenrenex.game.runner.GameRunner;
import org.fenrenex.gamestore.client.OfflineRatings;

/**
 * The play screen: the table of the player at seat 0 against the robots at the other seats, with
 * the hint drawn over it.
 */
public class GamePlayActivity extends FenreNexActivity {

  private Handler handler;

  private ThrottledExecutor executor;

  private GameRunner runner;

  private HintView hintView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler(Looper.getMainLooper());
    executor = new ThrottledExecutor(new Executor() {
      @Override
      public void execute(Runnable task) {
        handler.post(task);
      }
    });
    startMatch();
  }

  /**
   * Seats the player and the robots, named by the application, and starts a match with the
   * application's options. Robots move after the game delay.
   */
  private void startMatch() {
    final GameApplication app = getGameApplication();
    String[] robotNames = app.getRobotNames();
    PlayerInfo[] players = new PlayerInfo[robotNames.length];
    players[0] = new PlayerInfo(app.getPlayerName(0), false);
    for (int seat = 1; seat < players.length; seat++) {
      players[seat] = new PlayerInfo(robotNames[seat], true);
    }
    Executor robotExecutor = new Executor() {
      @Override
      public void execute(Runnable task) {
        handler.postDelayed(task, app.getPreferences().getGameDelayMillis());
      }
    };
    runner = new GameRunner(app.createConfig(), app.getGameOptions(), players,
        app.createViewerFactory(this, executor), robotExecutor, executor) {
      @Override
      public void continueGame() {
        // After the last game of a match its result is shown; closing it starts a new match.
        if (getModel().getStage() == Stage.MATCH) {
          showMatchResult();
        } else {
          super.continueGame();
        }
      }
    };
    runner.subscribeLifecycleListener(new LifecycleAdapter() {
      @Override
      protected void moveEnded() {
        // A hint is shown until the next move.
        hintView.setVisualizer(null);
      }

      @Override
      protected void gameEnded() {
        updateRatings(runner.getGameResult(), false);
      }

      @Override
      protected void matchEnded() {
        updateRatings(runner.getMatchResult(), true);
      }
    });
    app.setGameRunner(runner);
    runner.start();
  }

  private void showMatchResult() {
    Dialog dialog = getGameApplication().createGameView(this, true);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dismissed) {
        startNewMatch();
      }
    });
    dialog.show();
  }

  /**
   * Updates the player's ratings for the variant played with a game's or a match's result, and
   * saves them.
   */
  private void updateRatings(ContestResult result, boolean match) {
    GameApplication app = getGameApplication();
    GameVariant variant = app.getGameModel().getVariant();
    OfflineRatings ratings = app.getStoreClient().getOfflineRatings();
    List<ContestResult> successors = Collections.emptyList();
    for (RatingCalculator calculator : app.createConfig().createRatingCalculators(variant, false)) {
      Rating rating = ratings.getRating(variant.getVariantId(), calculator.getName());
      if (match) {
        calculator.updateRatingAfterMatch(rating, result, successors);
      } else {
        calculator.updateRatingAfterGame(rating, result, successors);
      }
    }
    ratings.save();
  }

  @Override
  protected void bindView(View root) {
    FrameLayout frame = new FrameLayout(this);
    frame.addView(root);
    hintView = new HintView(this);
    frame.addView(hintView);
    setContentView(frame);
  }

  public void showHint(Move move) {
    hintView.setVisualizer(getGameApplication().createHintVisualizer(this, getViewer(), move));
  }

  @Override
  protected void onDestroy() {
    runner.dispose();
    super.onDestroy();
  }

  /** Item ids of the play screen's options menu. */
  public static final int MENU_HINT = Menu.FIRST;

  public static final int MENU_OPTIONS = Menu.FIRST + 1;

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    menu.add(Menu.NONE, MENU_HINT, Menu.NONE, R.string.g4a_menuHint);
    menu.add(Menu.NONE, MENU_OPTIONS, Menu.NONE, R.string.g4a_menuOptions);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The hint is offered only while its product is unlocked.
    menu.findItem(MENU_HINT).setVisible(getGameApplication().isHintEnabled());
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    GameApplication app = getGameApplication();
    switch (item.getItemId()) {
    case MENU_HINT:
      // The hint robot finds the player's move, on the player's turn only.
      if (app.isHintEnabled() && app.getGameRunner().getSeat(0).isMoveAllowed()) {
        showHint(app.getHintRobot(app.getGameModel(), 0).getMove());
      }
      return true;
    case MENU_OPTIONS:
      new AndroidOptionsEditor(this).show();
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Ends the match being played and starts a new one with the application's current options, e.g.
   * the variant chosen in the options editor.
   */
  public void startNewMatch() {
    runner.dispose();
    startMatch();
  }
}
