/*
 * Shows a short toast of a fixed prefix plus the throwable's message, which appears as "null" when
 * the message is absent.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.utils.ToastUtils

internal fun importError(it: Throwable) {
    ToastUtils.showShort("导入失败：${it.message}")
}
