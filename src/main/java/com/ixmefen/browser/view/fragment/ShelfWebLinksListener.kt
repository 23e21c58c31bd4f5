/*
 * Serves as the callback for the web-links dialog. An empty selection does nothing; otherwise
 * WebViewActivity.startRead gets the first link's URL, or an empty string, plus the whole list.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter.BindingViewHolder
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.view.activity.WebViewActivity

class ShelfWebLinksListener(
    private val holder: BindingViewHolder
) : WebLinksDialogFragment.OnLinksChooseListener {
    override fun onChooseLinks(links: java.util.ArrayList<WebLink>) {
        if (links.isNotEmpty()) {
            WebViewActivity.startRead(
                holder.context,
                links.first().link ?: "",
                links
            )
        }
    }
}
