package com.ixmefen.browser.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.WebBookAvailable
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.ViewUtils
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.webbook.WebBookUtils
import com.tencent.smtt.sdk.WebSettings
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jsoup.nodes.Document

@SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>() {
    var showReadPage = false
    var readFragment: ReadFragment? = null
    var readModeStatus = false
    var shelfBook: ShelfBook? = null
    private var links: ArrayList<WebLink>? = null

    val downloadLinks = arrayListOf<WebLink>()

    companion object {
        fun startNew(context: Context, content: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                // NEW_TASK lets a non-activity context start this screen; CLEAR_TOP reuses an
                // existing instance and removes the activities above it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        fun start(context: Context, content: String, shelfBook: ShelfBook, from: Int = -1) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("shelfBook", shelfBook)
                putExtra("from", from)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        // Unlike start, no task flags are added, so the new screen joins the caller's task.
        fun startRead(context: Context, content: String, shelfBook: ShelfBook, from: Int = -1) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("shelfBook", shelfBook)
                putExtra("startRead", true)
                putExtra("from", from)
            })
        }

        fun startRead(context: Context, content: String, links: ArrayList<WebLink>) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("startRead", true)
                putExtra("links", links)
            })
        }

        fun startListen(context: Context, content: String, shortcutList: ArrayList<ShortCutItem>) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("startRead", true)
                putExtra("listen", true)
                putExtra("from", 2)
                putParcelableArrayListExtra("shortcutList", shortcutList)
            })
        }

        fun startRead(
            context: Context,
            content: String,
            links: ArrayList<WebLink>,
            listen: Boolean,
            autoTranslate: Boolean,
            translateLang: String
        ) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("startRead", true)
                putExtra("links", links)
                putExtra("listen", listen)
                putExtra("autoTranslate", autoTranslate)
                putExtra("translateLang", translateLang)
                putExtra("from", 2)
            })
        }

        fun startFromDownload(
            context: Context,
            url: String,
            fromDownload: Boolean,
            downloadWebChapter: DownloadWebChapter
        ) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", url)
                putExtra("fromDownload", fromDownload)
                putExtra("data", downloadWebChapter)
                putExtra("from", 4)
            })
        }

        fun start(context: Context, content: String, from: String = "") {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                // Here "from" is stored as a String, while the other starters store an Int under
                // the same key.
                putExtra("from", from)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        fun startFrom(context: Context, content: String, from: Int) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("from", from)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        fun startCheck(context: Context, content: String, sourceId: String, checkUrl: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("checkUrl", checkUrl)
                putExtra("sourceId", sourceId)
                putExtra("from", 5)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        fun start(context: Context, content: String, flag: Int) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                // Replaces all intent flags with the given value rather than adding to them.
                this.flags = flag
            })
        }
    }

    suspend fun evaluateJs(js: String): String? {
        // Suspends until the WebView hands back the script result; the coroutine resumes with
        // whatever value the callback delivers.
        return suspendCoroutine { coroutine ->
            binding.webView.evaluateJavascript(js) { value ->
                coroutine.resume(value)
            }
        }
    }

    suspend fun getWebHtml(): String? {
        return suspendCoroutine { coroutine ->
            lifecycleScope.launch(Dispatchers.Main) {
                binding.webView.evaluateJavascript(
                    "document.getElementsByTagName('html')[0].innerHTML;"
                ) { html ->
                    coroutine.resume(html)
                }
            }
        }
    }

    fun checkHasChapters(document: Document) {
        val elements = document.select("a")
        val webBookPattern = WebBookUtils.WebBookPattern()
        var count = 0
        elements.forEach {
            // Whitespace is removed first, then control and space characters up to 0x20, so "
            // Chapter 1\n" is checked as "Chapter1".
            if (webBookPattern.checkToc(it.text().replace("\\s".toRegex(), "").replace("[\\x00-\\x20]".toRegex(), ""))) {
                count++
            }
        }
        // Needs at least four matching links, so a page with only a few chapter-like anchors shows
        // no add-source hint.
        if (count > 3) {
            lifecycleScope.launch(Dispatchers.Main) {
                visible(binding.ivAddSource)
                binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
                // The tag is set after getWebHtml resumes, so it holds the current URL together
                // with the page HTML read at that moment.
                binding.ivAddSource.tag =
                    WebBookAvailable(getUrl(), getWebHtml())
            }
            // A pending read-page request is consumed once: the flag is cleared before entering
            // read mode so a later check does not re-enter it.
            if (showReadPage) {
                showReadPage = false
                enterReadMode(true, downloadLinks)
            }
        } else {
            gone(binding.ivAddSource)
            // Read mode is entered whether or not chapters were found; only the hint icon depends
            // on the count.
            if (showReadPage) {
                showReadPage = false
                enterReadMode(true, downloadLinks)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun initWebViewSettings(fromDownload: Boolean) {
        val webSettings = binding.webView.settings
        binding.webView.setDayOrNight(!SettingManager.isNightMode)
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true // 将图片调整到适合webview的大小
        webSettings.saveFormData = true //保留表单数据
        webSettings.supportZoom = true //支持缩放
        webSettings.builtInZoomControls = true //设置内置的缩放控件,若为false则该WebView不可缩放
        webSettings.displayZoomControls = false // 隐藏原生的缩放控件
        //缓存
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        //将图片调整到适合WebView的大小
        webSettings.useWideViewPort = true
        // Pages opened from a download run with JavaScript off.
        webSettings.javaScriptEnabled = !fromDownload
        webSettings.domStorageEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //支持内容重新布局
        initUserAgent(webSettings, false)

        webSettings.mixedContentMode = 0

        // Fixes text scaling at 100%, so the system font size does not resize page text.
        webSettings.textZoom = 100

        // Both settings follow no-picture mode, so images are neither fetched nor drawn.
        webSettings.blockNetworkImage = SettingManager.isNoPictureMode
        webSettings.loadsImagesAutomatically = !SettingManager.isNoPictureMode

        // The extension may be absent; the picture model is then left unset.
        binding.webView.settingsExtension?.let {
            it.setPicModel(if (SettingManager.isNoPictureMode) 2 else 1)
        }
    }

    fun initUserAgent(ws: WebSettings, pc: Boolean) {
        // pc = true forces the desktop agent even when a custom agent is configured.
        if (pc) {
            ws.userAgentString =
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
        } else if (SettingManager.userAgent.isBlank()) {
            if (SettingManager.isPcMode) {
                ws.userAgentString =
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
            }
        } else {
            ws.userAgentString = SettingManager.userAgent
        }
    }

    private fun checkShowReadMode(
        url: String?,
    ) {
        // A null URL is passed as an empty string.
        WebContentUtils.getWebLinks(binding.flFakeContainer, url
            ?: "", { links, html ->
            // total length of the link texts, compared against the readable content
            var contentCount = 0
            links!!.forEach {
                contentCount += it.name?.length ?: 0
            }
            WebContentUtils.getWebReadContent(
                html ?: "",
                InJavaScriptLocalObj.OnHtmlContentListener { content ->
                    runOnUiThread {
                        // The read-mode icon shows only when the extracted content is longer than
                        // all link text combined; with 400 characters of link text, 1200
                        // characters of content shows it and 300 hides it. Null content counts as
                        // 0, so it hides.
                        if ((content?.length ?: 0) > contentCount) {
                            visible(binding.ivReadMode)
                        } else {
                            gone(binding.ivReadMode)
                        }
                    }
                }
            )
        })
    }

    override fun initView() {

        ViewUtils.expandClickArea(binding.ivReadMode, dp2Px(10))

        CommonUtils.addMarginStatusBar(binding.flSearchContent, this)
        CommonUtils.addMarginStatusBar(binding.flWeb, this)
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        // The bottom margins are added only when a navigation bar height is reported.
        if (navigationBarHeight > 0) {
            CommonUtils.addMarginPx(binding.llTitleBar, 0, 0, 0, navigationBarHeight)
            CommonUtils.addMarginPx(binding.flWeb, 0, 0, 0, navigationBarHeight)
        }
    }

    override fun onDestroy() {
        KeyboardUtils.unregisterSoftInputChangedListener(window);
        // The page is blanked and loading stopped, then the clients are dropped so no callbacks
        // reach this activity, then the WebView is destroyed before super.onDestroy().
        binding.webView.apply {
            removeAllViews()
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            stopLoading()
            webChromeClient = null
            webViewClient = null
            destroy()
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("readModeStatus", readModeStatus)
        // The URL is saved only while in read mode; otherwise an empty string is stored.
        outState.putString("lastUrl", if (readModeStatus) readFragment?.currUrl else "")
    }

    override fun needImmersionBar(): Boolean {
        return false
    }
}
