package com.evvitix.webviewtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The player's spinner for a wait that shows no progress of its own.
 */
public final class WaitingView extends ProgressBar {

    public WaitingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
