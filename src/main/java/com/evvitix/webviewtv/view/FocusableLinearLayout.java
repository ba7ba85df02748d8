/*
 * A linear layout whose focus search and focus drawing go through a FocusHelper. Requests carry
 * kind code 2, and superFocusSearch gives access to the platform search.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.updaters.FocusHelper;
import app.ui.updaters.FocusSearchRequest;
import app.ui.updaters.FocusSearcher;
import app.ui.updaters.FocusableView;

public class FocusableLinearLayout extends LinearLayout implements FocusableView {

    public final FocusHelper focusHelper;

    public FocusableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusHelper = new FocusHelper();
        focusHelper.attach(this);
    }

    public void setFocusSearcher(FocusSearcher searcher) {
        focusHelper.searcher = searcher;
    }

    @Override
    public final void setFocusDirection(int direction) {
        focusHelper.setFocusDirection(direction);
    }

    @Override
    public final View focusSearch(int direction) {
        FocusSearchRequest request = new FocusSearchRequest(this, direction, 2);
        return focusHelper.search(direction, request);
    }

    // Runs the default focus search of the layout, bypassing the focus helper
    public static View superFocusSearch(FocusableLinearLayout layout, int direction) {
        // This reaches the superclass search through the private method, since focusSearch itself
        // would re-enter the helper.
        return layout.defaultFocusSearch(direction);
    }

    private View defaultFocusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A LinearLayout without a background skips onDraw by default, so the helper draws only
        // once drawing is enabled for the layout.
        focusHelper.draw(canvas);
        super.onDraw(canvas);
    }

}
