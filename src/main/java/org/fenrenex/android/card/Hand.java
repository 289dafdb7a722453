package org.fenrenex.android.card;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.android.i.AnimationGroup;
import org.fenrenex.android.i.DrawableSprite;
import org.fenrenex.android.i.MoveAnimation;
import org.fenrenex.android.i.SpriteLayer;
import org.fenrenex.android.i.TextRenderer;
import org.fenrenex.android.j.CardArea;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardGroupId;
import org.fenrenex.card.CardPermutation;
import org.fenrenex.card.CardRef;
import org.fenrenex.card.Cards;

/**
 * Lays out one hand's card views horizontally, vertically or as a stack. The pool of views grows
 * to fit the hand and is never shrunk.
 */
public class Hand implements CardHolder {
    public enum Orientation {
        HORIZONTAL, VERTICAL, STACK
    };

    private final CardGroupId handId;

    private CardSize cardSize;

    private CardArea container;

    private final Cards cards;

    private final List<CardView> cardViews;

    private final List<CardSlot> cardSlots;

    private final CardPermutation order;

    private final SpriteLayer animator;

    private int baseZ;

    private DrawableSprite label;

    private final Drawable labelDrawable;

    private int gravity;

    private int topMargin;

    private Orientation orientation;

    private int viewWidth;

    private int viewHeight;

    private final TextRenderer labelStyle;

    private final Rect bounds = new Rect();

    private boolean rightAligned;

    private static final Rect tmpRect = new Rect();

    public Hand(CardGroupId handId, Resources resources, SpriteLayer animator, Drawable canvas, Orientation orientation) {
        this.handId = handId;
        this.animator = animator;
        this.labelDrawable = canvas;
        this.orientation = orientation;
        this.cards = new Cards();
        this.cardViews = new ArrayList<CardView>();
        this.cardSlots = new ArrayList<CardSlot>();
        this.order = new CardPermutation();
        // Card z is baseZ plus the card's layout slot. Dragged or highlighted cards use 1000,
        // which puts them above every card in the hand.
        this.baseZ = 100;
        this.gravity = Gravity.BOTTOM;
        labelStyle = new TextRenderer(resources.getDisplayMetrics().densityDpi, Paint.Align.CENTER);
        // The text sprite is kept above all other sprites and stays hidden until made visible.
        labelStyle.setZ(Integer.MAX_VALUE);
        labelStyle.setVisible(false);
        animator.addSprite(labelStyle);
    }

    /**
     * Reuses pooled views and creates only the missing ones. Views beyond the hand size are
     * hidden. Each new view gets the slot matching its index.
     */
    private void syncCardViews() {
        int needed = cards.size();
        while (cardViews.size() < needed) {
            final int index = cardViews.size();
            CardView cardView = new CardView(cardSize, Card.UNKNOWN) {
                @Override
                public CardArea getCardArea() {
                    CardArea cardArea = Hand.this.getContainer();
                    return cardArea;
                }
            };
            animator.addSprite(cardView);
            cardViews.add(cardView);
            cardSlots.add(new CardSlot(this, index));
        }
        for (int i = 0; i < cardViews.size(); i++) {
            cardViews.get(i).setVisible(i < needed);
            // Reset alpha so reused views start opaque.
            cardViews.get(i).setAlpha(255);
        }
    }

    private void animateCardsTo(final List<Point> target, int duration, int delay, final Runnable onDone) {
        AnimationGroup group = new AnimationGroup();
        int length = target.size();
        for (int i = 0; i < length; i++) {
            CardView cardView = cardViews.get(i);
            cardView.setCard(cards.cardAt(i));
            cardView.setSlot(cardSlots.get(i));
            cardView.setVisible(true);
            Point start = cardView.getPosition();
            Point end = target.get(i);
            if (!end.equals(start)) {
                // Only cards whose position changes get an animation.
                group.add(new MoveAnimation(cardView, start, end, duration));
            }
        }
        for (int i = length; i < cardViews.size(); i++) {
            cardViews.get(i).setVisible(false);
        }
        animator.startAnimation(group, new Runnable() {
            @Override
            public void run() {
                // When the animation ends, snap every card to its exact target and reset z.
                placeCards(target);
                if (onDone != null) {
                    onDone.run();
                }
            }
        }, delay);
    }

    private Point[] horizontalPositions() {
        return layoutHorizontal(cardSize, cards, bounds, computeOverlap(cardSize.getWidth()));
    }

    /**
     * Lays out the cards horizontally.
     */
    public synchronized static Point[] layoutHorizontal(CardSize cardSize, Cards cards, Rect bounds, int maxOverlap) {
        int count = cards.size();
        Point[] pos = new Point[count];

        int cardWidth = cardSize.getWidth();
        int cardHeight = cardSize.getHeight();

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
            overlap = (boundWidth - cardWidth) / (count - 1);

            if (overlap - cardWidth > maxOverlap) {
                overlap = maxOverlap + cardWidth;
            }
            width = cardWidth + overlap * (count - 1);
        }

        int y = (boundHeight - cardHeight) / 2 + bounds.top;
        int x0 = (boundWidth - width) / 2 + bounds.left;

        for (int i = 0; i < count; i++) {
            pos[i] = new Point(x0 + i * overlap, y);
        }
        // Writes the laid-out extent into the shared static tmpRect.
        tmpRect.set(x0, y, x0 + width, y + cardHeight);

        return pos;
    }

    /**
     * Requires label to be non-null. When right-aligned, the label ends 2px left of a card centred
     * in bounds. Otherwise it is centred and kept 2px inside the view.
     */
    private Point labelPosition() {
        int labelWidth = label.getWidth();

        int labelX;
        if (rightAligned) {
            labelX = (bounds.left + bounds.right) / 2 - labelWidth - cardSize.getWidth() / 2 - 2;
        } else {
            labelX = Math.max((bounds.left + bounds.right - labelWidth) / 2, 2);
            if (labelX + labelWidth > viewWidth - 2) {
                labelX = viewWidth - 2 - labelWidth;
            }
        }

        int labelY;
        if (gravity == Gravity.BOTTOM) {
            labelY = bounds.bottom - label.getHeight() - cardSize.getHeight() / 16;
        } else if (gravity == Gravity.TOP) {
            labelY = Math.max(0, bounds.top) + cardSize.getHeight() / 16;
        } else {
            labelY = (bounds.bottom - bounds.top - label.getHeight()) / 2 + bounds.top;
        }

        // The label never goes above topMargin, whatever the gravity.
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
        // order must be updated before map(). Card i takes layout slot map(i), and the same
        // mapping sets its z, so draw order and layout agree.
        order.update(cards);
        for (int i = 0; i < work.length; i++) {
            result.add(work[order.map(i)]);
        }
        return result;
    }

    private Point stackPosition() {
        int cardWidth = cardSize.getWidth();
        int cardHeight = cardSize.getHeight();
        int boundWidth = bounds.right - bounds.left;
        int boundHeight = bounds.bottom - bounds.top;
        int xStack = bounds.left + (boundWidth - cardWidth) / 2;
        int yStack = bounds.top + (boundHeight - cardHeight) / 2;
        return new Point(xStack, yStack);
    }

    private Point[] stackPositions() {
        Point p = stackPosition();
        Point[] result = new Point[cards.size()];
        for (int index = 0; index < result.length; index++) {
            // Each card gets its own Point copy so moving one card does not move the others.
            result[index] = new Point(p);
        }
        return result;
    }

    private Point[] verticalPositions() {
        int count = cards.size();
        Point[] pos = new Point[count];

        int cardWidth = cardSize.getWidth();
        int cardHeight = cardSize.getHeight();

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
            overlap = (boundHeight - cardHeight) / (count - 1);

            // The vertical gap is fixed at a fifth of the card height and does not use
            // computeOverlap.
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

    public CardArea getContainer() {
        return container;
    }

    public void setViewport(final int left, final int top, final int right, final int bottom, final int viewWidth,
            final int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        // Example: a view 800 wide and 480 high gives a text size of min(48, 40) = 40.
        labelStyle.setTextSize(Math.min(viewHeight / 10, viewWidth / 20));

        bounds.set(left, top, right, bottom);

        relayout();
    }

    /**
     * Centres the text in bounds, then clamps it inside the view and below topMargin. The bottom
     * clamp runs last, so it wins when the text is taller than the space.
     */
    public void clampTextPosition() {
        int labelWidth = labelStyle.getTextWidth();
        int labelHeight = labelStyle.getTextHeight();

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
        // Views must exist before placeCards indexes them. cardSize must already be set, or the
        // layout throws.
        syncCardViews();
        placeCards(computePositions());
        updateLabel();
        clampTextPosition();
    }

    public void updateLabel() {
        if (label != null) {
            label.measure();
            Point labelPosition = labelPosition();
            label.moveTo(labelPosition.x, labelPosition.y);
        }
    }

    protected int computeOverlap(int cardWidth) {
        return cardWidth / 5;
    }

    void placeCards(List<Point> target) {
        for (int i = 0; i < target.size(); i++) {
            CardView cardView = cardViews.get(i);
            cardView.setCard(cards.cardAt(i));
            cardView.setSlot(cardSlots.get(i));
            cardView.setVisible(true);
            cardView.setZ(baseZ + order.map(i));
            final Point p = target.get(i);
            cardView.moveTo(p.x, p.y);
        }
        for (int i = target.size(); i < cardViews.size(); i++) {
            cardViews.get(i).setVisible(false);
        }
    }

    public void setCards(Cards cards) {
        this.cards.copyFrom(cards);
        relayout();
    }

    public void setCardSize(CardSize cardSize) {
        this.cardSize = cardSize;
    }

    public void setLabelText(final String label) {
        getLabel();
        this.label.setText(label);
        updateLabel();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public CardView getCardView(int index) {
        return cardViews.get(index);
    }

    @Override
    public int getCardZ(int index) {
        return baseZ + order.map(index);
    }

    /**
     * Throws on an empty hand, because the index becomes -1.
     */
    @Override
    public CardView getTopCardView() {
        return cardViews.get(cards.size() - 1);
    }

    @Override
    public CardGroupId getHandId() {
        return handId;
    }

    @Override
    public Card getCard(int index) {
        // Returns null for any index outside the hand.
        return index >= 0 && index < cards.size() ? cards.cardAt(index) : null;
    }

    public void removeCard(int index, int duration, int delay) {
        removeCardAnimated(index, duration, delay, null);
    }

    public void removeCardAnimated(int index, int duration, int delay, Runnable onDone) {
        // Capture positions before removing the card, so the remaining cards animate from where
        // they were shown.
        List<Point> current = computePositions();
        current.remove(index);
        cards.removeAt(index);
        List<Point> target = computePositions();
        for (int i = 0; i < cards.size(); i++) {
            final CardView cardView = cardViews.get(i);
            final Point p = current.get(i);
            cardView.setPosition(p);
            cardView.setCard(cards.get(i));
            cardView.setSlot(cardSlots.get(i));
            cardView.setZ(baseZ + order.map(i));
        }
        animateCardsTo(target, duration, delay, onDone);
    }

    public void insertCard(int index, Card origin, final Point pos, final Card end, int duration, int delay) {
        List<Point> current = computePositions();
        // The new card starts at pos. The other cards start from the old layout.
        current.add(index, pos);
        cards.add(index, end);
        syncCardViews();
        List<Point> target = computePositions();
        for (int i = 0; i < cards.size(); i++) {
            final Point p = target.get(i);
            final int zIndex = getCardZ(i);
            final CardView cardView = cardViews.get(i);
            if (i == index) {
                cardView.setHighlight(255);
                cardView.setZ(1000);
                cardView.setCard(origin);
                if (!origin.equals(end)) {
                    // The flip starts a quarter of the way in and lasts half the move. With
                    // duration 400, it starts at 100 and ends at 300.
                    CardFlipAnimation flipAnimation = new CardFlipAnimation(cardView, end, duration / 2);
                    animator.startAnimation(flipAnimation, null, delay + duration / 4);
                }
            } else {
                cardView.setZ(zIndex);
                cardView.setCard(cards.get(i));
            }
            final Point start = current.get(i);

            cardView.setSlot(cardSlots.get(i));
            MoveAnimation moveAnimation = new MoveAnimation(cardView, start, p, duration);
            animator.startAnimation(moveAnimation, new Runnable() {
                @Override
                public void run() {
                    cardView.setPosition(p);
                    cardView.setHighlight(0);
                    cardView.setZ(zIndex);
                }
            }, delay);
        }
    }

    /**
     * Does not create views or a label. Both must already exist, because label is dereferenced.
     * All cards start together, since delay stays 0. Returns the duration in milliseconds.
     */
    public int dealCards(int l, int t, int r, int b, int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        bounds.set(l, t, r, b);
        List<Point> work = computePositions();

        int duration = 1000;
        int delay = 0;
        for (int i = 0, length = work.size(); i < length; i++) {
            final CardView cardView = cardViews.get(i);
            final MoveAnimation moveAnimation = new MoveAnimation(cardView, cardView.getCurrentPosition(), work.get(i), duration);
            moveAnimation.setEaseOut(true);
            animator.startAnimation(moveAnimation, null, delay);
        }
        Point labelPosition = labelPosition();
        MoveAnimation textMoveAnimation = new MoveAnimation(label, label.getCurrentPosition(), labelPosition, duration);
        animator.startAnimation(textMoveAnimation, null, delay);

        // Animation duration
        return duration;
    }

    public void moveCard(Card card, int fromIndex, int toIndex, int duration) {
        final CardView cardView = cardViews.get(toIndex);
        final CardView aniCardView = cardViews.get(fromIndex);

        List<Point> start = computePositions();
        List<Point> target = new ArrayList<Point>();
        target.addAll(start);
        target.remove(fromIndex);
        target.add(toIndex, new Point(aniCardView.getPosition()));

        cards.remove(fromIndex);
        this.cards.add(toIndex, card);

        // Each view animates from its shifted position back to its slot position
        for (int i = 0; i < cards.size(); i++) {
            final Point start1 = start.get(i);
            final CardView cardView1 = cardViews.get(i);
            final Point target1 = target.get(i);

            cardView1.setCard(cards.get(i));
            final int i1 = i;
            // The view at toIndex is raised and highlighted while it moves.
            if (cardView1 == cardView) {
                cardView1.setZ(1000);
                cardView1.setHighlight(255);
            } else {
                cardView1.setZ(getCardZ(i));
                cardView1.setHighlight(0);
            }

            MoveAnimation moveAnimation = new MoveAnimation(cardView1, target1, start1, duration);
            animator.startAnimation(moveAnimation, new Runnable() {
                @Override
                public void run() {
                    cardView1.setPosition(start1);
                    cardView1.setHighlight(0);
                    cardView1.setZ(getCardZ(i1));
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
        for (CardView cardView : cardViews) {
            cardView.setFaceUp(false);
        }
    }

    public void showCards() {
        if (orientation == Orientation.STACK) {
            // In a stack only the last pooled view is turned face up.
            cardViews.get(cardViews.size() - 1).setFaceUp(true);
        } else {
            for (CardView cardView : cardViews) {
                cardView.setFaceUp(true);
            }
        }
    }

    public Cards getCards() {
        return cards;
    }

    public DrawableSprite getLabel() {
        if (label == null) {
            label = new DrawableSprite(labelDrawable);
            label.setZ(1000);
            animator.addSprite(label);
        }
        return label;
    }

    /**
     * Returns the hit card with the highest z, or -1 if no card is hit. Only views within the hand
     * size are tested.
     */
    public int findCardAt(int x, int y) {
        int topIndex = -1;
        int topZIndex = Integer.MIN_VALUE;
        for (int i = 0; i < cards.size(); i++) {
            CardView cardView = cardViews.get(i);
            int zIndex = getCardZ(i);
            if (cardView.contains(x, y) && zIndex > topZIndex) {
                topZIndex = zIndex;
                topIndex = i;
            }
        }
        return topIndex;
    }

    public CardRef createCardRef(int index) {
        return new CardRef(handId, index);
    }
}
