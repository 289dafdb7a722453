// Stand-in for the sign-in client's preferences (org.fenrenex.android.login); no sign-in happens.
package org.fenrenex.android.login;

import android.content.SharedPreferences;

/**
 * Where the sign-in client keeps its state (stand-in: it only holds the preferences).
 */
public class LoginPreferences {

  private final SharedPreferences prefs;

  public LoginPreferences(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  public SharedPreferences getPreferences() {
    return prefs;
  }
}
