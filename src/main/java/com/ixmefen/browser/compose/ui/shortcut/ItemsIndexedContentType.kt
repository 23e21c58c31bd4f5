package com.ixmefen.browser.compose.ui.shortcut

import kotlin.jvm.internal.Lambda

internal class ItemsIndexedContentType(
    private val items: List<Any>
) : Lambda<Any?>(1),
    (Int) -> Any? {
    // The items carry no content type; the lookup only checks the index
    override fun invoke(index: Int): Any? {
        // Throws for an index past the list end, like the key lookup.
        items[index]
        return null
    }
}
