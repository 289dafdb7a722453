package org.fenrenex.android.card;

import android.graphics.Canvas;
import android.graphics.Point;

import org.fenrenex.android.sprite.Sprite;
import org.fenrenex.card.Card;

/**
 * A card on the table, drawn by its deck; face down when turned or when the card is Card.UNKNOWN.
 */
public class CardSprite extends Sprite {

  private final Deck deck;

  private Card card;

  private boolean faceUp = true;

  private int dropShadowAlpha;

  /** Horizontal scale while the card turns over, 0 to 1. */
  private float flip = 1;

  public CardSprite(Deck deck, Card card) {
    this.deck = deck;
    this.card = card;
  }

  public Card getCard() {
    return card;
  }

  public void setCard(Card card) {
    this.card = card;
    changed();
  }

  public void setFaceUp(boolean faceUp) {
    this.faceUp = faceUp;
    changed();
  }

  /**
   * 0 for none, 255 for the full shadow of a lifted card.
   */
  public void setDropShadowAlpha(int alpha) {
    this.dropShadowAlpha = alpha;
    changed();
  }

  /**
   * Tags the sprite with its container and index there.
   */
  public void setSlot(CardSpriteTag slot) {
    setTag(slot);
  }

  /**
   * The container the card is in.
   */
  public CardContainer getCardArea() {
    return ((CardSpriteTag) getTag()).getContainer();
  }

  void setFlip(float flip) {
    this.flip = flip;
    changed();
  }

  @Override
  public int getWidth() {
    return deck.getCardWidth();
  }

  @Override
  public int getHeight() {
    return deck.getCardHeight();
  }

  @Override
  protected void draw(Canvas canvas) {
    Point p = getPosition();
    int save = canvas.save();
    if (flip != 1) {
      canvas.scale(flip, 1, p.x + getWidth() / 2f, p.y);
    }
    if (dropShadowAlpha > 0) {
      deck.drawShadow(canvas, p.x, p.y, dropShadowAlpha * getAlpha() / 255);
    }
    deck.drawCard(canvas, faceUp ? card : Card.UNKNOWN, p.x, p.y, getAlpha());
    canvas.restoreToCount(save);
  }
}
