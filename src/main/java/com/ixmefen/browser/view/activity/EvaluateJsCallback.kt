/*
 * Resumes a suspended coroutine with the value returned by a script callback, which may be null.
 */
package com.ixmefen.browser.view.activity

import com.tencent.smtt.sdk.ValueCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class EvaluateJsCallback(private val continuation: Continuation<String?>) : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        continuation.resume(value)
    }
}
