package app.playlist.loader;

import playback.PlaybackState;

import coroutines.SuspendContinuation;

/**
 * {@link PlaylistLoader}의 {@link PlaylistLoader#load load} 함수를
 * 위한 {@link SuspendContinuation 이어가기}.
 *
 * @see PlaylistLoader
 */
public final class PlaylistLoaderContinuation extends SuspendContinuation {
	public PlaybackState state;

	/** 결과를 임시로 저장함. */
	public Object result;

	/** 이어서 호출할 {@link PlaylistLoader}. */
	public final PlaylistLoader loader;

	/** 중단된 위치를 저장함. */
	public int label;

	/** @see SuspendContinuation#SuspendContinuation(SuspendContinuation) */
	public PlaylistLoaderContinuation(PlaylistLoader plLoader, SuspendContinuation sc) {
		super(sc);
		loader = plLoader;
	}

	@Override public final Object resume(Object value) {
		result = value;
		// Sets the top bit of label while keeping its lower 31 bits, which hold the stored stop
		// position.
		label |= Integer.MIN_VALUE;
		// load is re-entered with a null first argument; the state it continues from travels in
		// this object.
		return loader.load(null, this);
	}
}
