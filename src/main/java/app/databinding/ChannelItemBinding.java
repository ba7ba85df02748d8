package app.databinding;

import android.widget.TextView;

import com.evvitix.webviewtv.view.FocusableLinearLayout;

/**
 * Holds one channel item's views; the constructor only stores the references it is given.
 */
public final class ChannelItemBinding {
	/** 루트 뷰. */
	public final FocusableLinearLayout root;

	public final TextView title;

	public final TextView subtitle;

	public ChannelItemBinding(FocusableLinearLayout fll, TextView t, TextView t0) {
		root = fll;
		this.title = t;
		this.subtitle = t0;
	}
}
