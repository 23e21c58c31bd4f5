/*
 * Builds a suggestion list for the current keyword. It merges matching local search-history titles
 * with remote suggestions fetched over HTTP and shows at most ten of them in a list. The host
 * supplies a container and a listener. Results make the container visible. Tapping an entry sends
 * its text to the listener and hides the container. The keyword comes from newInstance, and
 * refreshKeyword starts a new lookup.
 */
package com.ixmefen.browser.view.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.base.adapter.BaseAdapter
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.databinding.FragmentKeywordSearchBinding
import com.ixmefen.browser.http.Http
import io.reactivex.Observable
import okhttp3.Request
import java.net.URLEncoder

class SearchKeywordFragment : BaseBindingFragment<FragmentKeywordSearchBinding>(R.layout.fragment_keyword_search) {

    private var keyword by argOrDefault("")

    companion object {
        fun newInstance(keyword: String) = SearchKeywordFragment().apply {
            this.keyword = keyword
        }
    }

    private var listener: DialogAction.EditActionListener? = null

    fun setListener(listener: DialogAction.EditActionListener) {
        this.listener = listener
    }

    fun refreshKeyword(keyword: String) {
        this.keyword = keyword
        // Call this only after initData, because non-empty results are written to the lateinit
        // adapter.
        getKeywords()
    }

    /**
     * This is assigned inside the setup block in initData.
     */
    private lateinit var adapter: BaseAdapter<String>

    override fun initListener() {
    }

    override fun initData() {
        binding.recyclerView.isNestedScrollingEnabled = false
        // With reverseLayout set to true, the first entry is drawn at the bottom of the list.
        binding.recyclerView.linear(reverseLayout = true).setup(R.layout.adapter_search_keyword_item) {
            adapter = this
            onBind { holder, item ->
                holder.getView<TextView>(R.id.textView).apply {
                    // Highlight the first occurrence of the keyword in the suggestion
                    val index = item.indexOf(keyword)
                    // For example, keyword "ab" in item "xabc" gives index 1 and endIndex 3, so
                    // characters 1 and 2 are colored.
                    if (index != -1) {
                        val endIndex = index + keyword.length
                        val spannable = SpannableString(item)
                        val color = ForegroundColorSpan(ContextCompat.getColor(this@SearchKeywordFragment.context!!, com.melmezo.core.R.color.main_text_color))
                        spannable.setSpan(color, index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text = spannable
                    } else {
                        text = item
                    }
                }
            }
            // Sends the tapped text to the listener and hides the container. Each step is skipped
            // when its target was never set.
            onItemClick { position, _ ->
                listener?.onClick(getItem(position))
                flContainer?.gone()
            }
        }
        getKeywords()
    }

    private fun getKeywords() {
        // The keyword is URL-encoded as UTF-8 so that spaces and non-ASCII text survive in the
        // query.
        Observable.just("https://suggestion.baidu.com/su?wd=${URLEncoder.encode(keyword, "UTF-8")}")
            .map { url ->
                val response = Http.okHttpClient.newCall(Request.Builder().url(url).build()).execute()
                // A failed status gives no remote suggestions, but the history lookup in the next
                // step still runs.
                if (!response.isSuccessful) {
                    response.close()
                    return@map listOf<String>()
                }
                // A missing body becomes empty text and then takes the not-found branch below.
                val body = response.body?.string() ?: ""
                // Suggestions are the quoted items between [" and "], separated by ","
                val index = body.indexOf("[\"")
                if (index == -1) return@map listOf()
                // For example, a body of x(["a","b"]) is cut to a","b, from just after [" up to
                // the first "], and then split into a and b.
                body.substring(startIndex = index + 2, body.indexOf("\"]")).split("\",\"")
            }.map {
                val list = arrayListOf<String>()
                // The keyword followed by % is passed to both history queries. URL-history titles
                // come first, then content-history titles, then remote suggestions.
                val urlList = appDb.searchHistoryDao.getSearchUrl("$keyword%")
                if (urlList.isNotEmpty()) {
                    for (urlBean in urlList) {
                        list.add(urlBean.title)
                    }
                }
                val contentList = appDb.searchHistoryDao.getSearchContent("$keyword%")
                if (contentList.isNotEmpty()) {
                    for (contentBean in contentList) {
                        list.add(contentBean.title)
                    }
                }
                // Remote suggestions go last and duplicates are not removed.
                list.addAll(it)
                list
            }
            .transform(this)
            .subscribeTo { list ->
                if (list.isNotEmpty()) {
                    flContainer?.visible()
                    // Only the first ten entries are shown, so plenty of history matches can push
                    // every remote suggestion out.
                    if (list.size > 10) {
                        adapter.setList(list.subList(0, 10))
                    } else {
                        adapter.setList(list)
                    }
                }
            }
    }


    /**
     * The host sets this through setContainer. It becomes visible when results arrive and is
     * hidden after a pick.
     */
    private var flContainer: FrameLayout? = null

    fun setContainer(flContainer: FrameLayout) {
        this.flContainer = flContainer
    }

}
