/*
 * Common contract for the player's touch handlers: a press starts with onDown, drag moves arrive
 * through onScroll, fling speed through onVelocity, and onSwipeEnd or reset close the gesture.
 */
package app.player.gesture;

import android.view.MotionEvent;

public interface GestureHandler {

    boolean onDown(MotionEvent e);

    boolean onVelocity(MotionEvent e, float velocityY);

    boolean onScroll(MotionEvent e1, MotionEvent e2);

    void onSwipeEnd();

    void reset();

    // The same calls under the names ChannelPlayerView uses.
    default boolean onFling(MotionEvent e, float velocityY) {
        return onVelocity(e, velocityY);
    }

    default void deactivate() {
        reset();
    }
}
