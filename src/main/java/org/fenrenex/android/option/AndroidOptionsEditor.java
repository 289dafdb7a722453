package org.fenrenex.android.option;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.view.Dialog;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.option.VariantOptions;

/**
 * Edits the editable preferences (a slider each) and the variant of the next match. OK saves the
 * preferences and sets the variant in new game options, used from the next match on; Cancel leaves
 * both unchanged.
 */
public class AndroidOptionsEditor extends Dialog {

  /**
   * Labels for the editor: the option keys and the variant names as the player reads them.
   */
  public interface Translator {

    /** The label of a preference key such as "cardSize", or of "variant". */
    String optionName(String key);

    /** The label of a variant constant such as "EASY". */
    String variantName(String variant);
  }

  private final GameApplication app;

  private final GamePreferences preferences;

  private final Map<String, SeekBar> seekBars = new LinkedHashMap<>();

  private final RadioGroup variantGroup;

  private final Enum<?>[] variants;

  public AndroidOptionsEditor(FenreNexActivity activity) {
    super(activity);
    app = activity.getGameApplication();
    preferences = app.getPreferences();
    Translator translator = app.createOptionTranslator();

    LinearLayout content = new LinearLayout(activity);
    content.setOrientation(LinearLayout.VERTICAL);
    content.setPadding(24, 24, 24, 24);

    TextView title = new TextView(activity);
    title.setTextSize(20);
    title.setText(R.string.g4a_optionsTitle);
    content.addView(title);

    addSeekBar(content, translator, "animationSpeed", preferences.getAnimationSpeed(), 10);
    addSeekBar(content, translator, "gameDelay", preferences.getGameDelay(), 10);
    addSeekBar(content, translator, "cardSize", preferences.getCardSize(), 4);

    TextView variantLabel = new TextView(activity);
    variantLabel.setText(translator.optionName("variant"));
    content.addView(variantLabel);

    variantGroup = new RadioGroup(activity);
    variants = app.getVariantClass().getEnumConstants();
    Object current = ((VariantOptions<?>) app.getGameOptions()).getVariant();
    for (int i = 0; i < variants.length; i++) {
      RadioButton button = new RadioButton(activity);
      button.setId(i + 1);
      button.setText(translator.variantName(variants[i].name()));
      variantGroup.addView(button);
      if (variants[i] == current) {
        variantGroup.check(button.getId());
      }
    }
    content.addView(variantGroup);

    LinearLayout buttons = new LinearLayout(activity);
    Button cancel = new Button(activity);
    cancel.setText(R.string.g4a_cancelButton);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    buttons.addView(cancel);
    Button ok = new Button(activity);
    ok.setText(R.string.g4a_okButton);
    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        apply();
        dismiss();
      }
    });
    buttons.addView(ok);
    content.addView(buttons);

    setContentView(content);
  }

  @Override
  public String getAnalyticsName() {
    return "Options";
  }

  private void addSeekBar(LinearLayout content, Translator translator, String key, int value, int max) {
    if (!preferences.isEditable(key)) {
      return;
    }
    TextView label = new TextView(getContext());
    label.setText(translator.optionName(key));
    content.addView(label);

    SeekBar seekBar = new SeekBar(getContext());
    seekBar.setMax(max);
    seekBar.setProgress(value);
    content.addView(seekBar);
    seekBars.put(key, seekBar);
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  private void apply() {
    int cardSize = preferences.getCardSize();
    for (Map.Entry<String, SeekBar> entry : seekBars.entrySet()) {
      int value = entry.getValue().getProgress();
      switch (entry.getKey()) {
      case "animationSpeed":
        preferences.setAnimationSpeed(value);
        break;
      case "gameDelay":
        preferences.setGameDelay(value);
        break;
      case "cardSize":
        preferences.setCardSize(value);
        break;
      }
    }
    preferences.save();
    // The table reads the card size at layout.
    if (preferences.getCardSize() != cardSize && getActivity().getViewer() != null) {
      getActivity().getViewer().getView().requestLayout();
    }

    // New options for the next match; the match being played keeps its own.
    int checked = variantGroup.getCheckedRadioButtonId();
    if (checked > 0) {
      VariantOptions options = (VariantOptions) app.getOptionsProvider().createOptions();
      options.setVariant((GameVariant) variants[checked - 1]);
      app.setGameOptions(options);
    }
  }
}
