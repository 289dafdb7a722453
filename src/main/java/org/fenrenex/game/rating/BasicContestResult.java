package org.fenrenex.game.rating;

import java.io.Serializable;

/**
 * A contest result holding the points of each seat, scaled by 1000000. More points win.
 */
public class BasicContestResult implements ContestResult, Serializable {

  private static final long serialVersionUID = 1L;

  private long[] teamPoints;

  public BasicContestResult() {
  }

  public BasicContestResult(int playerCount) {
    teamPoints = new long[playerCount];
  }

  @Override
  public int getPlayerCount() {
    return teamPoints.length;
  }

  public void setTeamPoints(int seat, long points) {
    teamPoints[seat] = points;
  }

  public long getTeamPoints(int seat) {
    return teamPoints[seat];
  }

  @Override
  public Outcome getOutcome(int seat, int otherSeat) {
    long mine = teamPoints[seat];
    long his = teamPoints[otherSeat];
    return mine > his ? Outcome.WIN : mine < his ? Outcome.LOSS : Outcome.TIE;
  }

  @Override
  public Outcome getOutcome(ContestResult other, int me) {
    return getOutcomeCompareWinLossCount(other, me);
  }

  /** Compares how many seats me beats minus loses to in this result with the same count in other. */
  protected Outcome getOutcomeCompareWinLossCount(ContestResult other, int me) {
    int mine = getNetWins(this, me);
    int his = getNetWins(other, me);
    return mine > his ? Outcome.WIN : mine < his ? Outcome.LOSS : Outcome.TIE;
  }

  private static int getNetWins(ContestResult result, int me) {
    int net = 0;
    for (int i = 0; i < result.getPlayerCount(); i++) {
      if (i != me) {
        Outcome outcome = result.getOutcome(me, i);
        if (outcome == Outcome.WIN) {
          net++;
        } else if (outcome == Outcome.LOSS) {
          net--;
        }
      }
    }
    return net;
  }

  /** The unscaled points of each seat, such as "25/0/40/12". */
  @Override
  public String toString() {
    StringBuilder text = new StringBuilder();
    for (int seat = 0; seat < teamPoints.length; seat++) {
      if (seat > 0) {
        text.append('/');
      }
      text.append(teamPoints[seat] / 1000000L);
    }
    return text.toString();
  }
}
