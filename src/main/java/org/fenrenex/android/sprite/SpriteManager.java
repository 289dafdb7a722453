/*
 * Keeps the sprites, listeners and running animations of one view. draw() paints by depth, and
 * onTouchEvent picks a touched sprite on down, then drives drag() on move and up, reporting clicks
 * and the stages of a drag to every listener. startAnimation queues a Running record; a handler on
 * the main looper posts a frame every 16 ms while any animation remains, and step() begins,
 * advances or finishes each one. begin() and the start of a drag finish older animations that
 * share a target sprite, so at most one started animation moves a sprite. All this state is shared
 * without locking between touch handling and the posted frames.
 */
package org.fenrenex.android.sprite;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Owns the sprites of a view: draws them by depth, turns touch events into clicks and drags for
 * its listeners, and runs the animations in frames on the main thread.
 */
public class SpriteManager {

  private static final int FRAME_MILLIS = 16;

  /**
   * Collections.sort is stable, so equal depths keep the list's insertion order.
   */
  private static final Comparator<Sprite> BY_DEPTH = new Comparator<Sprite>() {
    @Override
    public int compare(Sprite a, Sprite b) {
      return Integer.compare(a.getDepth(), b.getDepth());
    }
  };

  /**
   * An animation started by startAnimation, with its end runnable.
   */
  private static class Running {
    final SpriteAnimation animation;
    final Runnable onDone;
    final long startTime;
    /**
     * Whether start() has run; a delayed animation stays unstarted until its start time or until
     * it is finished early.
     */
    boolean started;

    Running(SpriteAnimation animation, Runnable onDone, long startTime) {
      this.animation = animation;
      this.onDone = onDone;
      this.startTime = startTime;
    }
  }

  private final List<Sprite> sprites = new ArrayList<Sprite>();

  private final List<SpriteListener> listeners = new ArrayList<SpriteListener>();

  private final List<Running> animations = new ArrayList<Running>();

  private final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Pixels a finger may move from the down point before a touch becomes a drag.
   */
  private final int touchSlop;

  /**
   * Keeps a second frame from being posted while one is pending.
   */
  private boolean frameScheduled;

  private Sprite touched;

  private boolean dragging;

  private int downX;

  private int downY;

  /**
   * The sprite's position when the drag began; each move sets it to this plus the finger's offset
   * from the down point.
   */
  private int dragStartX;

  private int dragStartY;

  private final Runnable frame = new Runnable() {
    @Override
    public void run() {
      // Cleared before step() so that its scheduleFrame() can post the next frame.
      frameScheduled = false;
      step();
    }
  };

  public SpriteManager(Context context) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void addSprite(Sprite sprite) {
    // From here the sprite's changed() reaches this manager.
    sprite.manager = this;
    sprites.add(sprite);
    requestRender();
  }

  public void removeSprite(Sprite sprite) {
    sprites.remove(sprite);
    sprite.manager = null;
    requestRender();
  }

  public void subscribeSpriteListener(SpriteListener listener) {
    listeners.add(listener);
  }

  public void requestRender() {
    // Iterates a copy so a listener may subscribe during the callback without breaking the loop.
    for (SpriteListener listener : new ArrayList<SpriteListener>(listeners)) {
      listener.renderRequested();
    }
  }

  /**
   * Draws the visible sprites, lowest depth first; equal depths in the order they were added.
   */
  public void draw(Canvas canvas) {
    List<Sprite> sorted = new ArrayList<Sprite>(sprites);
    Collections.sort(sorted, BY_DEPTH);
    for (Sprite sprite : sorted) {
      if (sprite.isVisible()) {
        sprite.draw(canvas);
      }
    }
  }

  /**
   * Returns the visible sprite with the highest depth at x,y, only draggable ones if asked, or null.
   */
  private Sprite findSprite(int x, int y, boolean draggableOnly) {
    Sprite found = null;
    for (Sprite sprite : sprites) {
      if ((!draggableOnly || sprite.isDraggable()) && sprite.contains(x, y)
          && (found == null || sprite.getDepth() >= found.getDepth())) {
        found = sprite;
      }
    }
    return found;
  }

  /**
   * A down on a draggable sprite and a move past the touch slop start a drag; the sprite follows
   * the finger; the up ends the drag. A down and up without a drag is a click.
   */
  public boolean onTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    switch (event.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:
      // A draggable sprite is preferred even under a higher non-draggable one; the second search
      // lets any visible sprite still be clicked.
      touched = findSprite(x, y, true);
      if (touched == null) {
        touched = findSprite(x, y, false);
      }
      dragging = false;
      downX = x;
      downY = y;
      // Claiming the down is needed to receive the later moves and the up.
      return true;
    case MotionEvent.ACTION_MOVE:
      drag(x, y);
      return true;
    case MotionEvent.ACTION_UP:
      // The up can still cross the slop, starting a drag that then ends at once as done rather
      // than as a click.
      drag(x, y);
      if (touched != null) {
        Sprite sprite = touched;
        touched = null;
        if (dragging) {
          dragging = false;
          for (SpriteListener listener : new ArrayList<SpriteListener>(listeners)) {
            listener.dragDone(sprite);
          }
        } else {
          for (SpriteListener listener : new ArrayList<SpriteListener>(listeners)) {
            listener.spriteClicked(sprite);
          }
        }
      }
      return true;
    case MotionEvent.ACTION_CANCEL:
      // Only a started drag is reported; the sprite keeps its dragged position here.
      if (touched != null && dragging) {
        for (SpriteListener listener : new ArrayList<SpriteListener>(listeners)) {
          listener.dragAborted(touched);
        }
      }
      touched = null;
      dragging = false;
      return true;
    default:
      return false;
    }
  }

  private void drag(int x, int y) {
    // Returns when nothing is touched, or when the sprite is not draggable and no drag is running.
    if (touched == null || !touched.isDraggable() && !dragging) {
      return;
    }
    if (!dragging) {
      // Inside the slop on both axes the touch stays a possible click; e.g. slop 8 and a move of
      // 5,7 does nothing.
      if (Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
        return;
      }
      dragging = true;
      // Finishing first puts the sprite at its animations' end positions before that position is
      // taken as the drag start.
      finishAnimations(touched);
      dragStartX = touched.getPosition().x;
      dragStartY = touched.getPosition().y;
      for (SpriteListener listener : new ArrayList<SpriteListener>(listeners)) {
        listener.dragStarted(touched);
      }
    }
    // E.g. start 100,50, down at 300,200, finger at 320,190 gives 120,40.
    touched.setCurrentPosition(dragStartX + x - downX, dragStartY + y - downY);
    for (SpriteListener listener : new ArrayList<SpriteListener>(listeners)) {
      listener.dragged(touched, x - downX, y - downY);
    }
  }

  /**
   * Starts the animation after delay milliseconds; onDone (may be null) runs when it has finished.
   */
  public void startAnimation(SpriteAnimation animation, Runnable onDone, int delay) {
    // The start time includes the delay, with a negative delay counted as 0.
    Running running = new Running(animation, onDone, SystemClock.uptimeMillis() + Math.max(0, delay));
    animations.add(running);
    // Without delay the animation begins now, so start() runs and conflicting animations finish
    // before the first frame.
    if (delay <= 0) {
      begin(running);
    }
    scheduleFrame();
  }

  /**
   * Finishes at once every animation that moves the sprite.
   */
  private void finishAnimations(Sprite sprite) {
    // Iterates a copy because finish() removes records and an onDone may start new animations.
    for (Running running : new ArrayList<Running>(animations)) {
      List<Sprite> targets = new ArrayList<Sprite>();
      running.animation.collectTargets(targets);
      if (targets.contains(sprite)) {
        finish(running);
      }
    }
  }

  /**
   * Drops all animations without finishing them.
   */
  public void dispose() {
    // Neither end() nor onDone runs, so sprites stay where the last frame put them.
    handler.removeCallbacks(frame);
    frameScheduled = false;
    animations.clear();
    touched = null;
    dragging = false;
  }

  private void begin(Running running) {
    running.started = true;
    // An older animation moving one of the same sprites is finished first.
    List<Sprite> targets = new ArrayList<Sprite>();
    running.animation.collectTargets(targets);
    if (!targets.isEmpty()) {
      for (Running other : new ArrayList<Running>(animations)) {
        // Delayed, unstarted animations are skipped; they finish their own conflicts when they
        // begin.
        if (other != running && other.started && animations.contains(other)) {
          List<Sprite> otherTargets = new ArrayList<Sprite>();
          other.animation.collectTargets(otherTargets);
          if (!Collections.disjoint(targets, otherTargets)) {
            finish(other);
          }
        }
      }
    }
    running.animation.start();
  }

  private void finish(Running running) {
    // Finishing is idempotent: a record already removed is ignored, so end() and onDone run at
    // most once each.
    if (!animations.remove(running)) {
      return;
    }
    // An animation finished before its start time still gets start() before end().
    if (!running.started) {
      running.started = true;
      running.animation.start();
    }
    running.animation.end();
    if (running.onDone != null) {
      running.onDone.run();
    }
    requestRender();
  }

  private void step() {
    long now = SystemClock.uptimeMillis();
    for (Running running : new ArrayList<Running>(animations)) {
      // Skips records finished earlier in this loop, e.g. by a begin(), and those whose delay has
      // not passed.
      if (!animations.contains(running) || now < running.startTime) {
        continue;
      }
      if (!running.started) {
        begin(running);
      }
      long elapsed = now - running.startTime;
      // step() therefore sees 0 to duration-1; e.g. duration 300 with a frame at 320 finishes, and
      // duration 0 finishes on the first frame without any step.
      if (elapsed >= running.animation.getDuration()) {
        finish(running);
      } else {
        running.animation.step((int) elapsed);
      }
    }
    // Renders every frame; scheduleFrame() stops the loop once the list is empty.
    requestRender();
    scheduleFrame();
  }

  private void scheduleFrame() {
    if (!frameScheduled && !animations.isEmpty()) {
      frameScheduled = true;
      // Elapsed time is read from the clock each frame, so a late frame skips ahead instead of
      // slowing the animation.
      handler.postDelayed(frame, FRAME_MILLIS);
    }
  }
}
