package org.fenrenex.android.view;

import android.view.View;
import android.view.Window;

import org.fenrenex.android.activity.FenreNexActivity;

/**
 * A dialog of the app. While it shows it is on its activity's dialog stack.
 */
public class Dialog extends android.app.Dialog {

  private final FenreNexActivity activity;

  private View dialogView;

  public Dialog(FenreNexActivity activity) {
    super(activity);
    this.activity = activity;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  public FenreNexActivity getActivity() {
    return activity;
  }

  /** The name the dialog is tracked under. */
  public String getAnalyticsName() {
    return getClass().getSimpleName();
  }

  /** The dialog's content view. */
  public View getDialogView() {
    return dialogView;
  }

  @Override
  public void setContentView(View view) {
    dialogView = view;
    super.setContentView(view);
  }

  /** Updates the shown content; nothing to update by default. */
  public void refresh() {
  }

  @Override
  protected void onStart() {
    super.onStart();
    activity.pushDialog(this);
  }

  @Override
  protected void onStop() {
    activity.dismissDialog(this);
    super.onStop();
  }
}
