/*
 * Handles a confirmed URL edit by storing the text as the dialog's current URL and showing
 * loading, then fetches the page HTML in a coroutine and applies it on the main thread.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.execute
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UrlEditListener(
    private val dialog: WebChaptersDialog
) : DialogAction.EditActionListener {

    override fun onClick(text: String?) {
        dialog.currUrl = text ?: ""
        dialog.showLoadingView()
        dialog.execute {
            val html = WebContentUtils.getWebHtml(this, dialog.binding.flFakeContainer, text)
            // A null result is stored as an empty string.
            dialog.html = html ?: ""
            withContext(Dispatchers.Main) {
                dialog.applyHtmlOnMain()
            }
        }
    }
}
