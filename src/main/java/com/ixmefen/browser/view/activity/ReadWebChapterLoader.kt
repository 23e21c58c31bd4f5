/*
 * Starts loading a web chapter by passing the fragment's view model, book info, flWebView
 * container and its url and html arguments to ReadViewModel.getWebChapterContent.
 */
package com.ixmefen.browser.view.activity

import android.view.ViewGroup
import com.ixmefen.browser.vm.ReadViewModel
import kotlinx.coroutines.CoroutineScope

internal class ReadWebChapterLoader(private val fragment: ReadFragment) {
    suspend fun load(scope: CoroutineScope) {
        val model: ReadViewModel = fragment.viewModel
        val group: ViewGroup = fragment.binding.flWebView
        // A missing url argument becomes an empty string, while a missing html argument stays
        // null.
        model.getWebChapterContent(scope, fragment.bookInfo, group, fragment.arguments?.getString("url") ?: "", (fragment.arguments?.getString("html")))
    }
}
