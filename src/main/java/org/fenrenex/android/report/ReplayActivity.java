package org.fenrenex.android.report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.event.Subscription;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.client.ControllerContext;
import org.fenrenex.game.lifecycle.GameListener;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.viewer.GameModelChangeAware;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.game.viewer.ViewerFactory;

/**
 * Replays the match on the table: the recorded states one after another, shown by seat 0's viewer
 * and controller as in play. Each state is handed to the viewer through changeGameModel; a move of
 * the same game is then animated, the first state of a game is laid out whole.
 */
public class ReplayActivity extends FenreNexActivity {

  /** How long each state is shown. */
  static final int STEP_DELAY = 1000;

  private final Handler handler = new Handler(Looper.getMainLooper());

  private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();

  private StateLog stateLog;

  private GameModel<?, ?, ?> model;

  private Viewer viewer;

  private Controller controller;

  private int step;

  private final Runnable nextStep = new Runnable() {
    @Override
    public void run() {
      showState(step + 1);
    }
  };

  @SuppressWarnings({ "rawtypes", "unchecked" })
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GameApplication app = getGameApplication();
    stateLog = app.getMatchReport().getStateLog();
    ThrottledExecutor executor = new ThrottledExecutor(new Executor() {
      @Override
      public void execute(Runnable task) {
        handler.post(task);
      }
    });
    model = stateLog.getState(0);
    viewer = ((ViewerFactory) app.createViewerFactory(this, executor)).createViewer(model, 0,
        model.getTableModel().getPlayerInfo(0));
    // The controller lays out the first state when it is built.
    controller = app.createConfig().createHumanControllerFactory().createController(new ReplayContext());
    scheduleNextStep();
  }

  @Override
  protected void bindView(View root) {
    setContentView(root);
  }

  private void showState(int index) {
    GameModel<?, ?, ?> state = stateLog.getState(index);
    boolean sameGame = state.getStageCounter().getGame() == model.getStageCounter().getGame();
    step = index;
    model = state;
    ((GameModelChangeAware) viewer).changeGameModel(state);
    for (LifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
      if (sameGame) {
        // The controller shows the state's last move on the viewer.
        listener.stageEnded(Stage.MOVE);
      } else {
        listener.stageStarted(Stage.GAME);
      }
      listener.stageStarted(Stage.MOVE);
    }
    scheduleNextStep();
  }

  private void scheduleNextStep() {
    if (step + 1 < stateLog.getCount()) {
      handler.postDelayed(nextStep, STEP_DELAY);
    }
  }

  @Override
  protected void onDestroy() {
    handler.removeCallbacks(nextStep);
    controller.dispose();
    super.onDestroy();
  }

  /**
   * Seat 0's context in the replay: the model is the state shown, and no move is ever allowed.
   */
  private class ReplayContext implements ControllerContext {

    @Override
    public Viewer getViewer() {
      return viewer;
    }

    @Override
    public GameModel getModel() {
      return model;
    }

    @Override
    public int getSeat() {
      return 0;
    }

    /** A replay allows no moves, so game listeners are never told anything. */
    @Override
    public Subscription subscribeGameListener(GameListener listener) {
      return new Subscription() {
        @Override
        public void cancel() {
        }
      };
    }

    @Override
    public Subscription subscribeLifecycleListener(final LifecycleListener listener) {
      lifecycleListeners.add(listener);
      return new Subscription() {
        @Override
        public void cancel() {
          lifecycleListeners.remove(listener);
        }
      };
    }

    @Override
    public boolean isMoveAllowed() {
      return false;
    }

    @Override
    public void submitMove(Move move) {
    }

    @Override
    public void resumePlay() {
    }

    @Override
    public void continueGame() {
    }

    @Override
    public void dispose() {
      lifecycleListeners.clear();
    }
  }
}
