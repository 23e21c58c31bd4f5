/*
 * Clickable text span that, when tapped, asks the owning WebBookLoadingDialog to show its
 * all-links dialog for this item's HTML and link, with null fields passed as empty strings.
 */
package com.ixmefen.browser.view.dialog

import android.view.View
import com.melmezo.core.utils.CustomClickableSpan
import com.ixmefen.browser.bean.BookInfoLoading

internal class AllLinksSpan(
    private val mWebBookLoadingDialog: WebBookLoadingDialog,
    private val mItem: BookInfoLoading,
    color: Int
) : CustomClickableSpan(color, true) {

    override fun onClick(widget: View) {
        mWebBookLoadingDialog.showAllLinkDialog(mItem.webHtml ?: "", mItem.link ?: "")
    }

}
