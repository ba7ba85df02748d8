/*
 * A single-line text view whose overflowing text scrolls as a marquee; the platform runs the
 * marquee only on a selected or focused view, which the isSelected override satisfies.
 */
package com.evvitix.webviewtv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
    }

    // Always reported as selected so the marquee keeps scrolling
    @Override
    public final boolean isSelected() {
        return true;
    }

}
