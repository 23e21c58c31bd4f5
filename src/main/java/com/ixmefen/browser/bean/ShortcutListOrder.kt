/*
 * Defines four sort orders for shortcut lists, each carrying a lowercase key string in desc.
 */
package com.ixmefen.browser.bean

enum class ShortcutListOrder(val desc: String) {
    HOT_DESC(desc="hot_desc"),
    HOT_ASC(desc="hot_asc"),
    TIME_DESC(desc="time_desc"),
    TIME_ASC(desc="time_asc")
}
