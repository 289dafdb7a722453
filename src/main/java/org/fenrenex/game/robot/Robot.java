package org.fenrenex.game.robot;

import org.fenrenex.game.move.Move;
import org.fenrenex.game.viewer.Viewer;

/**
 * A viewer that chooses the move of its seat when asked.
 */
public interface Robot extends Viewer {

  Move getMove();
}
