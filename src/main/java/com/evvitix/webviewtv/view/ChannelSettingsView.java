/*
 * A control panel for the player: aspect-ratio buttons, open-source, favorite, settings and exit
 * buttons, plus a clock and a download-speed readout. The constructor looks up each required child
 * by ID, builds PlayerControlsBinding from them, wires the listeners and starts coroutine updates.
 * If any child is missing, it throws instead. While the panel is visible, setVisibility keeps a
 * roughly once-a-second tick running and puts focus on an aspect-ratio button; hiding it stops the
 * tick. setVideoAspectRatio and openSource are what the listeners call to act on the current
 * channel.
 */
package com.evvitix.webviewtv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvitix.webviewtv.activity.WebActivity;
import com.evvitix.webviewtv.v2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import access.ViewModels;

import calc.CalcUtils;

import host.ViewModelHost;

import app.databinding.PlayerControlsBinding;

import focus.ViewFocusSearcher;

import app.markers.ControlMarker;

import overlay.Browsers;

import app.overlay.ViewUtilsKt;
import app.overlay.OverlayType;

import toast.ToastExtKt;

import app.ui.updaters.ChannelSettingsCoroutineKt;
import updaters.SettingsClickListener;
import updaters.SourceLongClickListener;
import updaters.StarClickListener;

import app.player.viewmodel.ChannelViewModel;

import androidx.webkit.WebViewCompat;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("SetTextI18n")
public final class ChannelSettingsView extends FrameLayout implements ControlMarker {

    public static final int INITIAL_INDEX = 0;

    @NonNull
    public final PlayerControlsBinding bindings;

    /**
     * Fixed 24-hour pattern, such as "14:05:09", set by this format rather than by the device
     * locale.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    /**
     * Received-byte count at the last tick; compared with the next sample to get speed.
     */
    public long lastSpeedBytes;
    /**
     * elapsedRealtime of the last tick; 0 means no earlier sample, so the first tick shows 0 KB/s.
     */
    public long lastUpdateTime;
    // Updates the clock and speed while shown; removed again on hide.
    public final Runnable tickRunnable = this::updateTimeAndSpeed;

    public ChannelSettingsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_channel_settings, this, false);
        addView(view);
        // missingId is set to each ID before that ID is looked up, so when a lookup returns null
        // it already holds the ID for the error message. rvSources is only checked for presence
        // and is not stored in bindings.
        int missingId = R.id.exit;
        ImageButton exit = (ImageButton) CalcUtils.findChildViewById(view, R.id.exit);
        if (exit != null) {
            missingId = R.id.openSourceUrl;
            FocusableImageButton openSourceUrl = (FocusableImageButton) CalcUtils.findChildViewById(view, R.id.openSourceUrl);
            if (openSourceUrl != null) {
                missingId = R.id.rbAspectRatio_16_9;
                FocusableButton rbAspectRatio169 = (FocusableButton) CalcUtils.findChildViewById(view, R.id.rbAspectRatio_16_9);
                if (rbAspectRatio169 != null) {
                    missingId = R.id.rbAspectRatio_4_3;
                    FocusableButton rbAspectRatio43 = (FocusableButton) CalcUtils.findChildViewById(view, R.id.rbAspectRatio_4_3);
                    if (rbAspectRatio43 != null) {
                        missingId = R.id.rvSources;
                        if ((ChannelSourceListView) CalcUtils.findChildViewById(view, R.id.rvSources) != null) {
                            missingId = R.id.settings;
                            FocusableImageButton settings = (FocusableImageButton) CalcUtils.findChildViewById(view, R.id.settings);
                            if (settings != null) {
                                missingId = R.id.star;
                                FocusableImageButton star = (FocusableImageButton) CalcUtils.findChildViewById(view, R.id.star);
                                if (star != null) {
                                    missingId = R.id.tvCurrentNetworkSpeed;
                                    TextView tvCurrentNetworkSpeed = (TextView) CalcUtils.findChildViewById(view, R.id.tvCurrentNetworkSpeed);
                                    if (tvCurrentNetworkSpeed != null) {
                                        missingId = R.id.tvCurrentTime;
                                        TextView tvCurrentTime = (TextView) CalcUtils.findChildViewById(view, R.id.tvCurrentTime);
                                        if (tvCurrentTime != null) {
                                            missingId = R.id.tvSource;
                                            TextView tvSource = (TextView) CalcUtils.findChildViewById(view, R.id.tvSource);
                                            if (tvSource != null) {
                                                missingId = R.id.tvVideoSize;
                                                TextView tvVideoSize = (TextView) CalcUtils.findChildViewById(view, R.id.tvVideoSize);
                                                if (tvVideoSize != null) {
                                                    bindings = new PlayerControlsBinding(exit, openSourceUrl,
                                                            rbAspectRatio169, rbAspectRatio43, settings, star,
                                                            tvCurrentNetworkSpeed, tvCurrentTime, tvSource, tvVideoSize);

                                                    // One searcher is shared by the aspect-ratio,
                                                    // open-source and settings buttons; star and exit
                                                    // don't get it.
                                                    ViewFocusSearcher horizontalFocusSearcher = new ViewFocusSearcher(this);

                                                    // Being clickable, the panel takes touches that land
                                                    // between its buttons instead of letting them reach
                                                    // views beneath; not focusable, so focus goes only
                                                    // to its children.
                                                    setClickable(true);
                                                    setFocusable(false);

                                                    // Aspect ratio.
                                                    rbAspectRatio169.setOnClickListener(new SettingsClickListener(this, 1));
                                                    rbAspectRatio169.setFocusSearcher(horizontalFocusSearcher);
                                                    rbAspectRatio43.setOnClickListener(new SettingsClickListener(this, 2));
                                                    rbAspectRatio43.setFocusSearcher(horizontalFocusSearcher);

                                                    // Open current source URL.
                                                    openSourceUrl.setOnClickListener(new SettingsClickListener(this, 3));
                                                    openSourceUrl.setOnLongClickListener(new SourceLongClickListener(this));
                                                    openSourceUrl.setFocusSearcher(horizontalFocusSearcher);

                                                    // Favorite button.
                                                    star.setOnClickListener(new StarClickListener(this, bindings));

                                                    // Open settings.
                                                    settings.setOnClickListener(new SettingsClickListener(this, 4));
                                                    settings.setFocusSearcher(horizontalFocusSearcher);

                                                    // Exit button.
                                                    exit.setOnClickListener(new SettingsClickListener(this, 0));

                                                    ChannelSettingsCoroutineKt.startUpdates(this);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example message for a missing tvSource: "Missing required view with ID:
        // <package>:id/tvSource", the full resource name from getResourceName.
        Intrinsics.throwJavaNpe("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
        throw null;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Returning false without calling super keeps back and escape from the children and leaves
        // them unhandled by this view.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            return false;
        }
        // Without focus, move it to one of the aspect ratio buttons first.
        if (!hasFocus()) {
            (bindings.rbAspectRatio169.isActivated() ? bindings.rbAspectRatio169 : bindings.rbAspectRatio43).requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Posting runs the first tick on the UI thread after this call returns;
            // updateTimeAndSpeed then reposts itself.
            post(tickRunnable);

            (bindings.rbAspectRatio169.isActivated() ? bindings.rbAspectRatio169 : bindings.rbAspectRatio43).requestFocus();
        } else {
            // removeCallbacks drops every pending post of this runnable, which ends the tick loop.
            removeCallbacks(tickRunnable);
        }
    }

    /**
     * Shows the clock and the app's download speed since the last tick, then runs again in about
     * a second, for as long as the panel shows.
     */
    private void updateTimeAndSpeed() {
        long now = SystemClock.elapsedRealtime();
        // TrafficStats gives -1 where it is unsupported; the speed then shows 0.
        long bytes = Math.max(0, TrafficStats.getUidRxBytes(ViewUtilsKt.getAppUid()));
        // Example: 2,097,152 new bytes over 1000 ms give 2,097,152 B/s, shown as "2.0 MB/s";
        // 512,000 bytes give "500 KB/s". If the counter drops below the last sample, the speed
        // shows 0 instead of going negative.
        long bytesPerSecond = lastUpdateTime > 0 && now > lastUpdateTime && bytes >= lastSpeedBytes
                ? (bytes - lastSpeedBytes) * 1000 / (now - lastUpdateTime) : 0;
        lastSpeedBytes = bytes;
        lastUpdateTime = now;
        bindings.clockView.setText(timeFormat.format(new Date()));
        bindings.titleView.setText(bytesPerSecond < 1024 * 1024
                ? String.format(Locale.US, "%d KB/s", bytesPerSecond / 1024)
                : String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024 * 1024.0)));
        // Rescheduled one second after this tick ends, so the period is slightly over a second.
        postDelayed(tickRunnable, 1000);
    }

    private void setVideoAspectRatio(@NonNull Rational aspectRatio) {
        // The overlay closes to STANDARD in every case, even when the ratio is not applied.
        ViewModelHost.getHostOf(this).getAppIntegrityViewModel().mode.setValue(OverlayType.STANDARD);
        if (ViewModels.get(this).getChannelViewModel().playbackBackend.kind.equals("GCK")) {
            ToastExtKt.showToast(R.string.aspect_ratio_unsupported);
            return;
        }
        var channelViewModel = ViewModels.get(this).getChannelViewModel();
        // notifyEnabled is set by ChannelPlayerView only when its player was kept; until then the
        // change is silently dropped.
        if (!channelViewModel.notifyEnabled) {
            return;
        }
        channelViewModel.aspectRatio.setValue(aspectRatio);
    }

    /**
     * Static bridge that lets listeners outside this class reach the private setVideoAspectRatio.
     */
    public static final void applyAspectRatio(ChannelSettingsView view, Rational aspectRatio) {
        view.setVideoAspectRatio(aspectRatio);
    }

    /**
     * No-op when no channel is selected. true hands the current source URL to an external browser.
     * false opens WebActivity, but only if a WebView provider is installed; otherwise nothing
     * happens.
     */
    public final void openSource(boolean openExternal) {
        var selectedChannel = ViewModels.get(this).getChannelViewModel().getSelectedChannel();
        if (selectedChannel != null) {
            ViewModels.get(this).getChannelViewModel();
            var selectedUrl = ChannelViewModel.getSource(selectedChannel).getUrl();
            if (openExternal) {
                Browsers.openInBrowser(getContext(), selectedUrl);
            } else {
                // Open in internal browser.
                Context context = getContext();
                if (WebViewCompat.getCurrentWebViewPackage(context) != null) {
                    // Passes the URL under the "url" extra, with "auto_user_agent" set to true.
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", selectedUrl)
                            .putExtra("auto_user_agent", true));
                }
            }
        }
    }
}
