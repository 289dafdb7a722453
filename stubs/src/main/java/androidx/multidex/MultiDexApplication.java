// Stand-in for androidx.multidex.MultiDexApplication, which our registries do not serve.
// Multidex is built into Android 5 (minSdk 21) and later, so the plain Application is enough.
package androidx.multidex;

import android.app.Application;

/**
 * An application for apps with more than one dex file (stand-in: a plain Application).
 */
public class MultiDexApplication extends Application {
}
