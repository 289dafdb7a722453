package org.fenrenex.game.rating;

/**
 * Builds the contest result from the model of a finished game or match.
 */
public interface ResultCalculator<M> {

  ContestResult calculateResult(M model);
}
