package org.fenrenex.android.report;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.fenrenex.android.GameApplication;
import org.fenrenex.game.move.PlayerMove;

/**
 * Shows the recorded moves of the match, game by game.
 */
public class ReplayActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StateLog stateLog = ((GameApplication) getApplication()).getMatchReport().getStateLog();

    StringBuilder moves = new StringBuilder();
    List<List<PlayerMove>> games = stateLog.getGames();
    for (int i = 0; i < games.size(); i++) {
      moves.append("Game ").append(i + 1).append('\n');
      for (PlayerMove move : games.get(i)) {
        moves.append(move).append('\n');
      }
    }

    TextView text = new TextView(this);
    text.setPadding(16, 16, 16, 16);
    text.setText(moves);
    ScrollView scroll = new ScrollView(this);
    scroll.addView(text);
    setContentView(scroll);
  }
}
