/*
 * Inflates widget_channel_bar and binds its name, URL, number and progress TextViews into a
 * PlayerInfoBinding. If any of the four is missing, construction throws a NullPointerException
 * naming the first missing id. Binding and autoHideRunnable are both assigned before
 * ChannelBarUpdaterKt.startUpdates receives the view. The bar is clickable but does not take focus
 * itself.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitix.webviewtv.v2.R;

import app.markers.ControlMarker;

import app.databinding.PlayerInfoBinding;

import views.ViewFinder;

import app.ui.updaters.ChannelBarUpdaterKt;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelBarView extends LinearLayout implements ControlMarker {
    public static final int DEFAULT_FLAGS = 0;
    public final PlayerInfoBinding binding;
    /**
     * Hides the bar with GONE when run. It is kept as one instance so a posted copy can be removed
     * again by reference.
     */
    public final Runnable autoHideRunnable;

    public ChannelBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater from = LayoutInflater.from(getContext());
        View view = from.inflate(R.layout.widget_channel_bar, this, false);
        addView(view);
        int missingId = R.id.tvChannelName;
        TextView tvChannelName = (TextView) ViewFinder.findChildViewById(view, R.id.tvChannelName);
        if (tvChannelName != null) {
            missingId = R.id.tvChannelUrl;
            TextView tvChannelUrl = (TextView) ViewFinder.findChildViewById(view, R.id.tvChannelUrl);
            if (tvChannelUrl != null) {
                missingId = R.id.tvNumber;
                TextView tvNumber = (TextView) ViewFinder.findChildViewById(view, R.id.tvNumber);
                if (tvNumber != null) {
                    missingId = R.id.tvProgress;
                    TextView tvProgress = (TextView) ViewFinder.findChildViewById(view, R.id.tvProgress);
                    if (tvProgress != null) {
                        LinearLayout root = (LinearLayout) view;
                        this.binding = new PlayerInfoBinding(tvChannelName, tvChannelUrl, tvNumber, tvProgress);
                        this.autoHideRunnable = () -> setVisibility(GONE);
                        setClickable(true);
                        setFocusable(false);
                        ChannelBarUpdaterKt.startUpdates(this);
                        return;
                    }
                }
            }
        }
        // The `throw null` after this call closes the path for the compiler, since the final
        // fields are not assigned on it.
        Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        throw null;
    }
}
