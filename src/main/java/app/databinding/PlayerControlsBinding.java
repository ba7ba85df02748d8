/*
 * Holds the buttons and text views of the player controls, which are passed straight to the
 * constructor rather than inflated here.
 */
package app.databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import com.evvitix.webviewtv.view.FocusableButton;
import com.evvitix.webviewtv.view.FocusableImageButton;

public final class PlayerControlsBinding {
	public final FocusableImageButton closeButton;

	public final FocusableButton playButton;

	public final FocusableButton settingsButton;

	public final FocusableImageButton backButton;

	public final FocusableImageButton fullscreenButton;

	public final TextView titleView;

	public final TextView clockView;

	public final TextView channelNumberView;

	public final TextView statusView;

	// The 16:9 and 4:3 buttons (play and settings) under their layout names.
	public final FocusableButton rbAspectRatio169;

	public final FocusableButton rbAspectRatio43;

	/**
	 * Parameter order differs from field order: the first argument, an ImageButton, is not kept,
	 * and fib comes second as closeButton. Changing the view through playButton also affects
	 * rbAspectRatio169, since both hold fb0.
	 */
	public PlayerControlsBinding(ImageButton button, FocusableImageButton fib,
								 FocusableButton fb0, FocusableButton fb,
								 FocusableImageButton fib1, FocusableImageButton fib2,
								 TextView textView, TextView t0, TextView t1, TextView t2) {
		this.closeButton = fib;
		this.playButton = fb0;
		this.settingsButton = fb;
		this.backButton = fib1;
		this.fullscreenButton = fib2;
		this.titleView = textView;
		this.clockView = t0;
		this.channelNumberView = t1;
		this.statusView = t2;
		this.rbAspectRatio169 = fb0;
		this.rbAspectRatio43 = fb;
	}
}
