/*
 * Game options that also carry the chosen variant, typed by the game's own variant class; it stays
 * null until setVariant is called.
 */
package org.fenrenex.game.option;

import org.fenrenex.game.GameVariant;

/**
 * Options that hold the chosen variant.
 */
public class VariantOptions<V extends GameVariant> extends GameOptions {

  private static final long serialVersionUID = 1L;

  private V variant;

  public V getVariant() {
    return variant;
  }

  public void setVariant(V variant) {
    this.variant = variant;
  }
}
