/*
 * Shows a book's chapter list for a page address and hands the chosen chapter's address to the
 * listener before closing. getChaptersUrl fetches the page's HTML through WebContentUtils and
 * takes the last link whose text contains "目录" as the contents page. It then asks
 * WebContentUtils.getWebChapters for that page's chapters and fills the RecyclerView with them. If
 * that extraction fails, the contents page is loaded into the WebView instead. There, a script
 * injected after each page load reports tapped links through the "java_obj" bridge, and only
 * titles that look like chapter headings are passed on.
 */
package com.ixmefen.browser.view.dialog

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.setup
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.listener.OnChaptersListener
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.databinding.DialogChaptersBinding
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.WebContentUtils
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class ChaptersDialog :
    BaseBindingFullScreenDialogFragment<DialogChaptersBinding>(R.layout.dialog_chapters) {

    companion object {
        /**
         * Sets url before the dialog is shown, so getChaptersUrl has a page to scan; if it is
         * never set, url falls back to the empty default.
         */
        fun newInstance(url: String): ChaptersDialog {
            val dialog = ChaptersDialog()
            dialog.url = url
            return dialog
        }
    }

    interface ChapterSelectListener {
        fun onSelectChapter(url: String, sameBook: Boolean)
    }

    private var url: String by argOrDefault("")
    /**
     * Written on the IO coroutine in getChaptersUrl, then read on the main thread when the chapter
     * request is made.
     */
    var chapterUrl: String? = null
    /**
     * While this is null, picking a chapter still closes the dialog, but no one receives the
     * address.
     */
    private var listener: DialogAction.EditActionListener? = null

    fun setListener(listener: DialogAction.EditActionListener) {
        this.listener = listener
    }

    /**
     * Returning true for both the down and up events consumes the back key, so the dialog stays
     * open. Navigating only on ACTION_UP makes one press go back one page. Once the WebView has no
     * history, false lets the dialog handle back normally.
     */
    override fun initView() {
        // 按返回键时，网页可后退则后退
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
                if (event.action == KeyEvent.ACTION_UP) binding.webView.goBack()
                true
            } else {
                false
            }
        }
    }

    /**
     * The WebView is destroyed before super.onDestroy runs.
     */
    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        // Without an activity, neither the JS bridge nor the WebViewClient is set, but the
        // progress client and chapter loading below still run.
        if (activity != null) {
            val javaScriptLocalObj = InJavaScriptLocalObj().apply {
                setOnChapterTitleListener(object : InJavaScriptLocalObj.OnChapterTitleListener {
                    override fun onChapterTitle(title: String, href: String?) {
                        // Only chapter-like titles pass, for example "第12章 开端" or "第三回" match,
                        // while "下一页" is ignored and the dialog stays open.
                        if (title.matches("第[0-9一二三四五六七八九十百千万]*[章回].*".toRegex())) {
                            // A null href becomes an empty string and is combined with the
                            // WebView's current address by getRealUrl before it reaches the
                            // listener.
                            listener?.onClick(WebContentUtils.getRealUrl(href ?: "", binding.webView.url ?: ""))
                            dismissAllowingStateLoss()
                        }
                    }

                })
            }

            // The name "java_obj" must match window.java_obj in the script injected in
            // onPageFinished.
            binding.webView.addJavascriptInterface(javaScriptLocalObj, "java_obj")

            initWebViewSettings()

            binding.webView.webViewClient = object : WebViewClient() {
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // Cancelling the handler stops loading any page whose certificate is rejected.
                    handler?.cancel()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    binding.webProgress.show()
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    binding.webProgress.hide()

                    // The script adds one click listener per loaded document. It reports only when
                    // the clicked element itself is an anchor, so a tap on a span nested inside a
                    // link sends nothing.
                    val javascript = "\n" +
                            "        document.addEventListener(\"click\", function(event) {\n" +
                            "            if (event.target.tagName == \"A\") {\n" +
                            "                var title = event.target.textContent;\n" +
                            "                var href = event.target.href;\n" +
                            "                console.log(title);\n" +
                            "                window.java_obj.getChapterTitle(title,href);\n" +
                            "            }\n" +
                            "        });\n" +
                            "        "

                    view.evaluateJavascript(javascript, null)
                }
            }
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                binding.webProgress.progress = newProgress
            }
        }

        getChaptersUrl()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSettings() {
        val webSettings = binding.webView.settings
        // The WebView's day or night look follows the app's night-mode setting.
        binding.webView.setDayOrNight(!SettingManager.isNightMode())
        webSettings.loadWithOverviewMode = true  //和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.useWideViewPort = true  //双击缩放
        webSettings.saveFormData = true // 是否保存表单数据
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true // 是否支持手势缩放，false则禁止手势缩放
        webSettings.displayZoomControls = false // 是否显示缩放按钮，false则不显示
        webSettings.setAppCacheEnabled(true) // 是否使用缓存
        webSettings.cacheMode = -1 // 如何使用缓存
        webSettings.useWideViewPort = true // 设置加载进来的页面自适应手机屏幕
        webSettings.javaScriptEnabled = true //开启js交互
        webSettings.domStorageEnabled = true //开启存储
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.mixedContentMode = 0
    }

    /**
     * Works in two stages. A failure in the first stage (fetching the book page) closes the
     * dialog. A failure in the second stage (extracting chapters) falls back to browsing the
     * contents page in the WebView.
     */
    private fun getChaptersUrl() {
        showLoadingView()
        WebContentUtils.getWebContent2(
            null,
            url,
            object : InJavaScriptLocalObj.OnHtmlSourceListener {
                override fun onHtmlContent(html: String) {
                    hideLoadingView()
                    // HTML parsing runs on the IO dispatcher, off the main thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            // 取文本含“目录”的最后一个链接
                            var link: String? = null
                            // Each match overwrites link, so the last one wins. For example, if a
                            // page has a "目录" link in its header and another in its footer, the
                            // footer's href is used. With no match, an empty link is resolved
                            // against url.
                            Jsoup.parse(html).select("a").forEach {
                                if (it.text().contains("目录")) {
                                    link = it.attr("href")
                                }
                            }
                            link = WebContentUtils.getRealUrl(link ?: "", url)

                            chapterUrl = link

                            // The chapter request and all view changes happen back on the main
                            // thread.
                            withContext(Dispatchers.Main) {
                                showLoadingView()
                                WebContentUtils.getWebChapters(
                                    binding.flFakeContainer,
                                    chapterUrl,
                                    object : OnChaptersListener { override fun onChapters(list: ArrayList<WebBookChapter>?, from: String?) {
                                        hideLoadingView()
                                        // The list appears only when at least one chapter is
                                        // found; a null or empty result shows a message and closes
                                        // the dialog.
                                        binding.pageRefresh.showContent()

                                        if (list.isNullOrEmpty()) {
                                            binding.pageRefresh.visible()
                                            ToastUtils.showShort("未获取到章节列表")
                                            dismissAllowingStateLoss()
                                        } else {
                                            // Tapping a row passes the chapter's url straight to
                                            // the listener, with no title check like the one on
                                            // the WebView path.
                                            binding.recyclerView.linear().setup {
                                                addType<WebBookChapter>(R.layout.adapter_web_book_chapter)
                                                onClick(R.id.item) {
                                                    val item = getModel<WebBookChapter>()
                                                    listener?.onClick(item.url)
                                                    dismissAllowingStateLoss()
                                                }
                                            }.setModels(list)
                                        }
                                    } },
                                    object : DialogAction.ActionListener {
                                        override fun onClick() {
                                            hideLoadingView()
                                            // The contents page is loaded into the WebView, where
                                            // a tapped chapter link reaches the listener through
                                            // the JS bridge instead of the list.
                                            binding.webView.loadUrl(link)
                                            binding.pageRefresh.visible()
                                            ToastUtils.showShort("获取章节列表失败")
                                        }

                                    })
                            }
                        } catch (e: Exception) {
                            // Any exception while parsing or resolving the link shows a message
                            // and closes the dialog.
                            e.printStackTrace()
                            ToastUtils.showShort("未获取到章节列表")
                            dismissAllowingStateLoss()
                        }
                    }

                }

            }, object : DialogAction.ActionListener {
                // The book page itself could not be fetched, so there is nothing to scan and the
                // dialog closes.
                override fun onClick() {
                    ToastUtils.showShort("获取章节失败")
                    dismissAllowingStateLoss()
                }
            })
    }

    override fun initListener() {
        // The close icon dismisses the dialog without notifying the listener.
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
    }
}
