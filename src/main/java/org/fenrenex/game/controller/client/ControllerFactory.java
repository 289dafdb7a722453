package org.fenrenex.game.controller.client;

import org.fenrenex.game.controller.Controller;

/**
 * Builds the controller of a human seat.
 */
public interface ControllerFactory {

  Controller createController(ControllerContext context);
}
