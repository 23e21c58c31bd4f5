/*
 * Serves as the choose-source callback for a shelf book. Picking a source opens
 * WebViewActivity.start with that source's chapter URL, or an empty string when it is null, plus
 * the unchanged book.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter.BindingViewHolder
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.dialog.ChooseSourceDialog

class ShelfChooseSourceOpener(
    private val holder: BindingViewHolder,
    private val item: ShelfBook
) : ChooseSourceDialog.ChooseSourceListener {
    override fun onChooseSource(bookSource: BookSource) {
        WebViewActivity.start(
            holder.context,
            bookSource.chapter_url ?: "",
            item
        )
    }
}
