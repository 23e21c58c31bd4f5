/*
 * Loads chapter content for the fragment's book from the chosen source's history link into the
 * fragment's web view, leaving the link list unchanged.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.BookSource
import kotlinx.coroutines.CoroutineScope

class ChooseSourceJob(private val fragment: ReadFragment, private val bookSource: BookSource) {

    suspend operator fun invoke(scope: CoroutineScope) {

        fragment.viewModel.getWebChapterContent(scope, fragment.bookInfo, fragment.binding.flWebView, bookSource.history_link, fragmentManager = fragment.childFragmentManager)
    }
}
