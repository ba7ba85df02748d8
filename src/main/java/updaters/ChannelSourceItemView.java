package updaters;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.FocusableLinearLayout;

/**
 * One row of the source list: the source's number and the host it plays from.
 */
public final class ChannelSourceItemView extends FocusableLinearLayout {

    public ChannelSourceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Focus could not leave this row in direction.
    public void onFocusBlocked(int direction) {
        setFocusDirection(direction);
    }

    /** position counts from 0; the row shows it counted from 1. */
    public void bind(int position, String url) {
        ((TextView) findViewById(R.id.sourceNumber)).setText(getContext().getString(R.string.source_number, position + 1));
        String host = Uri.parse(url).getHost();
        ((TextView) findViewById(R.id.sourceHost)).setText(host != null ? host : url);
    }
}
