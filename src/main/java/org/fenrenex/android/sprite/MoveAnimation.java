package org.fenrenex.android.sprite;

import android.graphics.Point;

import java.util.List;

/**
 * Moves a sprite in a straight line; at the end the sprite is placed at the destination.
 */
public class MoveAnimation extends SpriteAnimation {

  private final Sprite target;

  private final Point from;

  private final Point to;

  private final int duration;

  private boolean easeOut;

  public MoveAnimation(Sprite target, Point from, Point to, int duration) {
    this.target = target;
    this.from = new Point(from);
    this.to = new Point(to);
    this.duration = duration;
  }

  /**
   * Slows down towards the end instead of moving at a constant speed.
   */
  public void setEaseOut(boolean easeOut) {
    this.easeOut = easeOut;
  }

  @Override
  public int getDuration() {
    return duration;
  }

  @Override
  protected void start() {
    target.mover = this;
    target.setCurrentPosition(from.x, from.y);
  }

  @Override
  protected void step(int elapsed) {
    // A later placement (moveTo) or move takes the sprite over.
    if (target.mover != this) {
      return;
    }
    float t = (float) elapsed / duration;
    if (easeOut) {
      t = 1 - (1 - t) * (1 - t);
    }
    target.setCurrentPosition(from.x + Math.round((to.x - from.x) * t), from.y + Math.round((to.y - from.y) * t));
  }

  @Override
  protected void end() {
    if (target.mover == this) {
      target.moveTo(to.x, to.y);
    }
  }

  @Override
  protected void collectTargets(List<Sprite> targets) {
    targets.add(target);
  }
}
