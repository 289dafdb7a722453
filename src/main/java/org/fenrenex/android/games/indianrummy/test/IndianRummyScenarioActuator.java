/*
 * Drives the Indian Rummy screen in scenario tests by turning move-handler calls into simulated
 * touch drags and button clicks through the scenario runner, rather than changing the game model
 * itself. Each drag move gets the table from the runner's current viewer and picks a start and end
 * point from pile centers or hand-sprite centers. It then sends touch down, move and up in that
 * order. Moves it performs return null, whole-hand ordering returns a failure result, and
 * single-card ordering throws.
 */
package org.fenrenex.android.games.indianrummy.test;

import android.graphics.Point;

import org.fenrenex.android.card.CardSprite;
import org.fenrenex.android.games.indianrummy.AndroidIndianRummyViewer;
import org.fenrenex.android.games.indianrummy.IndianRummyApplication;
import org.fenrenex.android.games.indianrummy.IndianRummyTable;
import org.fenrenex.android.games.indianrummy.R;
import org.fenrenex.android.test.DroidScenarioRunner;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.games.card.indianrummy.move.IndianRummyMoveHandler;

public class IndianRummyScenarioActuator implements IndianRummyMoveHandler {

  private final DroidScenarioRunner runner;

  public IndianRummyScenarioActuator(IndianRummyApplication application) {
    runner = application.getScenarioRunner();
  }

  @Override
  public MoveResult moveTakeCard(int playerIndex, boolean fromDiscardPile, int toSlot) {
    AndroidIndianRummyViewer viewer = (AndroidIndianRummyViewer) runner.getViewer();
    IndianRummyTable table = viewer.getTable();
    Point origin = fromDiscardPile ? table.getDiscardCenter() : table.getStockCenter();
    Point destination;
    // For slot 13 no hand sprite is looked up. The drop point is a copy of the pile center shifted
    // down by half a card height, so shifting it leaves the origin unchanged for touchDown.
    if (toSlot == 13) {
      destination = new Point(origin);
      destination.y += table.getDeck().getCardHeight() / 2;
    } else {
      CardSprite cardSprite = table.getHandSprite(playerIndex, toSlot);
      destination = cardSprite.getCenter();
    }
    // Down, move, then up at the destination forms a single drag from the pile to the drop point.
    runner.touchDown(table, origin);
    runner.touchMove(table, destination);
    runner.touchUp(table, destination);
    System.err.println("take from " + origin + " to " + destination);
    return null;
  }

  @Override
  public MoveResult moveOrderCards(int playerIndex, Cards orderedCards) {
    return new MoveFailed("not implemented");
  }

  @Override
  public MoveResult moveDiscardCard(int playerIndex, int fromSlot, Card card) {
    AndroidIndianRummyViewer viewer = (AndroidIndianRummyViewer) runner.getViewer();
    IndianRummyTable table = viewer.getTable();
    CardSprite cardSprite = table.getHandSprite(playerIndex, fromSlot);
    Point origin = cardSprite.getCenter();
    // The drag starts at the sprite's position x and the center's y, not at the exact center.
    origin.x = cardSprite.getPosition().x;
    Point destination = table.getDiscardCenter();
    System.err.println("discard from " + origin + " to " + destination);
    runner.touchDown(table, origin);
    runner.touchMove(table, destination);
    runner.touchUp(table, destination);
    return null;
  }

  @Override
  public MoveResult moveOrderCard(int playerIndex, Card card, int fromSlot, int toSlot) {
    throw new UnsupportedOperationException();
  }

  @Override
  public MoveResult moveDone(int playerIndex) {
    runner.click(R.id.done_button);
    return null;
  }

}
