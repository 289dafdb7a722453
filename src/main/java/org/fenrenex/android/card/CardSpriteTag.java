package org.fenrenex.android.card;

/**
 * The tag of a card sprite: the container it belongs to and its index there.
 */
public class CardSpriteTag {

  private final CardContainer container;

  private final int index;

  public CardSpriteTag(CardContainer container, int index) {
    this.container = container;
    this.index = index;
  }

  public CardContainer getContainer() {
    return container;
  }

  public int getIndex() {
    return index;
  }
}
