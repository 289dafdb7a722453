/*
 * Scripted test that speeds up animation, creates an account, waits for a game and captures a
 * start screenshot. It then drags a card from the stock pile to slot 13 through the actuator.
 */
package org.fenrenex.android.games.indianrummy.test;

import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.android.test.DroidScenario;

public class PlayGameScenario extends DroidScenario {

  @Override
  public void run() {
    GamePreferences preferences = getPreferences();
    preferences.setAnimationSpeed(9);
    preferences.setGameDelay(0);

    IndianRummyScenarioActuator actuator = (IndianRummyScenarioActuator) getRunner().createActuator();

    createAccount(false);
    waitForGame();

    checkScreenshot("game-start");

    waitMove();
    actuator.moveTakeCard(0, false, 13);

    waitMove();
  }

}
