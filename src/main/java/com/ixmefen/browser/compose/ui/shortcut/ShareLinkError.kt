/*
 * Shows a short toast of a fixed prefix plus the throwable's message when loading a share link
 * fails.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.utils.ToastUtils

internal fun shareLinkError(it: Throwable) {
    ToastUtils.showShort("加载失败：${it.message}")
}
