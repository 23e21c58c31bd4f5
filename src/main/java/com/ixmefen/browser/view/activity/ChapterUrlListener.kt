/*
 * Receives the previous and next chapter URLs for the page at text and records them, with the
 * page's hashed id and its own URL, on the shared BookResponse. It then asks WebContentUtils to
 * fetch content for both neighbours into the fragment's web view container.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.listener.OnLastNextUrlListener
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChapterUrlListener(private val text: String?, private val bookResponse: BookResponse, private val readFragment: ReadFragment, private val scope: CoroutineScope) : OnLastNextUrlListener {
    override fun onUrlListener(lastUrl: String?, nextUrl: String?) {
        bookResponse.bookid = MD5Util.md5Encode16(text ?: "")
        bookResponse.bookUrl = text
        bookResponse.lastBookUrl = lastUrl
        bookResponse.nextBookUrl = nextUrl
        // The loading label is updated only for a non-blank next URL starting with http, but both
        // fetches below run anyway, with a null URL passed as "".
        if (!nextUrl.isNullOrBlank() && nextUrl.startsWith("http")) {
            // Launched on the main dispatcher because it touches the fragment's binding views.
            readFragment.lifecycleScope.launch(Dispatchers.Main) {
                readFragment.binding.tvLoadingContent.text = "正在加载${nextUrl}"
                readFragment.showLoadingContent()
                readFragment.hideLoadingContent()
            }
        }
        scope.execute {
            WebContentUtils.getWebContent(this, readFragment.binding.flWebView, nextUrl
                    ?: "", null, readFragment.bookInfo)
            WebContentUtils.getWebContent(this, readFragment.binding.flWebView, lastUrl
                    ?: "", null, readFragment.bookInfo)
        }
    }
}
