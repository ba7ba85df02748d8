/*
 * Holds the suspended state of simulateTouch: the view, start time, start coordinates, result and
 * label. resume stores the value, sets the label's sign bit, and calls simulateTouch again with
 * itself, a null view, and zero coordinates and time.
 */
package app.overlay;

import android.view.View;

import continuations.ContinuationSeed;
import coroutines.SuspendContinuation;

/** {@link OverlayUtils#simulateTouch simulateTouch} 함수를
 * 위한 {@link SuspendContinuation 이어가기}. */
public final class SwipeContinuation extends SuspendContinuation {
	public View view;

	public Object result;

	public int label;

	public long startTime;

	public float startX;

	public float startY;

	public SwipeContinuation(ContinuationSeed seed) {
		super(seed);
	}

	@Override public final Object resume(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return OverlayUtils.simulateTouch(null, 0.0F, 0.0F, 0L, this);
	}
}
