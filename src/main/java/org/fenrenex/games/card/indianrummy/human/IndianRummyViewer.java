/*
 * Declares what the controller asks a viewer to show: phases, cards, scores, player info and the
 * current player, plus per-move callbacks through IndianRummyMoveHandler. User actions flow back
 * through a Delegate installed with setDelegate.
 */
package org.fenrenex.games.card.indianrummy.human;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.viewer.CurrentPlayerAware;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.games.card.indianrummy.move.IndianRummyMoveHandler;

public interface IndianRummyViewer
		extends Viewer, CurrentPlayerAware, IndianRummyMoveHandler {

	/**
	 * Each boolean result tells the viewer whether the action was accepted and submitted as a
	 * move.
	 */
	public interface Delegate {
		boolean discard(Card card, int index);

		boolean take(boolean discard, int position);

		boolean orderCard(Card card, int from, int to);

		void resumePlay();

		void continueGame();

		boolean done();

	}

	/**
	 * IndianRummyRules.calcScore starts from NOTHING and may raise it to FIRST_LIFE or
	 * SECOND_LIFE.
	 */
	public enum HandState {
		UNKNOWN, NOTHING, FIRST_LIFE, SECOND_LIFE
	}

	void gameEnded(boolean gameReloaded);

	void startTakePhase();

	void startDiscardPhase();

	void startEndPhase(int endSeat, Cards cards);

	void setDiscardPile(Cards discardPile);

	void setPlayerCards(int seat, Cards cards);

	void setDelegate(Delegate delegate);

	void showDone(int seat);

	void setPlayerInfo(int seat, PlayerInfo playerInfo);

	void showScore(int seat, int privateHandScore, HandState handState);

	void openHand(int seat, Cards lastHand, int score);

	void clearLabelDetails(int seat);

}
