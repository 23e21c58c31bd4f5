/*
 * On click, opens a ShareBooksDialog holding only this dialog's shelf book; nothing is shown when
 * the dialog has no activity.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.utils.showDialogFragment

class ShareBooksActionListener(private val dialog: ChooseSourceDialog) : DialogAction.ActionListener {
    override fun onClick() {
        dialog.activity?.showDialogFragment(
            ShareBooksDialog.newInstance(arrayListOf(dialog.shelfBook))
        )
    }
}
