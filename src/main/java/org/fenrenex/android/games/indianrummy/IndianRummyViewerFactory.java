/*
 * Makes the Android viewer for an Indian Rummy model. Each createViewer call builds a new
 * AndroidIndianRummyViewer from the stored activity and executor plus the application's
 * preferences, then registers it with the activity before returning it.
 */
package org.fenrenex.android.games.indianrummy;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.GamePreferences;
import org.fenrenex.execute.ThrottledExecutor;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.games.card.indianrummy.IndianRummyModel;

/**
 * Holds only the activity and executor; the model comes with each call.
 */
public class IndianRummyViewerFactory implements ViewerFactory<IndianRummyModel> {

    private final FenreNexActivity activity;
    private final ThrottledExecutor executor;

    public IndianRummyViewerFactory(final FenreNexActivity activity, final ThrottledExecutor executor) {
        this.activity = activity;
        this.executor = executor;
    }

    @Override
    public Viewer createViewer(IndianRummyModel model, int myId, PlayerInfo playerInfo) {
        GamePreferences preferences = activity.getGameApplication().getPreferences();

        AndroidIndianRummyViewer viewer = new AndroidIndianRummyViewer(activity, preferences, executor, model);
        activity.setViewer(viewer);
        return viewer;
    }

}
