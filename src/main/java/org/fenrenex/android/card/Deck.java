package org.fenrenex.android.card;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.card.Card;
import org.fenrenex.card.Suit;

/**
 * The card size of a table, and the drawing of a card: a rounded rectangle with rank and suit as
 * text, the joker with the word "Joker", the back in one colour.
 */
public class Deck {

  private static final String[] RANKS = { "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A" };

  private static final String[] SUITS = { "\u2660", "\u2665", "\u2663", "\u2666" };

  private static final int BACK_COLOR = 0xff1f4e9c;

  private static final int RED = 0xffd50000;

  private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final RectF rect = new RectF();

  private int width;

  private int height;

  public Deck() {
    border.setStyle(Paint.Style.STROKE);
    text.setTextAlign(Paint.Align.CENTER);
  }

  /**
   * Picks the card size from the card size preference (0 to 4, 4 the largest), as a share of the
   * largest card with a 5:7 shape that fits maxWidth x maxHeight.
   */
  public void setMaxSize(GamePreferences preferences, int maxWidth, int maxHeight) {
    int largest = Math.max(1, Math.min(maxWidth, maxHeight * 5 / 7));
    width = largest * (6 + preferences.getCardSize()) / 10;
    height = width * 7 / 5;
  }

  public int getCardWidth() {
    return width;
  }

  public int getCardHeight() {
    return height;
  }

  /**
   * Draws the card (its back for Card.UNKNOWN or null) with its top left corner at x,y.
   */
  public void drawCard(Canvas canvas, Card card, int x, int y, int alpha) {
    float radius = width / 10f;
    rect.set(x, y, x + width, y + height);
    boolean back = card == null || card.isSpecial();
    fill.setColor(back ? BACK_COLOR : Color.WHITE);
    fill.setAlpha(alpha);
    canvas.drawRoundRect(rect, radius, radius, fill);
    border.setColor(back ? Color.WHITE : Color.GRAY);
    border.setAlpha(alpha);
    border.setStrokeWidth(Math.max(1, width / 40f));
    canvas.drawRoundRect(rect, radius, radius, border);
    if (back) {
      return;
    }
    if (card.isJoker()) {
      text.setColor(Color.BLACK);
      text.setAlpha(alpha);
      text.setTextSize(width / 4.5f);
      canvas.drawText("Joker", x + width / 2f, y + height / 2f - (text.ascent() + text.descent()) / 2, text);
      return;
    }
    Suit suit = card.getSuit();
    text.setColor(suit == Suit.HEARTS || suit == Suit.DIAMONDS ? RED : Color.BLACK);
    text.setAlpha(alpha);
    // The rank and suit at the top left, where overlapping cards still show them.
    text.setTextSize(width / 4f);
    text.setTextAlign(Paint.Align.LEFT);
    float lineY = y + width / 12f - text.ascent();
    canvas.drawText(RANKS[card.getFace().ordinal()], x + width / 12f, lineY, text);
    canvas.drawText(SUITS[suit.ordinal()], x + width / 12f, lineY + text.getFontSpacing() * 0.9f, text);
    // A large suit in the middle.
    text.setTextAlign(Paint.Align.CENTER);
    text.setTextSize(width / 2f);
    canvas.drawText(SUITS[suit.ordinal()], x + width * 0.55f, y + height * 0.6f - (text.ascent() + text.descent()) / 2, text);
  }

  /**
   * Draws the shadow of a lifted card at x,y.
   */
  public void drawShadow(Canvas canvas, int x, int y, int alpha) {
    float radius = width / 10f;
    int offset = Math.max(2, width / 15);
    rect.set(x + offset, y + offset, x + width + offset, y + height + offset);
    fill.setColor(Color.BLACK);
    fill.setAlpha(alpha / 2);
    canvas.drawRoundRect(rect, radius, radius, fill);
  }
}
