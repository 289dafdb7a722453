package org.fenrenex.android.play;

import java.util.concurrent.Executor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.lifecycle.LifecycleAdapter;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.runner.GameRunner;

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
        app.createViewerFactory(this, executor), robotExecutor, executor);
    // A hint is shown until the next move.
    runner.subscribeLifecycleListener(new LifecycleAdapter() {
      @Override
      protected void moveEnded() {
        hintView.setVisualizer(null);
      }
    });
    app.setGameRunner(runner);
    runner.start();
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
}
