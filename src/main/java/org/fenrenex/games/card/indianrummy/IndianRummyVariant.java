/*
 * Three difficulty variants, each with four seats; each id combines a fixed upper constant with
 * the ordinal shifted left 16 bits.
 */
package org.fenrenex.games.card.indianrummy;

import org.fenrenex.game.GameVariant;

public enum IndianRummyVariant implements GameVariant {
	EASY, MEDIUM, HARD;

	@Override
	public long getVariantId() {
		return (0x720EF064L << 32) + (ordinal() << 16);
	}

	@Override
	public int getSeatCount() {
		return 4;
	}
}
