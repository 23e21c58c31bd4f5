/*
 * Hands the bound book to the dialog's bindBookListener when one is set, then dismisses the dialog
 * in a way that allows state loss.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.ShelfBook

internal class InitViewBindListener(
    private val dialog: SearchBookDialog,
) : SearchBookDialog.OnBindNewBookListener {
    override fun onBindNewBook(shelfBook: ShelfBook) {
        dialog.bindBookListener?.onBindNewBook(shelfBook)
        dialog.dismissAllowingStateLoss()
    }
}
