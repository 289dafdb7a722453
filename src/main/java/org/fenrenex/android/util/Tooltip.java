package org.fenrenex.android.util;

/**
 * A short help text to show to the user.
 */
public class Tooltip {

  private final String text;

  public Tooltip(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
