package app.ui.updaters

import android.view.View

/**
 * Focus search that replaces a view's default one. Returns the next view, the view itself when
 * focus must stay, or null to fall back to the default search.
 */
interface FocusSearcher {
    fun search(view: View, direction: Int): View?
}
