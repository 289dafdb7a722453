/*
 * Tests, on a Robolectric play screen, three things: the options menu hides the hint until the
 * "hint" product is unlocked; the hint shows a take, discard, reorder or done result that depends
 * on the game phase and the hand; and changes made in the options editor reach the preferences,
 * the table and the next match. Each test builds a fresh PlayScreen in the shared field and lets
 * the robots play until the player's turn. Menu items are then fired through select, which first
 * requires the item to be visible. The shown visualizer is read by reflection, and editor controls
 * are found by their visible text.
 */
package org.fenrenex.android.play;

import static org.fenrenex.games.card.indianrummy.TestCards.card;
import static org.fenrenex.games.card.indianrummy.TestCards.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.games.indianrummy.DiscardVisualizer;
import org.fenrenex.android.games.indianrummy.DoneVisualizer;
import org.fenrenex.android.games.indianrummy.TakeVisualizer;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.card.Cards;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyOptions;
import org.fenrenex.games.card.indianrummy.IndianRummyVariant;
import org.fenrenex.games.card.indianrummy.move.Discard;
import org.fenrenex.games.card.indianrummy.move.Take;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The play screen's options menu: the hint behind its purchase check, and the options editor whose
 * changes reach the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HintAndOptionsTest {

  /** Fourteen cards of which no three make a run or a set. */
  private static final String NOTHING = "2S 6S TS 3H 7H JH 4C 8C QC 5D 9D KD AS QH";

  /** Fourteen cards with the runs AH 2H 3H and 5S 6S 7S scattered. */
  private static final String SCATTERED_RUNS = "AH 9C 2H 5S 3H 6S KD 7S 4D JC TD QH 2C 8C";

  /**
   * Set by each test or by startUnlocked before any helper runs; every helper reads the screen
   * through this field.
   */
  private PlayScreen screen;

  @Test
  public void lockedHintIsNotOffered() {
    screen = new PlayScreen();
    screen.untilPlayersTurn();
    // Without the unlock, the hint flag is false and the hint item is hidden, while the options
    // item stays visible.
    assertFalse(screen.app().isHintEnabled());
    assertFalse(menuItem(GamePlayActivity.MENU_HINT).isVisible());
    assertTrue(menuItem(GamePlayActivity.MENU_OPTIONS).isVisible());
  }

  @Test
  public void takeHint() throws Exception {
    startUnlocked();
    // A fresh game reaches the player's turn in the take phase, so the hint is expected to show a
    // take.
    assertTrue(model().isTakePhase());
    select(GamePlayActivity.MENU_HINT);
    assertTrue(hint() instanceof TakeVisualizer);
  }

  @Test
  public void discardHint() throws Exception {
    startUnlocked();
    takeFromStock();
    // After the take the player holds fourteen cards; with no run or set among them, the hint is
    // expected to show a discard.
    setHand(NOTHING);
    select(GamePlayActivity.MENU_HINT);
    assertTrue(hint() instanceof DiscardVisualizer);
  }

  @Test
  public void reorderHint() throws Exception {
    startUnlocked();
    takeFromStock();
    setHand(SCATTERED_RUNS);
    select(GamePlayActivity.MENU_HINT);
    // Waits for the reorder move and its animation to finish before the toast and the hand are
    // read.
    screen.idle(2000);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reordering your cards improves your hand by"));
    // A reorder hint leaves no visualizer: it is announced by a toast and played at once.
    assertNull(hint());
    // The reorder was played: the runs now lie together, still in the discard phase.
    Cards hand = model().getCards(0);
    assertEquals(14, hand.size());
    assertTrue(model().isDiscardPhase());
    // Finding the first card of each run and checking the next two slots proves the run is
    // contiguous wherever it landed; for example, AH at index 5 requires 2H at 6 and 3H at 7.
    int first = hand.indexOf(card("AH"));
    assertEquals(card("2H"), hand.getCard(first + 1));
    assertEquals(card("3H"), hand.getCard(first + 2));
    first = hand.indexOf(card("5S"));
    assertEquals(card("6S"), hand.getCard(first + 1));
    assertEquals(card("7S"), hand.getCard(first + 2));
  }

  @Test
  public void doneHint() throws Exception {
    // HARD robots choose without chance.
    GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
    ((IndianRummyOptions) app.getGameOptions()).setVariant(IndianRummyVariant.HARD);
    startUnlocked();
    // Ingrid, next after the player, holds a complete hand and declares on her turn.
    model().getCards(1).setCards(cards("AH 2H 3H QS KS AS 7C 7D 7S 5D 6D JK 8D"));
    takeFromStock();
    // Slot 13 holds the fourteenth card, the one just taken; it is set to 9D and discarded through
    // the application, so the move names the same slot and card that the model holds.
    model().getCards(0).set(13, card("9D"));
    screen.app().executeMove(new Discard(13, card("9D")));
    screen.untilPlayersTurn();
    // Once seat 1 has declared, the player's turn comes in the end phase, where the hint is
    // expected to show the done visualizer.
    assertTrue(model().isEndPhase());
    select(GamePlayActivity.MENU_HINT);
    assertTrue(hint() instanceof DoneVisualizer);
  }

  @Test
  public void preferencesChangedInTheEditorChangeTheGame() {
    screen = new PlayScreen();
    screen.untilPlayersTurn();
    int cardWidth = screen.table().getDeck().getCardWidth();
    // With the default preferences, getAnimationDuration(50, 1000) gives 525, midway between its
    // bounds; after the speed is set to 10 it gives the lower bound, 50.
    assertEquals(525, screen.app().getPreferences().getAnimationDuration(50, 1000));

    AndroidOptionsEditor editor = openEditor();
    // Each slider is found by its label; the card size of 4 must make cards wider than the width
    // recorded before the change.
    seekBar(editor, "Animation speed").setProgress(10);
    seekBar(editor, "Game delay").setProgress(0);
    seekBar(editor, "Card size").setProgress(4);
    clickOk(editor);

    assertEquals(50, screen.app().getPreferences().getAnimationDuration(50, 1000));
    assertEquals(0, screen.app().getPreferences().getGameDelayMillis());
    assertTrue(screen.table().getDeck().getCardWidth() > cardWidth);
    // The new speed must be saved in the "options" shared preferences; the -1 default makes a
    // missing key fail the check.
    assertEquals(10, screen.activity.getSharedPreferences("options", 0).getInt("animationSpeed", -1));
  }

  @Test
  public void variantChosenInTheEditorPlaysTheNextMatch() throws Exception {
    screen = new PlayScreen();
    screen.untilPlayersTurn();
    // PlayScreen() starts the match at MEDIUM.
    assertEquals(IndianRummyVariant.MEDIUM, model().getVariant());

    AndroidOptionsEditor editor = openEditor();
    // The Opponents label shows that the variant choice is in the dialog; clicking the view whose
    // text is "Easy" selects that variant.
    assertNotNull(find(editor.getDialogView(), "Opponents"));
    find(editor.getDialogView(), "Easy").performClick();
    clickOk(editor);

    // The match being played keeps its variant; the next one is played by EASY robots.
    assertEquals(IndianRummyVariant.MEDIUM, model().getVariant());
    // Only a new match takes up the chosen variant, both in the model and in each robot.
    screen.activity.startNewMatch();
    screen.untilPlayersTurn();
    assertEquals(IndianRummyVariant.EASY, model().getVariant());
    // Seats 1 to 3 hold the robots; each robot's private variant field is read by reflection.
    for (int seat = 1; seat < 4; seat++) {
      assertEquals(IndianRummyVariant.EASY, field(screen.app().getGameRunner().getSeat(seat).getRobot(), "variant"));
    }
  }

  private void startUnlocked() {
    screen = new PlayScreen();
    // The product is unlocked before the robots play, so that the menu, rebuilt by each menuItem
    // call, offers the hint.
    screen.app().unlockProduct("hint");
    screen.untilPlayersTurn();
  }

  private IndianRummyModel model() {
    return screen.model();
  }

  private void takeFromStock() {
    // The false flag is the take's discard flag, so the card comes from the stock; the wait lets
    // the animation finish before the phase is checked.
    screen.app().executeMove(new Take(false, 13));
    screen.idle(2000);
    assertTrue(model().isDiscardPhase());
  }

  /** Gives the player the cards, on the table too. */
  private void setHand(String names) {
    model().getCards(0).setCards(cards(names));
    // The table draws the hand it is given through setHandCards, so it is updated alongside the
    // model.
    screen.table().setHandCards(0, model().getCards(0));
  }

  /** The options menu as it is offered now. */
  private MenuItem menuItem(int id) {
    // Invalidating and then idling makes the activity rebuild the menu, so visibility reflects the
    // current unlock state and not an earlier menu.
    screen.activity.invalidateOptionsMenu();
    screen.idle(10);
    Menu menu = screen.activity.getOptionsMenu();
    return menu.findItem(id);
  }

  private void select(int id) {
    assertTrue(menuItem(id).isVisible());
    // performIdentifierAction returns true only when the item handled the action; the short idle
    // lets the resulting hint or dialog appear.
    assertTrue(screen.activity.getOptionsMenu().performIdentifierAction(id, 0));
    screen.idle(100);
  }

  private HintVisualizer hint() throws Exception {
    FrameLayout frame = (FrameLayout) screen.activity.getContentView();
    // The second child of the content frame holds the hint, and its private visualizer field is
    // read by reflection.
    return (HintVisualizer) field(frame.getChildAt(1), "visualizer");
  }

  private AndroidOptionsEditor openEditor() {
    select(GamePlayActivity.MENU_OPTIONS);
    // The options item opens the editor as the activity's top dialog.
    AndroidOptionsEditor editor = (AndroidOptionsEditor) screen.activity.getTopDialog();
    assertTrue(editor.isShowing());
    return editor;
  }

  private void clickOk(AndroidOptionsEditor editor) {
    find(editor.getDialogView(), "OK").performClick();
    screen.idle(100);
    // Clicking OK applies the changes and must close the dialog.
    assertFalse(editor.isShowing());
  }

  /** The slider below its label. */
  private SeekBar seekBar(AndroidOptionsEditor editor, String label) {
    View labelView = find(editor.getDialogView(), label);
    ViewGroup parent = (ViewGroup) labelView.getParent();
    // The slider must be the view right after its label in the same parent; another layout breaks
    // this lookup.
    return (SeekBar) parent.getChildAt(parent.indexOfChild(labelView) + 1);
  }

  private static View find(View view, String text) {
    // Depth-first search that returns the first view whose text equals the given text exactly, or
    // null if none does; an equal label earlier in the tree wins.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static Object field(Object object, String name) throws Exception {
    // getDeclaredField sees only fields declared on the object's own class, not inherited ones,
    // and throws NoSuchFieldException otherwise; setAccessible lets a private field be read.
    Field field = object.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(object);
  }
}
