package org.fenrenex.android.play;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the app in Robolectric, lets the robots play until it is the player's
 * turn, and writes the screen to target/play-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartApp {

  @Test
  public void start() throws Exception {
    PlayScreen screen = new PlayScreen();
    screen.untilPlayersTurn();
    assertTrue(screen.app().getGameRunner().getSeat(0).isMoveAllowed());
    screen.writePng("target/play-screen.png");
  }
}
