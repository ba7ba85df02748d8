/*
 * A plain view painted opaque black (-16777216 is 0xFF000000) that hands itself to
 * BlackOverlayUpdaterKt.startUpdates as soon as it is constructed.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.markers.ControlMarker;

import app.ui.updaters.BlackOverlayUpdaterKt;

public final class BlackOverlayView extends View implements ControlMarker {
    public static final int DEFAULT_FLAGS = 0;

    public BlackOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setBackgroundColor(-16777216);
        BlackOverlayUpdaterKt.startUpdates(this);
    }
}
