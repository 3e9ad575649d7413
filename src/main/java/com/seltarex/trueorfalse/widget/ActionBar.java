/*
 * Bar laid out as a RelativeLayout whose sizes all derive from pxHeight. The label and the battery
 * row share the centre, and setItemType shows exactly one of them. The back and settings buttons
 * are pinned left and right and stay GONE until their setters enable them. The settings button
 * opens a dialog that writes the sound switch to Settings and to SoundPlayer.
 */
package com.seltarex.trueorfalse.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.manager.Settings;
import com.seltarex.trueorfalse.sound.SoundPlayer;

/**
 * The bar at the top of a screen: a back button, a label or the batteries, a settings button.
 * The buttons are hidden until enabled.
 */
public class ActionBar extends RelativeLayout {

    public enum ItemType {
        LABEL, BATTERIES
    }

    private static final int COLOR_BUTTON = 0xFF3FA9E0;

    /**
     * Bar height in pixels, passed in by ActionBarCreator; every text size, margin and battery
     * size is a share of it.
     */
    private final int pxHeight;
    private final TextView label;
    private final LinearLayout batteries;
    private final ShapeButton backButton;
    private final ShapeButton settingsButton;

    public ActionBar(Context context, int pxHeight) {
        super(context);
        this.pxHeight = pxHeight;
        setBackgroundColor(0xCC000000);

        label = new TextView(context);
        label.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
        label.setTextColor(Color.WHITE);
        // The text is 40% of the bar height, e.g. 48 px in a 120 px bar.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxHeight * 0.4f);
        label.setGravity(Gravity.CENTER);
        // Wraps its width, fills the height and sits in the centre, so the label and the batteries
        // overlap in the same place.
        addView(label, centered());

        batteries = new LinearLayout(context);
        batteries.setGravity(Gravity.CENTER_VERTICAL);
        batteries.setVisibility(GONE);
        addView(batteries, centered());

        backButton = addButton(R.string.btnBack, ALIGN_PARENT_LEFT);
        // As the back key does.
        backButton.setOnClickListener(new OnClickListener() {
            // Assumes the bar's context is an Activity; any other context throws
            // ClassCastException on click.
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        settingsButton = addButton(R.string.settings, ALIGN_PARENT_RIGHT);
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettings();
            }
        });
    }

    public void setItemType(ItemType type) {
        label.setVisibility(type == ItemType.LABEL ? VISIBLE : GONE);
        batteries.setVisibility(type == ItemType.BATTERIES ? VISIBLE : GONE);
    }

    public void setLabel(int resId) {
        label.setText(resId);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    /**
     * Shows max batteries, the first count of them full.
     */
    public void setBatteries(int count, int max) {
        // Old icons are removed first, so repeated calls replace the row rather than add to it.
        batteries.removeAllViews();
        for (int i = 0; i < max; i++) {
            ImageView battery = new ImageView(getContext());
            // The first count icons are full: count 2 of max 3 gives full, full, empty; a count at
            // or above max fills all, and max 0 shows none.
            battery.setImageResource(i < count ? R.drawable.ic_battery_full : R.drawable.ic_battery_empty);
            // Each icon is 3/10 of the bar height wide and half of it high, with 1/20 on each
            // side: 36 by 60 px with 6 px margins in a 120 px bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxHeight * 3 / 10, pxHeight / 2);
            params.setMargins(pxHeight / 20, 0, pxHeight / 20, 0);
            batteries.addView(battery, params);
        }
    }

    public void setBackButtonEnabled(boolean enabled) {
        backButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setSettingsButtonEnabled(boolean enabled) {
        settingsButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    private LayoutParams centered() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    private ShapeButton addButton(int text, int rule) {
        ShapeButton button = new ShapeButton(getContext());
        button.setInkingColor(COLOR_BUTTON);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxHeight * 0.35f);
        // Side padding is a sixth of the height; the top padding is dropped and the bottom one
        // kept.
        int padding = pxHeight / 6;
        button.setPadding(padding, 0, padding, button.getPaddingBottom());
        button.setVisibility(GONE);
        int margin = pxHeight / 8;
        // Margins of an eighth on every side make the button height pxHeight minus two margins: a
        // 120 px bar gives 15 px margins and a 90 px button.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, pxHeight - 2 * margin);
        params.setMargins(margin, margin, margin, margin);
        params.addRule(rule);
        addView(button, params);
        return button;
    }

    /**
     * The sound switch: Settings keeps it, SoundPlayer follows at once.
     */
    private void showSettings() {
        // A fresh Settings each time; it reads the shared preferences file, so the box starts at
        // the saved value.
        final Settings settings = new Settings(getContext());
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.settings)
                .setMultiChoiceItems(new CharSequence[] {getContext().getString(R.string.sound)},
                        new boolean[] {settings.isSoundEnabled()}, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Each tick is saved and applied at once; the OK button only
                                // closes the dialog.
                                settings.setSoundEnabled(isChecked);
                                SoundPlayer.getInstance(getContext()).setEnabled(isChecked);
                            }
                        })
                .setPositiveButton(R.string.btnOk, null)
                .show();
    }
}
