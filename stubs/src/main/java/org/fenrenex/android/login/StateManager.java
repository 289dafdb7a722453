// Stand-in for the sign-in client's state manager (org.fenrenex.android.login); no sign-in happens.
package org.fenrenex.android.login;

/**
 * Keeps the sign-in state (stand-in: there is none).
 */
public class StateManager {
}
