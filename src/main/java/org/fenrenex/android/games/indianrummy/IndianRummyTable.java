/*
 * Draws a four-seat Indian Rummy table: the local player's hand along the bottom, the other three
 * hands on the left, top and right, and a discard pile, a stock pile and a done button in the
 * middle. Drag events from the sprite manager become take, discard or reorder requests to the
 * Delegate. A refused request, or a drop that counts as no move, is undone. The Mode field, set by
 * the start methods, endGameDisplay and normalDisplay, decides which drops count, and an accepted
 * move disables dragging until the next start call. The animate and showScore methods replay moves
 * and refresh each seat's score label and its background frame.
 */
package org.fenrenex.android.games.indianrummy;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import org.fenrenex.android.FenreNexConfig;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.card.CardContainer;
import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.card.CardSpriteTag;
import org.fenrenex.android.card.CardTable;
import org.fenrenex.android.card.Deck;
import org.fenrenex.android.card.DiscardPile;
import org.fenrenex.android.card.Hand;
import org.fenrenex.android.card.StockPile;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.sprite.Sprite;
import org.fenrenex.android.sprite.SpriteListener;
import org.fenrenex.android.sprite.SpriteManager;
import org.fenrenex.android.util.ResourceLoader;
import org.fenrenex.android.util.Tooltip;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardCollectionId;
import org.fenrenex.card.Cards;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.games.card.indianrummy.IndianRummyRules;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer.HandState;
import org.fenrenex.games.card.indianrummy.move.Take;

/**
 * Listens for clicks so it can react to its own done button.
 */
public class IndianRummyTable extends CardTable implements View.OnClickListener {

    /**
     * Move requests raised by the player's drags and clicks. Each returns whether the move was
     * accepted. A false return leaves the dragged card to be put back, or leaves the done button
     * showing.
     */
    public interface Delegate {

        /**
         * fromSlot is the card's current index in the local hand.
         */
        boolean discardCard(Card card, int fromSlot);

        boolean done();

        /**
         * toSlot already allows for the card leaving its old slot, as adjusted in dragDone.
         */
        boolean orderCard(Card card, int fromSlot, int toSlot);

        /**
         * discard is true when taking from the discard pile. slot is the insertion index in the
         * local hand, or the hand size when the drop hit no slot.
         */
        boolean takeCard(boolean discard, int slot);

    }

    /**
     * IDLE is set by normalDisplay, TAKE and DISCARD by the start methods, END_PHASE by
     * startEndPhase, and END_GAME switches doLayout to the end-of-game arrangement. After an
     * accepted take or done, mode becomes null, so later pile drops are undone.
     */
    private static enum Mode {
        IDLE, TAKE, DISCARD, END_PHASE, END_GAME
    }

    /**
     * Seats as laid out from the local player: 0 bottom, 1 left column, 2 top, 3 right column.
     */
    private static final int MY_SEAT = 0;
    private static final int LEFT = 1;
    private static final int PARTNER = 2;
    private static final int RIGHT = 3;

    private Delegate delegate;
    private Mode mode;
    /**
     * Counts one premature discard drop per take turn; a second one shows a hint. Reset by
     * startTakeCard.
     */
    private boolean discardTried;

    private final DiscardPile discardPile;
    private final StockPile stockPile;

    /**
     * One text paint per HandState, indexed by ordinal.
     */
    private final Paint[] labelPaints;

    /**
     * Indexed as [HandState ordinal][seat].
     */
    private final Drawable[][] labelBackgrounds;

    /**
     * Visible only from startEndPhase until the delegate accepts done.
     */
    private final ImageButton doneButton;

    public IndianRummyTable(FenreNexActivity activity, ThrottledExecutor executor) {
        super(activity, executor, IndianRummyRules.SEAT_COUNT);

        doneButton = new ImageButton(activity);
        doneButton.setBackgroundResource(R.drawable.done_button);
        doneButton.setOnClickListener(this);
        doneButton.setId(R.id.done_button);

        addView(doneButton);
        // Added as a child first so it takes part in layout, but hidden until the end phase.
        doneButton.setVisibility(View.INVISIBLE);

        final SpriteManager spriteManager = getSpriteManager();

        discardPile = new DiscardPile(new CardCollectionId("discard"), spriteManager);
        stockPile = new StockPile(new CardCollectionId("stock"), spriteManager);

        Deck deck = getDeck();

        discardPile.setDeck(deck);
        stockPile.setDeck(deck);

        discardPile.setDepth(0);
        stockPile.setDepth(0);

        addContainer(discardPile);
        addContainer(stockPile);

        // Forwards drag start and drag end to this table's handlers, using the container and index
        // stored in each card sprite's CardSpriteTag. Clicks, intermediate moves and aborted drags
        // are ignored.
        spriteManager.subscribeSpriteListener(new SpriteListener() {

            @Override
            public void spriteClicked(Sprite sprite) {
                // Not interested !
            }

            @Override
            public void dragStarted(Sprite sprite) {
                final CardSpriteTag tag = (CardSpriteTag) sprite.getTag();
                IndianRummyTable.this.dragStarted(tag.getContainer(), tag.getIndex());
            }

            @Override
            public void dragged(Sprite sprite, int distanceX, int distanceY) {
                // Not interested !
            }

            @Override
            public void dragDone(Sprite sprite) {
                final CardSpriteTag tag = (CardSpriteTag) sprite.getTag();
                IndianRummyTable.this.dragDone(tag.getContainer(), tag.getIndex(), sprite.getPosition());
            }

            @Override
            public void dragAborted(Sprite sprite) {
                // not interested
            }

            @Override
            public void renderRequested() {
                IndianRummyTable.this.invalidate();
            }

            @Override
            public void showTooltip(Tooltip tooltip) {
                IndianRummyTable.this.showTooltip(tooltip);
            }

        });

        Resources resources = activity.getResources();

        // Only four states get a paint here; any other HandState value keeps a null entry.
        labelPaints = new Paint[IndianRummyViewer.HandState.values().length];

        labelPaints[IndianRummyViewer.HandState.UNKNOWN.ordinal()] = createLabelPaint(resources, R.color.hand_unknown);
        labelPaints[IndianRummyViewer.HandState.NOTHING.ordinal()] = createLabelPaint(resources, R.color.hand_nothing);
        labelPaints[IndianRummyViewer.HandState.FIRST_LIFE.ordinal()] = createLabelPaint(resources,
                R.color.hand_first_life);
        labelPaints[IndianRummyViewer.HandState.SECOND_LIFE.ordinal()] = createLabelPaint(resources,
                R.color.hand_second_life);

        // The per-seat rows allocated here are replaced by the arrays built in the loop below.
        labelBackgrounds = new Drawable[IndianRummyViewer.HandState.values().length][IndianRummyRules.SEAT_COUNT];

        for (IndianRummyViewer.HandState state : IndianRummyViewer.HandState.values())
            labelBackgrounds[state.ordinal()] = createLabelBackground(resources, state);

    }

    private Paint createLabelPaint(Resources resources, int colorId) {
        Paint result = new Paint();

        result.setAntiAlias(true);

        result.setTextSize(resources.getDimension(R.dimen.g4a_nameLabelSize));
        result.setColor(resources.getColor(colorId));

        return result;
    }

    /**
     * Builds one frame per seat. SECOND_LIFE has its own set, and every other state, UNKNOWN and
     * FIRST_LIFE included, shares the nothing set. Writing indices 0 to 3 needs SEAT_COUNT to be
     * at least four.
     */
    private Drawable[] createLabelBackground(Resources resources, HandState state) {
        Drawable[] result = new Drawable[IndianRummyRules.SEAT_COUNT];

        if (state == HandState.SECOND_LIFE) {
            result[0] = resources.getDrawable(R.drawable.label_frame_second_life_0);
            result[1] = resources.getDrawable(R.drawable.label_frame_second_life_1);
            result[2] = resources.getDrawable(R.drawable.label_frame_second_life_2);
            result[3] = resources.getDrawable(R.drawable.label_frame_second_life_3);
        }

        else {
            result[0] = resources.getDrawable(R.drawable.label_frame_nothing_0);
            result[1] = resources.getDrawable(R.drawable.label_frame_nothing_1);
            result[2] = resources.getDrawable(R.drawable.label_frame_nothing_2);
            result[3] = resources.getDrawable(R.drawable.label_frame_nothing_3);
        }

        return result;
    }

    public void setDelegate(final Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Bounds the card size so three cards fit across and about 2.8 card heights fit down. For
     * example, 480 by 800 gives maxWidth (480 - 18) / 3 = 154 and maxHeight (800 - 12) / 2.8,
     * truncated to 281. The deck chooses the real size, which doLayout reads back.
     */
    private void applyCardSizeHeuristic(final int availableWidth, final int availableHeight) {
        final int padding = 3;

        final int maxWidth = (availableWidth - 6 * padding) / 3;
        final int maxHeight = (int) ((availableHeight - 4 * padding) / (1 + 1.8));
        Deck deck = getDeck();
        deck.setMaxSize(getPreferences(), maxWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A zero-size pass would give negative card bounds, so layout waits for a real size.
        if (((right - left) > 0) && ((bottom - top) > 0))
            doLayout(left, top, right, bottom, false);
    }

    /**
     * Card size must be set first, because every position below is derived from the deck's
     * resulting card width and height.
     */
    protected void doLayout(int left, int top, int right, int bottom, boolean animate) {
        final int availableWidth = right - left;
        final int availableHeight = bottom - top;

        applyCardSizeHeuristic(availableWidth, availableHeight);

        final int padding = 3;

        Deck deck = getDeck();
        int cardWidth = deck.getCardWidth();
        int cardHeight = deck.getCardHeight();

        // Each side hand gets a column one card wide plus padding, and the piles share the width
        // between the two columns.
        int indentX = cardWidth + padding;
        int middleWidth = availableWidth - 2 * indentX;

        // Piles are centered at one third and two thirds of the space between the side hands
        int discardPileX = middleWidth / 3 + indentX - cardWidth / 2;
        // For example, width 480 and card width 60 give indentX 63 and middleWidth 354, so
        // discardPileX = 118 + 63 - 30 = 151 and stockPileX = 236 + 63 - 30 = 269.
        int stockPileX = (2 * middleWidth) / 3 + indentX - cardWidth / 2;

        int partnerHandTop;

        // With room for more than four card heights, the partner hand sits 4 px below the top.
        // Otherwise it is pushed up by a fifth of a card, partly off screen. When banners show,
        // the partner label is then kept below the pixel height ResourceLoader gives for 52, plus
        // 2.
        if (availableHeight > 4 * deck.getCardHeight())
            partnerHandTop = top + 4;
        else {
            partnerHandTop = top - cardHeight / 5;

            if (FenreNexConfig.showBanners(getActivity())) {
                int pixels = ResourceLoader.getPixels(getResources(), 52);
                getHand(PARTNER).setMinLabelY(pixels + 2);
            }

        }

        // Puts the own hand one card height plus padding plus 1 above the bottom edge.
        int myHandTop = availableHeight - cardHeight - padding - 1;

        int partnerHandBottom = partnerHandTop + cardHeight;

        // Piles are vertically centered between the partner hand and the own hand
        int pileY = (myHandTop - partnerHandBottom) / 2 + partnerHandBottom - cardHeight / 2;

        // The done button's size limit is the gap between the discard pile's right edge and the
        // stock pile's left edge. With the example above, 269 - 151 - 60 = 58.
        int doneSize = stockPileX - discardPileX - cardWidth;

        doneButton.measure(View.MeasureSpec.makeMeasureSpec(doneSize, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(doneSize, View.MeasureSpec.AT_MOST));

        int doneWidth = doneButton.getMeasuredWidth();
        int doneHeight = doneButton.getMeasuredHeight();

        // Centres the measured button in that gap and on the pile row. A 48 px button gives
        // offsetX = (58 - 48) / 2 + 211 = 216.
        int offsetX = (doneSize - doneWidth) / 2 + discardPileX + cardWidth;
        int offsetY = ((cardHeight - doneHeight) / 2) + pileY;

        doneButton.layout(offsetX, offsetY, offsetX + doneWidth, offsetY + doneHeight);

        // In END_GAME the own hand is inset by a card column on each side, the partner hand sits
        // at the top, and the side hands extend two thirds of a card below the view. Otherwise the
        // own hand spans the full width, and the side hands stop 3 px above it.
        if ((mode == Mode.END_GAME)) {
            layoutHand(getHand(MY_SEAT), indentX, myHandTop, availableWidth - cardWidth - padding,
                    availableHeight - padding, animate);
            layoutHand(getHand(LEFT), padding, padding, indentX, availableHeight + (2 * cardHeight) / 3, animate);
            layoutHand(getHand(PARTNER), indentX, padding, availableWidth - cardWidth - padding, cardHeight
                    + padding, animate);
            layoutHand(getHand(RIGHT), availableWidth - cardWidth - padding, padding, availableWidth
                    - padding, availableHeight + (2 * cardHeight) / 3, animate);
        }

        else {
            layoutHand(getHand(MY_SEAT), padding, myHandTop, availableWidth - padding,
                    availableHeight - padding, animate);
            layoutHand(getHand(LEFT), padding, padding, indentX, myHandTop - 3, animate);
            layoutHand(getHand(PARTNER), indentX, partnerHandTop, availableWidth - cardWidth - padding,
                    partnerHandBottom, animate);
            layoutHand(getHand(RIGHT), availableWidth - cardWidth - padding, padding, availableWidth - padding,
                    myHandTop - 3, animate);
        }

        discardPile.layout(discardPileX, pileY, discardPileX + cardWidth, pileY + cardHeight);
        stockPile.layout(stockPileX, pileY, stockPileX + cardWidth, pileY + cardHeight);

        // Runs after every hand and pile has its new bounds.
        layoutActivePlayer(animate);

    }

    /**
     * Both branches take the same target bounds plus the view size; animate only picks an animated
     * or an immediate move.
     */
    private void layoutHand(Hand hand, int left, int top, final int right, final int bottom, boolean animate) {
        if (animate)
            hand.animateLayout(left, top, right, bottom, getWidth(), getHeight());
        else
            hand.layout(left, top, right, bottom, getWidth(), getHeight());
    }

    /**
     * Removes the score text and restores the UNKNOWN frame, which is the nothing set.
     */
    public void clearLabelDetails(int seat) {
        Hand hand = getHand(seat);
        hand.setLabelDetails(null);
        hand.getLabelSprite().setBackground(labelBackgrounds[HandState.UNKNOWN.ordinal()][seat]);
    }

    public void setDiscardPile(Cards discardPileCards) {
        discardPile.setPile(discardPileCards);
        invalidate();
    }

    /**
     * The hand stays draggable so the player can reorder it while taking. Both piles become drag
     * sources.
     */
    public void startTakeCard() {
        discardTried = false;
        getHand(MY_SEAT).enableDragging();
        stockPile.enableDragging();
        discardPile.enableDragging();

        mode = Mode.TAKE;
    }

    /**
     * Only the hand is enabled here; the piles keep whatever drag state they already had.
     */
    public void startDiscardCard() {
        getHand(MY_SEAT).enableDragging();

        mode = Mode.DISCARD;
    }

    /**
     * Shows the final cards with the SECOND_LIFE frame, disables both piles and leaves the hand
     * draggable. The player can then reorder until the done button is accepted.
     */
    public void startEndPhase(final int finalScore, final Cards finalCards) {
        setFinalHand(MY_SEAT, finalCards, finalScore, HandState.SECOND_LIFE);

        mode = Mode.END_PHASE;

        getHand(MY_SEAT).enableDragging();
        doneButton.setVisibility(View.VISIBLE);

        stockPile.setEnabled(false);
        discardPile.setEnabled(false);
        invalidate();
    }

    /**
     * Full shadow and a high depth lift the picked card above the others while it moves.
     */
    @Override
    protected void dragStarted(CardContainer container, int index) {
        CardSprite sprite = container.getSprite(index);
        sprite.setDropShadowAlpha(255);
        sprite.setDepth(1000);
    }

    /**
     * A drop from the own hand more than a quarter card above the hand is a discard in DISCARD
     * mode. In any other mode it counts a premature discard. A drop inside the hand is a reorder.
     * Drops from the piles count only in TAKE mode. Any other outcome, including a refusal from
     * the delegate, ends in undoDrag.
     */
    @Override
    protected void dragDone(CardContainer container, int index, Point finishLocation) {
        CardSprite sprite = container.getSprite(index);
        Point finalPosition = sprite.getPosition();

        Hand myHand = getHand(MY_SEAT);

        if (container == myHand) {
            // For example, with the hand top at 700 and card height 100, the card must end above y
            // 675.
            if (finalPosition.y < (myHand.getBounds().top - getDeck().getCardHeight() / 4)) {
                if (qualifiesAsDiscard(finalPosition)) {
                    if (mode == Mode.DISCARD) {
                        if (delegate.discardCard(sprite.getCard(), index)) {
                            myHand.disableDragging();
                            return;
                        }
                    }

                    else {
                        // The first premature drop is only recorded; the second one in the same
                        // turn shows a Take hint.
                        if (discardTried)
                            ((GamePlayActivity) getActivity()).showHint(new Take(false, 13));

                        else
                            discardTried = true;
                    }
                }
            }

            else {
                // The dragged sprite is still in the hand area
                int slot = getHandSlot(sprite);
                // getHandSlot gives an insertion point that still counts the dragged card, so
                // moving right loses one place. For example, a card at index 2 dropped at slot 5
                // is ordered to 4. Slot 2 or a negative slot means no reorder.
                if (slot >= 0 && slot != index) {
                    if (slot > index)
                        --slot;

                    Card card = sprite.getCard();
                    // On acceptance every drag source is disabled, but mode is left unchanged.
                    if (delegate.orderCard(card, index, slot)) {
                        myHand.disableDragging();
                        stockPile.disableDragging();
                        discardPile.disableDragging();
                        return;
                    }
                }
            }

        }

        else if (mode == Mode.TAKE) {
            // We are taking a card
            if (container == stockPile) {
                if (checkTakeCard(sprite, false))
                    return;
            }

            else if (container == discardPile && checkTakeCard(sprite, true))
                return;
        }

        // We get here either because we did not qualify as a discard, ordering,
        // or take move. Undo the drag
        undoDrag(container, index);
    }

    /**
     * Uses the same threshold as the check in dragDone: above the hand's top by a quarter card
     * height.
     */
    private boolean qualifiesAsDiscard(Point finalPoint) {
        Hand hand = getHand(MY_SEAT);
        return (finalPoint.y < (hand.getBounds().top - getDeck().getCardHeight() / 4));
    }

    /**
     * Returns 0 when the sprite's left edge is left of the first card's origin, and the hand size
     * when it is past the last card's right edge. Otherwise it returns one more than hand.getSlot
     * at the sprite's vertical centre, or that negative value unchanged. The hand must not be
     * empty, since it reads the sprites at index 0 and size minus 1.
     */
    private int getHandSlot(final CardSprite sprite) {
        Hand hand = getHand(MY_SEAT);
        final int handCardCount = hand.getCards().size();
        final Point spriteLocation = sprite.getPosition();

        int y = spriteLocation.y + sprite.getHeight() / 2;

        CardSprite handSprite1 = hand.getSprite(0);
        CardSprite handSprite2 = hand.getSprite(handCardCount - 1);

        if (spriteLocation.x < handSprite1.getOrigin().x)
            return 0;

        else if (spriteLocation.x > handSprite2.getOrigin().x + handSprite2.getWidth())
            return handCardCount;

        else {
            int slot = hand.getSlot(spriteLocation.x, y);

            if (slot < 0)
                return slot;

            else
                return slot + 1;
        }
    }

    /**
     * A take counts only when the card's vertical centre ends below the pile's centre line. A
     * negative slot appends the card at the end. Acceptance disables all dragging and clears mode
     * to null.
     */
    private boolean checkTakeCard(CardSprite cardSprite, boolean discard) {
        CardContainer pile = discard ? discardPile : stockPile;

        Hand hand = getHand(MY_SEAT);

        if ((cardSprite.getPosition().y + cardSprite.getHeight() / 2 > pile.getBounds().centerY())) {
            int slot = getHandSlot(cardSprite);

            if (slot < 0)
                slot = hand.getCards().size();

            if (delegate.takeCard(discard, slot)) {
                hand.disableDragging();
                stockPile.disableDragging();
                discardPile.disableDragging();
                mode = null;
                return true;
            }
        }

        return false;
    }

    /**
     * Fills all four seats' final hands and labels in seat order.
     */
    public void gameEnded(Cards finalCards0, int finalScore0, HandState handState0, Cards finalCards1, int finalScore1,
            HandState handState1, Cards finalCards2, int finalScore2, HandState handState2, Cards finalCards3,
            int finalScore3, HandState handState3) {
        setFinalHand(0, finalCards0, finalScore0, handState0);
        setFinalHand(1, finalCards1, finalScore1, handState1);
        setFinalHand(2, finalCards2, finalScore2, handState2);
        setFinalHand(3, finalCards3, finalScore3, handState3);
    }

    /**
     * mode is set before the relayout so doLayout takes the end-game branch. Side labels move to
     * vertical centre and every label drops to alpha 200. The animated relayout runs only once the
     * view has a size.
     */
    public void endGameDisplay(int winner, boolean jokerless) {
        stockPile.setEnabled(false);
        discardPile.setEnabled(false);

        mode = Mode.END_GAME;

        final Hand left = getHand(LEFT);
        left.setLabelGravity(Gravity.CENTER_VERTICAL);

        final Hand right = getHand(RIGHT);
        right.setLabelGravity(Gravity.CENTER_VERTICAL);

        for (int player = 0; player < IndianRummyRules.SEAT_COUNT; ++player)
            getHand(player).getLabelSprite().setAlpha(200);

        if (getWidth() > 0 && getHeight() > 0)
            doLayout(0, 0, getWidth(), getHeight(), true);

        showWinner(winner, jokerless);
        invalidate();
    }

    /**
     * With height 800, the announcement y is 160, 114 or 40 after integer division. An opponent is
     * named through getTranslatedRobotName for that seat.
     */
    private void showWinner(int winner, boolean jokerless) {
        final Resources resources = getActivity().getResources();

        String text;
        int height = getHeight();
        int y;

        // The announcement height depends on the outcome: 1/5 of the view for a jokerless own win,
        // 1/7 for a plain own win, and 1/20 when an opponent wins.
        if (winner == MY_SEAT) {
            if (jokerless) {
                text = resources.getString(R.string.winner_you_jokerless, resources.getString(R.string.g4a_player));
                y = height / 5;
            } else {
                text = resources.getString(R.string.winner_you, resources.getString(R.string.g4a_player));
                y = height / 7;
            }
        } else {
            String winnerName = getActivity().getGameApplication().getTranslatedRobotName(winner);
            text = resources.getString(R.string.winner_opponent, winnerName);
            y = height / 20;
        }

        showAnnouncement(text, 0xff00ffff, y);
    }

    /**
     * Undoes endGameDisplay: piles re-enabled, mode IDLE, side labels back to the bottom, labels
     * opaque, and an immediate relayout.
     */
    public void normalDisplay() {
        stockPile.setEnabled(true);
        discardPile.setEnabled(true);

        mode = Mode.IDLE;

        final Hand left = getHand(LEFT);
        left.setLabelGravity(Gravity.BOTTOM);

        final Hand right = getHand(RIGHT);
        right.setLabelGravity(Gravity.BOTTOM);

        for (int player = 0; player < IndianRummyRules.SEAT_COUNT; ++player)
            getHand(player).getLabelSprite().setAlpha(255);

        if (getWidth() > 0 && getHeight() > 0)
            doLayout(0, 0, getWidth(), getHeight(), false);

        invalidate();
    }

    /**
     * Replaces the seat's cards before updating its label.
     */
    private void setFinalHand(int seat, Cards cards, int score, HandState handState) {

        getHand(seat).setCards(cards);
        showScore(seat, score, handState);
    }

    /**
     * Formats the score into the label and picks the frame for this state and seat. The
     * active-player layout is then refreshed, since the label content changed.
     */
    public void showScore(final int seat, int score, final HandState handState) {
        final String text = getResources().getString(R.string.player_score, score);
        final Hand hand = getHand(seat);

        hand.setLabelDetails(text);
        hand.getLabelSprite().setBackground(labelBackgrounds[handState.ordinal()][seat]);

        layoutActivePlayer(true);
        invalidate();
    }

    /**
     * Other seats' cards travel with the UNKNOWN face; the real card is passed as the second face
     * in every case. The score changes only for the local seat.
     */
    public void animateDiscardCard(final int seat, final Card card, final int slot, int score,
            final HandState handState) {
        Hand hand = getHand(seat);
        // The start point is read before animateDeleteSlot closes the slot.
        Sprite sprite = hand.getSprite(slot);

        final int duration = getPreferences().getAnimationDuration(50, 1000);

        discardPile.animateDiscardCard(seat == MY_SEAT ? card : Card.UNKNOWN, card, sprite.getPosition(),
                duration, 0);
        animateDeleteSlot(getHand(seat).getSpot(slot));

        if (seat == MY_SEAT)
            showScore(seat, score, handState);
    }

    /**
     * The card flies from where the top sprite currently is, which may be a drag drop point. A
     * discard-pile card shows its face in flight, since it was already public, but only the local
     * seat gets the real face in its hand. Only the discard pile removes its top here.
     */
    public void animateTakeCard(final int seat, final boolean discard, final Card card, final int slot, final int score,
            final HandState handState) {
        Hand hand = getHand(seat);

        CardContainer pile = discard ? discardPile : stockPile;
        CardSprite sprite = pile.getTopSprite();

        Card faceCard = discard ? card : Card.UNKNOWN;

        final Point origin = sprite.getPosition();

        // The position is captured before the sprite snaps back, so the pile looks untouched while
        // the inserted card starts from the old spot.
        sprite.moveToOrigin();

        sprite.setDropShadowAlpha(0);
        sprite.setDepth(pile.getDepth(0));

        Card realFace = seat == MY_SEAT ? card : Card.UNKNOWN;
        if (discard)
            discardPile.removeTop();

        final int duration = getPreferences().getAnimationDuration(50, 1000);

        hand.animateInsertCard(slot, faceCard, origin, realFace, duration, 0);

        // The score update is queued on the throttled executor instead of running inline.
        if (seat == MY_SEAT)
            getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    showScore(seat, score, handState);
                }
            });

    }

    /**
     * Works for any seat. The score update is queued on the executor, as in animateTakeCard.
     */
    public void animateOrderCard(final int seat, final Card card, final int fromSlot, final int toSlot,
            final int score, final HandState handState) {

        final Hand hand = getHand(seat);

        animateMoveCard(hand, card, fromSlot, toSlot);

        getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                showScore(seat, score, handState);
            }
        });

    }

    public Card getDiscardTop() {
        return discardPile.getPile().getTop();
    }

    @Override
    public void setHandCards(int layoutSeat, Cards cards) {
        super.setHandCards(layoutSeat, cards);
    }

    public Point getDiscardCenter() {
        return discardPile.getCenter();
    }

    public CardContainer getDiscardPile() {
        return discardPile;
    }

    public Point getStockCenter() {
        return stockPile.getCenter();
    }

    /**
     * Acts only in END_PHASE. If the delegate refuses, the button and dragging stay as they were
     * for another try.
     */
    @Override
    public void onClick(View view) {
        if (view == doneButton && mode == Mode.END_PHASE && delegate.done()) {
            doneButton.setVisibility(View.INVISIBLE);
            getHand(MY_SEAT).disableDragging();
            mode = null;
        }
    }

    /**
     * Skips the animation when that seat is already marked active.
     */
    @Override
    public void animateActivePlayer(int layoutSeat) {
        if (getActivePlayer() != layoutSeat)
            super.animateActivePlayer(layoutSeat);
    }

    /**
     * Gives a new Rect in table coordinates, taken from the button's last layout.
     */
    public Rect getDoneButtonBounds() {
        return new Rect(doneButton.getLeft(), doneButton.getTop(), doneButton.getRight(), doneButton.getBottom());
    }

}
