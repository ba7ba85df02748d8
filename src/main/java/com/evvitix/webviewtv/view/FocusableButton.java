/*
 * A button that hands focus search and focus drawing to a FocusHelper attached at construction.
 * focusSearch wraps the button, the direction and kind code 0 into a request for the helper, while
 * superFocusSearch exposes the platform search as a fallback.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.updaters.FocusHelper;
import app.ui.updaters.FocusSearchRequest;
import app.ui.updaters.FocusSearcher;
import app.ui.updaters.FocusableView;

public class FocusableButton extends AppCompatButton implements FocusableView {

    public final FocusHelper focusHelper;

    public FocusableButton(Context context, AttributeSet attrs) {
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
        FocusSearchRequest request = new FocusSearchRequest(this, direction, 0);
        return focusHelper.search(direction, request);
    }

    // Runs the default focus search of the button, bypassing the focus helper
    public static View superFocusSearch(FocusableButton button, int direction) {
        // Calling focusSearch here would re-enter the override and the helper, so this goes
        // through the private method that calls the superclass version.
        return button.defaultFocusSearch(direction);
    }

    private View defaultFocusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The helper draws first, so its drawing lies under the button's background and text.
        focusHelper.draw(canvas);
        super.onDraw(canvas);
    }

}
