package org.fenrenex.android.util;

import android.content.res.Resources;

/**
 * Resource helpers.
 */
public final class ResourceLoader {

  private ResourceLoader() {
  }

  /**
   * Converts density-independent pixels to pixels.
   */
  public static int getPixels(Resources resources, int dp) {
    return Math.round(dp * resources.getDisplayMetrics().density);
  }
}
