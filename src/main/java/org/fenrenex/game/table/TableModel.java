/*
 * Holds the player info of each seat; the seat count is the length of that array.
 */
package org.fenrenex.game.table;

import java.io.Serializable;

import org.fenrenex.game.PlayerInfo;

/**
 * Who sits at each seat.
 */
public class TableModel implements Serializable {

  private static final long serialVersionUID = 1L;

  private PlayerInfo[] players;

  public TableModel(PlayerInfo[] players) {
    // The array is cloned, so later changes to the caller's array do not move players between
    // seats.
    this.players = players.clone();
  }

  public TableModel() {
  }

  public PlayerInfo getPlayerInfo(int seat) {
    return players[seat];
  }

  public int getSeatCount() {
    return players.length;
  }
}
