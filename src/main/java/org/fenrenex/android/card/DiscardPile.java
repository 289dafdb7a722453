package org.fenrenex.android.card;

import android.graphics.Point;

import org.fenrenex.android.sprite.MoveAnimation;
import org.fenrenex.android.sprite.SpriteManager;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardCollectionId;
import org.fenrenex.card.Cards;

/**
 * The discard pile, face up. A discarded card flies to the pile and is shown there when it lands;
 * it is part of the pile (getPile) from the start of the flight.
 */
public class DiscardPile extends CardPile {

  private final Cards pile = new Cards();

  /** Cards of the pile still flying to it. */
  private int landing;

  public DiscardPile(CardCollectionId id, SpriteManager spriteManager) {
    super(id, spriteManager);
  }

  public void setPile(Cards cards) {
    pile.setCards(cards);
    refresh();
  }

  public Cards getPile() {
    return pile;
  }

  public void removeTop() {
    if (!pile.isEmpty()) {
      pile.removeCardAt(pile.size() - 1);
    }
    refresh();
  }

  /**
   * Flies a card showing shown from the point from to the pile, turning it to actual on the way.
   */
  public void animateDiscardCard(Card shown, Card actual, Point from, int duration, int delay) {
    pile.add(actual);
    landing++;
    refresh();
    final CardSprite flying = new CardSprite(getDeck(), shown);
    flying.setDepth(1000);
    flying.moveTo(from.x, from.y);
    getSpriteManager().addSprite(flying);
    if (!shown.equals(actual)) {
      getSpriteManager().startAnimation(new CardFlipAnimation(flying, actual, duration / 2), null, delay + duration / 4);
    }
    Point to = new Point(getBounds().left, getBounds().top);
    getSpriteManager().startAnimation(new MoveAnimation(flying, from, to, duration), new Runnable() {
      @Override
      public void run() {
        getSpriteManager().removeSprite(flying);
        landing--;
        refresh();
      }
    }, delay);
  }

  @Override
  protected void refresh() {
    if (getTopSprite() == null) {
      return;
    }
    int shown = Math.max(0, pile.size() - landing);
    show(shown > 0 ? pile.getCard(shown - 1) : null, shown > 1 ? pile.getCard(shown - 2) : null);
  }
}
