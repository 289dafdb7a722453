/*
 * Runs a full match of four robots through GameRunner, with no viewers, for each
 * IndianRummyVariant. Each match continues game after game until the model reaches Stage.MATCH. A
 * lifecycle listener collects each game's result as the game ends. The test checks that the result
 * count, the move history and the game count agree, that some seat reached 400, and that every
 * recorded move succeeded. Seat 0's results are then fed to each rating calculator the config
 * provides, and three calculators are checked by name against values read from the model.
 */
package org.fenrenex.games.card.indianrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.lifecycle.LifecycleAdapter;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingCalculator;
import org.fenrenex.game.runner.GameRunner;
import org.fenrenex.games.card.indianrummy.rating.IndianRummyGameResult;
import org.fenrenex.games.card.indianrummy.rating.IndianRummyMatchResult;
import org.fenrenex.util.SoftwareVersion;
import org.junit.Test;

/**
 * Four robots play whole matches through the runner, at each variant.
 */
public class RobotMatchTest {

  @Test
  public void robotsPlayAMatchTo400AtEachVariant() throws Exception {
    IndianRummyConfig config = new IndianRummyConfig(new SoftwareVersion("2.23.6"));
    for (IndianRummyVariant variant : IndianRummyVariant.values()) {
      // Fresh options for each variant, so only the variant differs between matches.
      IndianRummyOptions options = (IndianRummyOptions) config.createOptions();
      options.setVariant(variant);
      PlayerInfo[] players = new PlayerInfo[4];
      for (int i = 0; i < 4; i++) {
        players[i] = new PlayerInfo("robot" + i, true);
      }
      GameRunner runner = new GameRunner(config, options, players, null, null, null);
      final List<ContestResult> gameResults = new ArrayList<>();
      final GameRunner r = runner;
      runner.subscribeLifecycleListener(new LifecycleAdapter() {
        @Override
        protected void gameEnded() {
          // Runs once per ended game and stores that game's result.
          gameResults.add(r.getGameResult());
        }
      });
      runner.start();
      GameModel<?, ?, ?> model = runner.getModel();
      // start() plays the first game to its end, so the count starts at 1.
      int games = 1;
      while (model.getStage() != Stage.MATCH) {
        // Between games the model waits in Stage.GAME until continueGame plays the next game.
        assertEquals(Stage.GAME, model.getStage());
        runner.continueGame();
        games++;
      }
      IndianRummyModel irModel = (IndianRummyModel) model;
      assertEquals(games, gameResults.size());
      // The move history holds one list of moves per game.
      assertEquals(games, runner.getMoveHistory().size());
      int max = 0;
      for (int seat = 0; seat < 4; seat++) {
        max = Math.max(max, irModel.getMatchScore(seat));
      }
      assertTrue(max >= 400);
      for (List<PlayerMove> moves : runner.getMoveHistory()) {
        for (PlayerMove move : moves) {
          assertTrue(move.toString(), move.isSuccessful());
        }
      }
      assertTrue(gameResults.get(0) instanceof IndianRummyGameResult);
      IndianRummyMatchResult matchResult = (IndianRummyMatchResult) runner.getMatchResult();
      assertNotNull(matchResult);

      // Seat 0's ratings from every game's and the match's result.
      List<ContestResult> none = new ArrayList<>();
      for (RatingCalculator calculator : config.createRatingCalculators(variant, false)) {
        Rating rating = calculator.createRating();
        for (ContestResult result : gameResults) {
          calculator.updateRatingAfterGame(rating, result, none);
        }
        calculator.updateRatingAfterMatch(rating, matchResult, none);
        if (calculator.getName().equals("NoJokerWinCount")) {
          // NoJokerWinCount's value counts every game fed to it.
          assertEquals(games, rating.getValue());
        } else if (calculator.getName().equals("LowestMatchScore")) {
          // LowestMatchScore starts at 400, so seat 0's rating is its match score capped at 400.
          assertEquals(Math.min(400, irModel.getMatchScore(0)) * 1000000L, rating.getRating());
        } else if (calculator.getName().equals("TotalMatchesWon")) {
          // Seat 0 won the match only if it beat every other seat; a win rates as one match,
          // 1000000.
          boolean won = true;
          for (int seat = 1; seat < 4; seat++) {
            won &= matchResult.getOutcome(0, seat) == Outcome.WIN;
          }
          assertEquals(won ? 1000000L : 0L, rating.getRating());
        }
      }
    }
  }
}
