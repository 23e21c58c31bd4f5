/*
 * Handles text submitted through a DialogAction.EditActionListener. The text, or an empty string
 * when null, is passed to WebViewActivity.start together with the shelf book.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter.BindingViewHolder
import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.view.activity.WebViewActivity

class ShelfWebChapterEditListener(
    private val holder: BindingViewHolder,
    private val item: ShelfBook
) :
    DialogAction.EditActionListener {
    override fun onClick(text: String?) {
        WebViewActivity.start(
            holder.context,
            text ?: "",
            item
        )
    }
}
