/*
 * Builds the footer under the results: a 16.dp spacer, a hint label and four search-engine rows,
 * spaced 16.dp apart and centred horizontally. On a debounced click, each row joins the shelf
 * book's name and author with one space. It URL-encodes that text as UTF-8 and opens the engine's
 * search URL through WebViewActivity.startFrom. Name and author are read inside the click lambda,
 * so the values used are those the ShelfBook holds at click time.
 */
package com.ixmefen.browser.compose.ui.books.ai

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.view.activity.WebViewActivity
import java.net.URLEncoder

class SearchEngineButtons(
    private val context: Context,
    private val shelfBook: ShelfBook,
) {

    /**
     * As a LazyItemScope extension declared inside the class, this needs both the instance and a
     * LazyItemScope receiver, which AiSearchResultFooter provides with with(...).
     */
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // The hint text is a fixed literal, not a string resource.
            LabelLightText(text = "对搜索结果不满意？尝试更多搜索方案")
            SearchItem(
                R.mipmap.ic_baidu,
                "百度搜索",
                modifier = Modifier
                    .fillMaxWidth()
                    .debouncedClickable {
                        // The query is the name and author joined by one space and URL-encoded, as
                        // "wd=Name+Author". The rows below use the same pattern.
                        val name = shelfBook.book?.name
                        // If book is null, both template parts print as "null", so the query is
                        // "null+null". Name "Dune" with author "Herbert" becomes "Dune+Herbert".
                        WebViewActivity.startFrom(
                            context,
                            "https://m.baidu.com/s?wd=${URLEncoder.encode("$name ${shelfBook.book?.author}", "UTF-8")}",
                            6
                        )
                    })

            SearchItem(
                R.mipmap.ic_sougou,
                "搜狗搜索",
                modifier = Modifier
                    .fillMaxWidth()
                    .debouncedClickable {
                        val name = shelfBook.book?.name
                        // Same encoded query, but this row's URL uses plain http and the query
                        // parameter.
                        WebViewActivity.startFrom(
                            context,
                            "http://www.sogou.com/web?query=${URLEncoder.encode("$name ${shelfBook.book?.author}", "UTF-8")}",
                            6
                        )
                    }
            )

            SearchItem(
                R.mipmap.ic_360_search,
                "360搜索",
                modifier = Modifier
                    .fillMaxWidth()
                    .debouncedClickable {
                        val name = shelfBook.book?.name
                        // Same encoded name-and-author text, passed as the q parameter.
                        WebViewActivity.startFrom(
                            context,
                            "https://www.so.com/s?q=${URLEncoder.encode("$name ${shelfBook.book?.author}", "UTF-8")}",
                            6
                        )
                    })

            SearchItem(
                R.mipmap.ic_shenma_search,
                "神马搜索",
                modifier = Modifier
                    .fillMaxWidth()
                    .debouncedClickable {
                        val name = shelfBook.book?.name
                        // Also uses q, and passes the same trailing argument 6 as every other row.
                        WebViewActivity.startFrom(
                            context,
                            "https://m.sm.cn/s?q=${URLEncoder.encode("$name ${shelfBook.book?.author}", "UTF-8")}",
                            6
                        )
                    })
        }
    }
}

/** The footer under the results: the external search engines. */
@Composable
fun LazyItemScope.AiSearchResultFooter(context: Context, shelfBook: ShelfBook) {
    with(SearchEngineButtons(context, shelfBook)) { Content() }
}
