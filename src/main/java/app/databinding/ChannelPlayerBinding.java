/*
 * Binds widget_channel_player into an existing ChannelPlayerView. The layout is inflated into that
 * view, then seven children are looked up in a fixed order. Only three are kept; the rest just
 * have to exist. A missing child raises a NullPointerException that names its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.ChannelBarView;
import com.evvitix.webviewtv.view.ChannelLoadingView;
import com.evvitix.webviewtv.view.ChannelPlayerView;
import com.evvitix.webviewtv.view.ChannelWebpageView;
import com.evvitix.webviewtv.view.VolumeBrightnessView;
import com.evvitix.webviewtv.view.WaitingView;

import views.ViewFinder;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelPlayerBinding {
	/** 전체 화면 컨테이너. */
	public final FrameLayout root;

	public final VolumeBrightnessView volumeBrightnessView;

	/** 웹사이트를 보여주는 뷰. */
	public final ChannelWebpageView webView;

	public ChannelPlayerBinding(FrameLayout f, VolumeBrightnessView v,
								ChannelWebpageView cwv) {
		// root is the fullscreenContainer child, not cpv and not the top view of the inflated
		// layout.
		root = f;
		this.volumeBrightnessView = v;
		this.webView = cwv;
	}

	public static ChannelPlayerBinding inflate(LayoutInflater li, ChannelPlayerView cpv) {
		// With a non-null parent and no attach flag, inflate attaches the layout's children to
		// cpv, so the lookups below search cpv.
		li.inflate(R.layout.widget_channel_player, cpv);
		View rootView = cpv;

		// viewId is set before each lookup, so the final message names the first absent child; if
		// overlaysView is missing, viewId still holds R.id.overlaysView when the throw is reached.
		int viewId = R.id.channelBarView;
		ChannelBarView channelBarView = (ChannelBarView) ViewFinder.findChildViewById(rootView, R.id.channelBarView);
		if (channelBarView != null) {
			viewId = R.id.channelLoadingView;
			ChannelLoadingView channelLoadingView = (ChannelLoadingView) ViewFinder.findChildViewById(rootView, R.id.channelLoadingView);
			if (channelLoadingView != null) {
				viewId = R.id.fullscreenContainer;
				FrameLayout fsbView = (FrameLayout) ViewFinder.findChildViewById(rootView, R.id.fullscreenContainer);
				if (fsbView != null) {
					viewId = R.id.overlaysView;
					FrameLayout overlaysView = (FrameLayout) ViewFinder.findChildViewById(rootView, R.id.overlaysView);
					if (overlaysView != null) {
						viewId = R.id.volumeBrightnessView;
						VolumeBrightnessView volumeBrightnessView = (VolumeBrightnessView) ViewFinder.findChildViewById(rootView, R.id.volumeBrightnessView);
						if (volumeBrightnessView != null) {
							viewId = R.id.waitingView;
							WaitingView waitingView = (WaitingView) ViewFinder.findChildViewById(rootView, R.id.waitingView);
							if (waitingView != null) {
								viewId = R.id.webView;
								ChannelWebpageView webView = (ChannelWebpageView) ViewFinder.findChildViewById(rootView, R.id.webView);
								if (webView != null)
									return new ChannelPlayerBinding(fsbView, volumeBrightnessView, webView);
							}
						}
					}
				}
			}
		}

		String resName = rootView.getResources().getResourceName(viewId);
		Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(resName));
		return null;
	}
}
