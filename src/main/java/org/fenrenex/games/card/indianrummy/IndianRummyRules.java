package org.fenrenex.games.card.indianrummy;

import java.util.EnumSet;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;
import org.fenrenex.game.Rules;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.viewer.GameModelChangeAware;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer;
import org.fenrenex.games.card.indianrummy.human.IndianRummyViewer.HandState;
import org.fenrenex.games.card.indianrummy.move.IndianRummyMoveHandler;

/**
 * Move checks and hand scoring for Indian rummy.
 */
public class IndianRummyRules
		implements Rules, IndianRummyMoveHandler, GameModelChangeAware {

	private static final boolean DEBUG = false;

	public static final int MATCH_POINTS = 400;

	/**
	 * Seat loops in the controller run to this count; IndianRummyVariant also reports four seats.
	 */
	public static final int SEAT_COUNT = 4;

	/**
	 * Added to the score of a hand with a second life.
	 */
	public static final int WEIGHT_SECOND_LIFE = 50000;

	/**
	 * Added to the score of a hand with a first life.
	 */
	public static final int WEIGHT_FIRST_LIFE = 2 * WEIGHT_SECOND_LIFE;

	private IndianRummyViewer.HandState handState;

	/**
	 * Highest weighted score seen in the current calcScore run, used for pruning; the two fields
	 * below belong to the split that reached it.
	 */
	private int bestValue;

	private int bestPenaltyCount;

	private int bestRunCount;

	private boolean bestPossible;

	private IndianRummyModel model;

	public IndianRummyRules(IndianRummyModel model) {
		this.model = model;
		bestPossible = true;
	}

	/**
	 * Controls whether a hand without a first life that has more than one run
	 * still gets the second life weight.
	 * 
	 * @param bestPossible
	 */
	public void setBestPossible(boolean bestPossible) {
		this.bestPossible = bestPossible;
	}

	@Override
	public MoveResult moveTakeCard(int seat, boolean fromDiscard, int position) {
		if (seat != model.getCurrentPlayer()) {
			return new MoveFailed("illegal player: " + seat);
		}

		if (!model.isTakePhase()) {
			return new MoveFailed("already taken");
		}

		// Positions 0 to 13 inclusive are accepted; fromDiscard is not checked here.
		if (position < 0 || position > 13) {
			return new MoveFailed("illegal position: " + position);
		}

		return MoveResult.SUCCESS;
	}

	@Override
	public MoveResult moveOrderCards(int seat, Cards cards) {
		if (seat != model.getCurrentPlayer()) {
			return new MoveFailed("illegal player: " + seat);
		}

		return MoveResult.SUCCESS;
	}

	/**
	 * Sum of the card penalties: zero for an empty hand and never positive.
	 */
	public static int getPenalty(Cards cards) {
		int penalty = 0;
		for (Card card : cards) {
			penalty += getPenalty(card);
		}
		return penalty;

	}

	@Override
	public MoveResult moveDiscardCard(int seat, int index, Card card) {
		if (seat != model.getCurrentPlayer()) {
			return new MoveFailed("illegal player: " + seat);
		}

		int cardCount = model.getCardCount(seat);

		// A player holds 14 cards only between taking and discarding, so any other count means the
		// take step is still due.
		if (cardCount != 14) {
			return new MoveFailed("not taken yet");
		}

		if (index < 0 || index >= cardCount) {
			return new MoveFailed("illegal index");
		}

		Card cardAt = model.getCards(seat).getCard(index);
		// The card must match the one at index, so a discard based on an outdated view of the hand
		// is refused.
		if (!cardAt.equals(card)) {
			return new MoveFailed("illegal card");
		}

		Card discardTaken = model.getDiscardTaken();
		// The card taken from the discard pile may not be discarded again.
		if (cardAt.equals(discardTaken)) {
			return new MoveFailed("cannot discard card taken from discard");
		}

		return MoveResult.SUCCESS;
	}

	@Override
	public MoveResult moveDone(int seat) {
		if (seat != model.getCurrentPlayer()) {
			return new MoveFailed("illegal player: " + seat);
		}

		if (!model.isEndPhase()) {
			return new MoveFailed("not in end-play");
		}

		return MoveResult.SUCCESS;
	}

	public IndianRummyViewer.HandState getLastHandState() {
		return handState;
	}

	/**
	 * Penalties are zero or negative, so a larger score is better. Ace, ten and picture cards cost
	 * 10, and other cards their pip value (a seven gives -7). Jokers and special cards are free,
	 * and any other face throws.
	 */
	public static int getPenalty(Card card) {
		if (card.isJoker()) {
			return 0;
		}
		if (card.isSpecial()) {
			return 0;
		}
		final Face face = card.getFace();
		switch (face) {
		case ACE:
		case KING:
		case QUEEN:
		case JACK:
		case TEN:
			return -10;

		case NINE:
			return -9;

		case EIGHT:
			return -8;

		case SEVEN:
			return -7;

		case SIX:
			return -6;

		case FIVE:
			return -5;

		case FOUR:
			return -4;

		case THREE:
			return -3;

		case TWO:
			return -2;

		}

		throw new IllegalArgumentException(String.valueOf(card));
	}

	@Override
	public MoveResult moveOrderCard(int seat, Card card, int fromIndex, int toIndex) {
		// There is no turn check, only an index range check against that seat's card count.
		int cardCount = model.getCardCount(seat);

		if (fromIndex < 0 || fromIndex >= cardCount) {
			return new MoveFailed("Illegal from index: " + fromIndex);
		}

		if (toIndex < 0 || toIndex >= cardCount) {
			return new MoveFailed("Illegal to index: " + toIndex);
		}

		return MoveResult.SUCCESS;
	}

	/**
	 * Calculates the best score of the cards and returns the resulting
	 * {@link HandState}.
	 * 
	 * @param cards
	 * @return
	 */
	public HandState getHandState(Cards cards) {
		// The numeric result is dropped; only the hand state set as a side effect is returned.
		calcScore(cards, false);

		return handState;

	}

	public int getLastRunCount() {
		return bestRunCount;
	}

	/**
	 * Returns the best score if the hand has a second life, otherwise the plain
	 * penalty of all cards.
	 * 
	 * @param cards
	 * @return
	 */
	public int calcEffectiveScore(Cards cards) {
		int bestScore = calcScore(cards, false);
		// Unless the hand has a pure run plus a second run, every card counts against it.
		if (getLastHandState() != HandState.SECOND_LIFE) {
			return getPenalty(cards);
		}
		return bestScore;
	}

	public int calcScore(Cards cards, boolean rawScore) {
		// Search state lives in fields, so one instance must run one calculation at a time.
		// Resetting bestValue turns pruning off until the first full split is scored.
		bestValue = Integer.MIN_VALUE;
		handState = HandState.NOTHING;
		// Starts with no cards placed and no runs. The total penalty goes in as more, which the
		// search only passes along.
		int bestScore = getBestScore(cards, 0, 0, getPenalty(cards), 0, false);
		int adjustedScore;
		// Decode the weights. Penalties lie in -150..0, so a score at or above a weight minus 150
		// contains that weight. A pure run plus another run with penalty -15 gives 149985, which
		// decodes to SECOND_LIFE and -15.
		if (bestScore >= WEIGHT_FIRST_LIFE - MAX_REGULAR_WEIGHT) {
			adjustedScore = bestScore - WEIGHT_FIRST_LIFE;
			if (adjustedScore >= WEIGHT_SECOND_LIFE - MAX_REGULAR_WEIGHT) {
				adjustedScore = bestScore - WEIGHT_FIRST_LIFE - WEIGHT_SECOND_LIFE;
				handState = HandState.SECOND_LIFE;
			} else {
				handState = HandState.FIRST_LIFE;
			}
		} else {
			adjustedScore = bestScore;
		}

		// Runs without a pure run still carry the second life weight. It is stripped here, but the
		// state stays NOTHING: 49980 becomes -20.
		if (adjustedScore >= WEIGHT_SECOND_LIFE - MAX_REGULAR_WEIGHT) {
			adjustedScore -= WEIGHT_SECOND_LIFE;
		}

		if (rawScore) {
			return bestScore;
		} else {
			return adjustedScore;
		}
	}

	/**
	 * Scores one full split of the hand. firstLife is true once any run had three real cards in
	 * a row. That earns the first life weight, and with two or more runs the second weight is
	 * added as well.
	 */
	private int bestScore(int penaltyCount, int penalty, int runCount, boolean firstLife) {
		final int corrected;

		if (firstLife) {
			if (runCount < 2) {
				corrected = penalty + WEIGHT_FIRST_LIFE;
			} else {
				corrected = penalty + WEIGHT_FIRST_LIFE + WEIGHT_SECOND_LIFE;
			}
		} else {
			// && binds tighter than ||. Exactly one run always counts; more runs count only when
			// bestPossible is set.
			if (runCount == 1 || bestPossible && runCount >= 1) {
				corrected = penalty + WEIGHT_SECOND_LIFE;
			} else {
				corrected = penalty;
			}
		}

		// With >=, a later split of equal value replaces the recorded run and penalty counts.
		if (corrected >= bestValue) {
			bestValue = corrected;
			bestRunCount = runCount;
			bestPenaltyCount = penaltyCount;
		}

		return corrected;
	}

	public int getBestPenaltyCount() {
		return bestPenaltyCount;
	}

	/**
	 * Upper bound of the penalty part of a score, used to tell the life weights
	 * apart.
	 */
	private static final int MAX_REGULAR_WEIGHT = 150;

	/**
	 * Recursively tries runs, sets and dead wood for the first card and returns
	 * the best weighted score.
	 */
	private int getBestScore(Cards cards, int penaltyCount, int penalty, int more, int runCount,
			boolean firstLife) {
		// Fewer than three cards cannot form a meld, so all of them are dead wood.
		if (cards.size() < 3) {
			return bestScore(penaltyCount + cards.size(), penalty + getPenalty(cards), runCount, firstLife);
		}

		/* Stop when this branch cannot beat the best value found so far. */
		if (penalty + WEIGHT_SECOND_LIFE + WEIGHT_FIRST_LIFE <= bestValue) {
			// Penalty only falls deeper in the search, and no split earns more than both weights,
			// so this branch cannot win.
			return Integer.MIN_VALUE;
		}

		// Each step places cards.get(0) in a run, a set or the dead wood, so melds are found only
		// among cards that are adjacent in the given order.
		final int runScore, setScore, deadWoodScore;
		runScore = startRunScore(cards, penaltyCount, penalty, more, runCount, firstLife);
		setScore = startSetScore(cards, penaltyCount, penalty, more, runCount, firstLife);
		deadWoodScore = startDeadWoodScore(cards, penaltyCount, penalty, more, runCount, firstLife);

		return Math.max(runScore, Math.max(setScore, deadWoodScore));
	}

	/**
	 * Defines a single card as dead wood.
	 */
	private int startDeadWoodScore(Cards cards, int penaltyCount, int penalty, int more, int runCount,
			boolean firstLife) {

		return getBestScore(new Cards(cards, 1), penaltyCount + 1, penalty + getPenalty(cards.get(0)), more, runCount,
				firstLife);

	}

	/**
	 * Tries to find the best run starting with cards.get(0). This method handles
	 * the first card of the run, continuing is done by
	 * {@link #continueRunScore(Suit, Face, int, boolean, int, Cards, int, int, int, int, boolean)}.
	 */
	private int startRunScore(Cards cards, int penaltyCount, int penalty, int more, int runCount,
			boolean firstLife) {

		Card current = cards.get(0);
		Cards rest_cards = new Cards(cards, 1);

		/*
		 * Skip leading jokers, counting them.
		 */
		int jokerCount = 0;
		// One card always stays in current, so a hand of only jokers ends with current still a
		// joker.
		while (!rest_cards.isEmpty() && current.isJoker()) {
			jokerCount++;
			current = rest_cards.remove(0);
		}

		if (rest_cards.isEmpty() && current.isJoker()) {
			/* Only jokers left: count them as one dead wood entry without penalty. */

			return bestScore(penaltyCount + 1, penalty, runCount, firstLife);
		}

		final Suit suit;
		suit = current.getSuit();

		/*
		 * An ace after two or more jokers ends the jokers' run, an ace after no jokers
		 * starts a run continuing with the two, an ace after a single joker is no run.
		 */
		final Face face;
		if (current.getFace() == Face.ACE) {
			if (jokerCount >= 2) {
				return continueRunScore(suit, null, jokerCount + 1, false, 0, rest_cards, penaltyCount, penalty,
						more, runCount, firstLife);
			}

			if (jokerCount != 0) {
				return Integer.MIN_VALUE;
			}

			face = Face.TWO;

		} else {
			// continueRunScore treats a null face as a run that cannot grow.
			face = current.getFace().getSuccessor();
		}

		// readCount starts at 1 for the first real card; the jokers before it do not count toward
		// a pure run.
		return continueRunScore(suit, face, jokerCount + 1, false, 1, rest_cards, penaltyCount, penalty, more, runCount,
				firstLife);

	}

	/**
	 * Tries to continue the run with the next card. Returns
	 * {@link Integer#MIN_VALUE} if the run cannot be continued and is still too
	 * short.
	 * 
	 * @param suit
	 *            The suit of the run.
	 * @param face
	 *            The face expected for the next card, null if the run cannot
	 *            continue.
	 * @param faceCount
	 *            The number of cards in the run so far.
	 * @param pureRun
	 *            True if the run already has three consecutive real cards.
	 * @param readCount
	 *            The number of real cards matched since the last joker.
	 * @param cards
	 *            The rest cards to proceed.
	 */
	private int continueRunScore(final Suit suit, Face face, int faceCount, boolean pureRun, int readCount,
			final Cards cards, int penaltyCount, int penalty, int more, int runCount, boolean firstLife) {

		int scoreSuccessor;
		if (face == null || cards.isEmpty()) {
			scoreSuccessor = Integer.MIN_VALUE;
		} else {
			final Face nextFace = face.getSuccessor();
			Card current = cards.get(0);
			Cards rest_cards = new Cards(cards, 1);
			if (current.isJoker()) {
				// A joker fills the expected face and resets the count of consecutive real cards.
				scoreSuccessor = continueRunScore(suit, nextFace, faceCount + 1, pureRun, 0, rest_cards,
						penaltyCount, penalty, more, runCount, firstLife);
			} else {
				boolean matches = current.getSuit() == suit && current.getFace() == face;
				if (matches) {
					// readCount >= 2 means this is the third real card in a row, which makes the
					// run pure.
					scoreSuccessor = continueRunScore(suit, nextFace, faceCount + 1, pureRun | readCount >= 2,
							readCount + 1, rest_cards, penaltyCount, penalty, more, runCount, firstLife);
				} else {
					scoreSuccessor = Integer.MIN_VALUE;
				}
			}
		}

		/*
		 * A run of at least three cards may also end here.
		 */
		if (faceCount >= 3) {
			// Ending the run here counts one more run and carries the pure flag on to the rest of
			// the hand.
			return Math.max(scoreSuccessor,
					getBestScore(cards, penaltyCount, penalty, more, runCount + 1, firstLife | pureRun));
		}

		return scoreSuccessor;
	}

	/**
	 * Bonus for a run of 6 to 13 cards; a 10-card run gives 150, and any other length gives 0.
	 */
	public static int getLengthBonus(int faceCount) {
		final int bonus;
		switch (faceCount) {
		case 6:
			bonus = 25;
			break;

		case 7:
			bonus = 50;
			break;
		case 8:
			bonus = 75;
			break;
		case 9:
			bonus = 100;
			break;
		case 10:
			bonus = 150;
			break;
		case 11:
			bonus = 200;
			break;
		case 12:
			bonus = 250;
			break;
		case 13:
			bonus = 300;
			break;

		default:
			bonus = 0;
			break;
		}
		return bonus;
	}

	/**
	 * Tries to find the best set starting with the card at index 0.
	 */
	private int startSetScore(Cards cards, int penaltyCount, int penalty, int more, int runCount,
			boolean firstLife) {
		Card current = cards.get(0);
		Cards rest_cards = new Cards(cards, 1);

		int jokerCount = 0;
		while (!rest_cards.isEmpty() && current.isJoker() && jokerCount <= 3) {
			jokerCount++;
			current = rest_cards.remove(0);
		}
		// There is no set when three or more leading jokers were consumed, or when no card follows the
		// first real one.
		if (jokerCount >= 3 || rest_cards.isEmpty()) {
			return Integer.MIN_VALUE;
		}

		final Suit suit = current.getSuit();
		// Each suit may appear only once in a set.
		final EnumSet<Suit> used = EnumSet.of(suit);

		return continueSetScore(current.getFace(), used, jokerCount + 1, rest_cards, penaltyCount, penalty, more,
				runCount, firstLife);

	}

	private int continueSetScore(Face face, EnumSet<Suit> usedSuits, int cardCount, Cards rest_cards, int penaltyCount,
			int penalty, int more, int runCount, boolean firstLife) {
		/*
		 * With at least three cards the set may end here.
		 */
		int bestScore;
		// Sets change neither runCount nor the pure flag.
		if (cardCount >= 3) {
			bestScore = getBestScore(rest_cards, penaltyCount, penalty, more, runCount, firstLife);
		} else {
			bestScore = Integer.MIN_VALUE;
		}

		/*
		 * If there are still cards and the set has less than four cards, try to extend
		 * it.
		 */
		if (!rest_cards.isEmpty() && cardCount < 4) {

			final Card current = rest_cards.get(0);
			// A joker may stand for any missing suit.
			if (current.isJoker()) {
				return Math.max(bestScore,
						continueSetScore(face, usedSuits, cardCount + 1, new Cards(rest_cards, 1), penaltyCount,
								penalty, more, runCount, firstLife));
			}

			if (current.getFace() == face) {
				final Suit currentSuit = current.getSuit();
				if (!usedSuits.contains(currentSuit)) {
					// The set is copied so the one passed in stays unchanged.
					final EnumSet<Suit> newUsedSuits = EnumSet.copyOf(usedSuits);
					newUsedSuits.add(currentSuit);

					return Math.max(bestScore,
							continueSetScore(face, newUsedSuits, cardCount + 1, new Cards(rest_cards, 1),
									penaltyCount, penalty, more, runCount, firstLife));
				}
			}
		}

		return bestScore;
	}

	@Override
	public void changeGameModel(GameModel model) {
		// The cast fails for any model that is not an IndianRummyModel.
		this.model = (IndianRummyModel) model;
	}

}
