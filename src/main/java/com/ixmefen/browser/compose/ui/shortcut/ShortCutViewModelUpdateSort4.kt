/*
 * Shows a short toast with the failure's message when pinning fails.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.updateSortFailed(e: Throwable) {
    ToastUtils.showShort("置顶失败：${e.message}")
}
