/*
 * Game options whose variant is an IndianRummyVariant, with no settings of its own.
 */
package org.fenrenex.games.card.indianrummy;

import org.fenrenex.game.option.VariantOptions;

public class IndianRummyOptions extends VariantOptions<IndianRummyVariant> {

  private static final long serialVersionUID = 6395359113141421816L;

  public IndianRummyOptions() {
  }
}
