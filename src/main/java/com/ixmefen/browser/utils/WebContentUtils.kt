/*
 * Turns web pages into data for a reader: typed text becomes a URL or a search, page links are
 * resolved and tested as next or previous pages, book name, author and cover come from og meta
 * tags, and inline images are cached as files. Most page-reading methods build a smtt WebView on
 * the main thread, configure it with initWebViewSettings, optionally place it in a caller's
 * ViewGroup, load the URL and register an InJavaScriptLocalObj as "java_obj". After timed delays
 * they run the Readability.js script held in js, and the page's HTML comes back through that
 * object to a listener. A local hasFocus flag in each call gates the delayed steps. The suspend
 * and Observable variants wrap those listener callbacks into coroutines or streams, while
 * loadingList, urlQueue and isLoading are mutable state shared by every caller of the object.
 */
package com.ixmefen.browser.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.android.read.reader.model.EpubCoverPos
import com.android.read.utils.Constant
import com.bumptech.glide.Glide
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.listener.LoadView
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.LogUtils
import com.melmezo.core.utils.ThreadUtils
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.ReadRecordWeb
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnChaptersListener
import com.ixmefen.browser.listener.OnLastNextUrlListener
import com.ixmefen.browser.listener.OnWebContentHtmlListener
import com.ixmefen.browser.service.BookAuthorNameCoverTask
import com.ixmefen.browser.service.DownloadWebService
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import io.reactivex.Observable

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.jsoup.internal.StringUtil
import org.jsoup.nodes.Element

/**
 * web阅读解析内容
 */
object WebContentUtils {

    private const val TAG = "WebContentUtils"

    /**
     * Taken as an optional parameter by loadUrl and loadNext.
     */
    interface OnWebReadContentListener {
        fun onWebContent(bookResponse: BookResponse)
    }

    // 创建一个Pattern对象，包含正则表达式
    private val imgPattern: Pattern =
        Pattern.compile("<img[^>]*src=\"([^\"]*(?:\"[^>]+\\})?)\"[^>]*>")

    // 判断url正则
    // ^ 表示匹配字符串的开始
    // (http|https) 表示捕获组 1，匹配 "http" 或 "https"
    // :// 表示匹配 "://"
    // .* 表示匹配任意字符（包括空字符串）
    private const val URL_REGEX = "^(http|https)://.*"

    //域名正则
    private const val DOMAIN_REGEX =
        "^[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(?:\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$"

    // 创建 LinkedList 作为缓冲区
    private val urlQueue = LinkedList<String>()

    // 标记是否正在加载下一个Url
    private var isLoading = false

    /***
     * 缓存图片
     */
    fun cacheImage(context: Context, content: String, bookId: String) {
        // 创建一个Matcher对象，用于在字符串中查找匹配
        try {
            // Collects each img tag's src and its byte span, then fetches every http or base64 PNG
            // source with Glide and writes it under Constant.DIR_READ_IMG_CACHE. Glide's
            // submit().get() blocks and refuses the main thread, so call this from a background
            // thread. Any exception, that one included, is swallowed by the outer catch and stops
            // the remaining images.
            val matcher = imgPattern.matcher(content)
            val list = ArrayList<EpubCoverPos>()
            while (matcher.find()) {
                val src = matcher.group(1)
                // Offsets are counted in UTF-8 bytes, not chars: for content "中<img
                // src=\"a.jpg\">" matcher.start() is 1 but begin is 3, because "中" takes three
                // bytes.
                val before = content.substring(0, matcher.start())
                val begin = before.toByteArray(charset("utf-8")).size.toLong()
                // end is begin plus the tag's own byte length, so a 19-byte tag at begin 3 gives
                // end 22.
                val end = if (matcher.group(0) != null) {
                    (matcher.group(0) as String).toByteArray(charset("utf-8")).size + begin
                } else {
                    0L
                }
                // The src value is kept as path, which the second loop reads, and localFile is
                // filled in once that image is saved.
                val epubCoverPos = EpubCoverPos(src, matcher.group(0), begin, end, null, 0, 0)
                list.add(epubCoverPos)
            }
            // 遍历图片链接
            for (pos in list) {
                val key = pos.path ?: ""
                // The name is the MD5 of the src bytes followed by bookId, so one src used by two
                // books gives two files, while a repeated src within one book reuses one name.
                val cacheName =
                    MD5Util.md5(key.toByteArray()) + bookId + ".jpg"
                val file = File(Constant.DIR_READ_IMG_CACHE, cacheName)
                // Deleting first means an image is fetched again on every call rather than reused
                // from an earlier run.
                if (file.exists()) {
                    // 如果已经存在，就删除
                    file.delete()
                }
                // 获取链接中的图片并保存到本地
                if (pos.path != null) {
                    val bitmap: Bitmap
                    // Only absolute http or https sources and base64 PNG data URIs are fetched;
                    // relative paths and other data URI types are left without a localFile.
                    if (pos.path!!.startsWith("http")) {
                        bitmap = Glide.with(context).asBitmap()
                            .load(pos.path).submit().get()
                        // 将图片保存到本地
                        FileUtils.writeFileFromIS(file, BitmapUtils.toInputStream(bitmap))
                        pos.localFile = file.path
                    } else if (pos.path!!.startsWith("data:image/png;base64,")) {
                        bitmap = Glide.with(context).asBitmap()
                            .load(pos.path).submit().get()
                        // 将图片保存到本地
                        FileUtils.writeFileFromIS(file, BitmapUtils.toInputStream(bitmap))
                        pos.localFile = file.path
                    }
                }
            }
        } catch (e: java.lang.Exception) {

        }
    }

    // 获取一级域名
    fun getRootDomain(url: String): String {
        val uri: Uri = Uri.parse(url)
        // A string without a scheme, such as "book.example.com", parses with no host, so the
        // result is "".
        val host: String =
            uri.host ?: ""
        // 域名
        val host2: CharSequence = host

        // 以.拆分
        val arr =
            host2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        //判断是否为IPv4
        if (arr.size == 4) {
            var b = true
            for (item in arr) {
                try {
                    val i: Int = Integer.parseInt(item)
                    if (i < 0 || i > 255) {
                        b = false
                        break
                    }
                } catch (e: NumberFormatException) {
                    b = false
                    break
                }
            }
            if (b) {
                // 域名是IPv4
                return host
            }
        }
        return when {
            arr.size > 2 -> {
                // Three labels are kept for hosts ending in .com.cn, .net.cn, .org.cn, .gov.cn or
                // .edu.cn; otherwise the last two labels are kept.
                val regex = "[\\w].+\\.(com|net|org|gov|edu)\\.cn$"
                val rootDomain = if (Pattern.matches(regex, host2)) {
                    arr[arr.size - 3] + "." + arr[arr.size - 2] + "." + arr[arr.size - 1]
                } else {
                    arr[arr.size - 2] + "." + arr[arr.size - 1]
                }
                rootDomain
            }

            arr.size == 2 -> {
                (arr[arr.size - 2] + "." + arr[arr.size - 1])
            }

            else -> {
                ""
            }
        }
    }

    /***
     * 判断是否为url
     */
    fun isWebUrl(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val urlCharSequence: CharSequence = url
        // 使用Pattern类进行匹配
        return Pattern.matches(URL_REGEX, urlCharSequence) ||
                Pattern.matches(DOMAIN_REGEX, urlCharSequence)
    }

    fun getInputWebContent(text: String): String {
        if (text.startsWith("content://")) {
            return text
        }
        val urlCharSequence: CharSequence = text
        // 使用Pattern类进行匹配
        if (Pattern.matches(URL_REGEX, urlCharSequence)) {
            return text
        }
        if (Pattern.matches(DOMAIN_REGEX, urlCharSequence)) {
            return "http://$text"
        }
        // 是搜索内容
        return SettingManager.getSearchEngine() + text
    }

    // 缓存javascript脚本
    val js: String by lazy {
        // Read from assets only on first access. If that read fails, the empty result is cached
        // too, so later uses never retry.
        val context = MyApplication.context
        val readJs =
            getFromAssets(
                context,
                "Readability.js"
            )
        readJs ?: ""
    }

    /**
     * isLoading(url) checks only whether url is a key; the Int values are not read in this object.
     */
    val loadingList = HashMap<String, Int>()

    /**
     * 检测是否为上一页
     */
    fun checkLastPage(file: String?): Boolean {
        // True when the text has "上" followed anywhere later by 页, 頁, 章, 篇 or 回, so "上一页" and
        // "上一章" match, and so does "上海第3回". Blank or null text gives false.
        return if (!file.isNullOrBlank()) {
            val pattern = Pattern.compile("上.*[页頁章篇回]")
            val matcher: Matcher = pattern.matcher(file)
            matcher.find()
        } else {
            false
        }
    }

    /**
     * 获取父级Url
     */
    private fun getParentUrl(url: String): String {
        val lastSlashIndex = url.lastIndexOf("/")
        return if (lastSlashIndex != -1) {
            // 存在"/"字符，进行切割
            val parentUrl = url.substring(0, lastSlashIndex)
            parentUrl
        } else {
            // 不存在"/"字符
            ""
        }
    }

    /**
     * 检查是否为下页
     */
    fun checkNextPaper(link: String, url: String, title: String): Boolean {
        // Rejects blank titles, the "您可能感兴趣的文章" heading, blank or javascript links, and any link
        // whose URL or title is already in web history. Both history lookups run synchronously on
        // the calling thread.
        return if (title.isBlank()) {
            false
        } else if (title == "您可能感兴趣的文章") {
            false
        } else if (link.isBlank()) {
            false
        } else if (link.startsWith("javascript")) {
            false
        } else if (appDb.webHistoryDao.getItemByUrl(link) != null) {
            false
        } else if (appDb.webHistoryDao.getItemByTitle(title) != null) {
            false
        } else {
            val parentUrl = getParentUrl(url)
            val linkParentUrl = getParentUrl(getRealUrl(link, url))
            val host = Uri.parse(url).host
            val linkHost = Uri.parse(getRealUrl(link, url)).host
            LogUtils.logD(
                "checkNextPaper",
                "link:$link title:$title"
            )
            parentUrl == linkParentUrl && host == linkHost
        }
    }
    /**
     * 获取可用链接
     */
    fun getPageAvaLink(element: Element): String {
        //先从原生页面解析
        var link = element.absUrl("href")
        // Jsoup's absUrl gives "" when href is absent or cannot be resolved. In that case the
        // first attribute whose key starts with "data", such as data-href, is resolved instead. A
        // javascript: href is returned unchanged when no such attribute exists.
        if (link.isNullOrBlank() || link.startsWith("javascript")) {
            //从自定义属性中找
            element.attributes().find { it.key.startsWith("data") }?.let {
                link = element.absUrl(it.key)
            }
        }
        return link ?: ""
    }

    /**
     * 校验是否为下一页
     */
    fun checkNextPage(file: String?): Boolean {
        // The mirror of checkLastPage with "下": "下一页" and "下一章" give true, while "下载" gives false
        // unless a page character follows.
        return if (!file.isNullOrBlank()) {
            val pattern = Pattern.compile("下.*[页頁章篇回]")
            val matcher: Matcher = pattern.matcher(file)
            matcher.find()
        } else {
            false
        }
    }

    /**
     * 是否正在加载
     */
    fun isLoading(url: String?): Boolean {
        // A null url gives true only if a null key was stored.
        return loadingList.contains(url)
    }

    /**
     * 获取作者、书名、封面
     */
    fun getAuthorNameImage(metas: java.util.ArrayList<Element>): Triple<String, String, String> {
        // Reads og:novel:author, og:novel:book_name and og:image from the meta tags. A later tag
        // with the same property overwrites an earlier one, and absent properties stay "". The
        // result order is (author, name, image), unlike fillAuthorNameCover.
        var author = ""
        var name = ""
        var imgUrl = ""
        metas.forEach {
            if (it.attr("property") == "og:novel:author") {
                author = it.attr("content") ?: ""
            }
            if (it.attr("property") == "og:novel:book_name") {
                name = it.attr("content") ?: ""
            }
            if (it.attr("property") == "og:image") {
                imgUrl = it.absUrl("content") ?: ""
                if (imgUrl.startsWith("//")) {
                    imgUrl = imgUrl.replaceFirst("//", "")
                }
                if (imgUrl.startsWith("www")) {
                    imgUrl = "https://$imgUrl"
                }
            }
        }
        return Triple(author, name, imgUrl)
    }

    /**
     * 用服务器的书名、作者、封面正则补全，返回 (书名, 作者, 封面)
     */
    suspend fun fillAuthorNameCover(
        url: String, service: DownloadWebService, html: String, name: String, author: String, cover: String
    ): Triple<String, String, String> {
        // The values sit in Ref holders so the task can overwrite them in place; the starting
        // values stay if it writes nothing.
        val bookName = Ref.ObjectRef<String>().apply { element = name }
        val bookAuthor = Ref.ObjectRef<String>().apply { element = author }
        val bookCover = Ref.ObjectRef<String>().apply { element = cover }
        // coroutineScope returns only after the block and every child coroutine launched in that
        // scope finish, so the triple below reads the refs after such work is done.
        coroutineScope { BookAuthorNameCoverTask(url, service, html, bookName, bookAuthor, bookCover).run { execute() } }
        // Order here is (name, author, cover).
        return Triple(bookName.element, bookAuthor.element, bookCover.element)
    }

    /**
     * 获取真实url
     */
    fun getRealUrl(url: String, originUrl: String): String {
        if (url.startsWith("javascript", true)) {
            return ""
        }
        return StringUtil.resolve(originUrl, url)
    }

    /**
     * 读取url
     */
    fun loadUrl(
        lifecycleOwner: LifecycleOwner,
        url: String,
        listener: OnWebReadContentListener? = null,
        loadView: LoadView? = null,
    ) {
        // Only appends url to urlQueue, the buffer that loadNext drains.
        urlQueue.offer(url)
    }

    /**
     * 加载下一个Url
     */
    private fun loadNext(
        lifecycleOwner: LifecycleOwner,
        url: String,
        listener: OnWebReadContentListener? = null,
        loadView: LoadView? = null,
    ) {
        // Takes at most one queued URL per call and sets isLoading, so later calls return early
        // while the flag stays true.
        if (isLoading) {
            return
        }
        if (!urlQueue.isEmpty()) { // 检查缓冲区中是否有数据
            val nextUrl: String = urlQueue.poll()
            isLoading = true
        }
    }

    /**
     * 获取下一页url与上一页url
     */
    fun getNextLastUrl(
        viewGroup: ViewGroup, coroutineScope: CoroutineScope, url: String,
        listener: OnLastNextUrlListener
    ) {
        // The WebView is attached to viewGroup, and the NextLastUrlSourceListener receives the
        // page source that getWebContent2 forwards. The returned WebView is discarded.
        getWebContent2(viewGroup, url, NextLastUrlSourceListener(coroutineScope, url, listener))
    }


    /**
     * 获取WebHtml
     */
    fun getWebReadContent(url: String, listener: InJavaScriptLocalObj.OnHtmlContentListener) {
        // Builds an offscreen WebView on the calling thread, so call this from the main thread as
        // WebView requires.
        var hasFocus = true
        LogUtils.logD(TAG, "正在获取阅读内容：$url")
        var webView: WebView? =
            WebView(MyApplication.context)
        initWebViewSettings(webView!!)
        webView.loadUrl(url)
        // The client receives a copy of hasFocus in a new BooleanRef, so it does not share the
        // local variable.
        webView.webViewClient = WebReadContentClient(Ref.BooleanRef().apply { element = hasFocus })
        val localObj =
            InJavaScriptLocalObj()
        localObj.setOnHtmlContentListener(WebReadContentListener(webView, listener))
        // Pages reach localObj as the JavaScript global java_obj, and page HTML from it goes to
        // WebReadContentListener.
        webView.addJavascriptInterface(localObj, "java_obj")
    }

    /**
     * 获取web书籍章节列表
     */
    fun getWebChapters(
        viewGroup: ViewGroup?, url: String?, listener: OnChaptersListener,
        errorListener: DialogAction.ActionListener? = null
    ): WebView? {
        // Returns null for a null or blank url, since getWebContent2 then builds nothing.
        return getWebContent2(
            viewGroup, url,
            WebChaptersSourceListener(url, listener), errorListener
        )
    }

    /***
     * 获取web书籍章节列表，挂起函数
     */
    public suspend fun getWebChaptersSuspend(container: ViewGroup?, url: String): List<WebBookChapter> {
        // suspendCoroutine is not cancellable, so the caller stays suspended until one of these
        // callbacks resumes it. A null chapter list resumes nothing and the caller keeps waiting.
        return suspendCoroutine { continuation ->
            getWebChapters(
                container, url,
                object : OnChaptersListener {
                    override fun onChapters(chapters: List<WebBookChapter>?) {
                        chapters?.let {
                            continuation.resume(it)
                        }
                    }
                }, object : DialogAction.ActionListener {
                    override fun onClick() {
                        // The load-failure callback ends the call with an exception whose message
                        // means "load failed".
                        continuation.resumeWithException(Throwable("加载失败"))
                    }

                    override fun onRightBtn() {
                        // The right-button callback ends the call with an exception saying a
                        // verification page appeared.
                        continuation.resumeWithException(Throwable("触发了验证界面"))
                    }
                })
        }
    }

    /**
     * 获取WebLinks
     */
    fun getWebLinks(
        viewGroup: ViewGroup?,
        url: String?,
        listener: OnChaptersListener,
        errorListener: DialogAction.ActionListener? = null,
    ): WebView? {
        // A null url becomes "" only for the listener; getWebContent2 still receives null and
        // returns null.
        return getWebContent2(
            viewGroup, url,
            WebLinksListener(url ?: "", listener), errorListener
        )
    }

    /**
     * 获取网页源码，挂起函数
     */
    public suspend fun getWebHtml(coroutineScope: CoroutineScope,
        viewGroup: ViewGroup?, url: String?, pc: Boolean = false): String {
        // Resolves with page HTML, "" for a blank url or a refused page, or an exception for a
        // main-frame load error. Every resume after setup sits in a try, because several paths can
        // fire and a second resume throws.
        return suspendCancellableCoroutine { continuation ->
            if (url.isNullOrBlank()) {
                continuation.resume("", null)
                return@suspendCancellableCoroutine
            }
            // One captured variable is shared by every callback below. Setting it false, either on
            // a rejected title or after the source is delivered, stops every delayed step that has
            // not yet run.
            var hasFocus = true
            coroutineScope.launch(Dispatchers.Main) {
                LogUtils.logD(TAG, "正在获取阅读内容2：$url")
                val webView =
                    WebView(MyApplication.context)
                // pc = true forces the desktop user agent regardless of settings.
                initWebViewSettings(webView, pc)
                viewGroup?.let { vg ->
                    vg.removeAllViews()
                    webView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    vg.addView(webView)
                }
                webView.loadUrl(url)
                webView.webViewClient = object : WebViewClient() {
                    @Deprecated("Deprecated in Java")
                    override fun onReceivedError(p0: WebView?, p1: Int, p2: String?, p3: String?) {
                        try {
                            continuation.resumeWithException(Throwable(p2))
                        }catch (e: Throwable){

                        }

                    }

                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        // Only main-frame failures end the fetch; failed images, scripts or frames
                        // are ignored.
                        if (request != null) {
                            if (request.isForMainFrame) {
                                try {
                                    continuation.resumeWithException(
                                        Throwable(
                                            error?.description?.toString()
                                        )
                                    )
                                } catch (e: Throwable) {

                                }
                            }
                        }

                    }

                    override fun onReceivedHttpError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        errorResponse: WebResourceResponse?
                    ) {
                        super.onReceivedHttpError(view, request, errorResponse)
                        if (request != null) {
                            // Only an HTTP error on the main-frame GET, such as a 404 page, ends
                            // the fetch, with the reason phrase as the message, which may be null.
                            if (request.method == "GET" && request.isForMainFrame) {
                                try {
                                    continuation.resumeWithException(Throwable(errorResponse?.reasonPhrase))
                                }catch (E: Throwable) {

                                }
                            }
                        }
                    }

                    //页面加载完成
                    override fun onPageFinished(p0: WebView, p1: String) {
                        // Timeline: the script is injected 2000 ms after the page finishes, and a
                        // second expression is evaluated 1000 ms after the script returns. Each
                        // step checks hasFocus again first.
                        webView.postDelayed({
                            if (hasFocus) {
                                p0.evaluateJavascript(
                                    js,
                                    object : ValueCallback<String?> {
                                        override fun onReceiveValue(value: String?) {
                                            if (hasFocus) {
                                                Handler(Looper.getMainLooper()).postDelayed(
                                                    object : Runnable {
                                                        override fun run() {
                                                            if (hasFocus) {
                                                                p0.evaluateJavascript(
                                                                    "document.body.original.innerHTML).content"
                                                                ) { s ->
                                                                    LogUtils.logD(
                                                                        TAG,
                                                                        "成功获取阅读内容：${s}"
                                                                    )
                                                                    // The WebView is destroyed before resuming, whatever
                                                                    // the evaluation returned.
                                                                    webView.destroy()
                                                                    // An error or a title may have resumed it already.
                                                                    try {
                                                                        continuation.resume("${s}", null)
                                                                    } catch (e: Throwable) {

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    },
                                                    1000
                                                )
                                            }
                                        }
                                    })
                            }
                        }, 2000)
                    }
                }
                webView.webChromeClient = object : WebChromeClient() {
                    override fun onReceivedTitle(p0: WebView?, p1: String?) {
                        super.onReceivedTitle(p0, p1)
                        LogUtils.logD(TAG, "成功获取阅读内容：${p1}")
                        p1?.let {
                            // Titles containing "抱歉" or "访问" are treated as refusal pages and end
                            // the fetch with "" rather than an error. Example: "抱歉，访问的页面不存在". A
                            // normal title that merely contains "访问" ends it the same way.
                            if (it.contains("抱歉") || it.contains("访问")) {
                                hasFocus = false
                                try {
                                    continuation.resume("", null)
                                } catch (e: Throwable) {

                                }
                            }
                        }
                    }
                }
                val localObj =
                    InJavaScriptLocalObj()
                localObj.setHtmlSourceListener(object : InJavaScriptLocalObj.OnHtmlSourceListener {
                    override fun onHtmlContent(htmlSource: String) {
                        LogUtils.logD(TAG, "获取到到书籍内容：${htmlSource?.length}")
                        if (hasFocus) {
                            // Blank source is ignored, leaving the fetch open for a later
                            // callback.
                            if (!htmlSource.isNullOrBlank()) {
                                webView.apply {
                                    if (hasFocus) {
                                        // The source is handed over 2000 ms after it arrives, and
                                        // only if nothing has ended the fetch meanwhile. The flag
                                        // is cleared first, so a second delivery in that window is
                                        // dropped.
                                        postDelayed({
                                            if (hasFocus) {
                                                hasFocus = false
                                                try {
                                                    continuation.resume("$htmlSource", null)
                                                } catch (e: Throwable) {

                                                }
                                                destroy()
                                            }
                                        }, 2000)
                                    }
                                }
                            }
                        }
                    }
                })
                webView.addJavascriptInterface(localObj, "java_obj")
            }
        }
    }

    /**
     * Keeps url among the three latest web reading records; a page with no stored title is skipped.
     */
    fun putWebRecord(url: String, rootUrl: String) {
        // No row is written when url has no stored title. When three or more recent rows exist,
        // exactly one, the first returned, is deleted per call.
        val webTitle = appDb.webTitleDao.getWebTitleUrl(url) ?: return
        val recent = appDb.readRecordWebDao.getRecentEntities()
        if (recent.size >= 3) appDb.readRecordWebDao.delete(recent.first())
        val parentPath = url.substring(0, url.length - (Uri.parse(url).lastPathSegment ?: "").length)
        appDb.readRecordWebDao.insert(ReadRecordWeb(url, webTitle.title ?: "", webTitle.webTitle ?: "", rootUrl, parentPath))
    }

    /**
     * 读取BookContent专用的WebView
     * @param url 书籍网址
     */
    fun getWebContent2(
        viewGroup: ViewGroup?,
        url: String?,
        listener: InJavaScriptLocalObj.OnHtmlSourceListener,
        errorListener: DialogAction.ActionListener? = null,
        timeListener: DialogAction.EditActionListener? = null,
    ): WebView? {
        // Builds a content WebView whose HTML source goes to listener through an
        // HtmlSourceForwarder. A null or blank url returns null at once. The return value is
        // whatever the UI-thread block has assigned by the time runOnUiThread returns.
        if (url.isNullOrBlank()) return null
        // Copied into a LongRef for WebProgressClient, so later changes to this variable would not
        // reach it.
        var time = System.currentTimeMillis()
        var webView: WebView? = null
        ThreadUtils.runOnUiThread {
            webView = WebView(MyApplication.context)
            var hasFocus = true
            LogUtils.logD(TAG, "正在获取内容2：$url")
            initWebViewSettings(webView!!)
            // When a container is given, all its children are removed, so only one such WebView
            // shows in it at a time.
            viewGroup?.let { vg ->
                vg.removeAllViews()
                webView!!.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                vg.addView(webView)
            }
            // Set by the captcha callback. Once true, every later page-finish callback skips the
            // extraction chain.
            var captcha = false
            // One holder for the WebView is shared by the progress client and the source
            // forwarder.
            val webViewRef = Ref.ObjectRef<WebView?>().apply { element = webView }
            webView!!.loadUrl(url)
            webView!!.webViewClient =
                WebContentViewClient(
                    errorListener = errorListener,
                    webContentCaptchaListener = object :
                        WebContentCaptchaListener {
                        override fun onCaptcha(url: String) {
                            LogUtils.logD(TAG, "正在人机验证2：$url")
                            captcha = true
                        }
                    },
                    webContentPageFinishListener = object :
                        WebContentPageFinishListener {
                        override fun onPageFinish(value: String) {
                            // Timeline after a page finishes: wait 3000 ms and inject js, wait
                            // 10000 ms and reload the page, then wait 5000 ms and inject js again.
                            // Each step runs only while hasFocus is true and getEnd is false.
                            if (hasFocus && !captcha) {
                                LogUtils.logD(TAG, "获取成功2：$url 键值${value} ${captcha}")
                                var getEnd = false
                                webView!!.postDelayed({
                                    if (hasFocus && !getEnd) {
                                        // The script's return value is discarded here; HTML
                                        // reaches listener through localObj.
                                        webView!!.evaluateJavascript(js) { s -> }

                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (hasFocus && !getEnd) {
                                                webView!!.reload()
                                            } else {
                                                LogUtils.logD(TAG, "已结束获取2：$url 键值${value}")
                                            }

                                            Handler(Looper.getMainLooper()).postDelayed({
                                                if (hasFocus && !getEnd) {
                                                    webView!!.evaluateJavascript(js) { s -> }
                                                } else {
                                                    LogUtils.logD(TAG, "已结束获取3：$url 键值${value}")
                                                }
                                            }, 5000)
                                        }, 10000)
                                    } else {
                                        LogUtils.logD(TAG, "已结束获取4：$url 键值${value}")
                                    }
                                }, 3000)
                            } else {
                                LogUtils.logD(TAG, "已结束获取5：$url 键值${value}")
                            }

                        }
                    })
            // hasFocus is passed as a copied value, not as the local variable.
            val webChromeClient = WebProgressClient(
                Ref.BooleanRef().apply { element = hasFocus }, timeListener,
                Ref.LongRef().apply { element = time }, webViewRef
            )
            webView!!.webChromeClient = webChromeClient
            val localObj =
                InJavaScriptLocalObj()
            localObj.setHtmlSourceListener(
                HtmlSourceForwarder(
                    webViewRef,
                    listener
                )
            )
            webView!!.addJavascriptInterface(localObj, "java_obj")
        }
        return webView
    }

    /**
     * An offscreen variant: no container is used, and the two listener objects resume or fail the
     * continuation. Cancelling the coroutine destroys the WebView, or does nothing when
     * getWebContent2 returned null.
     */
    suspend fun getWebHtml(url: String): String {
        return suspendCancellableCoroutine { continuation ->
            val wv = getWebContent2(
                null, url,
                WebHtmlResumeListener(continuation),
                WebViewLoadCancelListener(continuation)
            )
            // 监听取消事件
            continuation.invokeOnCancellation {
                // 协程取消时销毁WebView
                wv?.destroy()
            }
        }
    }

    /**
     * User agent priority: pc = true uses the desktop string; otherwise a non-blank custom agent
     * from SettingManager wins, then the desktop string in PC mode, else the default agent stays.
     * Network images are blocked so pages load text only.
     */
    fun initWebViewSettings(webView: WebView, pc: Boolean = false) {
        val webSetting: WebSettings = webView.settings
        webSetting.javaScriptEnabled = true
        webSetting.domStorageEnabled = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // 允许混合内容
        webSetting.mixedContentMode = 0
        webSetting.textZoom = 100
        if (pc) {
            webSetting.userAgentString =
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
        } else {
            if (SettingManager.getUserAgent().isNotBlank()) {
                webSetting.userAgentString = SettingManager.getUserAgent()
            } else if (SettingManager.isPcMode()) {
                webSetting.userAgentString =
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
            }
        }
        webSetting.loadWithOverviewMode = true
        webSetting.useWideViewPort = true
        webSetting.saveFormData = true
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.displayZoomControls = false
        webSetting.blockNetworkImage = true
        // 不自动加载图片
        webSetting.loadsImagesAutomatically = false
        webSetting.useWideViewPort = true
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.setAppCacheEnabled(true)

        // The ?. skips this call when the WebView has no settingsExtension.
        webView.settingsExtension?.setPicModel(2)
    }

    /***
     * 读取网页内容
     */
    suspend fun getWebContent(
        coroutineScope: CoroutineScope,
        viewGroup: ViewGroup?,
        url: String,
        html: String? = null,
        bookInfo: SearchBook? = null,
        fragmentManager: FragmentManager? = null,
        startCallback: (() -> Unit)? = null,
        progressCallback: ((Int) -> Unit)? = null,
        errorCallback: ((String) -> Unit)? = null,
        finishCallback: (() -> Unit)? = null
    ): BookResponse {
        // Switches to the main thread and hands the continuation, with every callback, to
        // loadWebContent. This method never resumes the continuation itself.
        return suspendCancellableCoroutine { continuation ->
            coroutineScope.launch(Dispatchers.Main) {
                loadWebContent(
                    url, continuation, fragmentManager, viewGroup, html, errorCallback,
                    startCallback, progressCallback, coroutineScope, bookInfo, finishCallback
                )
            }
        }
    }

    /**
     * Turns load failures into a BookResponse with bookUrl and an error text instead of throwing,
     * so callers must check error. The onCancellation lambdas only log when the coroutine was
     * already cancelled.
     */
    private class WebContentClient(
        val continuation: CancellableContinuation<BookResponse>,
        val url: String
    ) : WebViewClient() {
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            if (request != null) {
                // Only an HTTP error on the main-frame GET ends the load.
                if (request.method == "GET" && request.isForMainFrame) {
                    continuation.resume(
                        BookResponse(bookUrl = url, error = errorResponse?.reasonPhrase),
                        onCancellation = {
                            it?.let {
                                LogUtils.logD(TAG, "onReceivedHttpError")
                            }
                        })
                }
            }

        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            // Any SSL error, including one for a subresource, ends the load with error.toString()
            // as the message.
            continuation.resume(
                BookResponse(bookUrl = url, error = error.toString()),
                onCancellation = {
                    LogUtils.logD(TAG, "onReceivedSslError")
                })
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // 判断是否是主页面失败
            if (request?.isForMainFrame == true) {
                continuation.resume(BookResponse(bookUrl = url, error = error.toString()),
                    onCancellation = {
                        LogUtils.logD(TAG, "onReceivedError")
                    })
            }
        }

        @Suppress("OVERRIDE_DEPRECATION")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            // This legacy callback ends the load with no main-frame check.
            continuation.resume(BookResponse(bookUrl = url, error = description),
                onCancellation = {
                    LogUtils.logD(TAG, "onReceivedError2")
                })
        }

    }

    /**
     * Cold Observable: each subscription starts a new getReadContent load. Results go through
     * HtmlContentEmitter, and failures through EmptyTextEmitter.
     */
    public fun getWebContentObservable(url: String): Observable<String> {
        LogUtils.logD(url)
        return Observable.create { emitter ->
            getReadContent(url, HtmlContentEmitter(emitter), errorListener = EmptyTextEmitter(emitter))
        }

    }

    /**
     * suspendCoroutine is not cancellable, so the caller waits until one listener resumes it. The
     * WebView is shown in viewGroup when one is given.
     */
    public suspend fun getWebContentSuspend(viewGroup: ViewGroup?, url: String): String {
        return suspendCoroutine { continuation ->
            LogUtils.logD(url)
            getReadContent(
                url, WebContentHtmlListener(continuation),
                errorListener = WebContentEditListener(continuation), viewGroup = viewGroup
            )
        }

    }

    /**
     * 获取本地assets文件夹内容
     */
    fun getFromAssets(context: Context, fileName: String): String {
        // Reads the whole asset as text and appends "\n" after every line, the last included. On
        // failure it prints the stack trace and returns "".
        return try {
            val inputReader = InputStreamReader(context.resources.assets.open(fileName))
            val bufReader = BufferedReader(inputReader)
            var line: String? = ""
            var result = ""
            bufReader.use { reader ->
                while (reader.readLine().also { line = it } != null) result += "$line\n"
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 读取网页源码
     * @param url 网址
     * @param listener 结果
     * @param loadView 加载页
     */
    fun getReadContent(
        url: String?,
        listener: OnWebContentHtmlListener,
        loadView: LoadView? = null,
        viewGroup: ViewGroup? = null,
        errorListener: DialogAction.EditActionListener? = null,
    ) {
        // All setup runs through ThreadUtils.runOnUiThread, and a blank url reports "url为空" to
        // errorListener from there.
        ThreadUtils.runOnUiThread {
            if (!url.isNullOrBlank()) {
                // WebView加载web资源
                loadView?.showLoadingView()
                // Copied by value into the chrome client's BooleanRef below.
                var hasFocus = true
                var webView: WebView? =
                    WebView(MyApplication.context)
                initWebViewSettings(webView!!)
                viewGroup?.let { vg ->
                    if (vg is ViewGroup) {
                        vg.removeAllViews()
                        webView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        viewGroup.addView(webView)
                    }
                }
                webView.loadUrl("$url")
                // The same href holder goes to both java_obj listeners, and title goes to the
                // chrome client, so those objects share values only through these holders.
                val href = Ref.ObjectRef<String>().apply { element = "" }
                val title = Ref.ObjectRef<String>().apply { element = "" }
                // webView生命周期
                webView.webViewClient =
                    ReadContentViewClient(errorListener, loadView)
                webView.webChromeClient =
                    ReadContentChromeClient(Ref.BooleanRef().apply { element = hasFocus }, title)
                val localObj = InJavaScriptLocalObj()
                localObj.setOnHtmlContentListener(
                    ReadContentHtmlListener(
                        loadView,
                        webView,
                        listener, href
                    )
                )
                // One localObj carries two listeners: ReadContentHtmlListener for extracted
                // content and ReadContentSourceListener for raw source. Both hold the same href.
                localObj.setHtmlSourceListener(ReadContentSourceListener(href, webView))
                webView.addJavascriptInterface(localObj, "java_obj")
            } else {
                errorListener?.onClick("url为空")
            }
        }
    }

}
