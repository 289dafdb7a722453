// Stand-in for the ad library's banner networks (org.fenrenex.android.ad); no ads are shown.
package org.fenrenex.android.ad;

/**
 * A network that serves banners (stand-in: it has only its name).
 */
public class BannerNetwork {

  private final String name;

  public BannerNetwork(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
