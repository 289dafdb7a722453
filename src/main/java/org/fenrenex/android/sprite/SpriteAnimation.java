package org.fenrenex.android.sprite;

import java.util.List;

/**
 * A time-based change of sprites, run by SpriteManager.startAnimation.
 */
public abstract class SpriteAnimation {

  public abstract int getDuration();

  /**
   * Runs at the first frame, after the start delay.
   */
  protected void start() {
  }

  /**
   * Shows the state elapsed milliseconds after the start, less than the duration.
   */
  protected abstract void step(int elapsed);

  /**
   * Shows the final state.
   */
  protected abstract void end();

  /**
   * Adds the sprites whose position this animation moves. Two animations that move the same sprite
   * do not run together: the older one is finished when the newer one starts.
   */
  protected void collectTargets(List<Sprite> targets) {
  }
}
