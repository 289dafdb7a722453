package org.fenrenex.android.card;

import android.graphics.Rect;

/**
 * A place on the table that holds card sprites: a hand or a pile.
 */
public interface CardContainer {

  Rect getBounds();

  CardSprite getSprite(int index);

  CardSprite getTopSprite();

  /**
   * The depth the sprite at index has when it is at home.
   */
  int getDepth(int index);
}
