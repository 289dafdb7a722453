package org.fenrenex.android.result;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.view.Dialog;
import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;

/**
 * Shows the result of a finished match: the result text, then each player's name and match
 * points. In play mode its button starts a new match (the dismiss listener does that), otherwise it
 * only closes.
 */
public class MatchResultDialog extends Dialog {

  public MatchResultDialog(FenreNexActivity activity, ContestResult result, int playerCount,
      boolean playMode) {
    super(activity);
    GameApplication app = activity.getGameApplication();

    LinearLayout content = new LinearLayout(activity);
    content.setOrientation(LinearLayout.VERTICAL);
    content.setPadding(24, 24, 24, 24);

    TextView title = new TextView(activity);
    title.setTextSize(20);
    title.setText(R.string.g4a_matchResultTitle);
    content.addView(title);

    TextView resultText = new TextView(activity);
    resultText.setPadding(0, 16, 0, 16);
    resultText.setText(app.getResultText(activity.getResources(), result));
    content.addView(resultText);

    for (int seat = 0; seat < playerCount; seat++) {
      // Match points are kept on the 1000000 scale.
      long points = ((BasicContestResult) result).getTeamPoints(seat) / 1000000L;
      TextView row = new TextView(activity);
      row.setText(activity.getString(R.string.g4a_matchResultPlayer, app.getPlayerName(seat), points));
      content.addView(row);
    }

    Button button = new Button(activity);
    button.setText(playMode ? R.string.g4a_newMatchButton : R.string.g4a_closeButton);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    content.addView(button);

    setContentView(content);
  }

  @Override
  public String getAnalyticsName() {
    return "MatchResult";
  }
}
