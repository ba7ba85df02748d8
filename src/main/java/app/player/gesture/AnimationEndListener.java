/*
 * Runs once SwipeGestureHandler's settle animation finishes. A nonzero target offset means the
 * view was flung off screen, so the listener switches channel and plays a 240 ms fade-and-grow
 * from half size back to full. In every case the translation is then cleared so the view sits back
 * in place.
 */
package app.player.gesture;

import android.animation.Animator;

import com.evvitix.webviewtv.view.ChannelPlayerView;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final float offset;

    public final SwipeGestureHandler handler;

    public AnimationEndListener(float offset, SwipeGestureHandler handler) {
        this.offset = offset;
        this.handler = handler;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ChannelPlayerView view = handler.view;
        if (offset != 0f) {
            // A negative offset means the view slid up to minus its height, and only in that case
            // true is passed.
            view.switchChannel(offset < 0f);
            view.setAlpha(0f);
            view.setScaleX(0.5f);
            view.setScaleY(0.5f);
            view.animate()
                    .alpha(1.0f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(240)
                    .start();
        }
        // 重置位移
        view.setTranslationY(0f);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
