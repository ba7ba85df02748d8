package settings;

import java.util.Arrays;

import callbacks.ChannelModel;
import callbacks.ItemSelectCallback;

import lang.Equality;

/**
 * One settings row: a title resource, its choices and its callbacks.
 */
public final class SettingItem {
    public final int titleRes;
    public final String[] items;
    /**
     * Mutable and part of hashCode and equals. Changing it while the item sits in a hash-based
     * collection hides the item from lookups.
     */
    public int selectedItemPosition;
    public final ChannelModel onClick;
    public final ItemSelectCallback onItemSelect;

    public SettingItem(int titleRes, String[] items, int selectedItemPosition, ChannelModel onClick, ItemSelectCallback onItemSelect) {
        this.titleRes = titleRes;
        this.items = items;
        this.selectedItemPosition = selectedItemPosition;
        this.onClick = onClick;
        this.onItemSelect = onItemSelect;
    }

    @Override
    public String toString() {
        return "SettingItem(titleRes=" + this.titleRes + ", items=" + Arrays.toString(this.items)
                + ", selectedItemPosition=" + this.selectedItemPosition + ", onClick=" + this.onClick
                + ", onItemSelect=" + this.onItemSelect + ")";
    }

    @Override
    public int hashCode() {
        // Null fields add 0. Example: titleRes 1 with position 2 and everything else null gives
        // ((1·31+0)·31+2)·31·31 = 925443.
        int result = this.titleRes;
        int hash = 0;
        String[] items = this.items;
        if (items != null) {
            hash = Arrays.hashCode(items);
        }

        result = result * 31 + hash;
        result = result * 31 + this.selectedItemPosition;
        hash = 0;
        ChannelModel click = this.onClick;
        if (click != null) {
            hash = click.hashCode();
        }

        result = result * 31 + hash;
        hash = 0;
        ItemSelectCallback select = this.onItemSelect;
        if (select != null) {
            hash = select.hashCode();
        }

        result = result * 31 + hash;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Fields are compared in declaration order. The first mismatch returns false.
        if (this == other) {
            return true;
        } else if (other instanceof SettingItem) {
            SettingItem item = (SettingItem) other;
            if (this.titleRes != item.titleRes) {
                return false;
            } else if (!Equality.areEqual(this.items, item.items)) {
                return false;
            } else if (this.selectedItemPosition != item.selectedItemPosition) {
                return false;
            } else if (!Equality.areEqual(this.onClick, item.onClick)) {
                return false;
            } else {
                return Equality.areEqual(this.onItemSelect, item.onItemSelect);
            }
        } else {
            return false;
        }
    }
}
