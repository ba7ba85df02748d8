/*
 * Builds the group switch row. It inflates its layout, checks that the page-down and page-up
 * buttons and the group name text exist, and keeps them in a binding. Each button then gets a
 * click listener before the update coroutine starts. If a required view is missing, construction
 * ends with an exception naming it.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.WidgetGroupSwitchBinding;

import app.markers.ControlMarker;
import app.ui.updaters.GroupSwitchClickListener;

import app.util.ViewFinder;
import app.ui.updaters.GroupSwitchLoadCoroutineKt;

import com.evvitix.webviewtv.v2.R;
import kotlin.jvm.internal.Intrinsics;

public final class GroupSwitchView extends LinearLayout implements ControlMarker {

    public static final int NONE;

    public final WidgetGroupSwitchBinding buttons;

    static {
        NONE = 0;
    }

    public GroupSwitchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.widget_group_switch, this);
        // missingId is advanced before each lookup, so the exception names the first view not
        // found; for example, it is R.id.tvGroupName when only the text is absent.
        int missingId = R.id.btnPageDown;
        View pageDown = (Button) ViewFinder.findChildViewById(this, R.id.btnPageDown);
        if (pageDown != null) {
            missingId = R.id.btnPageUp;
            View pageUp = (Button) ViewFinder.findChildViewById(this, R.id.btnPageUp);
            if (pageUp != null) {
                missingId = R.id.tvGroupName;
                TextView groupName = (TextView) ViewFinder.findChildViewById(this, R.id.tvGroupName);
                if (groupName != null) {
                    WidgetGroupSwitchBinding binding = new WidgetGroupSwitchBinding(pageDown, pageUp, groupName);

                    // Page up gets handler code 0 and page down code 1; PlaylistView also drives
                    // these buttons from the left and right keys.
                    pageUp.setOnClickListener(new GroupSwitchClickListener(this, 0));
                    pageDown.setOnClickListener(new GroupSwitchClickListener(this, 1));
                    // PlaylistView reads this binding to pick the button whose pressed state it
                    // shows.
                    buttons = binding;

                    GroupSwitchLoadCoroutineKt.startUpdates(this);
                    return;
                }
            }
        }
        Intrinsics.throwJavaNpe("Missing required view with ID: "
                .concat(getResources().getResourceName(missingId)));
        throw null;
    }

}
