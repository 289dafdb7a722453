// Stand-in for the analytics client (org.fenrenex.android.analytics): it logs locally and sends
// nothing.
package org.fenrenex.android.analytics;

import android.content.Context;

import org.fenrenex.logging.Logger;

/**
 * Tracks the pages the player visits (stand-in: writes them to the log).
 */
public class Analytics {

  private static final Logger logger = Logger.getLogger("analytics");

  private Analytics() {
  }

  public static void init(Context context) {
    logger.debug("analytics for " + context.getPackageName());
  }

  public static void trackPageView(String name) {
    logger.debug("page view " + name);
  }
}
