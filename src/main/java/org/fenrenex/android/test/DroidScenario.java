package org.fenrenex.android.test;

import org.fenrenex.android.option.GamePreferences;

/**
 * A test scenario: run() drives the game through its runner's activity.
 */
public abstract class DroidScenario implements Runnable {

  private DroidScenarioRunner runner;

  void setRunner(DroidScenarioRunner runner) {
    this.runner = runner;
  }

  public DroidScenarioRunner getRunner() {
    return runner;
  }

  public GamePreferences getPreferences() {
    return runner.getApplication().getPreferences();
  }

  /** Starts the scenario with a new store account, premium or not. */
  public void createAccount(boolean premium) {
    runner.getApplication().getStoreClient().createAccount(premium);
  }

  public void waitForGame() {
    runner.waitForGame();
  }

  public void checkScreenshot(String name) {
    runner.checkScreenshot(name);
  }

  public void waitMove() {
    runner.waitMove();
  }
}
