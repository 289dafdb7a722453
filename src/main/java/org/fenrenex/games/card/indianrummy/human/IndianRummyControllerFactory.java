/*
 * Gives the client a human controller for Indian rummy, building a new IndianRummyHumanController
 * on the given context each time one is requested.
 */
package org.fenrenex.games.card.indianrummy.human;

import org.fenrenex.game.controller.Controller;
import org.fenrenex.game.controller.client.ControllerContext;
import org.fenrenex.game.controller.client.ControllerFactory;

/**
 * Controller factory for Indian rummy.
 * 
 */
public class IndianRummyControllerFactory implements ControllerFactory {

	@Override
	public Controller createController(ControllerContext context) {
		return new IndianRummyHumanController(context);
	}

}
