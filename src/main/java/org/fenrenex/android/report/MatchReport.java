package org.fenrenex.android.report;

import java.util.List;

import org.fenrenex.android.GameApplication;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.runner.GameRunner;

/**
 * A report of the current match: version, game, variant, account, the moves of each game, the
 * results so far and the log buffer. It also keeps the match's state log for the replay.
 */
public class MatchReport {

  private final GameApplication application;

  private final GameRunner runner;

  private final boolean bannerEnabled;

  private final StateLog stateLog;

  private String reportText = "";

  public MatchReport(GameApplication application, GameRunner runner, boolean bannerEnabled) {
    this.application = application;
    this.runner = runner;
    this.bannerEnabled = bannerEnabled;
    this.stateLog = new StateLog(runner);
  }

  public StateLog getStateLog() {
    return stateLog;
  }

  /** Builds the report text from the match as it is now. */
  public void prepareReport() {
    StringBuilder text = new StringBuilder();
    text.append("Version: ").append(application.getVersionName()).append(" (")
        .append(application.getVersionCode()).append(")\n");
    text.append("Game: ").append(application.getGameId()).append('\n');
    text.append("Variant: ").append(runner.getModel().getVariant()).append('\n');
    text.append("Account level: ").append(application.getStoreStatus().getLevel()).append('\n');
    text.append("Banner: ").append(bannerEnabled ? "on" : "off").append('\n');

    List<List<PlayerMove>> games = runner.getMoveHistory();
    for (int i = 0; i < games.size(); i++) {
      text.append("\nGame ").append(i + 1).append('\n');
      for (PlayerMove move : games.get(i)) {
        text.append(move).append('\n');
      }
    }
    if (runner.getGameResult() != null) {
      text.append("\nLast game result: ").append(runner.getGameResult()).append('\n');
    }
    if (runner.getMatchResult() != null) {
      text.append("Match result: ").append(runner.getMatchResult()).append('\n');
    }

    text.append("\nLog:\n");
    for (String line : application.getLogBuffer().getLines()) {
      text.append(line).append('\n');
    }
    reportText = text.toString();
  }

  /** The text built by the last prepareReport. */
  public String getReportText() {
    return reportText;
  }
}
