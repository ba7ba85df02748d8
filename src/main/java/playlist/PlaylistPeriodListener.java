package playlist;

import android.content.Context;

import com.evvitix.webviewtv.v2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import settings.SettingsKeys;

/**
 * Stores the chosen playlist update period, in days, from playlist_update_period_value. kind is
 * the caller's listener kind (2 for this row).
 */
public final class PlaylistPeriodListener implements Function1<Integer, Unit> {
    public final int kind;
    private final Context context;

    public PlaylistPeriodListener(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public Unit invoke(Integer index) {
        SettingsKeys.playlistUpdatePeriod.setValue(context.getResources().getIntArray(R.array.playlist_update_period_value)[index]);
        return Unit.INSTANCE;
    }
}
