/*
 * Configures Indian Rummy for the shared game framework: its id, options class and variants, the
 * rating calculators for a variant, and factories for games, human controllers and robots. Each
 * create method builds new objects on every call, so nothing is shared between callers.
 */
package org.fenrenex.games.card.indianrummy;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.config.AbstractGameConfig;
import org.fenrenex.game.controller.client.ControllerFactory;
import org.fenrenex.game.rating.AvgGamePoints;
import org.fenrenex.game.rating.AvgHandDuplicatePct;
import org.fenrenex.game.rating.AvgMatchDuplicatePct;
import org.fenrenex.game.rating.AvgMatchPosition;
import org.fenrenex.game.rating.GameWinStreak;
import org.fenrenex.game.rating.MatchWinStreak;
import org.fenrenex.game.rating.RatingCalculator;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.rating.TotalMatchesWon;
import org.fenrenex.game.robot.RobotRegister;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.games.card.indianrummy.human.IndianRummyControllerFactory;
import org.fenrenex.games.card.indianrummy.rating.LowestMatchScore;
import org.fenrenex.games.card.indianrummy.rating.NoJokerWinCount;
import org.fenrenex.games.card.indianrummy.rating.SecondLifePercentage;
import org.fenrenex.games.card.indianrummy.robot.IndianRummyRandy;
import org.fenrenex.games.card.indianrummy.robot.Irma;
import org.fenrenex.util.SoftwareVersion;

public class IndianRummyConfig extends AbstractGameConfig {

  public IndianRummyConfig(SoftwareVersion version) {
    // MEDIUM is passed once on its own, ahead of the list of all three variants EASY, MEDIUM and
    // HARD.
    super("indianrummy", version, IndianRummyOptions.class, IndianRummyVariant.MEDIUM,
        IndianRummyVariant.EASY, IndianRummyVariant.MEDIUM, IndianRummyVariant.HARD);
  }

  @Override
  public List<RatingCalculator> createRatingCalculators(GameVariant variant, boolean includeDuplicate) {
    List<RatingCalculator> items = new ArrayList<>();
    items.add(new TotalMatchesWon(variant, 3));
    // AvgGamePoints is the only calculator here that gets the RATING_ASCENDING flag.
    items.add(new AvgGamePoints(variant, 1, 1000,
        EnumSet.of(RatingDescriptor.Flag.RATING_ASCENDING), 10));
    items.add(new LowestMatchScore(variant, 2));
    items.add(new AvgMatchPosition(variant, 8));
    items.add(new GameWinStreak(variant, 4));
    items.add(new MatchWinStreak(variant, 5));
    if (includeDuplicate) {
      items.add(new AvgHandDuplicatePct(variant, 6, 1000, 10));
      items.add(new AvgMatchDuplicatePct(variant, 7, 100, 10));
    }
    items.add(new SecondLifePercentage(variant, 9));
    items.add(new NoJokerWinCount(variant, 10));
    return items;
  }

  @Override
  public GameFactory<?, ?> createGameFactory() {
    return new IndianRummyGameFactory();
  }

  @Override
  public ControllerFactory createHumanControllerFactory() {
    return new IndianRummyControllerFactory();
  }

  @Override
  public RobotRegister<?> createRobotRegister() {
    RobotRegister<IndianRummyModel> registry = new RobotRegister<IndianRummyModel>();

    registry.registerRobotFactory("@Randy", null, new ViewerFactory<IndianRummyModel>() {
      @Override
      public Viewer createViewer(IndianRummyModel gameModel, int index, PlayerInfo robotPlayer) {
        return new IndianRummyRandy(gameModel, index);
      }
    }, false);

    registry.registerRobotFactory("@Irma", null, new ViewerFactory<IndianRummyModel>() {
      @Override
      public Viewer createViewer(IndianRummyModel gameModel, int index, PlayerInfo robotPlayer) {
        return new Irma(gameModel, index);
      }
    }, true);
    return registry;
  }

}
