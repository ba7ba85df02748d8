package app.ui.updaters

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * Focus behaviour shared by the Focusable* views: an optional [searcher] in place of the default
 * focus search, a short nudge when focus cannot move on, and a frame drawn round the focused view.
 */
class FocusHelper {
    @JvmField
    var searcher: FocusSearcher? = null
    private lateinit var view: View
    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    fun attach(view: View) {
        this.view = view
        // A ViewGroup skips onDraw unless told otherwise.
        view.setWillNotDraw(false)
        framePaint.strokeWidth = 2 * view.resources.displayMetrics.density
    }

    /**
     * Focus is blocked in [direction]: the view moves a few pixels that way and back.
     */
    fun setFocusDirection(direction: Int) {
        val distance = 6 * view.resources.displayMetrics.density
        val dx = when (direction) { View.FOCUS_LEFT -> -distance; View.FOCUS_RIGHT -> distance; else -> 0f }
        val dy = when (direction) { View.FOCUS_UP -> -distance; View.FOCUS_DOWN -> distance; else -> 0f }
        view.animate().translationX(dx).translationY(dy).setDuration(60).withEndAction {
            view.animate().translationX(0f).translationY(0f).setDuration(60)
        }
    }

    fun search(direction: Int, request: FocusSearchRequest): View? {
        val next = searcher?.search(view, direction) ?: request()
        if (next == null || next === view) {
            setFocusDirection(direction)
        }
        return next
    }

    /** Draws the focus frame under the view's own content. */
    fun draw(canvas: Canvas) {
        if (view.isFocused) {
            val inset = framePaint.strokeWidth / 2
            canvas.drawRect(
                view.scrollX + inset, view.scrollY + inset,
                view.scrollX + view.width - inset, view.scrollY + view.height - inset, framePaint
            )
        }
    }
}
