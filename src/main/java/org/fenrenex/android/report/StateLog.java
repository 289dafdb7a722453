package org.fenrenex.android.report;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.runner.GameRunner;

/**
 * The recorded moves of the current match, game by game, as the runner keeps them.
 */
public class StateLog {

  private final GameRunner runner;

  public StateLog(GameRunner runner) {
    this.runner = runner;
  }

  /** The number of recorded moves. */
  public int getCount() {
    int count = 0;
    for (List<PlayerMove> game : runner.getMoveHistory()) {
      count += game.size();
    }
    return count;
  }

  /** The moves of each game, one list a game. */
  public List<List<PlayerMove>> getGames() {
    return new ArrayList<>(runner.getMoveHistory());
  }
}
