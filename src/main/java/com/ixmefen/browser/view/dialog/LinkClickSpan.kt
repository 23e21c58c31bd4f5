/*
 * Clickable text span that, when tapped, reports the item's link (empty if null) and whether its
 * type is PC_PAGE to the dialog's link listener, if one is set, then dismisses the dialog either
 * way.
 */
package com.ixmefen.browser.view.dialog

import android.view.View
import com.melmezo.core.utils.CustomClickableSpan
import com.ixmefen.browser.bean.BookInfoLoading
import com.ixmefen.browser.bean.BookInfoLoadingType

internal class LinkClickSpan(
    private val mWebBookLoadingDialog: WebBookLoadingDialog,
    private val mItem: BookInfoLoading,
    color: Int
) : CustomClickableSpan(color, true) {

    override fun onClick(widget: View) {
        mWebBookLoadingDialog.linkClickListener?.onLinkClick(
            mItem.link ?: "",
            mItem.bookInfoLoadingType == BookInfoLoadingType.PC_PAGE
        )
        mWebBookLoadingDialog.dismissAllowingStateLoss()
    }

}
