// Stand-in for the ad library's AdMob interstitial network (org.fenrenex.android.ad); no ads are shown.
package org.fenrenex.android.ad;

/**
 * The AdMob interstitial network (stand-in: it has only its name).
 */
public class AdMobInterstitialNetwork extends InterstitialNetwork {

  public AdMobInterstitialNetwork(String name) {
    super(name);
  }
}
