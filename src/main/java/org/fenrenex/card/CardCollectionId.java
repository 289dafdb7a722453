package org.fenrenex.card;

import java.io.Serializable;

/**
 * Names a card collection on the table, such as "discard" or "stock".
 */
public final class CardCollectionId implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String name;

  public CardCollectionId(String name) {
    this.name = name;
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof CardCollectionId && name.equals(((CardCollectionId) obj).name);
  }

  @Override
  public String toString() {
    return name;
  }
}
