/*
 * Builds its content in code: a vertical layout of a title, a message and a horizontal button row,
 * set through setContentView so that Dialog records it as the dialog view. The title and message
 * come from string resources. Each added button carries the caller's id, so it can be found by id,
 * and dismisses the dialog on click; no other action is attached here.
 */
package org.fenrenex.android.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.fenrenex.android.activity.FenreNexActivity;

/**
 * A dialog with a title, a message and a row of buttons; each button closes it.
 */
public class MessageDialog extends Dialog {

  private final TextView titleView;

  private final TextView messageView;

  private final LinearLayout buttonRow;

  /**
   * @param buttonCount the number of buttons, which share the row's width equally
   */
  public MessageDialog(FenreNexActivity activity, int buttonCount) {
    super(activity);

    LinearLayout content = new LinearLayout(activity);
    content.setOrientation(LinearLayout.VERTICAL);
    // Padding is in raw pixels, not dp.
    content.setPadding(24, 24, 24, 24);

    titleView = new TextView(activity);
    titleView.setTextSize(20);
    content.addView(titleView);

    messageView = new TextView(activity);
    messageView.setPadding(0, 16, 0, 16);
    content.addView(messageView);

    buttonRow = new LinearLayout(activity);
    // With each button at weight 1 and width 0, three buttons each take a third; adding fewer than
    // buttonCount leaves empty space in the row.
    buttonRow.setWeightSum(buttonCount);
    content.addView(buttonRow);

    setContentView(content);
  }

  /**
   * Writes into the dialog's own title view, as the window title is turned off.
   */
  @Override
  public void setTitle(int resId) {
    titleView.setText(resId);
  }

  public void setMessage(int resId) {
    messageView.setText(resId);
  }

  public void addButton(int buttonId, int resId) {
    Button button = new Button(getContext());
    button.setId(buttonId);
    button.setText(resId);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Dismissing stops the dialog, whose onStop takes it off the activity's dialog stack.
        dismiss();
      }
    });
    buttonRow.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
  }
}
