package org.fenrenex.game.controller.client;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.table.TableModel;

/**
 * Hands the player of each seat to setPlayer, once when it is built.
 */
public class PlayerManager {

  public PlayerManager(ControllerContext context) {
    TableModel table = context.getModel().getTableModel();
    for (int seat = 0; seat < table.getSeatCount(); seat++) {
      setPlayer(seat, table.getPlayerInfo(seat));
    }
  }

  public void setPlayer(int seat, PlayerInfo info) {
  }

  public void dispose() {
  }
}
