/*
 * An edit-action listener that resumes a waiting coroutine with three empty strings and ignores
 * the text it receives.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.listener.DialogAction
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class WebContentClickCallback(
    private val continuation: Continuation<Triple<String, String, String>>
) : DialogAction.EditActionListener {
    override fun onClick(text: String) {
        continuation.resume(Triple("", "", ""))
    }
}
