package calc;

import android.util.Rational;
import android.util.Size;
import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Index and size arithmetic shared by the player, the playlist and the web view, and the view
 * lookup of the channel settings panel.
 */
public final class CalcUtils {
    private CalcUtils() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    /**
     * One step forward or back in 0..size-1, wrapping at both ends: (4, 5, true) gives 0 and
     * (0, 5, false) gives 4. An index of -1 (not found) steps forward to 0.
     */
    public static int cycleIndex(int index, int size, boolean forward) {
        if (size <= 0) {
            return 0;
        }
        return Math.floorMod(forward ? index + 1 : index - 1, size);
    }

    /**
     * The largest size of the given aspect ratio that fits in width x height, e.g. 16:9 in
     * 1000 x 1000 gives 1000 x 562.
     */
    public static Size resizeToRationalAspectRatioInView(Rational ratio, int width, int height) {
        if ((long) width * ratio.getDenominator() > (long) height * ratio.getNumerator()) {
            return new Size((int) ((long) height * ratio.getNumerator() / ratio.getDenominator()), height);
        }
        return new Size(width, (int) ((long) width * ratio.getDenominator() / ratio.getNumerator()));
    }
}
