/*
 * Handles the user's choice of a link by building a CheckWebBook from the loading dialog's page
 * and shelf data, opening a SearchBookDialog with the dialog's title and source-list setting, and
 * then dismissing the loading dialog.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.utils.showDialogFragment

internal class ChooseAddBookLinkHandler(
    private val dialog: WebBookLoadingDialog,
) : ChooseAddBookLinkDialog.OnChooseAddBookLinkListener {
    override fun onChooseAddBookLink(url: String, title: String) {
        val book = CheckWebBook(
            html = dialog.html,
            shelfBook = dialog.shelfBook,
            url = url,

            )
        // When no activity is attached, nothing is shown, but the dialog is still dismissed.
        dialog.activity?.showDialogFragment(
            SearchBookDialog.newInstance(
                book,
                dialog.shelfBook,
                ArrayList(),
                webTitle = dialog.webTitle,
                showSourceList = dialog.showSourceList
            )
        )
        // Allows state loss so the dismissal does not fail after the activity has saved its state.
        dialog. dismissAllowingStateLoss()
    }
}
