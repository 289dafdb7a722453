/*
 * Highlights the Done button as a hint by drawing a circle around its current bounds on the table.
 */
package org.fenrenex.android.games.indianrummy;

import android.graphics.Canvas;

import org.fenrenex.android.play.HintView;
import org.fenrenex.android.play.HintVisualizer;

/**
 * Visualizer for Done hint.
 * 
 */
public class DoneVisualizer
        implements
        HintVisualizer
{

    private final AndroidIndianRummyViewer viewer;

    public DoneVisualizer(AndroidIndianRummyViewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        IndianRummyTable table = viewer.getTable();

        HintView.drawCircle(viewer.getActivity(), canvas, table.getDoneButtonBounds());
    }

}
