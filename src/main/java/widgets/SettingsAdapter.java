/*
 * Binds AppSettingsView's items, each cast to SettingItem, to rows that show a title resource and
 * the text of the selected option. A click and the D-pad left and right keys all end in
 * moveOption. It steps the selection with wrap-around, reports it through the item's onItemSelect
 * and rebinds that row. The adapter holds no selection of its own; each SettingItem's
 * selectedItemPosition is the only state.
 */
package widgets;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.AppSettingsView;

import settings.SettingItem;

/**
 * Shows each settings row's title and its chosen option. A click runs the row's onClick and
 * moves to the next option; left and right move through the options.
 */
public final class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.Holder> {
    private final AppSettingsView view;

    public SettingsAdapter(AppSettingsView view) {
        this.view = view;
    }

    @Override
    public int getItemCount() {
        return view.items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SettingItem item = (SettingItem) view.items.get(position);
        holder.title.setText(item.titleRes);
        int selected = item.selectedItemPosition;
        // The text is empty when the row has no options or its selection lies outside them, e.g.
        // -1 with three options.
        holder.value.setText(item.items != null && selected >= 0 && selected < item.items.length ? item.items[selected] : "");
    }

    /** Moves the row at position by step options (wrapping) and reports the new index. */
    void moveOption(int position, int step) {
        SettingItem item = (SettingItem) view.items.get(position);
        // Rows with no options, with a single one or with no onItemSelect callback never move. A
        // click on such a row therefore runs only its onClick.
        if (item.items == null || item.items.length < 2 || item.onItemSelect == null) {
            return;
        }
        int count = item.items.length;
        // A negative selection counts as 0, and adding count before the second modulo keeps a
        // backward step non-negative. With 3 options at index 0 and step -1: (0 - 1) % 3 = -1,
        // then (-1 + 3) % 3 = 2, the last option.
        item.selectedItemPosition = ((Math.max(item.selectedItemPosition, 0) + step) % count + count) % count;
        item.onItemSelect.invoke(item.selectedItemPosition);
        notifyItemChanged(position);
    }

    public final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvSettingTitle);
            value = itemView.findViewById(R.id.tvSettingValue);
            itemView.setOnClickListener(v -> {
                // NO_POSITION means the row is no longer bound to an item, e.g. while it is being
                // removed, so there is nothing to act on.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SettingItem item = (SettingItem) view.items.get(position);
                if (item.onClick != null) {
                    // onClick runs before the option moves, so anything it reads still sees the
                    // old selection.
                    item.onClick.invoke();
                }
                moveOption(position, 1);
            });
            itemView.setOnKeyListener((v, keyCode, event) -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || event.getAction() != KeyEvent.ACTION_DOWN
                        || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    // Other keys, key releases and unbound rows return false, so the RecyclerView
                    // keeps its normal focus handling, such as moving up and down.
                    return false;
                }
                moveOption(position, keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
                return true;
            });
        }
    }
}
