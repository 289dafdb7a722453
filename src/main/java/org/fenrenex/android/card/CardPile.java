package org.fenrenex.android.card;

import android.graphics.Point;
import android.graphics.Rect;

import org.fenrenex.android.sprite.SpriteManager;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardCollectionId;

/**
 * A pile in the middle of the table, shown as its top card (index 0) over the card under it
 * (index 1). Only the top card can be dragged, while dragging is enabled and the pile is enabled.
 */
public abstract class CardPile implements CardContainer {

  private static final int DISABLED_ALPHA = 110;

  private final CardCollectionId id;

  private final SpriteManager spriteManager;

  private final Rect bounds = new Rect();

  private Deck deck;

  private CardSprite top;

  private CardSprite under;

  private int depth;

  private boolean dragging;

  private boolean enabled = true;

  protected CardPile(CardCollectionId id, SpriteManager spriteManager) {
    this.id = id;
    this.spriteManager = spriteManager;
  }

  /**
   * Sets the deck and, the first time, creates the two sprites.
   */
  public void setDeck(Deck deck) {
    this.deck = deck;
    if (top == null) {
      under = new CardSprite(deck, Card.UNKNOWN);
      under.setSlot(new CardSpriteTag(this, 1));
      top = new CardSprite(deck, Card.UNKNOWN);
      top.setSlot(new CardSpriteTag(this, 0));
      spriteManager.addSprite(under);
      spriteManager.addSprite(top);
      setDepth(depth);
      refresh();
    }
  }

  protected Deck getDeck() {
    return deck;
  }

  protected SpriteManager getSpriteManager() {
    return spriteManager;
  }

  public void setDepth(int depth) {
    this.depth = depth;
    if (top != null) {
      under.setDepth(getDepth(1));
      top.setDepth(getDepth(0));
    }
  }

  public void layout(int left, int top, int right, int bottom) {
    bounds.set(left, top, right, bottom);
    this.top.moveTo(left, top);
    under.moveTo(left, top);
  }

  public void enableDragging() {
    dragging = true;
    refresh();
  }

  public void disableDragging() {
    dragging = false;
    refresh();
  }

  /**
   * A disabled pile is shown faded and cannot be dragged.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    top.setAlpha(enabled ? 255 : DISABLED_ALPHA);
    under.setAlpha(enabled ? 255 : DISABLED_ALPHA);
    refresh();
  }

  public Point getCenter() {
    return new Point(bounds.centerX(), bounds.centerY());
  }

  @Override
  public Rect getBounds() {
    return bounds;
  }

  @Override
  public CardSprite getSprite(int index) {
    return index == 0 ? top : under;
  }

  @Override
  public CardSprite getTopSprite() {
    return top;
  }

  @Override
  public int getDepth(int index) {
    return depth + 1 - index;
  }

  /**
   * Shows the given cards, null for none, and updates whether the top can be dragged.
   */
  protected void show(Card topCard, Card underCard) {
    top.setVisible(topCard != null);
    if (topCard != null) {
      top.setCard(topCard);
    }
    // A faded pile shows only its top card.
    under.setVisible(underCard != null && enabled);
    if (underCard != null) {
      under.setCard(underCard);
    }
    top.setDraggable(dragging && enabled && topCard != null);
  }

  /**
   * Shows the pile's current cards.
   */
  protected abstract void refresh();

  @Override
  public String toString() {
    return "Pile[" + id + "]";
  }
}
