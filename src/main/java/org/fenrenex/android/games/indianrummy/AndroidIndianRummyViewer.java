/*
 * Connects the game engine's Indian Rummy viewer interface to the on-screen IndianRummyTable, and
 * connects the table's user actions back to the engine. Engine calls such as setPlayerCards,
 * showScore and the move methods are passed on to the table. For seat 0, the local hand, they also
 * carry the private score and a hand state computed by the rules object. Clicks reported by the
 * table (takeCard, discardCard, orderCard, done) go straight to the delegate and return its
 * answer. The model and the rules are shared state and are switched together in changeGameModel.
 * setDelegate must run before any user action or end-of-game dialog, because the delegate is used
 * without a null check.
 */
package org.fenrenex.android.games.indianrummy;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.card.CardGameViewer;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.viewer.GameModelChangeAware;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyRules;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer;

public class AndroidIndianRummyViewer
        extends CardGameViewer<IndianRummyTable>
        implements
        IndianRummyViewer,
        IndianRummyTable.Delegate,
        GameModelChangeAware
{

    private static final boolean DEBUG = false;

    /**
     * Built once from the first model and kept in step through changeGameModel, so it can stay
     * final while the model is replaced.
     */
    private final IndianRummyRules rules;

    private IndianRummyViewer.Delegate delegate;

    /**
     * Not final because changeGameModel swaps in a new model. Every score and hand query below
     * reads whichever model is current.
     */
    private IndianRummyModel model;

    public AndroidIndianRummyViewer(FenreNexActivity activity, GamePreferences preferences, ThrottledExecutor executor,
            IndianRummyModel model)
    {
        super(activity, executor, new IndianRummyTable(activity, executor));

        // Registers this object with the table, so that table clicks come back through takeCard,
        // discardCard, orderCard and done.
        getTable().setDelegate(this);

        this.model = model;
        this.rules = new IndianRummyRules(model);
    }

    /**
     * Package-private so that the visualizers and other classes in this package can read the
     * current model.
     */
    IndianRummyModel getModel()
    {
        return model;
    }

    /**
     * Set a delegate receiving all events
     */
    @Override
    public void setDelegate(IndianRummyViewer.Delegate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void setPlayerInfo(int seat, PlayerInfo info)
    {
        IndianRummyTable table = getTable();
        // Seat 0 takes its name from PlayerInfo, shown as "-" when info is null. Every other seat
        // ignores info and uses the application's translated robot name, and only those seats pass
        // true as the last argument.
        if (seat == 0) {
            table.setPlayerName(seat, info == null ? "-" : info.getName(), false);
        } else {
            String name = getActivity().getGameApplication().getTranslatedRobotName(seat);
            table.setPlayerName(seat, name, true);
        }
    }

    /**
     * The game has ended, we show the complete results of the game
     */
    @Override
    public void gameEnded(boolean gameReloaded)
    {
        IndianRummyTable table = getTable();

        // Only the ending player's final hand decides the jokerless flag shown on the table.
        int endSeat = model.getEndPlayer();
        Cards hand = model.getFinalHand(endSeat);
        // The win is jokerless when the ending player's final hand contains no joker.
        boolean jokerless = !hand.containsJoker();

        table.endGameDisplay(endSeat, jokerless);

        // The table's end display is set up before the superclass runs its own end-of-game
        // handling.
        super.gameEnded(gameReloaded);
    }

    /**
     * Clears the active player and shows the final hands of all players
     */
    @Override
    protected void preEndGameDialog()
    {
        IndianRummyTable table = getTable();
        // Clearing the active player first keeps the turn highlight off while the final hands are
        // shown.
        table.clearActivePlayer();

        // Seats 0 to 3 are read one by one in the same order as the arguments of table.gameEnded,
        // so this code assumes exactly four seats.
        Cards hand0 = model.getFinalHand(0);
        int publicScore0 = model.getPublicHandScore(0);
        IndianRummyViewer.HandState handState0 = rules.getHandState(hand0);

        Cards hand1 = model.getFinalHand(1);
        int publicScore1 = model.getPublicHandScore(1);
        IndianRummyViewer.HandState handState1 = rules.getHandState(hand1);

        Cards hand2 = model.getFinalHand(2);
        int publicScore2 = model.getPublicHandScore(2);
        IndianRummyViewer.HandState handState2 = rules.getHandState(hand2);

        Cards hand3 = model.getFinalHand(3);
        int publicScore3 = model.getPublicHandScore(3);
        IndianRummyViewer.HandState handState3 = rules.getHandState(hand3);

        table.gameEnded(hand0, publicScore0, handState0, hand1, publicScore1, handState1, hand2, publicScore2,
                handState2, hand3, publicScore3, handState3);
    }

    @Override
    protected void postEndGameDialog()
    {
        IndianRummyTable table = getTable();
        table.normalDisplay();
        // Restores the normal table display and then lets the engine continue. This needs
        // setDelegate to have been called.
        delegate.continueGame();
    }

    /**
     * Set the top cards of the discard pile
     */
    @Override
    public void setDiscardPile(Cards cards)
    {
        IndianRummyTable table = getTable();
        table.setDiscardPile(cards);
    }

    @Override
    public void setPlayerCards(int player, Cards cards)
    {
        IndianRummyTable table = getTable();
        table.setHandCards(player, cards);
    }

    @Override
    public void showScore(int player, int score, HandState handState)
    {
        IndianRummyTable table = getTable();
        table.showScore(player, score, handState);
    }

    @Override
    public void clearLabelDetails(int seat)
    {
        IndianRummyTable table = getTable();
        table.clearLabelDetails(seat);
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    /**
     * Animation of a take move
     */
    @Override
    public MoveResult moveTakeCard(int seat, boolean fromPile, int index)
    {
        IndianRummyTable table = getTable();
        Card card;
        // Opponents keep UNKNOWN and 0, so their hands and private scores are never shown during
        // play.
        HandState handState = HandState.UNKNOWN;
        int privateScore = 0;
        if (seat == 0) {
            Cards cards = model.getCards(seat);
            card = cards.getCard(index);
            privateScore = model.getPrivateHandScore(seat);
            handState = rules.getHandState(cards);
        } else {
            // A card an opponent takes from the discard pile is the visible pile top, read before
            // the animation runs. A card from the stock stays Card.UNKNOWN.
            card = fromPile ? table.getDiscardTop() : Card.UNKNOWN;
        }
        table.animateTakeCard(seat, fromPile, card, index, privateScore, handState);
        // Like the other move methods here, this only starts a table animation and returns null
        // instead of a MoveResult.
        return null;
    }

    @Override
    public MoveResult moveDiscardCard(int seat, int index, Card card)
    {
        IndianRummyTable table = getTable();
        int privateScore = 0;
        HandState handState = HandState.UNKNOWN;
        // Only the local seat gets a private score and hand state. Other seats animate with 0 and
        // UNKNOWN.
        if (seat == 0) {
            privateScore = model.getPrivateHandScore(seat);
            Cards cards = model.getCards(seat);
            handState = rules.getHandState(cards);
        }
        table.animateDiscardCard(seat, card, index, privateScore, handState);
        return null;
    }

    @Override
    public MoveResult moveOrderCards(int seat, Cards order)
    {
        // Reordering is shown only for the local hand. Orders for other seats have no visible
        // effect.
        if (seat == 0) {
            IndianRummyTable table = getTable();
            table.setHandCards(seat, order);
            HandState handState = rules.getHandState(order);
            int score = model.getPrivateHandScore(seat);
            table.showScore(seat, score, handState);
            // setHandCards replaces the hand without animation, so the table is invalidated to
            // force a redraw with the new score.
            table.invalidate();
        }
        return null;
    }

    @Override
    public MoveResult moveOrderCard(int seat, Card card, int srcIndex, int destIndex)
    {
        if (seat == 0) {
            int privateScore = model.getPrivateHandScore(seat);
            // Hand state is computed from the model's current seat 0 cards, not from the moved
            // card positions.
            HandState handState = rules.getHandState(model.getCards(0));
            getTable().animateOrderCard(seat, card, srcIndex, destIndex, privateScore, handState);
        }
        return null;
    }

    @Override
    public MoveResult moveDone(int seat)
    {
        return null;
    }

    /**
     * Player clicked to take a card from the discard pile or the stock
     * 
     * @param discardPile
     *            true if from the discard pile or else from the stock
     */
    @Override
    public boolean takeCard(boolean discardPile, int index)
    {
        return delegate.take(discardPile, index);
    }

    /**
     * Player has discarded a card
     * 
     * @param card
     *            Card being discarded
     * @param index
     *            Index in hand
     */
    @Override
    public boolean discardCard(Card card, int index)
    {
        return delegate.discard(card, index);
    }

    @Override
    public boolean orderCard(Card card, int srcIndex, int destIndex)
    {
        return delegate.orderCard(card, srcIndex, destIndex);
    }

    @Override
    public boolean done()
    {
        return delegate.done();
    }

    @Override
    public void startTakePhase()
    {
        getTable().startTakeCard();
    }

    @Override
    public void startDiscardPhase()
    {
        // Unlike startTakePhase, this is queued on the shared executor instead of running
        // directly, so it runs in turn with the other work on that executor.
        getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                getTable().startDiscardCard();
            }
        });
    }

    @Override
    public void showDone(int seat)
    {
    }

    @Override
    public void startEndPhase(int seat, Cards selected)
    {
        // The table receives the negated effective score of the selected cards. For example, an
        // effective score of 12 is shown as -12.
        getTable().startEndPhase(-rules.calcEffectiveScore(selected), selected);
    }

    @Override
    public void openHand(int player, Cards hand, int score)
    {
        IndianRummyTable table = getTable();
        table.setHandCards(player, hand);

        // The score comes from the caller. Only the hand state is computed here, from the opened
        // hand.
        HandState state = rules.getHandState(hand);
        table.showScore(player, score, state);
    }

    @Override
    public void changeGameModel(GameModel model)
    {
        // The rules object is switched to the same model, so hand states and model scores keep
        // using one game.
        this.model = (IndianRummyModel) model;
        rules.changeGameModel(model);
    }

}
