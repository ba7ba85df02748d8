package geometry;

import android.util.Rational;
import android.util.Size;

import calc.CalcUtils;

/**
 * The fitting of an aspect ratio into a view, for the web view that imports it from here.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static Size fitSize(Rational ratio, int width, int height) {
        return CalcUtils.resizeToRationalAspectRatioInView(ratio, width, height);
    }
}
