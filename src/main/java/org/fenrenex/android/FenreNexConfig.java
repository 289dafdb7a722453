package org.fenrenex.android;

import org.fenrenex.android.activity.FenreNexActivity;

/**
 * Screen settings shared by the games.
 */
public final class FenreNexConfig {

  private FenreNexConfig() {
  }

  /**
   * Whether the ad banner strip is shown at the top of the screen.
   */
  public static boolean showBanners(FenreNexActivity activity) {
    return activity.getGameApplication().shouldShowAds();
  }
}
