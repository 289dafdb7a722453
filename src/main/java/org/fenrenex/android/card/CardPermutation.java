package org.fenrenex.android.card;

import org.fenrenex.card.Cards;

/**
 * Maps each card of a hand to its layout slot. A hand is laid out in its own order, so card i
 * takes slot i.
 */
class CardPermutation {

  void update(Cards cards) {
  }

  int map(int index) {
    return index;
  }
}
