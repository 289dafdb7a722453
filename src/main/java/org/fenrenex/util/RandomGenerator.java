package org.fenrenex.util;

import java.io.Serializable;
import java.util.Random;

/**
 * A serializable source of random numbers, kept in the models so that a saved game goes on with
 * the same sequence.
 */
public class RandomGenerator implements Serializable {

  private static final long serialVersionUID = 1L;

  private final Random random;

  public RandomGenerator() {
    random = new Random();
  }

  public RandomGenerator(long seed) {
    random = new Random(seed);
  }

  /**
   * Returns a number from 0 to bound - 1.
   */
  public int nextInt(int bound) {
    return random.nextInt(bound);
  }
}
