/*
 * Packs several unrelated callbacks into one Kotlin Function0. The kind value, fixed at
 * construction, selects which action invoke() runs on the target. The actions are overlay
 * switching in MainActivity, removing a preferences listener, spotting a quick burst of taps in
 * AppSettingsView, supplying a list with a fallback for SSL failures, and writing an HTTP/2 ping.
 * Each call runs one action and returns either Unit or a List.
 */
package app.restore;

import android.content.SharedPreferences;
import android.os.SystemClock;


import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.view.AppSettingsView;
import com.evvitix.webviewtv.view.ChannelPlayerView;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.overlay.OverlayType;
import settings.SettingsChangeListener;
import settings.SharedPrefsHolder;
import widgets.TapHistory;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.Http2Connection;

/**
 * Runs one of several small actions, chosen by {@code kind}, on {@code target}.
 */
public final class SwitchTask implements Function0 {
	/**
	 * Picks the action in invoke(); any value outside 1 to 7 runs the default branch.
	 */
	public final int kind;

	/**
	 * Cast to a different type for each kind; a mismatch throws ClassCastException in invoke().
	 */
	public final Object target;

	public SwitchTask(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 1: {
				final MainActivity mainActivity = (MainActivity) target;
				// In the standard overlay state, the player moves to exit confirmation and the
				// view model is reset. In any other state, the integrity view model's mode is set
				// back to STANDARD.
				if (mainActivity.getViewModel().state.getValue() == OverlayType.STANDARD) {
					ChannelPlayerView ownerBridge = mainActivity.player;
					ownerBridge.setOverlayState(OverlayType.EXIT_CONFIRM);
					mainActivity.getViewModel().reset();
				} else {
					mainActivity.getAppIntegrityViewModel().mode.setValue(OverlayType.STANDARD);
				}
				return Unit.INSTANCE;
			}
			case 2: {
				SharedPreferences preferences = SharedPrefsHolder.getPrefs();
				// Cases 2 to 4 do the same thing: they detach the target listener from the shared
				// preferences.
				preferences.unregisterOnSharedPreferenceChangeListener((SettingsChangeListener) target);
				return Unit.INSTANCE;
			}
			case 3: {
				SharedPreferences preferences = SharedPrefsHolder.getPrefs();
				preferences.unregisterOnSharedPreferenceChangeListener((SettingsChangeListener) target);
				return Unit.INSTANCE;
			}
			case 4: {
				SharedPreferences preferences = SharedPrefsHolder.getPrefs();
				preferences.unregisterOnSharedPreferenceChangeListener((SettingsChangeListener) target);
				return Unit.INSTANCE;
			}
			case 5: {
				final TapHistory tapHistory = ((AppSettingsView) target).tapHistory;
				final long[] timestamps = tapHistory.tapTimes;
				// Slides the window left by one, which drops the oldest tap, then stores the
				// current time in the last slot; for example, with length 3, [a,b,c] becomes
				// [b,c,now].
				System.arraycopy(timestamps, 1, timestamps, 0, timestamps.length - 1);
				timestamps[timestamps.length - 1] = SystemClock.uptimeMillis();
				if (timestamps.length == 0) {
					throw new NoSuchElementException("Array is empty.");
				}
				long last = timestamps[timestamps.length - 1];
				if (timestamps.length == 0) {
					throw new NoSuchElementException("Array is empty.");
				}
				// Fires when all recorded taps fall within two seconds
				if (last - timestamps[0] <= 2000) {
					final long[] timestamps2 = tapHistory.tapTimes;
					// Zeroing the window means the next trigger needs a full new set of taps
					// within two seconds.
					Arrays.fill(timestamps2, 0, timestamps2.length, 0);
					tapHistory.onTrigger.invoke();
				}
				return Unit.INSTANCE;
			}
			case 6: {
				List list;
				try {
					list = (List) ((Function0) target).invoke();
				} catch (Exception e) {
					// invoke() may throw this checked exception without declaring it
					if (!(e instanceof SSLPeerUnverifiedException)) {
						throw e;
					}
					// A failure to verify the SSL peer gives an empty list instead of an error.
					list = CollectionsKt.emptyList();
				}
				return list;
			}
			case 7: {
				// Returns the stored list itself as the result.
				return (List) target;
			}
			default: {
				Http2Connection connection = (Http2Connection) target;
				// Sends a non-reply ping that carries the DEGRADED_PING payload.
				connection.writePing(false, Http2Connection.DEGRADED_PING, 0);
				return Unit.INSTANCE;
			}
		}
	}
}
