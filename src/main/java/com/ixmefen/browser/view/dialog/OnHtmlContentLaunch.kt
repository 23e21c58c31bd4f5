/*
 * Starts the HTML upload in a coroutine scope tied to the dialog's lifecycle and swallows any
 * failure it throws.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.utils.scopeNetLife

private class OnHtmlContentLaunch(
    private val dialog: WebChaptersLoadingDialog,
    private val html: String
) {

    operator fun invoke() {

        dialog.scopeNetLife {

            UploadHtmlCoroutine(dialog, html).invoke(this)

        }.catch { }
    }
}
