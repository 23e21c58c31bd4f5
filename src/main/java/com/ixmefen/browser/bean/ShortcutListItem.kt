/*
 * Groups shortcut items under a single style value, kept in a mutable java.util.ArrayList.
 */
package com.ixmefen.browser.bean

import java.util.ArrayList

data class ShortcutListItem(
    val style: Int,
    val items: ArrayList<ShortCutItem>
)
