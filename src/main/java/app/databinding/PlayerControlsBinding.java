package app.databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import com.evvitix.webviewtv.view.FocusableButton;
import com.evvitix.webviewtv.view.FocusableImageButton;

public final class PlayerControlsBinding {
	public final FocusableImageButton openSourceUrl;

	public final FocusableButton rbAspectRatio169;

	public final FocusableButton rbAspectRatio43;

	public final FocusableImageButton settings;

	public final FocusableImageButton star;

	public final TextView tvCurrentNetworkSpeed;

	public final TextView tvCurrentTime;

	public final TextView tvSource;

	public final TextView tvVideoSize;

	/**
	 * The views of widget_channel_settings; the first argument, the exit button, is not kept.
	 */
	public PlayerControlsBinding(ImageButton button, FocusableImageButton fib,
								 FocusableButton fb0, FocusableButton fb,
								 FocusableImageButton fib1, FocusableImageButton fib2,
								 TextView textView, TextView t0, TextView t1, TextView t2) {
		this.openSourceUrl = fib;
		this.rbAspectRatio169 = fb0;
		this.rbAspectRatio43 = fb;
		this.settings = fib1;
		this.star = fib2;
		this.tvCurrentNetworkSpeed = textView;
		this.tvCurrentTime = t0;
		this.tvSource = t1;
		this.tvVideoSize = t2;
	}
}
