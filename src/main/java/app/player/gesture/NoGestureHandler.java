package app.player.gesture;

import android.view.MotionEvent;

/**
 * Gesture setting 0: vertical drags do nothing. Touch-down is still accepted, so taps and long
 * presses keep working.
 */
public final class NoGestureHandler implements GestureHandler {

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onVelocity(MotionEvent e, float velocityY) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2) {
        return false;
    }

    @Override
    public void onSwipeEnd() {
    }

    @Override
    public void reset() {
    }
}
