/*
 * Shows a short success toast first, then runs the given callback.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.utils.ToastUtils

internal fun updateAutoTranslateSuccess(success: () -> Unit) {
    ToastUtils.showShort("设置成功")
    success()
}
