/*
 * Forwards the bound book to the dialog's optional bindBookListener and then closes the dialog,
 * allowing state loss on dismissal.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.ShelfBook

internal class RecommendBindListener(
    private val dialog: SearchBookDialog,
) : SearchBookDialog.OnBindNewBookListener {
    override fun onBindNewBook(shelfBook: ShelfBook) {
        dialog.bindBookListener?.onBindNewBook(shelfBook)
        dialog.dismissAllowingStateLoss()
    }
}
