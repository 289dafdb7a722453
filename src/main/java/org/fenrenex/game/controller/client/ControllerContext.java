/*
 * Gives one seat's controller its viewer, the model and its seat number, event subscriptions, and
 * ways to submit moves and resume or continue play.
 */
package org.fenrenex.game.controller.client;

import org.fenrenex.event.Subscription;
import org.fenrenex.game.lifecycle.GameListener;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.viewer.Viewer;

/**
 * What a controller may see and do at its seat.
 */
public interface ControllerContext {

  Viewer getViewer();

  GameModel getModel();

  int getSeat();

  /**
   * Cancelling the returned subscription ends the listener's registration.
   */
  Subscription subscribeGameListener(GameListener listener);

  Subscription subscribeLifecycleListener(LifecycleListener listener);

  boolean isMoveAllowed();

  void submitMove(Move move);

  void resumePlay();

  void continueGame();

  void dispose();
}
