package org.fenrenex.android.option;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The player's preferences: animation speed, game delay and card size, kept in the shared
 * preferences "options". Which of them the options editor offers is set by the game.
 */
public class GamePreferences {

  private static final String VERSION = "version";

  private static final String ANIMATION_SPEED = "animationSpeed";

  private static final String GAME_DELAY = "gameDelay";

  private static final String CARD_SIZE = "cardSize";

  private static final String TEST_MODE = "testMode";

  private final Set<String> editableKeys = new HashSet<>();

  private SharedPreferences sharedPreferences;

  private int version;

  private int defaultGameDelay = 2;

  /** 0 to 10, higher is faster. */
  private int animationSpeed = 5;

  /** 0 to 10, in steps of 250 ms; -1 stands for the default delay. */
  private int gameDelay = -1;

  /** 0 to 4, 4 is the largest. */
  private int cardSize = 2;

  private boolean testMode;

  public void setEditable(String key, boolean editable) {
    if (editable) {
      editableKeys.add(key);
    } else {
      editableKeys.remove(key);
    }
  }

  public boolean isEditable(String key) {
    return editableKeys.contains(key);
  }

  public void setDefaultGameDelay(int delay) {
    defaultGameDelay = delay;
  }

  public int getAnimationSpeed() {
    return animationSpeed;
  }

  public void setAnimationSpeed(int speed) {
    animationSpeed = speed;
  }

  public int getGameDelay() {
    return gameDelay < 0 ? defaultGameDelay : gameDelay;
  }

  public void setGameDelay(int delay) {
    gameDelay = delay;
  }

  /** The delay before a robot's move. */
  public int getGameDelayMillis() {
    return getGameDelay() * 250;
  }

  public int getCardSize() {
    return cardSize;
  }

  public void setCardSize(int size) {
    cardSize = size;
  }

  /**
   * The animation speed mapped onto minMs to maxMs: speed 0 gives maxMs, speed 10 gives minMs.
   */
  public int getAnimationDuration(int minMs, int maxMs) {
    return maxMs - (maxMs - minMs) * animationSpeed / 10;
  }

  public boolean isTestMode() {
    return testMode;
  }

  public void setTestMode(boolean testMode) {
    this.testMode = testMode;
  }

  /** The version the preferences are stored under; stored values of another version are ignored. */
  public void setVersion(int version) {
    this.version = version;
  }

  public void load(Context context) {
    sharedPreferences = context.getSharedPreferences("options", Context.MODE_PRIVATE);
    if (sharedPreferences.getInt(VERSION, version) != version) {
      return;
    }
    animationSpeed = sharedPreferences.getInt(ANIMATION_SPEED, animationSpeed);
    gameDelay = sharedPreferences.getInt(GAME_DELAY, gameDelay);
    cardSize = sharedPreferences.getInt(CARD_SIZE, cardSize);
    testMode = sharedPreferences.getBoolean(TEST_MODE, testMode);
  }

  /** Writes the preferences back to where load read them. */
  public void save() {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.clear();
    editor.putInt(VERSION, version);
    editor.putInt(ANIMATION_SPEED, animationSpeed);
    if (gameDelay >= 0) {
      editor.putInt(GAME_DELAY, gameDelay);
    }
    editor.putInt(CARD_SIZE, cardSize);
    editor.putBoolean(TEST_MODE, testMode);
    editor.apply();
  }
}
