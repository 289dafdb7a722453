package org.fenrenex.game.robot;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.viewer.ViewerFactory;

/**
 * The robots of a game by id, each built by its viewer factory. One of them is the default robot.
 * The player info is the robot's own, where it has one; the seat's player info is used otherwise.
 */
public class RobotRegister<M> {

  private final Map<String, ViewerFactory<M>> factories = new LinkedHashMap<>();

  private String defaultRobot;

  public void registerRobotFactory(String id, PlayerInfo player, ViewerFactory<M> factory,
      boolean isDefault) {
    factories.put(id, factory);
    if (isDefault) {
      defaultRobot = id;
    }
  }

  public String getDefaultRobot() {
    return defaultRobot;
  }

  public ViewerFactory<M> getFactory(String id) {
    return factories.get(id);
  }
}
