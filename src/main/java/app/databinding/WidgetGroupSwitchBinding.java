package app.databinding;

import android.widget.Button;
import android.widget.TextView;

/**
 * Holds the views of widget_group_switch; the constructor stores them in argument order.
 */
public final class WidgetGroupSwitchBinding {
	public final Button btnPageDown;

	public final Button btnPageUp;

	public final TextView tvGroupName;

	public WidgetGroupSwitchBinding(Button btnPageDown, Button btnPageUp, TextView tvGroupName) {
		this.btnPageDown = btnPageDown;
		this.btnPageUp = btnPageUp;
		this.tvGroupName = tvGroupName;
	}
}
