package org.fenrenex.game.rating;

import java.io.Serializable;

import org.fenrenex.game.GameVariant;

/**
 * One rating of a player in a variant, named by its calculator. Rating and value are fixed-point
 * numbers on the 1000000 scale unless the calculator counts plain units in the value.
 */
public class Rating implements Serializable {

  private static final long serialVersionUID = 1L;

  private final long variantId;

  private final String name;

  private long rating;

  private long value;

  public Rating(GameVariant variant, String name, long rating, long value) {
    this.variantId = variant.getVariantId();
    this.name = name;
    this.rating = rating;
    this.value = value;
  }

  public long getVariantId() {
    return variantId;
  }

  public String getName() {
    return name;
  }

  public long getRating() {
    return rating;
  }

  public void setRating(long rating) {
    this.rating = rating;
  }

  public long getValue() {
    return value;
  }

  public void setValue(long value) {
    this.value = value;
  }
}
