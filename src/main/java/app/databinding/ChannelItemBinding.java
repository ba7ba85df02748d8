/*
 * Holds the title and subtitle text views of one channel list item, found inside a
 * FocusableLinearLayout root inflated from item_channel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitix.webviewtv.v2.R;

import com.evvitix.webviewtv.view.FocusableLinearLayout;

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

	/** Inflates item_channel into parent's layout parameters without attaching it. */
	public static ChannelItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
		FocusableLinearLayout root = (FocusableLinearLayout) inflater.inflate(R.layout.item_channel, parent, false);
		// The findViewById results are not null-checked, so a missing title or subtitle id leaves
		// that field null instead of failing here.
		return new ChannelItemBinding(root, (TextView) root.findViewById(R.id.title), (TextView) root.findViewById(R.id.subtitle));
	}
}
