package org.fenrenex.android.view;

import android.view.View;

/**
 * Something shown through a view.
 */
public interface ViewWrapper {

  View getView();
}
