package org.fenrenex.android.sprite;

import android.graphics.Canvas;
import android.graphics.Point;

/**
 * Something drawn by a SpriteManager: a current position, a home position (origin), a depth and a
 * tag. Sprites with a higher depth are drawn on top.
 */
public abstract class Sprite {

  SpriteManager manager;

  /** The move animation that currently owns the position, if any. */
  MoveAnimation mover;

  private final Point position = new Point();

  private final Point origin = new Point();

  private int depth;

  private boolean visible = true;

  private int alpha = 255;

  private boolean draggable;

  private Object tag;

  public abstract int getWidth();

  public abstract int getHeight();

  /**
   * Draws the sprite at its current position.
   */
  protected abstract void draw(Canvas canvas);

  /**
   * Returns a copy of the current position (the top left corner), which moves while dragged or
   * animated.
   */
  public Point getPosition() {
    return new Point(position);
  }

  /**
   * Returns a copy of the home position.
   */
  public Point getOrigin() {
    return new Point(origin);
  }

  public Point getCenter() {
    return new Point(position.x + getWidth() / 2, position.y + getHeight() / 2);
  }

  /**
   * Places the sprite: the home and the current position both become x,y. A move animation running
   * on it stops moving it.
   */
  public void moveTo(int x, int y) {
    mover = null;
    origin.set(x, y);
    position.set(x, y);
    changed();
  }

  public void setPosition(Point point) {
    moveTo(point.x, point.y);
  }

  public void moveToOrigin() {
    setCurrentPosition(origin.x, origin.y);
  }

  /**
   * Moves only the current position, as a drag or an animation frame does.
   */
  void setCurrentPosition(int x, int y) {
    position.set(x, y);
    changed();
  }

  public boolean contains(int x, int y) {
    return visible && x >= position.x && x < position.x + getWidth() && y >= position.y
        && y < position.y + getHeight();
  }

  public int getDepth() {
    return depth;
  }

  public void setDepth(int depth) {
    this.depth = depth;
    changed();
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
    changed();
  }

  public int getAlpha() {
    return alpha;
  }

  /**
   * 0 (transparent) to 255 (opaque).
   */
  public void setAlpha(int alpha) {
    this.alpha = alpha;
    changed();
  }

  public boolean isDraggable() {
    return draggable;
  }

  public void setDraggable(boolean draggable) {
    this.draggable = draggable;
  }

  public Object getTag() {
    return tag;
  }

  protected void setTag(Object tag) {
    this.tag = tag;
  }

  /**
   * Asks the manager for a redraw.
   */
  protected void changed() {
    if (manager != null) {
      manager.requestRender();
    }
  }
}
