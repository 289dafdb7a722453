package org.fenrenex.game.model;

import java.io.Serializable;

import org.fenrenex.util.RandomGenerator;

/**
 * Base of a game's hidden model, with its own random generator that the runner sets.
 */
public class HiddenModelImpl implements Serializable {

  private static final long serialVersionUID = 1L;

  private RandomGenerator randomGenerator;

  public RandomGenerator getRandomGenerator() {
    return randomGenerator;
  }

  public void setRandomGenerator(RandomGenerator randomGenerator) {
    this.randomGenerator = randomGenerator;
  }
}
