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
