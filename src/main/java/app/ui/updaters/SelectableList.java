package app.ui.updaters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list of the playlist panel whose selected row stays marked (activated), so the current
 * group still shows while the channel list has the focus, and the other way round.
 */
public class SelectableList extends VerticalGridView {

    public SelectableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                    int position, int subposition) {
                markSelectedRow();
            }
        });
    }

    // Rows bound again after a data change are marked afresh.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        markSelectedRow();
    }

    // A recycled row that scrolls in drops the mark of the position it held before.
    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setActivated(getChildAdapterPosition(child) == getSelectedPosition());
    }

    private void markSelectedRow() {
        int selected = getSelectedPosition();
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            row.setActivated(getChildAdapterPosition(row) == selected);
        }
    }
}
