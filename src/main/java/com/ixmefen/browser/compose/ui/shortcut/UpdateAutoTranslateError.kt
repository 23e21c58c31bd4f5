/*
 * Shows a short toast with a fixed prefix and the throwable's message.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.utils.ToastUtils

internal fun updateAutoTranslateError(e: Throwable) {
    ToastUtils.showShort("设置失败：${e.message}")
}
