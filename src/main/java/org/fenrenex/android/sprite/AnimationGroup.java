/*
 * Runs several sprite animations in parallel as one. Start starts every member, and step drives
 * each member while elapsed is under its own duration. A member is ended once elapsed reaches that
 * duration, or by end. The ended list keeps a member from being ended twice.
 */
package org.fenrenex.android.sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations that start together; the group lasts as long as the longest of them.
 */
public class AnimationGroup extends SpriteAnimation {

  private final List<SpriteAnimation> animations = new ArrayList<SpriteAnimation>();

  private final List<SpriteAnimation> ended = new ArrayList<SpriteAnimation>();

  public void add(SpriteAnimation animation) {
    animations.add(animation);
  }

  /**
   * An empty group lasts 0; members of 200 and 500 ms give 500.
   */
  @Override
  public int getDuration() {
    int duration = 0;
    for (SpriteAnimation animation : animations) {
      duration = Math.max(duration, animation.getDuration());
    }
    return duration;
  }

  @Override
  protected void start() {
    for (SpriteAnimation animation : animations) {
      animation.start();
    }
  }

  @Override
  protected void step(int elapsed) {
    for (SpriteAnimation animation : animations) {
      // With durations 200 and 500, at elapsed 300 the first is ended once and the second still
      // steps.
      if (elapsed < animation.getDuration()) {
        animation.step(elapsed);
      } else if (!ended.contains(animation)) {
        ended.add(animation);
        animation.end();
      }
    }
  }

  /**
   * Ends the members whose duration the steps never reached.
   */
  @Override
  protected void end() {
    for (SpriteAnimation animation : animations) {
      if (!ended.contains(animation)) {
        ended.add(animation);
        animation.end();
      }
    }
  }

  @Override
  protected void collectTargets(List<Sprite> targets) {
    for (SpriteAnimation animation : animations) {
      animation.collectTargets(targets);
    }
  }
}
