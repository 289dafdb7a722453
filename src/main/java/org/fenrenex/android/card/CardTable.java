package org.fenrenex.android.card;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.android.sprite.MoveAnimation;
import org.fenrenex.android.sprite.Sprite;
import org.fenrenex.android.sprite.SpriteListener;
import org.fenrenex.android.sprite.SpriteManager;
import org.fenrenex.android.sprite.TextRenderer;
import org.fenrenex.android.util.Tooltip;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardCollectionId;
import org.fenrenex.card.Cards;
import org.fenrenex.execute.ThrottledExecutor;

/**
 * A card table view: one hand per seat and whatever piles a game adds, all drawn as sprites of one
 * SpriteManager, which also turns touches into drags. Even seats hold their cards in a row, odd
 * seats in a column. A subclass lays the hands out and decides what a drop means.
 */
public abstract class CardTable extends ViewGroup {

  private static final int FELT_COLOR = 0xff1b5e20;

  private final FenreNexActivity activity;

  private final ThrottledExecutor executor;

  private final SpriteManager spriteManager;

  private final Deck deck = new Deck();

  private final Hand[] hands;

  private final List<CardContainer> containers = new ArrayList<CardContainer>();

  private final TextRenderer announcement;

  private int activePlayer = -1;

  public CardTable(FenreNexActivity activity, ThrottledExecutor executor, int handCount) {
    super(activity);
    this.activity = activity;
    this.executor = executor;
    setWillNotDraw(false);
    spriteManager = new SpriteManager(activity);
    hands = new Hand[handCount];
    for (int seat = 0; seat < handCount; seat++) {
      Hand.Orientation orientation = seat % 2 == 0 ? Hand.Orientation.HORIZONTAL : Hand.Orientation.VERTICAL;
      Hand hand = new Hand(new CardCollectionId("hand" + seat), getResources(), spriteManager, null, orientation);
      hand.setCardSize(deck);
      hand.getLabelSprite();
      hands[seat] = hand;
      addContainer(hand);
    }
    announcement = new TextRenderer(getResources().getDisplayMetrics().densityDpi, Paint.Align.CENTER);
    announcement.setDepth(Integer.MAX_VALUE);
    announcement.setVisible(false);
    spriteManager.addSprite(announcement);
    spriteManager.subscribeSpriteListener(new SpriteListener() {

      @Override
      public void spriteClicked(Sprite sprite) {
      }

      @Override
      public void dragStarted(Sprite sprite) {
      }

      @Override
      public void dragged(Sprite sprite, int distanceX, int distanceY) {
      }

      @Override
      public void dragDone(Sprite sprite) {
      }

      @Override
      public void dragAborted(Sprite sprite) {
        CardSpriteTag tag = (CardSpriteTag) sprite.getTag();
        if (containers.contains(tag.getContainer())) {
          undoDrag(tag.getContainer(), tag.getIndex());
        }
      }

      @Override
      public void renderRequested() {
        invalidate();
      }

      @Override
      public void showTooltip(Tooltip tooltip) {
      }
    });
  }

  protected FenreNexActivity getActivity() {
    return activity;
  }

  protected ThrottledExecutor getExecutor() {
    return executor;
  }

  protected SpriteManager getSpriteManager() {
    return spriteManager;
  }

  protected GamePreferences getPreferences() {
    return activity.getGameApplication().getPreferences();
  }

  public Deck getDeck() {
    return deck;
  }

  public Hand getHand(int seat) {
    return hands[seat];
  }

  public CardSprite getHandSprite(int seat, int slot) {
    return hands[seat].getSprite(slot);
  }

  /**
   * Registers a pile of the table; its cards can then be dragged back home when a drag is aborted.
   */
  protected void addContainer(CardContainer container) {
    containers.add(container);
  }

  public void setHandCards(int layoutSeat, Cards cards) {
    hands[layoutSeat].setCards(cards);
    invalidate();
  }

  /**
   * Shows the name on the seat's hand label, above the label's details line.
   */
  public void setPlayerName(int seat, String name, boolean isRobot) {
    hands[seat].getLabelSprite().setTitle(name);
    hands[seat].updateLabel();
    invalidate();
  }

  /**
   * Marks the seat as the one to play; an announcement still shown goes away.
   */
  public void animateActivePlayer(int layoutSeat) {
    activePlayer = layoutSeat;
    announcement.setVisible(false);
    layoutActivePlayer(true);
    invalidate();
  }

  public void clearActivePlayer() {
    activePlayer = -1;
    layoutActivePlayer(false);
    invalidate();
  }

  protected int getActivePlayer() {
    return activePlayer;
  }

  /**
   * Marks the active player's label and unmarks the others. The mark moves with the label.
   */
  protected void layoutActivePlayer(boolean animate) {
    for (int seat = 0; seat < hands.length; seat++) {
      hands[seat].getLabelSprite().setMarked(seat == activePlayer);
    }
  }

  /**
   * Shows the text centred across the table with its top at y, until the next player is marked.
   */
  protected void showAnnouncement(String text, int argb, int y) {
    announcement.setText(text);
    announcement.setColor(argb);
    int size = Math.max(1, Math.min(getWidth() / 16, getHeight() / 10));
    announcement.setTextSize(size);
    if (announcement.getWidth() > getWidth() * 9 / 10) {
      announcement.setTextSize(size * getWidth() * 9 / 10 / announcement.getWidth());
    }
    announcement.moveTo(getWidth() / 2, y + announcement.getHeight() / 2);
    announcement.setVisible(true);
    invalidate();
  }

  protected void showTooltip(Tooltip tooltip) {
    Toast.makeText(activity, tooltip.getText(), Toast.LENGTH_SHORT).show();
  }

  /**
   * Removes the hand card at the spot (Hand.getSpot) and closes the gap, animated.
   */
  protected void animateDeleteSlot(CardSpriteTag spot) {
    Hand hand = (Hand) spot.getContainer();
    hand.getSprite(spot.getIndex()).setDropShadowAlpha(0);
    hand.removeCardAnimated(spot.getIndex(), getPreferences().getAnimationDuration(50, 1000), 0, null);
  }

  /**
   * Moves the card of the hand from one slot to another, animated.
   */
  protected void animateMoveCard(Hand hand, Card card, int from, int to) {
    hand.moveCard(card, from, to, getPreferences().getAnimationDuration(50, 1000));
  }

  /**
   * Flies a dragged card back home, where it gets its shadow and depth back.
   */
  protected void undoDrag(CardContainer container, int index) {
    final CardSprite sprite = container.getSprite(index);
    final int depth = container.getDepth(index);
    Point position = sprite.getPosition();
    spriteManager.startAnimation(new MoveAnimation(sprite, position, sprite.getOrigin(),
        getPreferences().getAnimationDuration(50, 500)), new Runnable() {
          @Override
          public void run() {
            sprite.setDropShadowAlpha(0);
            sprite.setDepth(depth);
          }
        }, 0);
  }

  /**
   * A card of the container was lifted by a drag.
   */
  protected abstract void dragStarted(CardContainer container, int index);

  /**
   * A dragged card was let go; finish is where it is now.
   */
  protected abstract void dragDone(CardContainer container, int index, Point finish);

  /**
   * Stops the animations.
   */
  public void dispose() {
    spriteManager.dispose();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The subclass places the hands, the piles and its child views.
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawColor(FELT_COLOR);
    spriteManager.draw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return spriteManager.onTouchEvent(event);
  }
}
