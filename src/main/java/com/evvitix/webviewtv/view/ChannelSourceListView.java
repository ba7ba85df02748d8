/*
 * Horizontal leanback grid of the selected channel's sources, backed by ChannelSourceAdapter and
 * kept current by coroutine updates started in the constructor. focusSearch lets the focused item
 * react when focus cannot leave it.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.ui.updaters.ChannelSourceListCoroutineKt;

import app.markers.ControlMarker;

import updaters.ChannelSourceAdapter;
import updaters.ChannelSourceItemView;

public final class ChannelSourceListView extends HorizontalGridView implements ControlMarker {

    public static final int INITIAL_INDEX = 0;

    public ChannelSourceListView(Context context, AttributeSet _attrs) {
        super(context, _attrs, 0);
        setAdapter(new ChannelSourceAdapter(this));
        ChannelSourceListCoroutineKt.startUpdates(this);
    }

    @Nullable
    @Override
    public View focusSearch(@NonNull View focused, int direction) {
        var nextFocus = super.focusSearch(focused, direction);
        // The result is returned as is, unless the search found nothing or the same view and the
        // focused view is a ChannelSourceItemView.
        if (!(nextFocus == null || Intrinsics.areEqual(focused, nextFocus)) || !(focused instanceof ChannelSourceItemView)) {
            return nextFocus;
        }
        // Focus could not leave the item, let the item handle the direction itself.
        ((ChannelSourceItemView) focused).onFocusBlocked(direction);
        return nextFocus;
    }

    @NonNull
    @Override
    public ChannelSourceAdapter getAdapter() {
        // The constructor always sets an adapter, so this throws only if it was later cleared.
        return (ChannelSourceAdapter) Objects.requireNonNull(super.getAdapter());
    }

}
