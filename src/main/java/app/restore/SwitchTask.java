package app.restore;

import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.appcompat.app.u528_2;
import androidx.lifecycle.LifecycleOwner;

import com.evvitix.webviewtv.activity.MainActivity;
import com.evvitix.webviewtv.view.AppSettingsView;
import com.evvitix.webviewtv.view.ChannelPlayerView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.collections.EmptyList;
import app.common.Unit;
import app.http2.ErrorCode;
import app.http2.Http2Session;
import app.lifecycle.OwnerTask;
import app.model.ChannelModel;
import app.overlay.OverlayType;
import settings.SettingsChangeListener;
import settings.SettingsInitializer;
import settings.SharedPrefsHolder;

/**
 * Runs one of several small actions, chosen by {@code kind}, on {@code target}.
 */
public final class SwitchTask implements ChannelModel {
	/**
	 * Picks the action in execute(); any value outside 0 to 7 runs the default branch.
	 */
	public final int kind;

	/**
	 * Cast to a different type for each kind; a mismatch throws ClassCastException in execute().
	 */
	public final Object target;

	public SwitchTask(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object execute() {
		switch (kind) {
			// Kind 0 needs target to be both a LifecycleOwner and a SavedStateOwner.
			case 0:
				((LifecycleOwner) target).getLifecycle().addObserver(new OwnerTask((SavedStateOwner) target, 5));
				return Unit.INSTANCE;
			case 1: {
				final MainActivity mainActivity = (MainActivity) target;
				// From the standard overlay, show the exit confirmation and reset; from any other
				// overlay, go back to standard.
				if (mainActivity.getViewModel().state.getValue() == OverlayType.STANDARD) {
					ChannelPlayerView ownerBridge = (ChannelPlayerView) mainActivity.ui.ԫ;
					ownerBridge.setOverlayState(OverlayType.EXIT_CONFIRM);
					mainActivity.getViewModel().reset();
				} else {
					mainActivity.getViewModel().state.setState(OverlayType.STANDARD);
				}
				return Unit.INSTANCE;
			}
			case 2: {
				SharedPreferences preferences = SharedPrefsHolder.getPrefs();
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
				final u528_2 preferenceStore = ((AppSettingsView) target).getPreferenceStore();
				final long[] timestamps = (long[]) preferenceStore.ԩ;
				// Shift left to drop the oldest tap, then store now as the newest. For example,
				// [0,0,100,900,1500] with now at 1800 becomes [0,100,900,1500,1800].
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
					final long[] timestamps2 = (long[]) preferenceStore.ԩ;
					// Clearing the history means the next trigger needs a full new series of taps.
					Arrays.fill(timestamps2, 0, timestamps2.length, 0);
					((SettingsInitializer) preferenceStore.Ԩ).invoke();
				}
				return Unit.INSTANCE;
			}
			case 6: {
				List list;
				try {
					list = (List) ((ChannelModel) target).execute();
				} catch (Exception e) {
					// execute() may throw this checked exception without declaring it
					if (!(e instanceof SSLPeerUnverifiedException)) {
						// Other exceptions propagate unchanged; only an unverified peer gives an
						// empty list.
						throw e;
					}
					list = EmptyList.INSTANCE;
				}
				return list;
			}
			case 7: {
				return (List) target;
			}
			default: {
				// Default kind: a failed write closes the session with PROTOCOL_ERROR as both
				// codes.
				Http2Session ownerBridge2 = (Http2Session) target;
				try {
					ownerBridge2.writer.writeFrame(2, 0, false);
				} catch (IOException e) {
					ownerBridge2.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e);
				}
				return Unit.INSTANCE;
			}
		}
	}
}
