/*
 * Groups four text views for player info (title, subtitle, duration and status), assigned in
 * constructor argument order.
 */
package app.databinding;

import android.widget.TextView;

public final class PlayerInfoBinding {
	public final TextView title;

	public final TextView subtitle;

	public final TextView duration;

	public final TextView status;

	public PlayerInfoBinding(TextView textView, TextView t0,
							 TextView t1, TextView t2) {
		this.title = textView;
		this.subtitle = t0;
		this.duration = t1;
		this.status = t2;
	}
}
