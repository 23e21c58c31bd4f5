/*
 * Passes the fetched share link string unchanged to the given callback.
 */
package com.ixmefen.browser.compose.ui.shortcut

internal fun shareLinkSuccess(block: (String) -> Unit, it: String) {
    block(it)
}
