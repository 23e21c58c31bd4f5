/*
 * Wraps a single ShortcutListOrder, so two instances are equal exactly when their orders match.
 */
package com.ixmefen.browser.bean

data class ShortcutOrderItem(val order: ShortcutListOrder)
