/*
 * Connects the local player's viewer to the game context. It subscribes to game and lifecycle
 * events to update what the viewer shows, and it installs a delegate that turns viewer actions
 * into submitted moves. Each action must first be allowed by the context, and discard, order and
 * done must also pass IndianRummyRules built on the model, so only passing moves are submitted.
 * Seat 0 is shown with real cards and the other seats with placeholders. Subscriptions and the
 * delegate are set up before initializeViewer draws the current state.
 */
package org.fenrenex.games.card.indianrummy.human;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.event.SubscriptionManager;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.client.ControllerContext;
import org.fenrenex.game.controller.client.PlayerManager;
import org.fenrenex.game.lifecycle.GameAdapter;
import org.fenrenex.game.lifecycle.LifecycleAdapter;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyRules;
import org.fenrenex.games.card.indianrummy.move.Discard;
import org.fenrenex.games.card.indianrummy.move.Done;
import org.fenrenex.games.card.indianrummy.move.OrderCard;
import org.fenrenex.games.card.indianrummy.move.Take;

public class IndianRummyHumanController implements Controller {

	private final ControllerContext context;

	private final PlayerManager playerManager;

	private final IndianRummyRules rules;

	private final SubscriptionManager subscriptionManager;

	public IndianRummyHumanController(ControllerContext context) {
		this.context = context;

		// Forwards each player's info to the viewer, looking the viewer up from the context on
		// every call.
		playerManager = new PlayerManager(context) {

			@Override
			public void setPlayer(int seat, PlayerInfo info) {
				IndianRummyHumanController.this.getViewer().setPlayerInfo(seat, info);
			}

		};

		// The rules keep the model read here and use it for every move check and score.
		rules = new IndianRummyRules(getModel());
		subscriptionManager = new SubscriptionManager();

		manageInitiative(context);
		manageUserActions(context);
		manageLifeCycle(context);

		// Runs last so the viewer already has its delegate when the current state is drawn.
		initializeViewer();
	}

	@Override
	public ControllerContext getControllerContext() {
		return context;
	}

	@Override
	public IndianRummyViewer getViewer() {
		return (IndianRummyViewer) context.getViewer();
	}

	IndianRummyModel getModel() {
		return (IndianRummyModel) context.getModel();
	}

	IndianRummyRules getRules() {
		return rules;
	}

	/**
	 * Starts the matching phase in the viewer whenever a move is allowed.
	 * 
	 * @param context
	 */
	private void manageInitiative(ControllerContext context) {
		subscriptionManager.add(context.subscribeGameListener(new GameAdapter() {
			@Override
			public void moveAllowed() {

				IndianRummyViewer viewer = IndianRummyHumanController.this.getViewer();
				IndianRummyModel model = IndianRummyHumanController.this.getModel();
				// The phase is chosen in this order: take phase, then end phase, and any other
				// state is treated as the discard phase.
				if (model.isTakePhase()) {
					viewer.startTakePhase();
				} else if (model.isEndPhase()) {
					/*
					 * For the last player
					 */
					final int endPlayer = model.getEndPlayer();
					// The end player need not be the local seat, so the viewer gets that seat
					// together with its final hand.
					viewer.startEndPhase(endPlayer, model.getFinalHand(endPlayer));
				} else {
					viewer.startDiscardPhase();
				}
			}

			@Override
			public void moveExecuted(PlayerMove move) {
				/*
				 * Report failed moves.
				 */
				if (!move.isSuccessful()) {
					System.err.println("Warning, move failed: " + move);
				}
			}

			@Override
			public void playSuspended() {
				// Any suspension throws, so it surfaces as an error inside the listener call.
				throw new RuntimeException("play suspended?");
			}

		}));

	}

	private void manageUserActions(ControllerContext context) {

		IndianRummyViewer.Delegate delegate = new IndianRummyViewer.Delegate() {

			@Override
			public boolean discard(Card card, int index) {
				if (!context.isMoveAllowed()) {
					return false;
				}

				/*
				 * Local check against rules.
				 */
				if (getRules().moveDiscardCard(context.getSeat(), index, card).isSuccessful()) {
					// The check uses the context's seat and passes only if that seat is current,
					// holds 14 cards, has this card at the index, and the card is not the one
					// taken from the discard pile.
					context.submitMove(new Discard(index, card));
					return true;
				}

				return false;
			}

			@Override
			public boolean take(boolean discard, int position) {
				// Only move permission and the take phase are checked before the Take move is
				// submitted.
				if (!context.isMoveAllowed() || !getModel().isTakePhase()) {
					return false;
				}

				context.submitMove(new Take(discard, position));

				return true;
			}

			@Override
			public boolean orderCard(Card card, int from, int to) {
				if (!context.isMoveAllowed()) {
					return false;
				}

				/*
				 * Note: Use 0 as seat always!
				 */
				if (getRules().moveOrderCard(0, card, from, to).isSuccessful()) {
					// moveOrderCard only checks that both indices fall within the card count of
					// seat 0, the local hand.
					context.submitMove(new OrderCard(card, from, to));
					return true;
				}

				return false;
			}

			@Override
			public void resumePlay() {
				context.resumePlay();
			}

			@Override
			public void continueGame() {
				context.continueGame();
			}

			@Override
			public boolean done() {
				if (!context.isMoveAllowed()) {
					return false;
				}

				/*
				 * Note: Use 0 as seat always!
				 */
				if (getRules().moveDone(0).isSuccessful()) {
					// moveDone compares the seat with the current player and requires the end
					// phase, so this passes only while seat 0 is current in end play.
					context.submitMove(new Done());
					return true;
				}

				return false;
			}

		};

		getViewer().setDelegate(delegate);
	}

	/**
	 * Forwards life cycle events from the game to this controller.
	 * 
	 * @param context
	 */
	private void manageLifeCycle(ControllerContext context) {

		subscriptionManager.add(context.subscribeLifecycleListener(new LifecycleAdapter() {

			@Override
			protected void gameStarted() {
				IndianRummyHumanController.this.gameStarted();
			}

			@Override
			protected void gameEnded() {
				IndianRummyHumanController.this.gameEnded();
			}

			@Override
			protected void moveStarted() {
				IndianRummyHumanController.this.moveStarted();
			}

			@Override
			protected void moveEnded() {
				IndianRummyHumanController.this.moveEnded();
			}

		}));

	}

	void gameStarted() {
		IndianRummyModel model = getModel();
		IndianRummyViewer viewer = getViewer();
		/*
		 * First, update discard pile and cards.
		 */
		viewer.setDiscardPile(model.getDiscardPile());

		/*
		 * Own cards for seat 0, unknown cards for the other players.
		 */
		int seat = 0;
		// Seat 0 is the local player and is the only seat whose real cards are shown.
		viewer.setPlayerCards(seat, model.getCards(0));

		for (seat = 1; seat < IndianRummyRules.SEAT_COUNT; seat++) {
			// One UNKNOWN card per held card keeps each opponent's hand size visible without
			// revealing the cards.
			Cards cards = new Cards();
			final int playerCardCount = model.getCardCount(seat);
			for (int i = 0; i < playerCardCount; i++) {
				cards.add(Card.UNKNOWN);
			}

			viewer.setPlayerCards(seat, cards);
		}

		/* Hide penalty / state info for all players in beginning of play. */
		for (seat = 0; seat < IndianRummyRules.SEAT_COUNT; seat++) {
			viewer.clearLabelDetails(seat);
		}

		/* Now, we'll show the best score for the current player. */
		IndianRummyViewer.HandState handState = rules.getHandState(model.getCards(0));
		// The hand state comes from scoring seat 0's cards with the local rules, while the number
		// shown comes from the model.
		viewer.showScore(0, model.getPrivateHandScore(0), handState);

	}

	void gameEnded() {
		getViewer().gameEnded(false);
	}

	void moveEnded() {
		/*
		 * Show movement of last player move - if any,
		 */
		final PlayerMove lastMove = getModel().getLastMove();
		if (lastMove != null) {
			final int seat = lastMove.getSeat();
			// The move receives the viewer as its IndianRummyMoveHandler, together with the seat
			// that made the move.
			lastMove.getMove().handle(seat, getViewer());
		}
	}

	void moveStarted() {
		/*
		 * Show current player.
		 */
		IndianRummyModel model = getModel();
		getViewer().showCurrentPlayer(model.getCurrentPlayer());
	}

	@Override
	public void dispose() {
		// Subscriptions are cancelled first so that no event reaches the viewer after it has been
		// disposed.
		subscriptionManager.cancelSubscriptions();

		playerManager.dispose();

		getViewer().dispose();

		context.dispose();
	}

	private void initializeViewer() {
		IndianRummyModel model = getModel();
		final IndianRummyViewer viewer = getViewer();

		// NONE means there is nothing to draw yet.
		if (model.getStage() == Stage.NONE) {
			return;
		}

		if (model.getStage() == Stage.GAME) {
			for (int seat = 0; seat < IndianRummyRules.SEAT_COUNT; seat++) {
				// In the GAME stage every seat shows its final hand with its public score, and
				// gameEnded is passed true as gameReloaded.
				final Cards lastHand = new Cards(model.getFinalHand(seat));

				/* Show the final hand as player cards. */
				viewer.setPlayerCards(seat, lastHand);

				/* Show score for this hand. */
				viewer.showScore(seat, model.getPublicHandScore(seat), rules.getHandState(lastHand));
			}

			viewer.gameEnded(true);
			return;
		}

		// Any other stage is drawn as it is at game start, and then the current player is marked.
		gameStarted();
		viewer.showCurrentPlayer(model.getCurrentPlayer());
	}
}
