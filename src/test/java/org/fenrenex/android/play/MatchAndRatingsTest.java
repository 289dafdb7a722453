package org.fenrenex.android.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.fenrenex.android.R;
import org.fenrenex.android.result.MatchResultDialog;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.gamestore.client.OfflineRatings;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyVariant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The end of a match with its result, and the ratings that follow each game and match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MatchAndRatingsTest {

  private final PlayScreen screen = new PlayScreen(IndianRummyVariant.HARD);

  private final IndianRummyModel model = screen.model();

  /**
   * Plays the game to its end: seat 1 declares on its turn, and the player closes the end phase.
   */
  private void playGameToItsEnd() {
    screen.seatOneDeclares();
    screen.activity.findViewById(org.fenrenex.android.games.indianrummy.R.id.done_button)
        .performClick();
    screen.idle(2000);
    ShadowDialog.getLatestDialog().dismiss();
    screen.idle(100);
  }

  private static boolean showsText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (showsText(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void matchEndShowsTheResultThenANewMatch() {
    // The player's 399 points pass 400 with any penalty: the player comes last.
    model.setMatchScore(0, 399);
    playGameToItsEnd();
    ContestResult result = screen.app().getMatchResult();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof MatchResultDialog);
    String last = screen.activity.getString(R.string.g4a_endMatchResultLast, result.toString(), 4);
    assertEquals(last, screen.app().getResultText(screen.activity.getResources(), result));
    assertTrue(showsText(dialog.getWindow().getDecorView(), last));
    // Tied with seat 2, behind seat 3 and ahead of seat 1: the player shares the second place.
    BasicContestResult tie = new BasicContestResult(4);
    long[] points = { 30, 10, 30, 50 };
    for (int seat = 0; seat < 4; seat++) {
      tie.setTeamPoints(seat, points[seat]);
    }
    assertEquals(screen.activity.getString(R.string.g4a_endMatchResultPlaceShared, tie.toString(), 2),
        screen.app().getResultText(screen.activity.getResources(), tie));

    dialog.dismiss();
    screen.idle(100);
    IndianRummyModel next = screen.model();
    assertNotSame(model, next);
    assertEquals(0, next.getMatchScore(0));
    assertEquals(Stage.MOVE, next.getStage());
  }

  @Test
  public void ratingsFollowEachGameAndAreLoadedAtTheNextStart() {
    GameVariant variant = model.getVariant();
    OfflineRatings ratings = screen.app().getStoreClient().getOfflineRatings();
    Rating games = ratings.getRating(variant.getVariantId(), "NoJokerWinCount");
    assertEquals(0, games.getValue());
    // Seat 2 ends the match, and the player's match score is below the initial 400.
    model.setMatchScore(2, 399);
    playGameToItsEnd();
    assertEquals(1, games.getValue());
    Rating lowest = ratings.getRating(variant.getVariantId(), "LowestMatchScore");
    assertEquals(model.getMatchScore(0) * 1000000L, lowest.getRating());
    assertTrue(new File(screen.app().getFilesDir(), "offline-ratings.dat").isFile());

    // The next start seeds fresh ratings, then loads the saved ones over them.
    screen.app().initStoreClient();
    OfflineRatings loaded = screen.app().getStoreClient().getOfflineRatings();
    assertNotSame(ratings, loaded);
    assertEquals(1, loaded.getRating(variant.getVariantId(), "NoJokerWinCount").getValue());
    assertEquals(lowest.getRating(),
        loaded.getRating(variant.getVariantId(), "LowestMatchScore").getRating());
  }
}
