/*
 * Answers an edit-dialog click by emitting one empty string and completing the stream, whatever
 * text was entered.
 */
package com.ixmefen.browser.utils

import com.melmezo.core.listener.DialogAction
import io.reactivex.ObservableEmitter

class EmptyTextEmitter(
    private val emitter: ObservableEmitter<String>
) : DialogAction.EditActionListener {

    override fun onClick(text: String?) {
        if (!emitter.isDisposed) {
            emitter.onNext("")
            emitter.onComplete()
        }
    }
}
