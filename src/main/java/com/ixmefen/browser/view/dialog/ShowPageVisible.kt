/*
 * Makes the dialog's page label visible when invoked.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.utils.visible

class ShowPageVisible(private val dialog: WebChaptersDialog) : () -> Unit {
    override fun invoke() {
        dialog.binding.tvPage.visible()
    }
}
