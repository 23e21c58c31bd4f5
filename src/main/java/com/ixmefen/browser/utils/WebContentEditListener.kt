/*
 * Resumes a waiting coroutine when an edit dialog action is clicked, with an empty string whatever
 * text arrives.
 */
package com.ixmefen.browser.utils

import com.melmezo.core.listener.DialogAction
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class WebContentEditListener(
    private val continuation: Continuation<String>
) :
    DialogAction.EditActionListener {

    override fun onClick(text: String?) {
        continuation.resume("")
    }

}
