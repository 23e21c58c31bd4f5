/*
 * Cancels the waiting load coroutine with a fixed-message Throwable when the dialog action is
 * clicked.
 */
package com.ixmefen.browser.utils

import com.melmezo.core.listener.DialogAction
import kotlinx.coroutines.CancellableContinuation

class WebViewLoadCancelListener(
    private val continuation: CancellableContinuation<String>
) :
    DialogAction.ActionListener {

    override fun onClick() {
        // This has no effect if the coroutine has already completed.
        continuation.cancel(Throwable("加载失败"))
    }

}
