// Stand-in for the game store (org.fenrenex.gamestore.client): offline only, no network.
package org.fenrenex.gamestore.client;

/**
 * The store the game's ratings and account belong to (stand-in: keeps them on the device).
 */
public class GameStore {

  private OfflineRatings offlineRatings;

  private AccountStatus status;

  public GameStore(boolean offline) {
  }

  public void register(OfflineRatings offlineRatings, AccountStatus status) {
    this.offlineRatings = offlineRatings;
    this.status = status;
  }

  public OfflineRatings getOfflineRatings() {
    return offlineRatings;
  }

  public AccountStatus getStatus() {
    return status;
  }
}
