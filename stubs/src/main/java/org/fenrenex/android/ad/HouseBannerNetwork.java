// Stand-in for the ad library's House banner network (org.fenrenex.android.ad); no ads are shown.
package org.fenrenex.android.ad;

/**
 * The House banner network (stand-in: it has only its name).
 */
public class HouseBannerNetwork extends BannerNetwork {

  public HouseBannerNetwork(String name) {
    super(name);
  }
}
