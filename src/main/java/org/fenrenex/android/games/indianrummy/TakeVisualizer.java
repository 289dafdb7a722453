/*
 * Draws a hint arrow for a Take move: from the centre of the pile the move names, discard or
 * stock, straight down to just above the local player's hand, using the viewer's table for
 * positions.
 */
package org.fenrenex.android.games.indianrummy;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import org.fenrenex.android.play.HintView;
import org.fenrenex.android.play.HintVisualizer;
import org.fenrenex.games.card.indianrummy.move.Take;

public class TakeVisualizer implements HintVisualizer {

    private static final int MY_SEAT = 0;
    private final AndroidIndianRummyViewer viewer;
    private final Take take;

    public TakeVisualizer(final AndroidIndianRummyViewer viewer, Take take) {
        this.viewer = viewer;
        this.take = take;

    }

    @Override
    public void onDraw(Canvas canvas) {

        IndianRummyTable table = viewer.getTable();

        Point from;

        if (take.isFromDiscard())
            from = table.getDiscardCenter();

        else
            from = table.getStockCenter();

        // Starts the arrow an eighth of a card below the pile centre.
        from.y += table.getDeck().getCardHeight() / 8;

        Rect targetBounds = table.getHand(MY_SEAT).getBounds();

        // Keeps the same x so the arrow is vertical, ending 5 px above the hand's top edge.
        Point to = new Point(from.x, targetBounds.top - 5);

        HintView.drawArrow(viewer.getActivity(), canvas, from, to);
    }

}
