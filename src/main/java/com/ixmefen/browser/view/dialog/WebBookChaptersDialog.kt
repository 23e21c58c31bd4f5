/*
 * Shows a book's chapter list in a full-screen dialog and passes the URL of the tapped chapter to
 * `listener` before closing. Chapters come from one of two paths. The pull-to-refresh handler
 * posts an encrypted request keyed by `bookId` and `sourceId`. `getWebChapters` loads `url`,
 * follows its table-of-contents link and scrapes the chapters into a hidden container. On either
 * path, an empty result or a failure shows a toast, passes the message to `emptyListener` and
 * dismisses the dialog.
 */
package com.ixmefen.browser.view.dialog

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.CipherKeys
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.linear
import com.ixmefen.browser.R
import com.ixmefen.browser.listener.OnChaptersListener
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.databinding.DialogWebBookChaptersBinding
import com.ixmefen.browser.http.HttpUtils
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.netRequestApiDeferred
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

public class WebBookChaptersDialog : BaseBindingFullScreenDialogFragment<DialogWebBookChaptersBinding>(layoutRes = R.layout.dialog_web_book_chapters) {
    /**
     * Fragment arguments set through `newInstance`; the setters are private, so only code inside
     * the class can change them after creation.
     */
    var bookId: String by arg()
        private set

    var sourceId: String by arg()
        private set

    /**
     * Left publicly settable because the refresh handler rewrites it when it strips bracketed
     * numbers.
     */
    var chapterName: String by arg()

    var url: String by arg()
        private set

    private var webId: String by arg()

    var listener: DialogAction.EditActionListener? = null


    var emptyListener: DialogAction.EditActionListener? = null

    /**
     * `emptyListener` is optional; without it, failures only toast and dismiss.
     */
    fun setListener(listener: DialogAction.EditActionListener,emptyListener: DialogAction.EditActionListener?=null) {
        this.listener = listener
        this.emptyListener=emptyListener
    }


    companion object {
        /**
         * A null argument becomes an empty string, because the delegated properties are non-null
         * `String`s.
         */
        fun newInstance(url: String?, bookId: String?,sourceId: String?,chapterName: String?,webId: String?): WebBookChaptersDialog {
            return WebBookChaptersDialog().apply {
                this.bookId = bookId ?: ""
                this.sourceId = sourceId ?: ""
                this.chapterName = chapterName ?: ""
                this.url = url ?: ""
                this.webId = webId ?: ""

            }
        }
    }

    override fun initView() {
    }

    override fun initData() {
        binding.recyclerView.linear().setup {
            addType<WebBookChapter>(R.layout.adapter_web_book_chapter)
            // Tapping a row delivers only the model's `url` to `listener`, then closes the dialog.
            onClick(R.id.item) {
                val model = getModel<WebBookChapter>()
                listener?.onClick(model.url)
                dismissAllowingStateLoss()
            }
        }
        // This runs inside a scope tied to the refresh layout, and any exception goes to the
        // `catch` block below.
        binding.pageRefresh.onRefresh {
            scope {
                val data1 = Api.getWebBookChapters(bookId, sourceId)
                // A `uid` that `Api.getWebBookChapters` already supplied is kept and not
                // overwritten.
                if (!data1.containsKey("uid")) {
                    data1.put("uid", UserDataHelper.getInstance().uid)
                }
                data1.put("app_version", "12.0")
                data1.put("platform", "android")
                data1.put("appid", "com.ixmefen.browser")
                data1.put("channel", ChannelUtils.getChannel())
                data1.put("open_udid", DeviceUtils.getAndroidID())
                // Expiry is the current Unix time in seconds plus 43200 (12 hours). For example, a
                // time of 1000000 becomes "1043200".
                data1.put("expired_date", ((System.currentTimeMillis() / 1000) + 60 * 60 * 12).toString())
                // The whole parameter map is serialized to JSON, encrypted, and sent as the single
                // form field `data`.
                val postData = HttpUtils.encodeBody(JSONObject.toJSONString(data1), CipherKeys.getCiperKeys("febbox"));
                val data = Post<BaseResponse<ArrayList<WebBookChapter>>>(API.BASE_URL) { param("data", postData) }.await()
                val chapters = data.data
                if (chapters.isEmpty()) {
                    ToastUtils.showShort( "未获取到章节列表")
                    emptyListener?.onClick("未获取到章节列表")
                    dismissAllowingStateLoss()
                } else {
                    // The trailing lambda returns false, which tells the refresh layout that there
                    // are no further pages.
                    addData(chapters) { false }
                    //章节匹配算法
                    val chapterRegex: String = "^[ 　\\t]{0,4}" + "(?:序章|第\\s{0,4}[\\d〇零一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟]+?\\s{0,4}(?:章|节(?!课)|卷|集(?![合和])|部(?![分赛游])|篇(?!张)))" + ".{0,50}$"
                    val pattern: Pattern = Pattern.compile(chapterRegex)
                    val matcher: Matcher = pattern.matcher(chapterName)

                    if (matcher.find()) {
                        // Removes bracketed digit runs. For example, "第12章[3]" becomes "第12章".
                        chapterName = chapterName.replace("[\\[]\\d+[]]".toRegex(), "")

                        // Only headings containing 章 lead to a scroll, so a heading matched
                        // through 节 or 卷 alone leaves the list at the top.
                        if (chapterName.indexOf("章") != -1) {
                            val subString =
                                chapterName.substring(0, chapterName.indexOf("章") + 1)
                            if (subString.isNotBlank()) {
                                // The match uses the prefix through the first 章, so "第12章 风起"
                                // searches for "第12章". It scrolls to the first chapter whose name
                                // contains that prefix.
                                val indexOf = chapters.indexOfFirst {
                                    it.name?.contains(subString) == true
                                }
                                if (indexOf != -1) {
                                    binding.recyclerView.scrollToPosition(indexOf)
                                }
                            }
                        }
                    }
                }
            }.catch {
                // Network, decryption and parsing errors all end here and close the dialog.
                ToastUtils.showShort( "未获取到章节列表")
                emptyListener?.onClick("未获取到章节列表")
                dismissAllowingStateLoss()
            }
        }.setEnableLoadMore(false)
        // Called once at setup, independently of the refresh handler.
        getWebChapters()
    }

    private fun getWebChapters(){
        showLoadingView()
        // The first listener receives the rendered HTML, and the second is the failure callback.
        WebContentUtils.getWebContent2(null,url, object : InJavaScriptLocalObj.OnHtmlSourceListener {
            override fun onHtmlContent(html: String) {
                //目录匹配算法
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        val doc = Jsoup.parse(html)
                        //查找目录
                        var dirUrl: String? = null
                        // Each anchor whose text contains 目录 overwrites `dirUrl`, so the last such
                        // link wins.
                        for (link in doc.select("a")) {
                            val linkText = link.text()

                            if (linkText.contains("目录")) {
                                dirUrl = link.attr("href")
                            }
                        }
                        //处理目录路径
                        dirUrl = WebContentUtils.getRealUrl(dirUrl ?: "", url) ?: ""

                        // The relative or missing link has already been resolved against `url`,
                        // and null falls back to an empty string.
                        withContext(Dispatchers.Main) {
                            WebContentUtils.getWebChapters(
                                binding.flFakeContainer as ViewGroup,
                                dirUrl,
                                object : OnChaptersListener { override fun onChapters(result: ArrayList<WebBookChapter>?, from: String?) {
                                    // Clears both the dialog's loading view and the refresh
                                    // layout's loading state before showing the results.
                                    hideLoadingView()
                                    binding.pageRefresh.showContent()
                                    if (result.isNullOrEmpty()) {
                                        ToastUtils.showShort( "未获取到章节列表")
                                        emptyListener?.onClick("未获取到章节列表")
                                        dismissAllowingStateLoss()
                                    } else {
                                        // Uses the same adapter as the refresh path, so a tap is
                                        // handled identically.
                                        binding.pageRefresh.addData(result) { false }
                                    }
                                } },
                                object : DialogAction.ActionListener {
                                    override fun onClick() {
                                        ToastUtils.showShort( "获取章节列表失败")
                                        emptyListener?.onClick("获取章节列表失败")
                                        dismissAllowingStateLoss()
                                    }

                                })
                        }
                    } catch (e: Exception) {
                        // Parse errors are reported on Main because the toast and the dismissal
                        // touch UI.
                        withContext(Dispatchers.Main) {
                            hideLoadingView()
                            ToastUtils.showShort( "获取章节列表失败")
                            emptyListener?.onClick("获取章节列表失败")
                            dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }, object : DialogAction.ActionListener {
            // Called when the page itself fails to load, before any parsing.
            override fun onClick() {
                hideLoadingView()
                ToastUtils.showShort( "获取章节列表失败")
                emptyListener?.onClick("获取章节列表失败")
                dismissAllowingStateLoss()
            }

        })

    }

    /**
     * The close button dismisses without notifying either listener.
     */
    override fun initListener() {
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
