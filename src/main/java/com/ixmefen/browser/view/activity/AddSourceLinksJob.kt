/*
 * Replaces the read fragment's link list with the given links, then loads chapter content from the
 * first link.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.WebLink
import kotlinx.coroutines.CoroutineScope

class AddSourceLinksJob(private val fragment: ReadFragment, private val links: ArrayList<WebLink>) {

    suspend operator fun invoke(scope: CoroutineScope) {

        fragment.links?.clear()
        fragment.links = links
        // links[0] throws if the list is empty.
        fragment.viewModel.getWebChapterContent(scope, fragment.bookInfo, fragment.binding.flWebView, links[0].link, links = links, fragmentManager = fragment.childFragmentManager)
    }
}
