package org.fenrenex.android.card;

import org.fenrenex.android.sprite.SpriteManager;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardCollectionId;

/**
 * The stock: face-down cards that never run out on the table.
 */
public class StockPile extends CardPile {

  public StockPile(CardCollectionId id, SpriteManager spriteManager) {
    super(id, spriteManager);
  }

  @Override
  protected void refresh() {
    if (getTopSprite() != null) {
      show(Card.UNKNOWN, Card.UNKNOWN);
    }
  }
}
