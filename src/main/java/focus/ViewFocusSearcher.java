package focus;

import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import app.ui.updaters.FocusSearcher;

/**
 * Focus search for the buttons of one row inside a panel: left and right stay within the row,
 * up and down stay within the panel. Where no view lies that way, focus stays where it is.
 */
public final class ViewFocusSearcher implements FocusSearcher {

    private final ViewGroup panel;

    public ViewFocusSearcher(ViewGroup panel) {
        this.panel = panel;
    }

    @Override
    public View search(View view, int direction) {
        boolean horizontal = direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT;
        ViewGroup scope = horizontal && view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : panel;
        View next = FocusFinder.getInstance().findNextFocus(scope, view, direction);
        return next != null ? next : view;
    }
}
