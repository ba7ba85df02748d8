package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the views of widget_group_switch; the constructor stores them in argument order.
 */
public final class WidgetGroupSwitchBinding {
	public final Button btnPageDown;

	public final Button btnPageUp;

	public final TextView tvGroupName;

	public WidgetGroupSwitchBinding(View btnPageDown, View btnPageUp, TextView tvGroupName) {
		this.btnPageDown = (Button) btnPageDown;
		this.btnPageUp = (Button) btnPageUp;
		this.tvGroupName = tvGroupName;
	}
}
