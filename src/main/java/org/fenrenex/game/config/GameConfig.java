/*
 * Describes one game to the rest of the program: its id, version and variants, fresh options, and
 * factories for the game and model builder, the human seat's controllers, the robot register and a
 * variant's rating calculators.
 */
package org.fenrenex.game.config;

import java.util.List;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.controller.client.ControllerFactory;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.RatingCalculator;
import org.fenrenex.game.robot.RobotRegister;
import org.fenrenex.util.SoftwareVersion;

/**
 * Describes a game: its id, version, variants and options, and builds its parts.
 */
public interface GameConfig {

  String getId();

  SoftwareVersion getVersion();

  List<GameVariant> getVariants();

  GameOptions createOptions();

  List<RatingCalculator> createRatingCalculators(GameVariant variant, boolean includeDuplicate);

  GameFactory<?, ?> createGameFactory();

  ControllerFactory createHumanControllerFactory();

  RobotRegister<?> createRobotRegister();
}
