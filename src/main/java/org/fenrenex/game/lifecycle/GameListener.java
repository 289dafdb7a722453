package org.fenrenex.game.lifecycle;

import org.fenrenex.game.move.PlayerMove;

/**
 * Told what happens at a seat: its turn to move, each move made, and a suspended play.
 */
public interface GameListener {

  void moveAllowed();

  void moveExecuted(PlayerMove move);

  void playSuspended();
}
