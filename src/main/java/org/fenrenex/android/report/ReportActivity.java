/*
 * Displays the text of the match report's last prepareReport in a scrolling text view, and reports
 * the result OK as soon as it is created.
 */
package org.fenrenex.android.report;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import org.fenrenex.android.GameApplication;

/**
 * Shows the prepared match report.
 */
public class ReportActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MatchReport report = ((GameApplication) getApplication()).getMatchReport();

    TextView text = new TextView(this);
    // The padding is in raw pixels, not scaled by density.
    text.setPadding(16, 16, 16, 16);
    text.setText(report.getReportText());
    ScrollView scroll = new ScrollView(this);
    scroll.addView(text);
    setContentView(scroll);
    // The result is set at once, whatever the text holds.
    setResult(RESULT_OK);
  }
}
