/*
 * Switches the dialog to a newly loaded page. It ends load-more, stores that page's HTML, replaces
 * the list models and recounts links.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.bindingAdapter
import com.ixmefen.browser.bean.WebBookChapter

class ReloadChapters(
    private val dialog: WebChaptersDialog,
    private val currHtml: String,
    private val newList: List<WebBookChapter>
) : () -> Unit {
    override fun invoke() {
        dialog.binding.pageRefresh.finishLoadMore()
        dialog.html = currHtml
        // The models are replaced rather than appended, so only the new page's chapters are shown.
        dialog.binding.recyclerView.bindingAdapter.models = newList
        // This runs last, after html and the models are updated.
        dialog.initLinkNum()
    }
}
