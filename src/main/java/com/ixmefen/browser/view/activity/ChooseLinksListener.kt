/*
 * Reacts to links chosen in WebLinksDialogFragment by storing them on the ReadFragment. It then
 * loads the first link's chapter content into the fragment's web view.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

class ChooseLinksListener(private val fragment: ReadFragment) : WebLinksDialogFragment.OnLinksChooseListener {
    override fun onChooseLinks(links: java.util.ArrayList<WebLink>) {
        fragment.execute {
            fragment.links?.clear()
            fragment.links = links
            val binding = fragment.binding
            // links must not be empty, because links[0] gives the URL to load. The whole list is
            // passed along too.
            fragment.viewModel.getWebChapterContent(
                this,
                fragment.bookInfo,
                binding.flWebView,
                links[0].link,
                null,
                links,
                fragment.childFragmentManager
            )

        }
    }
}
