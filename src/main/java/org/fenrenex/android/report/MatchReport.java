package org.fenrenex.android.report;

import java.util.List;

import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.runner.GameRunner;
import org.fenrenex.gamestore.client.AccountStatus;

/**
 * A report of the current match: the account, the moves of each game and the results so far.
 */
public class MatchReport {

  private final AccountStatus accountStatus;

  private final GameRunner runner;

  private final boolean bannerEnabled;

  private final StateLog stateLog;

  private String reportText = "";

  public MatchReport(AccountStatus accountStatus, GameRunner runner, boolean bannerEnabled) {
    this.accountStatus = accountStatus;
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
    text.append("Account level: ").append(accountStatus.getLevel()).append('\n');
    text.append("Banner: ").append(bannerEnabled ? "on" : "off").append('\n');
    text.append("Moves: ").append(stateLog.getCount()).append('\n');
    List<List<PlayerMove>> games = stateLog.getGames();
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
    reportText = text.toString();
  }

  /** The text built by the last prepareReport. */
  public String getReportText() {
    return reportText;
  }
}
