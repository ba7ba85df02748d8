/*
 * Builds the settings panel: it inflates a layout with a list and a server info area, fills
 * `items` with one SettingItem per option, and hands this view to a SettingsAdapter. Each row
 * takes its title, option labels and current index from resources and SettingsKeys, plus a
 * listener or visitor object. showServerInfo shows the announcement and image from a ServerConfig
 * and rewrites the check_for_update row from isUpToDate. Key and visibility handling keep focus
 * inside the list while the panel is shown. Its required child views must exist, or construction
 * throws.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitix.webviewtv.core.ServerConfig;
import com.evvitix.webviewtv.v2.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;

import app.context.AppContext;

import app.databinding.WidgetSettingsBinding;
import app.markers.ControlMarker;
import app.overlay.ViewUtilsKt;

import com.tencent.smtt.sdk.QbSdk;

import host.ViewModelHost;

import playlist.PlaylistPeriodListener;

import settings.SettingsInitializer;
import settings.SettingsKeys;

import app.restore.SwitchTask;

import serverconfig.ServerConfigStore;

import settings.SettingItem;
import settings.SettingItems;

import views.ViewFinder;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import okio.ByteString;

import app.ui.updaters.AppSettingsRefresherKt;
import widgets.ContextActionListener;
import widgets.SettingsAdapter;
import widgets.TapHistory;
import widgets.UpdateCheckListener;
import app.ui.updaters.ViewVisitor;

public final class AppSettingsView extends FrameLayout implements ControlMarker {
    public static final int DEFAULT_FLAGS = 0;
    public final WidgetSettingsBinding binding;
    /**
     * Receives a SettingsInitializer(2) as its trigger and a ten-slot array of tap times in the
     * constructor.
     */
    public final TapHistory tapHistory;
    /**
     * Rows in display order. showServerInfo finds the check_for_update row in it by title resource
     * and edits its first option label in place.
     */
    public final ArrayList items;

    public AppSettingsView(final Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater from = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and then added by hand, so `view` is the inflated root
        // rather than this FrameLayout.
        View view = from.inflate(R.layout.widget_settings, this, false);
        addView(view);
        // Tracks which lookup is in progress, so that on failure the exception names the first
        // child id that was not found.
        int missingId = R.id.rvSettings;
        RecyclerView rvSettings = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rvSettings);
        if (rvSettings != null) {
            missingId = R.id.serverInfoImage;
            ImageView serverInfoImage = (ImageView) ViewFinder.findChildViewById(view, R.id.serverInfoImage);
            if (serverInfoImage != null) {
                missingId = R.id.serverInfoText;
                TextView serverInfoText = (TextView) ViewFinder.findChildViewById(view, R.id.serverInfoText);
                if (serverInfoText != null) {
                    LinearLayout root = (LinearLayout) view;
                    this.binding = new WidgetSettingsBinding(rvSettings, serverInfoImage, serverInfoText);
                    SettingsInitializer initializer = new SettingsInitializer(2);
                    this.tapHistory = new TapHistory();
                    this.tapHistory.onTrigger = initializer;
                    this.tapHistory.tapTimes = new long[10];
                    ArrayList items = new ArrayList<>();
                    // The favorites-only flag becomes index 1 when on and 0 when off, picking the
                    // current label from playlist_type.
                    SettingItems.addItem(items, R.string.channel_list, getContext().getResources().getStringArray(R.array.playlist_type), SettingsKeys.showFavoritesOnly.isEnabled() ? 1 : 0, new SwitchTask(5, this), new ViewVisitor(0), false, 32);
                    SettingItems.addItem(items, R.string.channel_list_style, getContext().getResources().getStringArray(R.array.playlist_style), SettingsKeys.playlistStyle.getValue(), null, new ViewVisitor(1), false, 40);
                    String[] menuPeriods = getContext().getResources().getStringArray(R.array.playlist_update_period_text);
                    int[] phantomArray = context.getResources().getIntArray(R.array.playlist_update_period_value);
                    int currentPeriod = SettingsKeys.playlistUpdatePeriod.getValue();
                    // Index of the stored period among the selectable values, -1 if it is not one of them.
                    int selection = -1;
                    for (int i = 0; i < phantomArray.length; i++) {
                        if (currentPeriod == phantomArray[i]) {
                            selection = i;
                            break;
                        }
                    }
                    // A stored period that matches none of the listed values gives a selection of
                    // -1. For example, if it equals the third value, selection is 2.
                    SettingItems.addItem(items, R.string.playlist_update_period, menuPeriods, selection, null, new PlaylistPeriodListener(2, context), false, 40);
                    // Action rows like this one pass null labels with index 0 and an action object
                    // instead of a visitor.
                    SettingItems.addItem(items, R.string.refresh_channel_list, (String[]) null, 0, new SettingsInitializer(1), null, false, 54);
                    SettingItems.addItem(items, R.string.no_image_mode, getContext().getResources().getStringArray(R.array.on_off), SettingsKeys.noImageMode.isEnabled() ? 1 : 0, null, new ViewVisitor(2), false, 40);
                    SettingItems.addItem(items, R.string.turn_channel_reverse, getContext().getResources().getStringArray(R.array.on_off), SettingsKeys.channelKeyReversed.isEnabled() ? 1 : 0, null, new ViewVisitor(3), false, 40);
                    SettingItems.addItem(items, R.string.left_right_button_function, getContext().getResources().getStringArray(R.array.left_right_button_functions), SettingsKeys.leftRightButtonFunction.getValue(), null, new ViewVisitor(4), false, 40);
                    SettingItems.addItem(items, R.string.channel_switch_style, getContext().getResources().getStringArray(R.array.channel_switch_style), SettingsKeys.channelSwitchStyle.getValue(), null, new ViewVisitor(5), false, 40);
                    SettingItems.addItem(items, R.string.vertical_swipe_gesture, getContext().getResources().getStringArray(R.array.vertical_swipe_gesture), SettingsKeys.gestureFunction.getValue(), null, new ViewVisitor(6), false, 40);
                    SettingItems.addItem(items, R.string.auto_fullscreen, getContext().getResources().getStringArray(R.array.on_off), SettingsKeys.autoFullscreen.isEnabled() ? 1 : 0, null, new ViewVisitor(7), false, 40);
                    SettingItems.addItem(items, R.string.enable_pip, getContext().getResources().getStringArray(R.array.on_off), SettingsKeys.pipEnabled.isEnabled() ? 1 : 0, null, new ViewVisitor(8), false, 40);
                    SettingItems.addItem(items, R.string.ysp_priority, getContext().getResources().getStringArray(R.array.on_off), SettingsKeys.yspPriority.isEnabled() ? 1 : 0, null, new ViewVisitor(9), false, 40);
                    // The final flag is true unless the playback backend kind is "UKN" or "GCK".
                    // This is the same test isFeatureAvailable makes, but without its SDK limit.
                    SettingItems.addItem(items, R.string.fullscreen_compat_mode, getContext().getResources().getStringArray(R.array.on_off), SettingsKeys.fullscreenCompat.getValue() ? 1 : 0, null, new ViewVisitor(10), !ArraysKt.contains(new String[]{"UKN", "GCK"}, ViewModelHost.getHostOf(this).getChannelViewModel().playbackBackend.kind));
                    // A zero X5 core version selects the option list for the not-installed case.
                    int x5Options = QbSdk.getTbsVersion(context) == 0 ? R.array.webview_impl_x5_not_install : R.array.webview_impl_x5;
                    // Both X5 rows take their flag from isFeatureAvailable, so they also depend on
                    // the SDK level.
                    SettingItems.addItem(items, R.string.use_x5, getContext().getResources().getStringArray(x5Options), SettingsKeys.useX5.isEnabled() ? 1 : 0, null, new ViewVisitor(11), isFeatureAvailable(), 8);
                    SettingItems.addItem(items, R.string.tbs_debug, (String[]) null, 0, new ContextActionListener(context, 1), null, isFeatureAvailable(), 22);
                    // Only the "UKN" backend kind affects this row's flag.
                    SettingItems.addItem(items, R.string.browser_test, null, 0, new ContextActionListener(context, 2), null, !ViewModelHost.getHostOf(this).getChannelViewModel().playbackBackend.kind.equals("UKN"));
                    // The single label is empty when isUpToDate holds, otherwise the
                    // update_available text. showServerInfo overwrites this slot later.
                    SettingItems.addItem(items, R.string.check_for_update, new String[]{isUpToDate() ? "" : context.getString(R.string.update_available)}, 0, new UpdateCheckListener(this, 0, context), null, false, 52);
                    SettingItems.addItem(items, R.string.about_app, (String[]) null, 0, new ContextActionListener(context, 0), null, false, 54);
                    // Assigned before the adapter is created with this view.
                    this.items = items;
                    setClickable(true);
                    setFocusable(false);
                    rvSettings.setAdapter(new SettingsAdapter(this));
                    AppSettingsRefresherKt.startUpdates(this);
                    ServerConfig config = ServerConfigStore.getConfig();
                    // Shows the config already held by ServerConfigStore. Later configs can be
                    // shown by calling showServerInfo again.
                    showServerInfo(config);
                    return;
                }
            }
        }
        // throwJavaNpe throws a NullPointerException with this message. The `throw null` below
        // ends the path for the compiler, which needs the final fields assigned on every normal
        // exit.
        Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        throw null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // KEYCODE_BACK (4) and KEYCODE_ESCAPE (111) are left unhandled, so they are never
        // dispatched into the list.
        if (event.getKeyCode() == 4 || event.getKeyCode() == 111) {
            return false;
        }
        // With no focus inside, the key is consumed and focus is moved into the list instead of being
        // dispatched to children.
        if (!hasFocus()) {
            // Posted rather than called directly, so focus moves after the current event finishes.
            post(this.binding.rvSettings::requestFocus);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setVisibility(int value) {
        super.setVisibility(value);
        // 0 is View.VISIBLE. Each time the panel is shown, the list is redrawn and focus is moved
        // into it.
        if (value == 0) {
            this.binding.rvSettings.getAdapter().notifyDataSetChanged();
            post(this.binding.rvSettings::requestFocus);
        }
    }

    /**
     * Returns true when the server names no latest version. Otherwise it returns whether the
     * installed versionName equals that version, but only if a signing certificate's SHA-256
     * fingerprint matches the server's signature. With no matching certificate it returns false.
     * Any exception is rethrown to the caller.
     */
    public final boolean isUpToDate() {
        try {
            File file = ServerConfigStore.configFile;
            String latestVersionName = ServerConfigStore.getConfig().getLatestVersionName();
            if (latestVersionName == null) {
                return true;
            }
            // This is the version of getContext()'s package, while the signatures below are read
            // for the fixed package name through AppContext.context.
            String versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            String storedSignature = ServerConfigStore.getConfig().getSignature();
            Context appContext = AppContext.context;
            PackageManager packageManager = appContext.getPackageManager();
            Signature[] fileSigns;
            // From API 28, PackageInfo.signingInfo is filled by GET_SIGNING_CERTIFICATES
            // (134217728). Older releases use GET_SIGNATURES (64) and PackageInfo.signatures.
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = packageManager.getPackageInfo("com.evvitix.webviewtv.v2", 134217728).signingInfo;
                fileSigns = signingInfo.getApkContentsSigners();
            } else {
                fileSigns = packageManager.getPackageInfo("com.evvitix.webviewtv.v2", 64).signatures;
            }
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            // Versions are only compared when a signing certificate matches the fingerprint from the server.
            for (Signature certSig : fileSigns) {
                // okio's hex() is lowercase, and equalsIgnoreCase lets the stored fingerprint be
                // in either case.
                String signToHex = ByteString.of(sha256.digest(certSig.toByteArray())).hex();
                if (signToHex.equalsIgnoreCase(storedSignature)) {
                    return Intrinsics.areEqual(versionName, latestVersionName);
                }
            }
            // For example, a correct fingerprint with installed "1.2" and latest "1.3" returns
            // false above, while no matching fingerprint returns false here.
            return false;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable unchanged, including checked ones such
            // as NameNotFoundException. Its return type exists only so the call can be written as
            // a `throw`.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows the server's announcement and image, and whether the check_for_update row offers an
     * update.
     */
    public final void showServerInfo(ServerConfig config) {
        String announcement = config.getAnnouncement();
        // A null announcement is shown as empty text.
        this.binding.serverInfoText.setText(announcement != null ? announcement : "");
        this.binding.serverInfoText.setVisibility(announcement != null && !announcement.isEmpty() ? VISIBLE : GONE);
        Bitmap image = null;
        // The image is a data URI; one that does not decode is left out.
        if (config.getImage() != null && !config.getImage().isEmpty()) {
            try {
                // A decode failure of RuntimeException type is swallowed, leaving image null.
                image = ViewUtilsKt.decodeBitmap(config.getImage());
            } catch (RuntimeException ignored) {
            }
        }
        // Passing null clears any image left from an earlier config.
        this.binding.serverInfoImage.setImageBitmap(image);
        this.binding.serverInfoImage.setVisibility(image != null ? VISIBLE : GONE);
        for (Object each : this.items) {
            SettingItem item = (SettingItem) each;
            if (item.titleRes == R.string.check_for_update) {
                // isUpToDate reads ServerConfigStore.getConfig(), not the `config` argument.
                item.items[0] = isUpToDate() ? "" : getContext().getString(R.string.update_available);
            }
        }
        // Refreshes every row so the rewritten label and any other changes are drawn.
        this.binding.rvSettings.getAdapter().notifyDataSetChanged();
    }

    /**
     * True only when the backend kind is neither "UKN" nor "GCK" and the SDK level is at most 33.
     * For example, any other kind on SDK 34 gives false.
     */
    public final boolean isFeatureAvailable() {
        return !ArraysKt.contains(new String[]{"UKN", "GCK"}, ViewModelHost.getHostOf(this).getChannelViewModel().playbackBackend.kind) && Build.VERSION.SDK_INT <= 33;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
