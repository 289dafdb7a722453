package org.fenrenex.game.controller;

import org.fenrenex.game.controller.client.ControllerContext;
import org.fenrenex.game.viewer.Viewer;

/**
 * Joins a seat's viewer to the game through its context.
 */
public interface Controller {

  ControllerContext getControllerContext();

  Viewer getViewer();

  void dispose();
}
