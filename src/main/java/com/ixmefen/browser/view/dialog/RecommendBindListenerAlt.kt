/*
 * Relays a bound book to the dialog's bindBookListener, if present, and then dismisses the dialog,
 * tolerating an already saved state.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.ShelfBook

internal class RecommendBindListenerAlt(
    private val dialog: SearchBookDialog,
) : SearchBookDialog.OnBindNewBookListener {
    override fun onBindNewBook(shelfBook: ShelfBook) {
        dialog.bindBookListener?.onBindNewBook(shelfBook)
        dialog.dismissAllowingStateLoss()
    }
}
