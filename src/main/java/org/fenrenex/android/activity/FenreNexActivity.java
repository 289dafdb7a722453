/*
 * Base activity for the game's screens: it records the content view set through setContentView,
 * binds a GameViewer's view through the abstract bindView, and keeps a stack of the dialogs opened
 * on it. The two screenshot methods paint the content view, overlay either the scenario runner's
 * active dialog or the top stacked dialog centred plus its window offset, shrink by an integer
 * factor and PNG-encode the result into a Screenshot. Pause and resume are forwarded to the
 * scenario runner only when one exists. Replay and report screens are launched from the
 * application's match report.
 */
package org.fenrenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.Stack;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.GameViewer;
import org.fenrenex.android.R;
import org.fenrenex.android.analytics.Analytics;
import org.fenrenex.android.report.ReplayActivity;
import org.fenrenex.android.report.ReportActivity;
import org.fenrenex.android.report.Screenshot;
import org.fenrenex.android.test.DroidScenarioRunner;
import org.fenrenex.android.view.MessageDialog;
import org.fenrenex.android.view.Dialog;
import org.fenrenex.logging.LogLevel;

public abstract class FenreNexActivity extends Activity {
	private GameViewer viewer;
	private Menu optionsMenu;

	private final Stack<Dialog> dialogStack = new Stack<Dialog>();

	private View contentView;

	/**
	 * Removes the dialog from anywhere in the stack; a dialog that is not on top only triggers a
	 * warning, so out-of-order dismissal still works.
	 */
	public void dismissDialog(Dialog dialog) {
		if (dialog != getTopDialog()) {
			System.err.println("Warning, dismissed dialog: " + dialog + " != top dialog: " + getTopDialog());
		}
		dialogStack.remove(dialog);
	}

	public void pushDialog(Dialog dialog) {
		// Only analytics names of three or more characters count as page views; the dialog is
		// pushed either way.
		if (dialog.getAnalyticsName().length() >= 3) {
			Analytics.trackPageView(dialog.getAnalyticsName());
		}
		dialogStack.push(dialog);
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Returns null on an empty stack, which the screenshot methods take as "no dialog to overlay".
	 */
	public Dialog getTopDialog() {
		if (dialogStack.isEmpty()) {
			return null;
		} else {
			return dialogStack.peek();
		}
	}

	protected abstract void bindView(View root);

	public GameApplication getGameApplication() {
		return (GameApplication) getApplication();
	}

	public Menu getOptionsMenu() {
		return optionsMenu;
	}

	public GameViewer getViewer() {
		return viewer;
	}

	public boolean isDevelopmentMode() {
		return getGameApplication().isDevelopmentMode();
	}

	public boolean isPremiumUser() {
		return getGameApplication().isPremiumUser();
	}

	public void log(LogLevel level, String message) {
		getGameApplication().getLogger().log(level, message);
	}

	public Screenshot captureDrawingCacheScreenshot(int scaleFactor) {
		// Drawing-cache capture runs only on the main thread; any other thread gets null, as does
		// a view or dialog with no drawing cache.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream(20500);

		Bitmap b, bitmap;

		System.err.println("*** START SCREENSHOT");
		contentView.setDrawingCacheEnabled(true);

		Bitmap tmpBitmap = contentView.getDrawingCache();
		if (tmpBitmap == null) {
			System.err.println("no screen drawing cache so no screenshot");
			return null;
		}
		// The cache bitmap is copied because disabling the drawing cache on the next line releases
		// it.
		bitmap = Bitmap.createBitmap(tmpBitmap);
		contentView.setDrawingCacheEnabled(false);
		System.err.println("*** END SCREENSHOT");

		// The test session's active dialog, else the dialog on top of this activity.
		DroidScenarioRunner scenarioRunner = getGameApplication().getScenarioRunner();
		Dialog dialog = scenarioRunner == null ? getTopDialog() : scenarioRunner.getActiveDialog();
		if (dialog != null) {
			// The decor view holds the dialog's frame and background as well as its content.
			View dialogView = dialog.getWindow().getDecorView();

			dialogView.setDrawingCacheEnabled(true);
			tmpBitmap = dialogView.getDrawingCache();
			if (tmpBitmap == null) {
				System.err.println("no dialog drawing cache so no screenshot");
				return null;
			}
			b = Bitmap.createBitmap(tmpBitmap);
			dialogView.setDrawingCacheEnabled(false);

			int bWidth = bitmap.getWidth();
			int bHeight = bitmap.getHeight();
			int dWidth = b.getWidth();
			int dHeight = b.getHeight();

			// A Canvas needs a mutable bitmap, so an immutable copy of the cache is duplicated as
			// mutable before the dialog is drawn onto it.
			if (bitmap.isMutable() == false) {
				bitmap = bitmap.copy(bitmap.getConfig(), true);
			}
			Canvas canvas = new Canvas(bitmap);

			// The dialog is placed centred, then shifted by its window's x/y offset; e.g. a
			// 480-wide screen and a 300-wide dialog give x0 = 90.
			int x0 = (bWidth - dWidth) / 2;
			int y0 = (bHeight - dHeight) / 2;

			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

			canvas.drawBitmap(b, x0 + layoutParams.x, y0 + layoutParams.y, new Paint());
		}

		// The factor divides both sides as integers, e.g. 2 turns 480x800 into 240x400; the
		// full-size bitmap is recycled once the scaled one exists.
		if (scaleFactor != 1) {
			b = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scaleFactor, bitmap.getHeight() / scaleFactor, true);
			bitmap.recycle();
			bitmap = b;
		}

		bos.reset();
		System.err.println("starting screenshot compression at: " + System.currentTimeMillis());
		// PNG is lossless, so compress ignores the quality value of 80.
		bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
		bitmap.recycle();
		Screenshot screenshot = new Screenshot(bos.toByteArray());
		System.err.println("compression done at: " + System.currentTimeMillis());

		return screenshot;
	}

	/**
	 * Paints the view tree onto a new ARGB_8888 bitmap instead of reading drawing caches; before
	 * the first layout the size is 0 and null is returned.
	 */
	public Screenshot captureScreenshot(int scaleFactor) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(20500);

		int width = contentView.getWidth();
		int height = contentView.getHeight();

		if (width <= 0 || height <= 0) {
			System.err.println("no width or height yet, cannot make screenshot");
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		System.err.println("*** START SCREENSHOT " + width + "x" + height);

		contentView.draw(canvas);

		DroidScenarioRunner scenarioRunner = getGameApplication().getScenarioRunner();
		// Same dialog choice as captureDrawingCacheScreenshot: the test session's active dialog
		// first, else the top of this activity's stack.
		Dialog dialog = scenarioRunner == null ? getTopDialog() : scenarioRunner.getActiveDialog();
		if (dialog != null) {
			System.err.println("  adding dialog!");

			View dialogRoot = dialog.getWindow().getDecorView();

			int dWidth = dialogRoot.getWidth();
			int dHeight = dialogRoot.getHeight();

			// Centring uses the decor view's measured size, so a dialog that has not been laid out
			// yet has size 0 and is centred as a point.
			int x0 = (width - dWidth) / 2;
			int y0 = (height - dHeight) / 2;

			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

			int x = x0 + layoutParams.x;
			int y = y0 + layoutParams.y;

			System.err.println("dialog: " + dWidth + "x" + dHeight + ", offset: " + layoutParams.x + "," + layoutParams.y + ", pos: " + dialogRoot.getLeft()
			                + "," + dialogRoot.getTop());

			// Move the origin to the dialog's on-screen position, because draw() paints at the
			// view's own 0,0. The decor view draws the dialog's frame and background with its content.
			canvas.translate(x, y);
			dialogRoot.draw(canvas);
		}
		System.err.println("*** END SCREENSHOT");

		if (scaleFactor != 1) {
			Bitmap b = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scaleFactor, bitmap.getHeight() / scaleFactor, true);
			bitmap.recycle();
			bitmap = b;
		}

		bos.reset();
		int quality = 80;
		bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos);

		bitmap.recycle();

		return new Screenshot(bos.toByteArray());
	}

	/**
	 * Forgets every stacked dialog without dismissing any of them.
	 */
	public void clearDialogs() {
		dialogStack.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept for getOptionsMenu, which returns null until the menu has been created.
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The test session exists only after startTestSession.
		DroidScenarioRunner scenarioRunner = getGameApplication().getScenarioRunner();
		if (scenarioRunner != null) {
			scenarioRunner.activityPaused(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DroidScenarioRunner scenarioRunner = getGameApplication().getScenarioRunner();
		if (scenarioRunner != null) {
			scenarioRunner.activityResumed(this);
		}
	}

	public void onSetupComplete() {
	}

	/**
	 * Binds the viewer's view as the activity's content.
	 */
	public void setViewer(GameViewer viewer) {
		this.viewer = viewer;
		View root = viewer.getView();

		// The viewer is stored before bindView runs, so subclasses can call getViewer while
		// attaching the root view.
		bindView(root);
	}

	public void showReplayDialog() {
		// With no recorded states there is nothing to replay, so a one-button message dialog is
		// shown instead of ReplayActivity.
		if (getGameApplication().getMatchReport().getStateLog().getCount() == 0) {
			MessageDialog dialog = new MessageDialog(this, 1);
			dialog.setTitle(R.string.g4a_replayDialogNoStateTitle);
			dialog.setMessage(R.string.g4a_replayDialogNoStateMessage);
			dialog.addButton(0, R.string.g4a_closeButton);

			dialog.show();

		} else {
			Intent intent = new Intent(this, ReplayActivity.class);

			startActivity(intent);
		}
	}

	public void generateReport() {
		String reportTitle = "Generating Report...";

		Toast toast = Toast.makeText(this, reportTitle, Toast.LENGTH_LONG);
		toast.show();

		// The report is prepared on the calling thread before ReportActivity starts, with request
		// code 1.
		getGameApplication().getMatchReport().prepareReport();

		Intent intent = new Intent(this, ReportActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void setContentView(View contentView) {
		// Recorded before super so both screenshot methods can reach the view.
		this.contentView = contentView;
		super.setContentView(contentView);

	}

	@Override
	public void setContentView(int id) {
		LayoutInflater lf = LayoutInflater.from(this);

		// Inflated without a parent and routed through the View overload so contentView is
		// recorded as well.
		View contentView = lf.inflate(id, null);

		setContentView(contentView);
	}

	public void updateDialogs() {
		// Only dialogs currently showing are refreshed; hidden ones on the stack are skipped.
		for (Dialog dialog : dialogStack) {

			if (dialog.isShowing()) {
				dialog.refresh();
			}
		}
	}
}
