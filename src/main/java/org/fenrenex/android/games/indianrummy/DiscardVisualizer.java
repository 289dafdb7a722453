/*
 * Draws a hint arrow for a suggested discard. The arrow runs from the card at the hint's hand
 * index in the local player's hand to the discard pile, and it is recomputed from the table's
 * current layout on every draw.
 */
package org.fenrenex.android.games.indianrummy;

import android.graphics.Canvas;
import android.graphics.Point;

import org.fenrenex.android.card.Deck;
import org.fenrenex.android.play.HintView;
import org.fenrenex.android.play.HintVisualizer;
import org.fenrenex.games.card.indianrummy.move.Discard;

/**
 * Visualizes which card must be discarded
 * 
 */
public class DiscardVisualizer
        implements
        HintVisualizer
{

    private static final int MY_SEAT = 0;

    private final AndroidIndianRummyViewer viewer;

    private final Discard discard;

    public DiscardVisualizer(AndroidIndianRummyViewer viewer, Discard discard)
    {
        this.viewer = viewer;
        this.discard = discard;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        IndianRummyTable table = viewer.getTable();

        Point destination = table.getDiscardCenter();

        Deck deck = table.getDeck();
        int width = deck.getCardWidth();
        int height = deck.getCardHeight();

        // The arrow ends a quarter card height below the pile centre. With a card height of 120 it
        // ends 30 pixels lower.
        destination.y += height / 4;

        Point source = table.getHand(MY_SEAT).getSprite(discard.getIndex()).getCenter();

        // The arrow starts a quarter card up and to the left of the hand card's centre.
        source.x -= width / 4;
        source.y -= height / 4;

        HintView.drawArrow(viewer.getActivity(), canvas, source, destination);
    }

}
