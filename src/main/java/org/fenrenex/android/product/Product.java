/*
 * Holds one in-app product's id, name, description, image and purchase flag. Every field is final
 * and set only by the constructor, so a changed purchase state needs a new object.
 */
package org.fenrenex.android.product;

import android.graphics.drawable.Drawable;

/**
 * A product the player can buy in the app, such as the hint.
 */
public class Product {

  private final String id;

  private final String name;

  private final String description;

  private final Drawable image;

  private final boolean purchased;

  /**
   * No argument is checked, so any of them may be null.
   */
  public Product(String id, String name, String description, Drawable image, boolean purchased) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.image = image;
    this.purchased = purchased;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public Drawable getImage() {
    return image;
  }

  public boolean isPurchased() {
    return purchased;
  }
}
