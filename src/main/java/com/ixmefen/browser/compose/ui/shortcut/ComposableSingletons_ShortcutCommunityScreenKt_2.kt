/*
 * Draws the count-and-filter bar with a fixed count text and HOT_DESC order; choosing another
 * order does nothing.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.Composable
import com.ixmefen.browser.bean.ShortcutListOrder

internal val lambda_2: @Composable () -> Unit = {
    CountAndFilter(count = "共200个共享链接", selectedOrder = ShortcutListOrder.HOT_DESC, onOrderSelected = {  })
}
