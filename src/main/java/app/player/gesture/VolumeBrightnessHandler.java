/*
 * Turns vertical drags on the player into brightness changes on the left half and music-stream
 * volume changes on the right half. onDown picks the mode from the touch x, marks presses in the
 * top or bottom 8% band so they are skipped, and snapshots the starting brightness or volume.
 * onScroll then adds the drag to that snapshot rather than to the live value, so the result
 * depends only on total travel from the press. onSwipeEnd and reset clear the mode, and flings are
 * never consumed.
 */
package app.player.gesture;

import android.app.Activity;
import android.content.ContentResolver;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import app.databinding.ChannelPlayerBinding;
import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.ChannelPlayerView;

import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;

import support.Helpers;

public final class VolumeBrightnessHandler implements GestureHandler {

    public final ChannelPlayerView view;

    public final AudioManager audioManager;
    public final int maxVolume;

    /**
     * 0 when idle, 1 for brightness, 2 for volume; for 0, onScroll changes nothing.
     */
    public int adjustMode;

    public int startVolume;
    public float startBrightness;

    public boolean inEdge;

    public VolumeBrightnessHandler(ChannelPlayerView view) {
        this.view = view;
        this.audioManager = ContextCompat.getSystemService(view.getContext(), AudioManager.class);
        // Read once here; onScroll scales the drag by it to get whole volume steps.
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        inEdge = true;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        float y = e.getY();
        double edge = view.getHeight() * 0.08;
        inEdge = y < edge || y > view.getHeight() - edge;
        adjustMode = e.getX() < view.getWidth() / 2 ? 1 : 2; // 1 亮度，2 音量
        if (adjustMode == 1) {
            Activity activity = Helpers.getActivity(view);
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            float brightness = params.screenBrightness;
            // A negative window brightness means the window follows the system setting. The system
            // value (0 to 255) is then read and scaled to 0..1, with 0.5 used if the read throws.
            if (brightness < 0) {
                ContentResolver cr = view.getContext().getContentResolver();
                try {
                    brightness = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS) / 255f;
                } catch (Throwable t) {
                    brightness = 0.5f;
                }
            }
            startBrightness = brightness;
        } else {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return true;
    }

    @Override
    public final boolean onVelocity(MotionEvent e, float velocityY) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2) {
        ChannelPlayerBinding binding = view.webViewHolder;
        if (!inEdge && e1 != null) {
            // An upward drag is positive, and dragging two thirds of the view height gives 1.0. On
            // a 900 px view, for example, a 300 px upward drag yields 300 / 900 * 1.5 = 0.5.
            float par = (e1.getY() - e2.getY()) / view.getHeight() * 1.5f;
            if (adjustMode == 1) {
                float desired = startBrightness + par;
                // Clamped to 0..1, so starting at 0.7 with par 0.5 gives 1.0.
                float brightness = desired < 0f ? 0.0f : Math.min(desired, 1.0f);
                Window window = Helpers.getActivity(view).getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.screenBrightness = brightness;
                window.setAttributes(params);
                if (binding != null) {
                    binding.volumeBrightnessView.show(R.drawable.ic_brightness, brightness);
                }
            } else if (adjustMode == 2) {
                // With maxVolume 15, start 6 and par 0.5, the step is (int) 7.5 = 7, giving 13.
                // The cast truncates toward zero before the clamp to 0..maxVolume.
                int volume = MathUtils.clamp(startVolume + (int) (par * maxVolume), 0, maxVolume);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                float rate = (float) volume / maxVolume;
                if (binding != null) {
                    binding.volumeBrightnessView.show(R.drawable.ic_volume, rate);
                }
            }
            return true;
        }
        // Edge presses and a move without a start event are left unconsumed.
        return false;
    }

    @Override
    public final void onSwipeEnd() {
        adjustMode = 0;
    }

    @Override
    public final void reset() {
        adjustMode = 0;
    }
}
