/*
 * Supplies the Indian Rummy parts of the shared game application. The constructor sets which
 * preferences can be edited, and the factory methods create the config, viewer factory, end-game
 * panel, scenario actuator and option translator. Hints are produced by a strong robot from
 * getHintRobot, and createHintVisualizer turns the suggested move into a drawing. A card
 * reordering is handled differently: it is shown as a toast message and carried out at once.
 */
package org.fenrenex.android.games.indianrummy;

import android.content.Context;
import android.widget.Toast;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.GameViewer;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.games.indianrummy.test.IndianRummyScenarioActuator;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.android.play.HintVisualizer;
import org.fenrenex.android.util.AndroidTranslatorImpl;
import org.fenrenex.android.view.AndroidGuiComponent;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.config.GameConfig;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveHandler;
import org.fenrenex.game.robot.Robot;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.games.card.indianrummy.IndianRummyConfig;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyRules;
import org.fenrenex.games.card.indianrummy.IndianRummyVariant;
import org.fenrenex.games.card.indianrummy.move.Discard;
import org.fenrenex.games.card.indianrummy.move.Done;
import org.fenrenex.games.card.indianrummy.move.OrderCards;
import org.fenrenex.games.card.indianrummy.move.Take;
import org.fenrenex.games.card.indianrummy.robot.Irma;

public class IndianRummyApplication
        extends GameApplication
{

    public static final String[] DROID_NAMES = new String[] { "", "Ingrid", "Ruben", "Jasmin" };

    public IndianRummyApplication()
    {
        // Makes animation speed, game delay and card size user-editable, and sets the default game
        // delay to 4.
        GamePreferences preferences = getPreferences();
        preferences.setEditable("animationSpeed", true);
        preferences.setEditable("gameDelay", true);
        preferences.setEditable("cardSize", true);

        preferences.setDefaultGameDelay(4);
    }

    @Override
    public Class<? extends Enum<?>> getVariantClass()
    {
        return IndianRummyVariant.class;
    }

    @Override
    public GameConfig createConfig()
    {
        return new IndianRummyConfig(getSoftwareVersion());
    }

    @Override
    public ViewerFactory<?> createViewerFactory(FenreNexActivity activity, ThrottledExecutor throttledExecutor)
    {
        return new IndianRummyViewerFactory(activity, throttledExecutor);
    }

    @Override
    public AndroidGuiComponent createEndGamePanel(FenreNexActivity activity)
    {
        return new IndianRummyEndGamePanel(activity);
    }

    @Override
    public MoveHandler createScenarioActuator()
    {
        return new IndianRummyScenarioActuator(this);
    }

    @Override
    public AndroidOptionsEditor.Translator createOptionTranslator()
    {
        return AndroidTranslatorImpl.createTranslator(AndroidOptionsEditor.Translator.class, this);
    }

    @Override
    public Robot getHintRobot(GameModel gameModel, int player)
    {
        // The hint robot plays the given seat at the HARD variant and is marked as a hint robot.
        Irma result = new Irma((IndianRummyModel) gameModel, player, IndianRummyVariant.HARD, true);
        result.setHintRobot(true);
        return result;
    }

    @Override
    public HintVisualizer createHintVisualizer(Context context, GameViewer viewer, Move move)
    {
        HintVisualizer visualizer = null;
        // For a reorder hint, the toast compares the effective score of the current seat 0 hand
        // with the effective score after the suggested order. For example, 20 now and 35 after
        // gives a delta of 15 in the improvement message. A delta of 0 or less shows the
        // no-improvement message with 0.
        if (move instanceof OrderCards) {
            // We are not showing a visualizer for these, instead we show a toast
            // indicating how much the rearrangement of cards is an improvement
            IndianRummyModel model = (IndianRummyModel) getGameModel();
            IndianRummyRules ruleEngine = new IndianRummyRules(model);
            // Always reads seat 0's cards, the local player's, whatever seat the hint was asked
            // for.
            int effectiveScoreNow = ruleEngine.calcEffectiveScore(model.getCards(0));
            OrderCards order = (OrderCards) move;
            int effectiveScorePostOrder = ruleEngine.calcEffectiveScore(order.getCards());
            int delta = effectiveScorePostOrder - effectiveScoreNow;
            String message;
            if (delta > 0) {
                message = context.getResources().getString(R.string.hintOrderingCards, delta);
            } else {
                message = context.getResources().getString(R.string.hintOrderingCardsNoImprov, 0);
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

            // execute the move directly
            executeMove(move);
        } else if (move instanceof Take) {
            visualizer = new TakeVisualizer((AndroidIndianRummyViewer) viewer, (Take) move);
        } else if (move instanceof Discard) {
            visualizer = new DiscardVisualizer((AndroidIndianRummyViewer) viewer, (Discard) move);
        } else if (move instanceof Done) {
            visualizer = new DoneVisualizer((AndroidIndianRummyViewer) viewer);
        }
        // Null for OrderCards and for any move type not listed here.
        return visualizer;
    }

    @Override
    public String[] getRobotNames()
    {
        return DROID_NAMES;
    }

    @Override
    public boolean isAdMobSupported()
    {
        return false;
    }

    @Override
    public String getPublicKey()
    {
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        return base64EncodedPublicKey;
    }

}
