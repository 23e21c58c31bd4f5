/*
 * Click action that resumes the waiting coroutine with an error result, so the suspended check
 * ends as a failure.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.compose.utils.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CancelResultListener(private val continuation: Continuation<Result<AiSearchCheckResult>>) : DialogAction.ActionListener {
    override fun onClick() {
        continuation.resume(Result.Error(Exception("")))
    }
}
