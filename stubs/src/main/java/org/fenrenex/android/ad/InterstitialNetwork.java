// Stand-in for the ad library's interstitial networks (org.fenrenex.android.ad); no ads are shown.
package org.fenrenex.android.ad;

/**
 * A network that serves full-screen ads (stand-in: it has only its name).
 */
public class InterstitialNetwork {

  private final String name;

  public InterstitialNetwork(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
