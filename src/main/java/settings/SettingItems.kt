@file:JvmName("SettingItems")

package settings

/**
 * Adds one settings row; a row whose [visible] is false is left out.
 */
fun MutableList<SettingItem>.addItem(
    titleRes: Int,
    items: Array<String>? = null,
    selected: Int = 0,
    onClick: (() -> Any?)? = null,
    onItemSelect: ((Int) -> Any?)? = null,
    visible: Boolean = true,
) {
    if (visible) {
        add(SettingItem(titleRes, items, selected, onClick, onItemSelect))
    }
}

/**
 * The compiled call form of [addItem]: each set bit of [mask] leaves that argument at its default
 * (bit 1 items, 2 selected, 3 onClick, 4 onItemSelect, 5 visible).
 */
fun MutableList<SettingItem>.addItem(
    titleRes: Int,
    items: Array<String>?,
    selected: Int,
    onClick: (() -> Any?)?,
    onItemSelect: ((Int) -> Any?)?,
    visible: Boolean,
    mask: Int,
) = addItem(
    titleRes,
    if (mask and 2 != 0) null else items,
    if (mask and 4 != 0) 0 else selected,
    if (mask and 8 != 0) null else onClick,
    if (mask and 16 != 0) null else onItemSelect,
    if (mask and 32 != 0) true else visible,
)
