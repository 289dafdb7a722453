// Stand-in for the ad library's Amazon interstitial network (org.fenrenex.android.ad); no ads are shown.
package org.fenrenex.android.ad;

/**
 * The Amazon interstitial network (stand-in: it has only its name).
 */
public class AmazonInterstitialNetwork extends InterstitialNetwork {

  public AmazonInterstitialNetwork(String name) {
    super(name);
  }
}
