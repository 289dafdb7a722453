/*
 * Places and animates the sprites for one collection of cards inside a bounds rectangle, fanned
 * across, fanned down or stacked on one point. The card data lives in cards, while cardViews and
 * cardSlots are parallel sprite lists that syncCardViews grows to the card count and never
 * shrinks, hiding the surplus. computePositions builds slot positions for the orientation and
 * routes each card through the CardPermutation, which also sets each sprite's depth. setCardSize
 * must come before any layout, since every position reads the card size. Changes either snap
 * sprites into place through placeCards or run MoveAnimations on the SpriteManager, whose
 * completion callbacks snap to the final slot and depth.
 */
package org.fenrenex.android.card;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.android.sprite.AnimationGroup;
import org.fenrenex.android.sprite.DrawableSprite;
import org.fenrenex.android.sprite.MoveAnimation;
import org.fenrenex.android.sprite.SpriteManager;
import org.fenrenex.android.sprite.TextRenderer;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardCollectionId;
import org.fenrenex.card.Cards;

public class Hand implements CardContainer {
    public enum Orientation {
        HORIZONTAL, VERTICAL, STACK
    };

    private final CardCollectionId handId;

    /**
     * Supplies card width and height; null until setCardSize, and every layout path reads it.
     */
    private Deck cardSize;

    /**
     * Each card sprite reports this as its card area; the constructor sets it to the hand itself.
     */
    private CardContainer container;

    private final Cards cards;

    /**
     * Parallel to cardSlots and indexed by card position; may hold more sprites than cards, and
     * the extras are kept hidden.
     */
    private final List<CardSprite> cardViews;

    private final List<CardSpriteTag> cardSlots;

    /**
     * Maps a card index to its layout slot and depth offset; refreshed from cards on every
     * computePositions call.
     */
    private final CardPermutation order;

    private final SpriteManager animator;

    /**
     * Card i gets depth baseZ + order.map(i); moving cards are lifted to the fixed depth 1000.
     */
    private int baseZ;

    private DrawableSprite label;

    private final Drawable labelDrawable;

    /**
     * BOTTOM and TOP place the label against that edge of bounds; any other value centres it
     * vertically.
     */
    private int gravity;

    /**
     * Lowest y the label may take, applied after gravity.
     */
    private int topMargin;

    private Orientation orientation;

    /**
     * View size from the last layout or animateLayout call, used to keep the label inside the
     * view.
     */
    private int viewWidth;

    private int viewHeight;

    private final TextRenderer labelStyle;

    private boolean dragging;

    /**
     * Area the cards are laid out in; getBounds hands out this same instance.
     */
    private final Rect bounds = new Rect();

    private boolean rightAligned;

    /**
     * Shared scratch rectangle that both fan layouts fill with the area the cards span.
     */
    private static final Rect tmpRect = new Rect();

    public Hand(CardCollectionId handId, Resources resources, SpriteManager animator, Drawable labelBackground, Orientation orientation) {
        this.handId = handId;
        this.animator = animator;
        this.labelDrawable = labelBackground;
        this.orientation = orientation;
        // The hand's cards are in the hand itself.
        this.container = this;
        this.cards = new Cards();
        this.cardViews = new ArrayList<CardSprite>();
        this.cardSlots = new ArrayList<CardSpriteTag>();
        this.order = new CardPermutation();
        this.baseZ = 100;
        this.gravity = Gravity.BOTTOM;
        // The text renderer gets the highest possible depth and starts hidden; clampTextPosition
        // keeps it inside the view.
        labelStyle = new TextRenderer(resources.getDisplayMetrics().densityDpi, Paint.Align.CENTER);
        labelStyle.setDepth(Integer.MAX_VALUE);
        labelStyle.setVisible(false);
        animator.addSprite(labelStyle);
    }

    /**
     * Adds a sprite and a slot tag holding its index for each missing card, copying the current
     * dragging flag; all sprites are then reset to full alpha and shown only while their index is
     * below the card count.
     */
    private void syncCardViews() {
        int needed = cards.size();
        while (cardViews.size() < needed) {
            final int index = cardViews.size();
            // Anonymous subclass so the sprite asks the hand for its container each time instead
            // of storing one.
            CardSprite cardView = new CardSprite(cardSize, Card.UNKNOWN) {
                @Override
                public CardContainer getCardArea() {
                    return Hand.this.getContainer();
                }
            };
            cardView.setDraggable(dragging);
            animator.addSprite(cardView);
            cardViews.add(cardView);
            cardSlots.add(new CardSpriteTag(this, index));
        }
        for (int i = 0; i < cardViews.size(); i++) {
            cardViews.get(i).setVisible(i < needed);
            cardViews.get(i).setAlpha(255);
        }
    }

    /**
     * Each sprite whose target differs from its current position gets a move; when the group ends,
     * placeCards snaps all sprites to the targets and then onDone runs. cardViews must already be
     * at least as long as target.
     */
    private void animateCardsTo(final List<Point> target, int duration, int delay, final Runnable onDone) {
        AnimationGroup group = new AnimationGroup();
        int length = target.size();
        for (int i = 0; i < length; i++) {
            CardSprite cardView = cardViews.get(i);
            cardView.setCard(cards.getCard(i));
            cardView.setSlot(cardSlots.get(i));
            cardView.setVisible(true);
            Point start = cardView.getPosition();
            Point end = target.get(i);
            if (!end.equals(start)) {
                group.add(new MoveAnimation(cardView, start, end, duration));
            }
        }
        for (int i = length; i < cardViews.size(); i++) {
            cardViews.get(i).setVisible(false);
        }
        animator.startAnimation(group, new Runnable() {
            @Override
            public void run() {
                placeCards(target);
                if (onDone != null) {
                    onDone.run();
                }
            }
        }, delay);
    }

    private Point[] horizontalPositions() {
        // The widest allowed gap between cards is a fifth of the card width unless computeOverlap
        // is overridden.
        return layoutHorizontal(cardSize, cards, bounds, computeOverlap(cardSize.getCardWidth()));
    }

    /**
     * Lays out the cards horizontally.
     */
    public synchronized static Point[] layoutHorizontal(Deck cardSize, Cards cards, Rect bounds, int maxOverlap) {
        int count = cards.size();
        Point[] pos = new Point[count];

        int cardWidth = cardSize.getCardWidth();
        int cardHeight = cardSize.getCardHeight();

        int boundWidth = bounds.right - bounds.left;
        int boundHeight = bounds.bottom - bounds.top;

        int width;
        int overlap;

        if (count == 0) {
            overlap = 0;
            width = 0;
        } else if (count == 1) {
            overlap = 0;
            width = cardWidth;
        } else {
            // The step between card left edges spreads the cards over the bounds; e.g. bounds 400,
            // card 60, 5 cards gives 340/4 = 85, whose gap of 25 exceeds maxOverlap 12, so the
            // step becomes 72 and the row 60 + 72*4 = 348 wide. A step below the card width makes
            // the cards overlap.
            overlap = (boundWidth - cardWidth) / (count - 1);

            if (overlap - cardWidth > maxOverlap) {
                overlap = maxOverlap + cardWidth;
            }
            width = cardWidth + overlap * (count - 1);
        }

        // The row is centred in bounds; in the example above x0 = (400 - 348)/2 + left = 26 +
        // left.
        int y = (boundHeight - cardHeight) / 2 + bounds.top;
        int x0 = (boundWidth - width) / 2 + bounds.left;

        for (int i = 0; i < count; i++) {
            pos[i] = new Point(x0 + i * overlap, y);
        }
        tmpRect.set(x0, y, x0 + width, y + cardHeight);

        return pos;
    }

    private Point labelPosition() {
        int labelWidth = label.getWidth();

        int labelX;
        if (rightAligned) {
            // Right-aligned, the label ends half a card width plus 2 pixels left of the centre of
            // bounds.
            labelX = (bounds.left + bounds.right) / 2 - labelWidth - cardSize.getCardWidth() / 2 - 2;
        } else {
            // Otherwise the label is centred on bounds but kept at least 2 pixels from both view
            // edges.
            labelX = Math.max((bounds.left + bounds.right - labelWidth) / 2, 2);
            if (labelX + labelWidth > viewWidth - 2) {
                labelX = viewWidth - 2 - labelWidth;
            }
        }

        int labelY;
        if (gravity == Gravity.BOTTOM) {
            // BOTTOM puts the label's bottom a sixteenth of a card height above bounds.bottom; TOP
            // goes that far below the top, with the top clamped to 0.
            labelY = bounds.bottom - label.getHeight() - cardSize.getCardHeight() / 16;
        } else if (gravity == Gravity.TOP) {
            labelY = Math.max(0, bounds.top) + cardSize.getCardHeight() / 16;
        } else {
            labelY = (bounds.bottom - bounds.top - label.getHeight()) / 2 + bounds.top;
        }

        labelY = Math.max(topMargin, labelY);

        return new Point(labelX, labelY);
    }

    private List<Point> computePositions() {
        Point[] work;
        switch (orientation) {
        case HORIZONTAL:
            work = horizontalPositions();
            break;
        case VERTICAL:
            work = verticalPositions();
            break;
        case STACK:
            work = stackPositions();
            break;
        default:
            throw new RuntimeException(String.valueOf(orientation));
        }
        List<Point> result = new ArrayList<Point>(work.length);
        // The permutation must be refreshed before mapping; card i then takes layout slot
        // order.map(i) of the computed positions.
        order.update(cards);
        for (int i = 0; i < work.length; i++) {
            result.add(work[order.map(i)]);
        }
        return result;
    }

    private Point stackPosition() {
        int cardWidth = cardSize.getCardWidth();
        int cardHeight = cardSize.getCardHeight();
        int boundWidth = bounds.right - bounds.left;
        int boundHeight = bounds.bottom - bounds.top;
        // One point centring a single card in bounds, shared by every card of a stack.
        int xStack = bounds.left + (boundWidth - cardWidth) / 2;
        int yStack = bounds.top + (boundHeight - cardHeight) / 2;
        return new Point(xStack, yStack);
    }

    private Point[] stackPositions() {
        Point p = stackPosition();
        Point[] result = new Point[cards.size()];
        for (int index = 0; index < result.length; index++) {
            // Each card gets its own Point, so moving one position never moves another.
            result[index] = new Point(p);
        }
        return result;
    }

    private Point[] verticalPositions() {
        int count = cards.size();
        Point[] pos = new Point[count];

        int cardWidth = cardSize.getCardWidth();
        int cardHeight = cardSize.getCardHeight();

        int boundWidth = bounds.right - bounds.left;
        int boundHeight = bounds.bottom - bounds.top;

        int height;
        int overlap;

        if (count == 0) {
            overlap = 0;
            height = 0;
        } else if (count == 1) {
            overlap = 0;
            height = cardHeight;
        } else {
            // Same spreading as the horizontal layout, with the largest gap fixed at a fifth of
            // the card height; e.g. bounds 300, card 90, 3 cards gives step 105, gap 15 within 18,
            // so the column is 300 tall.
            overlap = (boundHeight - cardHeight) / (count - 1);

            int maxOverlap = cardHeight / 5;

            if (overlap - cardHeight > maxOverlap) {
                overlap = maxOverlap + cardHeight;
            }
            height = cardHeight + overlap * (count - 1);
        }

        int x0 = (boundWidth - cardWidth) / 2 + bounds.left;
        int y0 = (boundHeight - height) / 2 + bounds.top;

        for (int i = 0; i < count; i++) {
            pos[i] = new Point(x0, y0 + i * overlap);
        }
        tmpRect.set(x0, y0, x0 + cardWidth, y0 + height);

        return pos;
    }

    public CardContainer getContainer() {
        return container;
    }

    public void layout(final int left, final int top, final int right, final int bottom, final int viewWidth,
            final int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        // Text size is the smaller of a tenth of the view height and a twentieth of the view
        // width, e.g. 800x480 gives min(48, 40) = 40.
        labelStyle.setTextSize(Math.min(viewHeight / 10, viewWidth / 20));

        bounds.set(left, top, right, bottom);

        relayout();
    }

    public void clampTextPosition() {
        int labelWidth = labelStyle.getWidth();
        int labelHeight = labelStyle.getHeight();

        // Centres the text on bounds, then clamps it so half its size stays inside the view and
        // below topMargin; the final bottom clamp wins if these conflict.
        int labelX = bounds.left + bounds.width() / 2;
        int labelY = bounds.top + bounds.height() / 2;

        labelY = Math.max(topMargin + labelHeight / 2, labelY);
        labelX = Math.max(labelWidth / 2, labelX);

        labelX = Math.min(viewWidth - labelWidth / 2, labelX);
        labelY = Math.max(labelHeight / 2, labelY);

        labelY = Math.min(viewHeight - labelHeight / 2, labelY);

        labelStyle.moveTo(labelX, labelY);
    }

    public void relayout() {
        // Sprites are synced first so placeCards has one for every card; the label follows the
        // cards.
        syncCardViews();
        placeCards(computePositions());
        updateLabel();
        clampTextPosition();
    }

    public void updateLabel() {
        // Nothing happens until setLabelDetails or getLabelSprite creates the label.
        if (label != null) {
            label.measure();
            Point labelPosition = labelPosition();
            label.moveTo(labelPosition.x, labelPosition.y);
        }
    }

    protected int computeOverlap(int cardWidth) {
        // A fifth of the card width; subclasses can override it to change the horizontal fan.
        return cardWidth / 5;
    }

    /**
     * Snaps sprites straight to the targets with permuted depths and hides every sprite past the
     * last target.
     */
    void placeCards(List<Point> target) {
        for (int i = 0; i < target.size(); i++) {
            CardSprite cardView = cardViews.get(i);
            cardView.setCard(cards.getCard(i));
            cardView.setSlot(cardSlots.get(i));
            cardView.setVisible(true);
            cardView.setDepth(baseZ + order.map(i));
            final Point p = target.get(i);
            cardView.moveTo(p.x, p.y);
        }
        for (int i = target.size(); i < cardViews.size(); i++) {
            cardViews.get(i).setVisible(false);
        }
    }

    public void setCards(Cards cards) {
        // The given cards are copied into this hand's own Cards object before the relayout.
        this.cards.setCards(cards);
        relayout();
    }

    public void setCardSize(Deck cardSize) {
        // Does not relayout; the next layout or relayout picks up the new size.
        this.cardSize = cardSize;
    }

    public void setLabelDetails(final String label) {
        // Makes sure the label sprite exists before its text is set.
        getLabelSprite();
        this.label.setText(label);
        updateLabel();
    }

    public void setLabelGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMinLabelY(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public CardSprite getSprite(int index) {
        return cardViews.get(index);
    }

    @Override
    public int getDepth(int index) {
        return baseZ + order.map(index);
    }

    @Override
    public CardSprite getTopSprite() {
        // Needs at least one card, since an empty hand would ask for index -1; showCards checks
        // for that first.
        return cardViews.get(cards.size() - 1);
    }

    public CardCollectionId getHandId() {
        return handId;
    }

    public Card getCard(int index) {
        // Indexes outside the hand return null instead of throwing.
        return index >= 0 && index < cards.size() ? cards.getCard(index) : null;
    }

    public void removeCard(int index, int duration, int delay) {
        removeCardAnimated(index, duration, delay, null);
    }

    /**
     * Positions are taken before removal and the removed card's entry is dropped, so the remaining
     * sprites start where their cards were; e.g. removing index 1 of 4 starts sprites 0 to 2 at
     * the old positions 0, 2 and 3, then animates them to the new layout.
     */
    public void removeCardAnimated(int index, int duration, int delay, Runnable onDone) {
        List<Point> current = computePositions();
        current.remove(index);
        cards.removeCardAt(index);
        List<Point> target = computePositions();
        for (int i = 0; i < cards.size(); i++) {
            final CardSprite cardView = cardViews.get(i);
            final Point p = current.get(i);
            cardView.setPosition(p);
            cardView.setCard(cards.get(i));
            cardView.setSlot(cardSlots.get(i));
            cardView.setDepth(baseZ + order.map(i));
        }
        animateCardsTo(target, duration, delay, onDone);
    }

    /**
     * The inserted card starts at pos at depth 1000 with a drop shadow, showing origin; if end
     * differs it flips over half the duration, starting a quarter in. Every other sprite slides
     * from its old slot to its new one.
     */
    public void animateInsertCard(int index, Card origin, final Point pos, final Card end, int duration, int delay) {
        List<Point> current = computePositions();
        current.add(index, pos);
        cards.add(index, end);
        syncCardViews();
        List<Point> target = computePositions();
        for (int i = 0; i < cards.size(); i++) {
            final Point p = target.get(i);
            // Depth is captured here so the completion callback restores it after the move.
            final int zIndex = getDepth(i);
            final CardSprite cardView = cardViews.get(i);
            if (i == index) {
                cardView.setDropShadowAlpha(255);
                cardView.setDepth(1000);
                cardView.setCard(origin);
                if (!origin.equals(end)) {
                    CardFlipAnimation flipAnimation = new CardFlipAnimation(cardView, end, duration / 2);
                    animator.startAnimation(flipAnimation, null, delay + duration / 4);
                }
            } else {
                cardView.setDepth(zIndex);
                cardView.setCard(cards.get(i));
            }
            final Point start = current.get(i);

            cardView.setSlot(cardSlots.get(i));
            MoveAnimation moveAnimation = new MoveAnimation(cardView, start, p, duration);
            animator.startAnimation(moveAnimation, new Runnable() {
                @Override
                public void run() {
                    cardView.setPosition(p);
                    cardView.setDropShadowAlpha(0);
                    cardView.setDepth(zIndex);
                }
            }, delay);
        }
    }

    /**
     * Updates bounds without syncing sprites, eases every card to its new slot over 1000 ms and
     * returns that duration. The label sprite must already exist because it is animated too.
     */
    public int animateLayout(int l, int t, int r, int b, int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        bounds.set(l, t, r, b);
        List<Point> work = computePositions();

        int duration = 1000;
        int delay = 0;
        for (int i = 0, length = work.size(); i < length; i++) {
            final CardSprite cardView = cardViews.get(i);
            final MoveAnimation moveAnimation = new MoveAnimation(cardView, cardView.getPosition(), work.get(i), duration);
            moveAnimation.setEaseOut(true);
            animator.startAnimation(moveAnimation, null, delay);
        }
        Point labelPosition = labelPosition();
        MoveAnimation textMoveAnimation = new MoveAnimation(label, label.getPosition(), labelPosition, duration);
        animator.startAnimation(textMoveAnimation, null, delay);

        // Animation duration
        return duration;
    }

    public void moveCard(Card card, int fromIndex, int toIndex, int duration) {
        // movedView is the sprite that will show the card at toIndex; droppedView still sits where
        // the card was dropped.
        final CardSprite movedView = cardViews.get(toIndex);
        final CardSprite droppedView = cardViews.get(fromIndex);

        List<Point> slotPositions = computePositions();
        List<Point> shownPositions = new ArrayList<Point>();
        shownPositions.addAll(slotPositions);
        // Each index starts from where its card now appears; e.g. moving 0 to 2 of 3 gives slot 1,
        // slot 2 and the drop point, so each sprite slides back to its own slot.
        shownPositions.remove(fromIndex);
        shownPositions.add(toIndex, new Point(droppedView.getPosition()));

        cards.remove(fromIndex);
        this.cards.add(toIndex, card);

        // Each view animates from its shifted position back to its slot position
        for (int i = 0; i < cards.size(); i++) {
            final Point slotPosition = slotPositions.get(i);
            final CardSprite view = cardViews.get(i);
            final Point shownPosition = shownPositions.get(i);

            view.setCard(cards.get(i));
            // Copied into a final local so the completion callback can recompute this index's
            // depth.
            final int slot = i;
            if (view == movedView) {
                view.setDepth(1000);
                view.setDropShadowAlpha(255);
            } else {
                view.setDepth(getDepth(i));
                view.setDropShadowAlpha(0);
            }

            MoveAnimation moveAnimation = new MoveAnimation(view, shownPosition, slotPosition, duration);
            animator.startAnimation(moveAnimation, new Runnable() {
                @Override
                public void run() {
                    view.setPosition(slotPosition);
                    view.setDropShadowAlpha(0);
                    view.setDepth(getDepth(slot));
                }
            }, 0);
        }
    }

    @Override
    public String toString() {
        return "Hand[id=" + handId + ",cards=" + cards + ",bounds=" + bounds + ",vw=" + viewWidth + ",vh="
                + viewHeight + "]";
    }

    public void hideCards() {
        // Turns every sprite face down, including hidden surplus ones.
        for (CardSprite cardView : cardViews) {
            cardView.setFaceUp(false);
        }
    }

    public void showCards() {
        if (orientation == Orientation.STACK) {
            // In a stack only the top card is turned face up.
            if (!cards.isEmpty()) {
                getTopSprite().setFaceUp(true);
            }
        } else {
            for (CardSprite cardView : cardViews) {
                cardView.setFaceUp(true);
            }
        }
    }

    public Cards getCards() {
        return cards;
    }

    public DrawableSprite getLabelSprite() {
        // Created once on first use at depth 1000 and registered with the sprite manager only
        // then.
        if (label == null) {
            label = new DrawableSprite(labelDrawable);
            label.setDepth(1000);
            animator.addSprite(label);
        }
        return label;
    }

    public int getSlot(int x, int y) {
        // Hit test: among cards containing the point, the one with the highest depth wins; -1 when
        // none does.
        int topIndex = -1;
        int topZIndex = Integer.MIN_VALUE;
        for (int i = 0; i < cards.size(); i++) {
            CardSprite cardView = cardViews.get(i);
            int zIndex = getDepth(i);
            if (cardView.contains(x, y) && zIndex > topZIndex) {
                topZIndex = zIndex;
                topIndex = i;
            }
        }
        return topIndex;
    }

    public CardSpriteTag getSpot(int index) {
        // Creates a new tag each call instead of returning the one kept in cardSlots.
        return new CardSpriteTag(this, index);
    }

    /**
     * Lets the user drag the hand's cards.
     */
    public void enableDragging() {
        setDragging(true);
    }

    public void disableDragging() {
        setDragging(false);
    }

    private void setDragging(boolean dragging) {
        // The flag is stored as well so sprites added later by syncCardViews get the same setting.
        this.dragging = dragging;
        for (CardSprite cardView : cardViews) {
            cardView.setDraggable(dragging);
        }
    }
}
