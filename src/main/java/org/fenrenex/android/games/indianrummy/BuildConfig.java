package org.fenrenex.android.games.indianrummy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.fenrenex.android.games.indianrummy.prod";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.23.6";
    public static final int VERSION_CODE = 337921795;
    public static final int DIST = 1;
    public static final int PLATFORM = 0;
}
