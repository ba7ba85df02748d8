/*
 * A horizontal row built in code: an icon and a bar whose range is 0 to 100. Each show call sets
 * both, makes the row visible and restarts the hide timer, so the row stays up until
 * HIDE_DELAY_MILLIS after the last call.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;

/**
 * Icon and level of the brightness or volume being dragged. It hides itself a moment after the
 * last change.
 */
public final class VolumeBrightnessView extends LinearLayout {
    public static final long HIDE_DELAY_MILLIS = 1500;

    public final ImageView icon;
    public final ProgressBar level;
    /**
     * Kept as one instance so that removeCallbacks can find the pending hide and drop it.
     */
    public final Runnable hideRunnable = () -> setVisibility(GONE);

    public VolumeBrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        level = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        level.setMax(100);
        // 200 dp in pixels, e.g. 400 at density 2.
        int width = Math.round(200 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(level, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows iconRes with the level (0 to 1) as a bar.
     */
    public void show(@DrawableRes int iconRes, float value) {
        icon.setImageResource(iconRes);
        // Scaled to the bar's 0 to 100: 0.42 gives 42.
        level.setProgress(Math.round(value * 100));
        setVisibility(VISIBLE);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY_MILLIS);
    }
}
