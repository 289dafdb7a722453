package org.fenrenex.android;

import android.os.Build;

import org.fenrenex.android.games.indianrummy.BuildConfig;

/**
 * Build flags of the app: debug, test device, development mode, ads, paid version and platform.
 */
public final class AppConfig {
    /** Development mode unlocks what a debug build unlocks; off unless a developer sets it. */
    public static boolean devMode = false;

    public static final int sdkVersion = Build.VERSION.SDK_INT;

    private AppConfig() {
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean isTestDevice() {
        return false;
    }

    /** The free version carries ads, the paid version does not. */
    public static boolean isAdSupported() {
        return !isPaid();
    }

    /** This build is the free version. */
    public static boolean isPaid() {
        return false;
    }

    public static int getPlatform() {
        return BuildConfig.PLATFORM;
    }
}
