package org.fenrenex.android.sprite;

import org.fenrenex.android.util.Tooltip;

/**
 * Hears what the user does with the sprites of a SpriteManager, and its redraw requests.
 */
public interface SpriteListener {

  void spriteClicked(Sprite sprite);

  void dragStarted(Sprite sprite);

  /**
   * The sprite moved by distanceX,distanceY since the drag started.
   */
  void dragged(Sprite sprite, int distanceX, int distanceY);

  void dragDone(Sprite sprite);

  void dragAborted(Sprite sprite);

  void renderRequested();

  void showTooltip(Tooltip tooltip);
}
