// Stand-in for the ad library's AdManager (org.fenrenex.android.ad): it keeps its networks and
// format, does nothing else and never touches the network.
package org.fenrenex.android.ad;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.fenrenex.logging.Logger;

/**
 * Chooses and shows ads from its networks (stand-in: shows none).
 */
public class AdManager {

  private final Logger logger = Logger.getLogger("ads");

  private final AdFormat format;

  private final List<BannerNetwork> bannerNetworks = new ArrayList<>();

  private final List<InterstitialNetwork> interstitialNetworks = new ArrayList<>();

  private Executor viewUpdater;

  public AdManager(String adUrl, SharedPreferences prefs, String gameId, int platform, AdFormat format,
      AdMobBannerNetwork defaultBanner, String admobPublisherId) {
    this.format = format;
    bannerNetworks.add(defaultBanner);
  }

  public void addBannerNetwork(BannerNetwork network) {
    bannerNetworks.add(network);
  }

  public void addInterstitialNetwork(InterstitialNetwork network) {
    interstitialNetworks.add(network);
  }

  public void start() {
    logger.debug("ads off: " + bannerNetworks.size() + " banner and " + interstitialNetworks.size()
        + " interstitial networks unused");
  }

  public void refresh() {
  }

  public AdFormat getFormat() {
    return format;
  }

  public void setViewUpdater(Executor viewUpdater) {
    this.viewUpdater = viewUpdater;
  }
}
