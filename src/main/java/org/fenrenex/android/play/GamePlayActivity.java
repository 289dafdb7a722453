package org.fenrenex.android.play;

import android.view.View;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.game.move.Move;

/**
 * The play screen (skeleton; the lead fills it in).
 */
public class GamePlayActivity extends FenreNexActivity {

  @Override
  protected void bindView(View root) {
    setContentView(root);
  }

  public void showHint(Move move) {
  }
}
