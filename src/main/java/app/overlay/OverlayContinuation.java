/*
 * Stores the suspended state of waitUntil: overlay, last result and label. resume records the
 * value, sets the label's sign bit, and re-enters waitUntil with itself.
 */
package app.overlay;

import channels.ChannelModel;
import continuations.ContinuationSeed;
import coroutines.SuspendContinuation;

/** {@link OverlayUtils#waitUntil waitUntil} 함수를
 * 위한 {@link SuspendContinuation 이어가기}. */
public final class OverlayContinuation extends SuspendContinuation {
	public ChannelModel overlay;

	public Object result;

	public int label;

	public OverlayContinuation(ContinuationSeed seed) {
		super(seed);
	}

	@Override public final Object resume(Object value) {
		this.result = value;
		this.label |= Integer.MIN_VALUE;
		return OverlayUtils.waitUntil(null, this);
	}
}
