package org.fenrenex.android.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.fenrenex.android.GameViewer;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.viewer.CurrentPlayerAware;
import org.fenrenex.game.viewer.Viewer;

/**
 * The human's viewer of a card game: its view is the card table. At the end of a game it shows the
 * game's end panel in a dialog; closing the dialog lets the game go on.
 */
public abstract class CardGameViewer<T extends CardTable> implements GameViewer, Viewer, CurrentPlayerAware {

  /** Time to look at the table before the end dialog covers it. */
  private static final int END_DIALOG_DELAY = 1500;

  private final FenreNexActivity activity;

  private final ThrottledExecutor executor;

  private final T table;

  private final Handler handler = new Handler(Looper.getMainLooper());

  private AlertDialog endDialog;

  private final Runnable showEndDialog = new Runnable() {
    @Override
    public void run() {
      View panel = activity.getGameApplication().createEndGamePanel(activity).getView();
      if (panel.getParent() != null) {
        ((ViewGroup) panel.getParent()).removeView(panel);
      }
      endDialog = new AlertDialog.Builder(activity).setView(panel).setPositiveButton(android.R.string.ok, null).create();
      endDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          endDialog = null;
          postEndGameDialog();
        }
      });
      endDialog.show();
    }
  };

  public CardGameViewer(FenreNexActivity activity, ThrottledExecutor executor, T table) {
    this.activity = activity;
    this.executor = executor;
    this.table = table;
  }

  public T getTable() {
    return table;
  }

  public FenreNexActivity getActivity() {
    return activity;
  }

  protected ThrottledExecutor getExecutor() {
    return executor;
  }

  @Override
  public View getView() {
    return table;
  }

  @Override
  public void showCurrentPlayer(int seat) {
    table.animateActivePlayer(seat);
  }

  /**
   * Runs preEndGameDialog now, and shows the end dialog a moment later; postEndGameDialog runs
   * when it is closed.
   */
  public void gameEnded(boolean reloaded) {
    preEndGameDialog();
    handler.postDelayed(showEndDialog, END_DIALOG_DELAY);
  }

  /**
   * Shows the final state of the game on the table.
   */
  protected abstract void preEndGameDialog();

  /**
   * The end dialog was closed.
   */
  protected abstract void postEndGameDialog();

  @Override
  public void dispose() {
    handler.removeCallbacks(showEndDialog);
    if (endDialog != null) {
      endDialog.setOnDismissListener(null);
      endDialog.dismiss();
      endDialog = null;
    }
    table.dispose();
  }
}
