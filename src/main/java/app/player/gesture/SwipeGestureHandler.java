/*
 * Drags the channel player view vertically with the finger and, on release, animates it either off
 * screen to change channel or back to rest. onDown marks presses in the top or bottom 8% band,
 * which onScroll ignores, and records the fling speed that onSwipeEnd weighs together with the
 * distance dragged. The running animator is kept so that onDown can refuse a gesture while it runs
 * and reset can cancel it.
 */
package app.player.gesture;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.evvitix.webviewtv.view.ChannelPlayerView;

public final class SwipeGestureHandler implements GestureHandler {

    public final ChannelPlayerView view;

    public float velocityY;

    /**
     * Starts true, so scrolls are ignored until onDown has measured a press.
     */
    public boolean inEdge;

    public ValueAnimator animator;

    public SwipeGestureHandler(ChannelPlayerView view) {
        this.view = view;
        inEdge = true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        velocityY = 0f;
        float y = e.getY();
        double edge = view.getHeight() * 0.08;
        // With a 1000 px tall view the band is 80 px, so a press at y = 50 or y = 950 counts as
        // edge.
        inEdge = y < edge || y > view.getHeight() - edge;
        return animator == null || !animator.isRunning();
    }

    @Override
    public final boolean onVelocity(MotionEvent e, float velocityY) {
        this.velocityY = velocityY;
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2) {
        if (!inEdge) {
            float y = e1 != null ? e1.getRawY() : 0;
            view.setTranslationY(e2.getRawY() - y);
        }
        return true;
    }

    @Override
    public final void onSwipeEnd() {
        float threshold;
        float targetY;
        if (view.getTranslationY() == 0) {
            return; // 无位移 直接返回
        }
        threshold = view.getHeight() / 4f;
        // Either a quarter of the height or a fling faster than 1500 commits. On a 1000 px view a
        // drag of -300 passes -250 and goes up, while a drag of -200 at speed -800 springs back to
        // 0.
        if (view.getTranslationY() <= -threshold || velocityY < -1500) {
            targetY = -view.getHeight(); // 向上滚动超过阈值
        } else if (view.getTranslationY() >= threshold || velocityY > 1500) {
            targetY = view.getHeight();  // 向下滚动超过阈值
        } else {
            targetY = 0;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(view.getTranslationY(), targetY);
        animator.setDuration(240);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> view.setTranslationY((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimationEndListener(targetY, this));
        animator.start();
        this.animator = animator;
    }

    @Override
    public final void reset() {
        if (animator != null) {
            animator.cancel();
        }
        view.animate().cancel();
        view.setAlpha(1.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setTranslationY(0f);
    }
}
