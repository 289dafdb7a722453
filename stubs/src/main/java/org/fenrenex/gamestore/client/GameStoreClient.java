// Stand-in for the game store client (org.fenrenex.gamestore.client): it answers a default account
// with no roles and logs events locally; it never calls the network.
package org.fenrenex.gamestore.client;

import org.fenrenex.android.login.LoginPreferences;
import org.fenrenex.game.config.GameConfig;
import org.fenrenex.logging.Logger;
import org.fenrenex.util.SoftwareVersion;

/**
 * Talks to the game store for the player's account and ratings (stand-in: all on the device).
 */
public class GameStoreClient {

  private final Logger logger = Logger.getLogger("store");

  private final String gameId;

  private final OfflineRatings offlineRatings;

  private AccountStatus status = AccountStatus.DEFAULT;

  public GameStoreClient(String url, SoftwareVersion version, GameConfig config, String deviceId,
      LoginPreferences prefs, OfflineRatings offlineRatings) {
    this.gameId = config.getId();
    this.offlineRatings = offlineRatings;
  }

  public AccountStatus getStatus() {
    return status;
  }

  /**
   * Starts over with a new account at level 0. It has no roles even when premium is asked for: a
   * premium account needs a purchase, which this stand-in never makes.
   */
  public void createAccount(boolean premium) {
    status = AccountStatus.DEFAULT;
  }

  public OfflineRatings getOfflineRatings() {
    return offlineRatings;
  }

  public void logEvent(String event) {
    logger.debug(gameId + " event: " + event);
  }
}
