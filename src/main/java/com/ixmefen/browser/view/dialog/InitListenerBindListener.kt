/*
 * Passes a newly bound book to the dialog's bindBookListener, if one is set, then dismisses the
 * dialog even if its state was already saved.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.ShelfBook

internal class InitListenerBindListener(
    private val dialog: SearchBookDialog,
) : SearchBookDialog.OnBindNewBookListener {
    override fun onBindNewBook(shelfBook: ShelfBook) {
        dialog.bindBookListener?.onBindNewBook(shelfBook)
        dialog.dismissAllowingStateLoss()
    }
}
