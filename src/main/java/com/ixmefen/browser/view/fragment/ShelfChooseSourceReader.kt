/*
 * Serves as the choose-source callback that opens a shelf book for reading. It first copies the
 * picked source's id and chapter URL onto the caller's book object, then calls
 * WebViewActivity.startRead with the source's history link, or an empty string when null.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter.BindingViewHolder
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.dialog.ChooseSourceDialog

class ShelfChooseSourceReader(
    private val item: ShelfBook,
    private val holder: BindingViewHolder
) : ChooseSourceDialog.ChooseSourceListener {
    override fun onChooseSource(bookSource: BookSource) {
        item.sourceid = bookSource.sourceid
        item.chapter_url = bookSource.chapter_url
        WebViewActivity.startRead(
            holder.context,
            bookSource.history_link ?: "",
            item
        )
    }

}
