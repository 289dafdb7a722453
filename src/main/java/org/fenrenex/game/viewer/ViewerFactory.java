package org.fenrenex.game.viewer;

import org.fenrenex.game.PlayerInfo;

/**
 * Builds the viewer of a seat.
 */
public interface ViewerFactory<M> {

  Viewer createViewer(M model, int seat, PlayerInfo playerInfo);
}
