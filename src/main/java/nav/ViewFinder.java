package nav;

import calc.CalcUtils;

/**
 * The wrapping step through a list, for the view models that import it from here.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static int nextIndex(int index, int size, boolean forward) {
        return CalcUtils.cycleIndex(index, size, forward);
    }
}
