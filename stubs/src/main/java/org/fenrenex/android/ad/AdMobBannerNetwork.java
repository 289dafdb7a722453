// Stand-in for the ad library's AdMob banner network (org.fenrenex.android.ad); no ads are shown.
package org.fenrenex.android.ad;

/**
 * The AdMob banner network (stand-in: it has only its name).
 */
public class AdMobBannerNetwork extends BannerNetwork {

  public AdMobBannerNetwork(String name) {
    super(name);
  }
}
