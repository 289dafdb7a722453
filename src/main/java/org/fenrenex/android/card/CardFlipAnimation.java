/*
 * Turns a card sprite over in place: step narrows its width to zero at half time, swaps in the new
 * face once, then widens it back.
 */
package org.fenrenex.android.card;

import org.fenrenex.android.sprite.SpriteAnimation;
import org.fenrenex.card.Card;

/**
 * Turns a card over: it narrows to nothing, takes the new face and widens again.
 */
public class CardFlipAnimation extends SpriteAnimation {

  private final CardSprite view;

  private final Card newFace;

  private final int duration;

  private boolean turned;

  public CardFlipAnimation(CardSprite view, Card newFace, int duration) {
    this.view = view;
    this.newFace = newFace;
    this.duration = duration;
  }

  @Override
  public int getDuration() {
    return duration;
  }

  @Override
  protected void step(int elapsed) {
    float t = (float) elapsed / duration;
    if (t >= 0.5f && !turned) {
      turned = true;
      view.setCard(newFace);
    }
    // Scale is |1 - 2t|: t = 0.25 gives 0.5, t = 0.5 gives 0 (edge-on), t = 1 gives full width.
    view.setFlip(Math.abs(1 - 2 * t));
  }

  @Override
  protected void end() {
    view.setCard(newFace);
    view.setFlip(1);
  }
}
