package org.fenrenex.game.model;

import java.io.Serializable;

/**
 * Base of a game's public model, the state every seat sees.
 */
public class PublicModelImpl implements Serializable {

  private static final long serialVersionUID = 1L;
}
