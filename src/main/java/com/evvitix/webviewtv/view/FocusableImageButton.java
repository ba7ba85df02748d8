/*
 * An image button whose focus search and focus drawing go through a FocusHelper. Requests carry
 * kind code 1, and superFocusSearch gives access to the platform search.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import app.ui.updaters.FocusHelper;
import app.ui.updaters.FocusSearchRequest;
import app.ui.updaters.FocusSearcher;
import app.ui.updaters.FocusableView;

import com.evvitix.webviewtv.v2.R;

public class FocusableImageButton extends AppCompatImageButton implements FocusableView {

    public final FocusHelper focusHelper;

    public FocusableImageButton(Context context, AttributeSet attrs) {
        // The image button style attribute is passed as the default style, so the view keeps
        // image-button styling.
        super(context, attrs, R.attr.imageButtonStyle);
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
        FocusSearchRequest request = new FocusSearchRequest(this, direction, 1);
        return focusHelper.search(direction, request);
    }

    // Runs the default focus search of the button, bypassing the focus helper
    public static View superFocusSearch(FocusableImageButton button, int direction) {
        // This goes through the private method so the superclass search runs; calling focusSearch
        // would loop back into the helper.
        return button.defaultFocusSearch(direction);
    }

    private View defaultFocusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Helper drawing happens before the image and background, so it sits beneath them.
        focusHelper.draw(canvas);
        super.onDraw(canvas);
    }

}
