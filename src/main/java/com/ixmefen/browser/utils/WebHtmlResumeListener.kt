/*
 * Resumes a cancellable coroutine with the page HTML from the JavaScript bridge; the empty
 * cancellation handler means nothing is released if the coroutine was already cancelled.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.listener.InJavaScriptLocalObj
import kotlinx.coroutines.CancellableContinuation

class WebHtmlResumeListener(
    private val continuation: CancellableContinuation<String>
) : InJavaScriptLocalObj.OnHtmlSourceListener {
    override fun onHtmlContent(html: String) {
        continuation.resume(html) {
        }
    }

}
