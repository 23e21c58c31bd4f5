package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

/**
 * The dialog callback is not suspending, so fragment.execute supplies the coroutine scope. links
 * must not be empty.
 */
class WebChaptersLinksListener(private val fragment: ReadFragment) : WebLinksDialogFragment.OnLinksChooseListener {
    override fun onChooseLinks(links: ArrayList<WebLink>) {

        fragment.execute {
            fragment.links?.clear()
            fragment.links = links
            fragment.viewModel.getWebChapterContent(this, fragment.bookInfo, fragment.binding.flWebView, links[0].link, links = links, method = fragment.childFragmentManager)
        }

    }

}
