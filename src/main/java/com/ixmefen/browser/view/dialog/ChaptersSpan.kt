/*
 * Clickable text span that, when tapped, opens a LinksShowDialog over the owning
 * WebBookLoadingDialog listing the item's chapters; a null chapter list becomes an empty list, so
 * the dialog still opens.
 */
package com.ixmefen.browser.view.dialog

import android.view.View
import com.melmezo.core.utils.CustomClickableSpan
import com.ixmefen.browser.bean.BookInfoLoading
import com.ixmefen.browser.utils.showDialogFragment

internal class ChaptersSpan(
    private val mWebBookLoadingDialog: WebBookLoadingDialog,
    private val mItem: BookInfoLoading,
    color: Int
) : CustomClickableSpan(color, true) {


    override fun onClick(widget: View) {
        mWebBookLoadingDialog.showDialogFragment(
            LinksShowDialog.newInstance(
                mItem.chapters ?: arrayListOf()
            )
        )
    }

}
