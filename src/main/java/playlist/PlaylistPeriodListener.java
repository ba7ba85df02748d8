package playlist;

import android.content.Context;

import com.evvitix.webviewtv.v2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import settings.SettingsKeys;

/**
 * Stores the chosen playlist update period, in days, from playlist_update_period_value.
 */
public final class PlaylistPeriodListener implements Function1<Integer, Unit> {
    private final Context context;

    public PlaylistPeriodListener(Context context) {
        this.context = context;
    }

    @Override
    public Unit invoke(Integer index) {
        SettingsKeys.playlistUpdatePeriod.setValue(context.getResources().getIntArray(R.array.playlist_update_period_value)[index]);
        return Unit.INSTANCE;
    }
}
