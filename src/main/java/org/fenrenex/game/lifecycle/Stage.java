package org.fenrenex.game.lifecycle;

/**
 * The stages of play. A model's stage is the one the runner is in: MOVE while a game is played,
 * GAME once a game has ended and its result is shown, MATCH once the match has ended.
 */
public enum Stage {
  NONE, MATCH, GAME, MOVE
}
