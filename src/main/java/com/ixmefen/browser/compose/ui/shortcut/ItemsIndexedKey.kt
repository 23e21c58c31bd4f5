/*
 * Computes the lazy-list key for a position by passing the index and that item to key.
 */
package com.ixmefen.browser.compose.ui.shortcut

import kotlin.jvm.internal.Lambda

internal class ItemsIndexedKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : Lambda<Any>(1),
    (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(
            index,
            items[index]
        )
}
