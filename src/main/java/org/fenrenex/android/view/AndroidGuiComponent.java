package org.fenrenex.android.view;

/**
 * A part of the game's screen, such as the end-of-game panel.
 */
public interface AndroidGuiComponent extends ViewWrapper {
}
