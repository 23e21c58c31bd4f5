/*
 * A started and bound Android service that downloads web pages, each in its own off-screen
 * WebView. The WebViews are held in downloadingUrl, keyed by root URL. onStartCommand and the
 * binder's start both reach downloadWeb, which configures a WebView and launches
 * downloadWebDownload in the service's lifecycleScope. loadWebContent and getBookInfo suspend
 * until their web view client resumes the continuation. Cancelling either one removes the URL from
 * the map and destroys its WebView on the main thread. Clients bind to pause, delete, start and
 * register listeners. onCreate raises the lifecycle to RESUMED so lifecycleScope works until
 * onDestroy moves it to DESTROYED.
 */
package com.ixmefen.browser.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.utils.LogUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.BookAuthorNameCover
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.WebContentUtils
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import java.io.File
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.jsoup.select.Elements

/**
 * The service implements LifecycleOwner itself so that lifecycleScope can be used in a Service.
 */
class DownloadWebService : Service(), LifecycleOwner {
    /**
     * Assigned in onCreate, so reading lifecycle earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleRegistry:LifecycleRegistry
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    /**
     * Listeners are added and removed only through the binder. There is no de-duplication, so a
     * listener registered twice is held twice, and each remove call drops one entry.
     */
    internal val listenerList = ArrayList<DownloadWebListener>()

    interface DownloadWebListener {
        fun onStart(url: String)
        fun onProgress(url: String, length: Long)
        fun onPaused(url: String)
        fun onComplete(url: String)
        fun onError(url: String, msg: String)
        fun onDelete(url: String)
    }

    /**
     * Maps a root URL to the WebView working on it. downloadWeb uses it as a guard against
     * duplicate downloads, and onDestroy destroys every WebView still held.
     */
    internal val downloadingUrl = mutableMapOf<String, WebView>()
    var isLoading = false

    override fun onCreate() {
        super.onCreate()
        // A static handle to the running service. onDestroy clears it only if it still points at
        // this object.
        instance = this
        lifecycleRegistry = LifecycleRegistry(this)
        // The state ends at RESUMED, so coroutines in lifecycleScope keep running until onDestroy.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDestroy() {
        // Moving to DESTROYED cancels lifecycleScope, which stops running downloads before their
        // WebViews are destroyed.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        downloadingUrl.values.forEach { it.destroy() }
        downloadingUrl.clear()
        // The identity check keeps a newer service instance from being cleared by an older one's
        // teardown.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * Missing extras become empty strings, and pcMode becomes false. A null or blank url does
     * nothing, which also covers the null intent a START_STICKY restart delivers.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("url")
        val name = intent?.getStringExtra("name") ?: ""
        val author = intent?.getStringExtra("author") ?: ""
        val bookId = intent?.getStringExtra("bookId") ?: ""
        val cover = intent?.getStringExtra("cover") ?: ""
        val pcMode = intent?.getBooleanExtra("pcMode", false) ?: false
        url?.let {
            if (it.isNotBlank()) {
                downloadWeb(it, pcMode, name, author, cover, bookId)
            }
        }
        return START_STICKY
    }

    private fun downloadWeb(
        url: String, pcMode: Boolean, name: String, author: String, cover: String, bookId: String
    ) {
        // A second start for a URL already in the map is ignored.
        if (downloadingUrl.containsKey(url)) {
            //已经在下载中
            return
        }
        // The WebView is built with the application context, not the service.
        val webView = WebView(MyApplication.context)
        initWebView(webView, pcMode)
        // The download runs in lifecycleScope, so destroying the service cancels it.
        lifecycleScope.launch {
            downloadWebDownload(url, webView, this@DownloadWebService, author, bookId, cover, name)
        }
    }

    /**
     * Suspends until DownloadWebViewClient resumes the continuation with a Boolean. rootUrl is the
     * download's key in downloadingUrl, and url is the single page being loaded.
     */
    suspend fun loadWebContent(
        scope: CoroutineScope,
        webView: WebView,
        rootUrl: String,
        url: String,
        dirFile: File,
        index: Int,
        bookId: String,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            downloadingUrl.remove(rootUrl)
            scope.launch(Dispatchers.Main + NonCancellable) {
                destroyWebView(webView)
            }
        }
        // shared between the clients of this page load
        val failCount = Ref.IntRef()
        val fail = Ref.BooleanRef()
        // WebView methods must be called on the main thread.
        scope.launch(Dispatchers.Main) {
            // The page url is saved on IO as the last downloaded page, alongside the WebView load.
            lifecycleScope.launch(Dispatchers.IO) {
                updateLastDownloadUrl(rootUrl, url)
            }
            // TitleChromeClient fills in the title holder, and the web view client reads it.
            val title = Ref.ObjectRef<String>()
            title.element = ""
            val client = TitleChromeClient(title)
            val webClient = DownloadWebViewClient(
                this@DownloadWebService,
                rootUrl,
                continuation,
                fail,
                failCount,
                scope,
                webView,
                url,
                dirFile,
                title,
                index,
                bookId
            )
            // Both clients are attached before loadUrl, so the first callbacks of the load reach
            // them.
            webView.setWebChromeClient(client)
            webView.setWebViewClient(webClient)
            webView.loadUrl(url)
        }
    }

    /**
     * This is suspendCoroutine, so it is not cancellable. It waits until loadWebHtml resumes it
     * with the page HTML.
     */
    suspend fun getWebHtml(
        webView: WebView,
    ): String = suspendCoroutine { continuation ->
        lifecycleScope.launch(Dispatchers.Main) {
            loadWebHtml(webView, this@DownloadWebService, continuation)
        }
    }

    private fun initWebView(webView: WebView, pcMode: Boolean) {
        val webSetting = webView.settings
        webSetting.loadWithOverviewMode = true
        webSetting.useWideViewPort = true
        webSetting.saveFormData = true
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.displayZoomControls = false
        webSetting.setAppCacheEnabled(true)
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.useWideViewPort = true
        webSetting.javaScriptEnabled = true
        webSetting.domStorageEnabled = true
        webSetting.layoutAlgorithm = (WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webSetting.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSetting.textZoom = 100
        // The user agent is chosen in order. The pcMode argument wins first. Next, a blank saved
        // agent gives the desktop string only when the global PC mode setting is on, and otherwise
        // leaves the WebView default. Any other saved agent is used as is. Example: pcMode false,
        // saved agent "" and isPcMode true give the desktop string.
        when {
            pcMode -> {
                webSetting.userAgentString =
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
            }
            SettingManager.getUserAgent().isBlank() -> {
                if (SettingManager.isPcMode()) {
                    webSetting.userAgentString =
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
                }
            }
            else -> {
                webSetting.userAgentString = SettingManager.getUserAgent()
            }
        }
    }

    /**
     * Starts from the meta-tag triple: second is the name, first the author, third the cover.
     */
    suspend fun getBookAuthorNameCover(
        html: String,
        metas: Elements,
        url: String,
    ): BookAuthorNameCover {
        val map = WebContentUtils.getAuthorNameImage(metas)
        var using = if (map.second.isNotBlank()) {
            map.second
        } else ""
        var aut = if (map.first.isNotBlank()) {
            map.first
        } else ""
        var cov = if (map.third.isNotBlank()) {
            map.third
        } else ""
        // The fallback runs when the name or the author is blank. A blank cover alone does not
        // trigger it.
        if (map.second.isBlank() || map.first.isBlank()) {
            // fillAuthorNameCover is given the service and runs on the main thread. Its results
            // replace all three values.
            withContext(Dispatchers.Main) {
                val (filledUsing, filledAut, filledCov) =
                    WebContentUtils.fillAuthorNameCover(url, this@DownloadWebService, html, using, aut, cov)
                using = filledUsing
                aut = filledAut
                cov = filledCov
            }
        }
        return BookAuthorNameCover(using, aut, cov)
    }

    /**
     * Tries the patterns in order, and the first pattern that matches with at least one group
     * decides. It returns that match's last group, a null group as "", or "" when the group is
     * longer than 20 characters. Example: a 25-character capture returns "", and later patterns
     * are not tried.
     */
    fun matchRegex(html: String, regex: ArrayList<String>): String {
        regex.forEach { it ->
            val authorPattern = Pattern.compile(it)
            val matcher: Matcher = authorPattern.matcher(html)
            if (matcher.find() && matcher.groupCount() > 0) {
                val group = matcher.group(matcher.groupCount()) ?: ""
                if (group.length > 20) {
                    return ""
                }
                return group
            }
        }
        return ""
    }

    suspend fun getBookInfo(
        scope: CoroutineScope,
        url: String,
    ): BookAuthorNameCover = suspendCancellableCoroutine { continuation ->
        val webView = WebView(MyApplication.context)
        initWebView(webView, false)
        // Cancellation removes url from downloadingUrl and destroys the WebView on Main, even
        // after scope is cancelled.
        continuation.invokeOnCancellation {
            downloadingUrl.remove(url)
            scope.launch(Dispatchers.Main + NonCancellable) {
                destroyWebView(webView)
            }
        }

        val last = url.lastIndexOf("/")
        if (last != -1) {
            try {
                val root = url.substring(0, last + 1)
                val webClient = BookInfoWebViewClient(continuation, scope, this, webView, url)
                webView.webViewClient = webClient
                webView.loadUrl(root)
            } catch (e: Exception) {
                // Cancelling makes the caller get a CancellationException, and it also triggers
                // the cleanup handler above.
                continuation.cancel()
            }
        }
    }

    fun checkNeedBlockRequest(
        request: WebResourceRequest, originUrl: String,

        ): Boolean {
        if (request.isForMainFrame) {
            return false
        }
        val urlOrigin = Uri.parse(originUrl)
        val urlTarget = Uri.parse(request.url.toString())
        if (urlOrigin.host == urlTarget.host) {
            return false
        }
        val hostOrigin = urlOrigin.host
        val dotOrigin = hostOrigin?.indexOf('.') ?: -1

        val hostTarget = urlTarget.host
        val dotTarget = hostTarget?.indexOf('.') ?: -1

        // A host with no dot, such as localhost, or a null host is blocked.
        if (dotOrigin == -1 || dotTarget == -1) {
            LogUtils.logD("blockRequest", request.url.toString())
            return true
        }
        val originCompare = urlOrigin.host?.substring(dotOrigin + 1) ?: ""
        val targetCompare = urlTarget.host?.substring(dotTarget + 1) ?: ""

        if (targetCompare.contains(originCompare)) {
            return false
        }
        // Example: origin a.com gives "com", which has no dot, so target b.net is blocked here.
        val indexTargetDot = originCompare.indexOf('.')
        if (indexTargetDot == -1) {
            LogUtils.logD("blockRequest", request.url.toString())
            return true
        }
        val substring = originCompare.substring(0, indexTargetDot)
        if (request.url.toString().contains(substring)) {
            return false
        }

        LogUtils.logD("blockRequest", request.url.toString())
        return true
    }

    /**
     * Each bind returns a new binder whose only job is to expose the service and its controls.
     */
    override fun onBind(intent: Intent?): IBinder {
        return DownloadWebBinder()
    }

    inner class DownloadWebBinder : Binder() {
        fun getService(): DownloadWebService {
            return this@DownloadWebService
        }

        /**
         * The WebView is paused, destroyed and removed on the calling thread. The remaining pause
         * work is then handed to execute.
         */
        fun pause(url: String) {
            downloadingUrl[url]?.onPause()
            downloadingUrl[url]?.destroy()
            downloadingUrl.remove(url)
            execute {
                downloadWebBinderPause(url, this@DownloadWebService)
            }
        }

        fun start(
            url: String, pcMode: Boolean, name: String, author: String, cover: String, bookId: String
        ) {
            downloadWeb(url, pcMode,name, author, cover, bookId)
        }

        fun delete(url: String) {
            this@DownloadWebService.delete(url)
        }

        fun registerDownloadListener(listener: DownloadWebListener) {
            this@DownloadWebService.listenerList.add(listener)
        }

        fun unRegisterDownloadListener(listener: DownloadWebListener) {
            this@DownloadWebService.listenerList.remove(listener)
        }
    }

    fun delete(url: String) {
        // The WebView teardown is posted to Main and guarded by try/catch. The execute block below
        // is not ordered against it.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                downloadingUrl[url]?.onPause()
                downloadingUrl[url]?.destroy()
                downloadingUrl.remove(url)
            } catch (e: java.lang.Exception) {
                LogUtils.logD("DownloadWebService", "delete failed:${e.message}")
            }

        }
        this.execute {
            downloadWebDelete(url, this@DownloadWebService)
        }
    }
    companion object {
        /**
         * Set in onCreate. It is null when no service instance exists.
         */
        var instance: DownloadWebService? = null
        /**
         * BIND_AUTO_CREATE creates the service if it is not running. A null context makes the call
         * do nothing.
         */
        fun bind(context: Context?, serviceConnection: ServiceConnection) {
            context?.bindService(
                Intent(context, DownloadWebService::class.java), serviceConnection, Context.BIND_AUTO_CREATE
            )
        }

        fun unBind(context: Context?, serviceConnection: ServiceConnection) {
            context?.unbindService(serviceConnection)
        }

        /**
         * Builds an explicit intent whose extra keys match the ones onStartCommand reads.
         * startService then leads to downloadWeb.
         */
        fun startDownload(
            context: Context,
            url: String,
            pcMode: Boolean,
            name: String,
            author: String,
            cover: String,
            bookId: String
        ) {
            val intent = Intent()
            intent.putExtra("url", url)
            intent.putExtra("pcMode", pcMode)
            intent.putExtra("name", name)
            intent.putExtra("author", author)
            intent.putExtra("cover", cover)
            intent.putExtra("bookId", bookId)
            intent.setClass(context, DownloadWebService::class.java)
            context.startService(intent)
        }
    }
}
