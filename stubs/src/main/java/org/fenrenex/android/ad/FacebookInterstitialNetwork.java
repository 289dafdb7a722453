// Stand-in for the ad library's Facebook interstitial network (org.fenrenex.android.ad); no ads are shown.
package org.fenrenex.android.ad;

/**
 * The Facebook interstitial network (stand-in: it has only its name).
 */
public class FacebookInterstitialNetwork extends InterstitialNetwork {

  public FacebookInterstitialNetwork(String name) {
    super(name);
  }
}
