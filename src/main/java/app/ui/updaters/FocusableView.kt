package app.ui.updaters

/**
 * A view told when focus cannot leave it in a direction.
 */
interface FocusableView {
    /** [direction] is one of View.FOCUS_LEFT, FOCUS_UP, FOCUS_RIGHT, FOCUS_DOWN. */
    fun setFocusDirection(direction: Int)
}
