/*
 * Describes one settings row: a title resource, its option labels, the selected index, and click
 * and selection callbacks. It has value-style toString, hashCode and equals.
 */
package settings;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class SettingItem {
    public final int titleRes;
    public final String[] items;
    /**
     * This field is mutable and is part of both hashCode and equals, so changing it changes the
     * item's hash and its equality.
     */
    public int selectedItemPosition;
    public final Function0<?> onClick;
    public final Function1<? super Integer, ?> onItemSelect;

    public SettingItem(int titleRes, String[] items, int selectedItemPosition, Function0<?> onClick, Function1<? super Integer, ?> onItemSelect) {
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
        // Combines the fields with the usual multiply-by-31 scheme, with a null field counting as
        // 0. For example, titleRes 1, selectedItemPosition 2 and everything else null give 1, 31,
        // 963, 29853, 925443.
        int result = this.titleRes;
        int hash = 0;
        String[] items = this.items;
        if (items != null) {
            // Arrays.hashCode hashes the labels by their content.
            hash = Arrays.hashCode(items);
        }

        result = result * 31 + hash;
        result = result * 31 + this.selectedItemPosition;
        hash = 0;
        Function0<?> click = this.onClick;
        if (click != null) {
            hash = click.hashCode();
        }

        result = result * 31 + hash;
        hash = 0;
        Function1<? super Integer, ?> select = this.onItemSelect;
        if (select != null) {
            hash = select.hashCode();
        }

        result = result * 31 + hash;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof SettingItem) {
            SettingItem item = (SettingItem) other;
            if (this.titleRes != item.titleRes) {
                return false;
            } else if (!Intrinsics.areEqual(this.items, item.items)) {
                return false;
            } else if (this.selectedItemPosition != item.selectedItemPosition) {
                return false;
            } else if (!Intrinsics.areEqual(this.onClick, item.onClick)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.onItemSelect, item.onItemSelect);
            }
        } else {
            return false;
        }
    }
}
