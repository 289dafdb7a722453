package org.fenrenex.android;

import org.fenrenex.android.view.ViewWrapper;

/**
 * An Android viewer of a game; its view is the activity's content.
 */
public interface GameViewer extends ViewWrapper {
}
