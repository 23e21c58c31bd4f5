package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookAvailable
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.netRequestApi
import com.ixmefen.browser.utils.webbook.WebBookUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>() {
    private var shelfBook: ShelfBook? = null
    private var showReadPage = false
    private var errorUrlMap = HashMap<String, String>()
    val downloadLinks = java.util.ArrayList<WebLink>()
    var currCheckUrl = ""

    fun checkBook(immediately: Boolean) {
        // A repeat check of the URL already being checked is skipped unless immediately is true.
        // currCheckUrl is set before any request, so a second call for the same URL returns early
        // even while the first is still running.
        if (!immediately && getUrl() == currCheckUrl) {
            return
        }
        currCheckUrl = getUrl()
        scopeNetLife {
            // Books registered for the page itself
            val list = netRequestApi<ArrayList<SearchBook>>(Api.checkUrlBook(currCheckUrl))
            // Only an entry with bookshelf == 1 counts as a match. Entries without it still steer
            // the fallback branches below.
            val book = list.firstOrNull { it.bookshelf == 1 }
            // Books registered for the directory that holds the page
            val index = currCheckUrl.lastIndexOf("/")
            val parentUrl = if (index != -1) currCheckUrl.substring(0, index + 1) else ""
            val list1 = netRequestApi<ArrayList<SearchBook>>(Api.checkUrlBook(parentUrl))
            val book1 = list1.firstOrNull { it.bookshelf == 1 }
            var list2 = ArrayList<SearchBook>()
            var tocUrl = ""
            var book2: SearchBook? = null
            // The page's own results take precedence over the directory's when choosing the entry
            // stored on the web view tag.
            val first = list.firstOrNull() ?: list1.firstOrNull()
            if (first != null) {
                binding.webView.tag = first
                withContext(Dispatchers.IO) {
                    GSON.fromJson(GSON.toJson(first), BookInfo::class.java)
                }
            }
            // The page HTML is scanned only when neither lookup returned anything.
            if (list.isEmpty() && list1.isEmpty()) {
                val doc = withContext(Dispatchers.IO) { Jsoup.parse(getWebHtml(), currCheckUrl) }
                val elements = doc.select("a")
                val pattern = WebBookUtils.WebBookPattern()
                var tocCount = 0
                for (element in elements) {
                    // Whitespace, then every character from 0x00 to 0x20, is stripped before the
                    // chapter-title test.
                    val text = Regex("\\s").replace(element.text(), "")
                    if (pattern.checkToc(Regex("[\\x00-\\x20]").replace(text, ""))) {
                        tocCount++
                    }
                }
                // At least four links must look like chapter entries for the page to count as a
                // table of contents.
                if (tocCount > 3) {
                    // The page itself looks like a table of contents
                    lifecycleScope.launch(Dispatchers.Main) { checkBookStep2(this@WebViewActivity) }
                } else {
                    // Look for a link that leads to the table of contents
                    for (element in elements) {
                        val text = element.text()
                        if (text.contains("章节列表") || text.contains("目录") ||
                            text.contains("全部章节") || text.contains("简介")
                        ) {
                            // absUrl resolves against currCheckUrl, the base URI given to
                            // Jsoup.parse. It yields "" when the href cannot be resolved, which
                            // the blank check below handles.
                            tocUrl = element.absUrl("href")
                            break
                        }
                    }
                    if (tocUrl.isNotBlank()) {
                        list2 = netRequestApi<ArrayList<SearchBook>>(Api.checkUrlBook(tocUrl))
                        book2 = list2.firstOrNull { it.bookshelf == 1 }
                    }
                }
            }
            // Matches rank as page first, then directory, then table-of-contents link.
            val found = book ?: book1 ?: book2
            if (found != null) {
                // An error entry is recorded once per URL, keyed by URL with the book id as value,
                // when the page returns blank HTML.
                if (!errorUrlMap.containsKey(currCheckUrl)) {
                    scopeNetLife {
                        val html = getWebHtml()
                        if (html.isBlank()) {
                            errorUrlMap[currCheckUrl] = found.id.orEmpty()
                        }
                    }.catch { }
                }
                scopeNetLife {
                    binding.webView.tag = book ?: found
                }.catch { }
                if (errorUrlMap.containsKey(currCheckUrl)) {
                    binding.llSource.visible()
                } else {
                    binding.llSource.gone()
                }
                binding.ivAddSource.visible()
                binding.ivAddSource.setImageResource(R.mipmap.ic_blue_switch_source)
                val info = GSON.fromJson(GSON.toJson(found), BookInfo::class.java)
                val shelf = ShelfBook(
                    type = "web",
                    web_url = found.web_url,
                    bookid = found.id,
                    sourceid = info.sourceid,
                    bookInfo = info
                )
                binding.ivAddSource.tag = CheckWebBook(
                    found.name,
                    if (book != null) currCheckUrl else parentUrl,
                    found.author,
                    found.cover,
                    ArrayList(),
                    shelf
                )
                shelfBook = shelf
                // A pending read-mode request is consumed once: the flag is cleared before read
                // mode is entered.
                if (showReadPage) {
                    showReadPage = false
                    enterReadMode(true, downloadLinks)
                }
                return@scopeNetLife
            }
            // From here on, no result has bookshelf == 1. The order below decides which URL the
            // add-book hint carries: parentUrl, then tocUrl, then none.
            if (list.isEmpty()) {
                if (list1.isNotEmpty()) {
                    execute { checkBookStep8(this@WebViewActivity, parentUrl) }
                    return@scopeNetLife
                }
                if (list2.isNotEmpty()) {
                    execute { checkBookStep9(tocUrl, this@WebViewActivity) }
                    return@scopeNetLife
                }
                // If step 10 fails, step 11 hides the button without entering read mode.
                execute { checkBookStep10(this@WebViewActivity) }
                    .onError { checkBookStep11(this@WebViewActivity) }
                return@scopeNetLife
            }
            // The page had results, but none with bookshelf == 1, so the hint offers the page URL
            // itself.
            binding.ivAddSource.visible()
            binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
            val view = binding.ivAddSource
            val url = currCheckUrl
            view.tag = WebBookAvailable(url, getWebHtml())
            if (showReadPage) {
                showReadPage = false
                enterReadMode(true, downloadLinks)
            }
        }.catch { }
    }

    private suspend fun checkBookStep11(activity: WebViewActivity) {
        withContext(Dispatchers.Main) {
            activity.binding.ivAddSource.gone()
            activity.binding.ivAddSource.tag = null
            activity.shelfBook = null
        }
    }

    private suspend fun checkBookStep10(activity: WebViewActivity) {
        withContext(Dispatchers.Main) {
            activity.binding.ivAddSource.gone()
            activity.binding.ivAddSource.tag = null
            activity.shelfBook = null
            if (activity.showReadPage) {
                activity.showReadPage = false
                activity.enterReadMode(true, activity.downloadLinks)
            }
        }
    }

    private suspend fun checkBookStep9(url: String, activity: WebViewActivity) {
        val html = activity.getWebHtml()
        withContext(Dispatchers.Main) {
            activity.binding.ivAddSource.visible()
            activity.binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
            activity.binding.ivAddSource.tag = WebBookAvailable(url, html)
            if (activity.showReadPage) {
                activity.showReadPage = false
                activity.enterReadMode(true, activity.downloadLinks)
            }
        }
    }

    private suspend fun checkBookStep8(activity: WebViewActivity, url: String) {
        val html = activity.getWebHtml()
        withContext(Dispatchers.Main) {
            activity.binding.ivAddSource.visible()
            activity.binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
            activity.binding.ivAddSource.tag = WebBookAvailable(url, html)
            if (activity.showReadPage) {
                activity.showReadPage = false
                activity.enterReadMode(true, activity.downloadLinks)
            }
        }
    }

    /**
     * This runs in a Main-dispatched coroutine, so views are touched directly here without
     * switching context.
     */
    private suspend fun checkBookStep2(activity: WebViewActivity) {
        val html = activity.getWebHtml()
        activity.binding.ivAddSource.visible()
        activity.binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
        activity.binding.ivAddSource.tag = WebBookAvailable(activity.currCheckUrl, html)
        if (activity.showReadPage) {
            activity.showReadPage = false
            activity.enterReadMode(true, activity.downloadLinks)
        }
    }
}
