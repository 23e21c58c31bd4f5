/*
 * Stores the entered text as a number in the shared LongRef; empty or non-numeric input becomes 0.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.listener.DialogAction
import kotlin.jvm.internal.Ref

class EditTimeListener(private val time: Ref.LongRef) : DialogAction.EditActionListener {
    override fun onClick(text: String?) {
        time.element = text?.toLongOrNull() ?: 0L
    }

}
