// Stand-in for the ad library's default banner network (org.fenrenex.android.ad); no ads are shown.
package org.fenrenex.android.ad;

/**
 * The banner network used when no other is chosen (stand-in: it has only its name).
 */
public class DefaultBannerNetwork extends BannerNetwork {

  public DefaultBannerNetwork() {
    super("default");
  }
}
