/*
 * Records the previous and next URLs reported for a page on the shared BookResponse, together with
 * the page's own URL and an MD5Util id made from it. If the next URL is an http link, a loading
 * message naming it is set on the main thread. Both neighbouring pages are then fetched through
 * WebContentUtils into the fragment's web view container.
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

class OpenIndexUrlListener(
    private val text: String?,
    private val bookResponse: BookResponse,
    private val fragment: ReadFragment,
    private val scope: CoroutineScope
) : OnLastNextUrlListener {
    override fun onUrlListener(lastUrl: String?, nextUrl: String?) {
        // A null text is hashed as an empty string, so every null page gets the same book id.
        bookResponse.bookid  = MD5Util.md5Encode16(text ?: "")
        bookResponse.bookUrl = text
        bookResponse.lastBookUrl = lastUrl
        bookResponse.nextBookUrl = nextUrl
        // Only next links starting with http get the loading message; the fetches below run either
        // way, with a null URL passed as an empty string.
        if (!nextUrl.isNullOrBlank() && nextUrl.startsWith("http")) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.binding.tvLoadingContent.text = "正在加载$nextUrl"
                fragment. showLoadingContent()
                fragment. hideLoadingContent()
            }
        }
        // Both fetches run one after the other in the caller's scope, the next page before the
        // previous one.
        scope.execute{
            WebContentUtils.getWebContent(
                this,
                fragment.binding.flWebView,
                nextUrl ?: "",
                bookInfo = fragment.bookInfo
            )
            WebContentUtils.getWebContent(
                this,
                fragment.binding.flWebView,
                lastUrl ?: "",
                bookInfo = fragment.bookInfo
            )
        }


    }




}
