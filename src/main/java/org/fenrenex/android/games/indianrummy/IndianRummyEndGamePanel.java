/*
 * Builds the end-of-game screen: a vertical layout holding one bar graph that fills the width. The
 * panel is also the graph's data model. Each seat gets one bar of two stacked segments. The lower
 * segment is the match score before this game (match score minus this game's public hand score)
 * and the upper segment is this game's score, so the stack reaches the match total. The model is
 * read once in the constructor, and every value is read from it when the graph asks.
 */
package org.fenrenex.android.games.indianrummy;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.graph.BarGraph;
import org.fenrenex.android.graph.BarGraphModel;
import org.fenrenex.android.graph.FenreNexBarGraphVisuals;
import org.fenrenex.android.view.AndroidGuiComponent;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;
import org.fenrenex.games.card.indianrummy.IndianRummyRules;

/**
 * Panel showing the end of game graphs.
 * 
 */
public class IndianRummyEndGamePanel
        implements
        AndroidGuiComponent,
        BarGraphModel
{

    private final LinearLayout panel;

    private final BarGraph barGraph;

    private final GameApplication appl;

    private final IndianRummyModel model;

    public IndianRummyEndGamePanel(FenreNexActivity activity)
    {
        this.appl = activity.getGameApplication();
        // The model is fetched once, so the panel shows the model that was current when it was
        // built.
        this.model = (IndianRummyModel) appl.getGameModel();

        this.panel = new LinearLayout(activity);
        panel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        this.barGraph = new BarGraph(activity);
        barGraph.setVisuals(new FenreNexBarGraphVisuals(activity));
        barGraph.setModel(this);
        // A weight of 1 lets the graph take the free vertical space left in the layout.
        LinearLayout.LayoutParams barGraphLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        // The left margin is in pixels, as LayoutParams margins are.
        barGraphLayoutParams.leftMargin = 10;
        barGraph.setLayoutParams(barGraphLayoutParams);
        panel.addView(barGraph);

    }

    @Override
    public View getView()
    {
        return panel;
    }

    @Override
    public float getBarSegmentValue(int seat, int segment)
    {
        // Example: a match score of 70 with 25 from this game gives a lower segment of 45 and an
        // upper segment of 25, stacking to 70.
        int gameScore = model.getPublicHandScore(seat);
        if (segment == 0) {
            int matchScore = model.getMatchScore(seat);
            return matchScore - gameScore;
        } else {
            return gameScore;
        }
    }

    @Override
    public String getBarSegmentValueLabel(int seat, int segment)
    {
        String result = null;
        // Only the upper segment is labelled, with the match total. The lower segment gets null.
        if (segment == 1) {
            int matchScore = model.getMatchScore(seat);
            result = String.valueOf(matchScore);
        }
        return result;
    }

    @Override
    public String getBarValueLabel(int seat)
    {
        int v = model.getPublicHandScore(seat);
        // The bar's own label is this game's score with a plus sign, so 25 becomes "+25".
        return ("+" + String.valueOf(v));
    }

    @Override
    public String getBarTitle(int seat)
    {
        return appl.getPlayerName(seat);
    }

    @Override
    public int getBarCount()
    {
        // One bar for each seat defined by the rules.
        return IndianRummyRules.SEAT_COUNT;
    }

    @Override
    public int getBarSegmentCount(int seat)
    {
        // Every seat has the same two segments, the earlier match points and this game's points.
        return 2;
    }

    @Override
    public float getMaxValue()
    {
        // The axis maximum is fixed at the match points and is not derived from the scores.
        return IndianRummyRules.MATCH_POINTS;
    }

}
