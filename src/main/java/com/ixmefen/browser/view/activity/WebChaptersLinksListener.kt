package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

/**
 * Replaces the fragment's link list with the chosen links and loads the first one.
 * The dialog callback is not suspending, so fragment.execute supplies the coroutine scope. links
 * must not be empty.
 */
class WebChaptersLinksListener(private val readFragment: ReadFragment) :
    WebLinksDialogFragment.OnLinksChooseListener {
    override fun onChooseLinks(links: ArrayList<WebLink>) {
        readFragment.execute {
            readFragment.links?.clear()
            readFragment.links = links
            // Links must not be empty: links[0] is read as the starting chapter.
            readFragment.viewModel.getWebChapterContent(
                this,
                readFragment.bookInfo,
                readFragment.binding.flWebView,
                links[0].link,
                links = links,
                fragmentManager = readFragment.childFragmentManager
            )
        }
    }

}
