package com.ixmefen.browser.view.activity

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.android.read.utils.Constant
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.LogUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.ixmefen.browser.bean.db.getAppDb
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.view.widget.MenuAttachView
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.File
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>() {
    private var isWhiteUrl: Boolean = false
    private var isBlackUrl: Boolean = false
    internal var checkBookInfoWebView: WebView? = null
    internal var isLoading = false
    private var showChooseSource = false //显示选择源

    internal var showReadPage = false
    internal var readFragment: ReadFragment? = null
    private var menuPopupView: BasePopupView? = null
    private var menuAttachView: MenuAttachView? = null
    internal var title: String = ""
    private var imageAttachBuilder: XPopup.Builder? = null
    internal val errorUrlMap = HashMap<String, String>()


    internal fun initWebView(trueUrl: String, fromDownload: Boolean) {
        // The popup theme is read once here; switching night mode later does not change this
        // builder.
        imageAttachBuilder = XPopup.Builder(this)
            .isDarkTheme(SettingManager.isNightMode())
            .hasShadowBg(false).watchView(binding.webView)
        // Only image hits consume the long press; any other target returns false so the WebView
        // keeps its default long-press behaviour.
        binding.webView.setOnLongClickListener { _ ->
            val result: WebView.HitTestResult = binding.webView.hitTestResult
            when (result.type) {
                WebView.HitTestResult.IMAGE_TYPE,
                WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                    val array =
                        arrayOf(
                            "复制链接",
                            "保存图片",
                            "打开图片"
                        )
                    // Menu actions are matched by their label text, so each label here must equal
                    // a branch in the when below.
                    imageAttachBuilder?.asAttachList(
                        array,
                        null
                    ) { _, text ->
                        when (text) {
                            "添加到广告过滤" -> {
                                binding.webView.evaluateJavascript(
                                    "document.getElementsByTagName('html')[0].innerHTML;",
                                    AdFilterCallback(this)
                                )
                            }

                            "保存图片" -> {
                                execute(this, block = SaveImageAction(this, result)).onSuccess(
                                    block = SaveImageSuccess()
                                )
                            }

                            "复制链接" -> {
                                ClipboardUtil.copyText(result.extra)
                                ToastUtils.showShort("链接已复制")
                            }

                            "打开图片" -> {
                                XPopup.Builder(this)
                                    .isDarkTheme(SettingManager.isNightMode())
                                    .asImageViewer(
                                        null, result.extra, false, -1, -1, -1, false, -1,
                                        SmartGlideImageLoader(), null
                                    ).show()
                            }

                            else -> {}
                        }
                    }?.show()
                    true
                }

                else -> false
            }
        }
        val inJavaScriptLocalObj = InJavaScriptLocalObj()
        // Settings are applied before clients are attached and before any URL is loaded.
        initWebViewSettings(fromDownload)
        binding.webView.setDownloadListener { downloadUrl, userAgent, contentDisposition, mimetype, contentLength ->
            val filenameFromUrl = FileUtils.determineFilename(downloadUrl)
            var filenameFromHeader = URLDecoder.decode(
                FileUtils.getFileNameByContentDisposition(contentDisposition),
                "UTF-8"
            )
            // The name from Content-Disposition is used only when both names exist and differ;
            // otherwise the name taken from the URL is kept.
            var filename = filenameFromUrl
            if (!filenameFromUrl.isNullOrBlank() && !filenameFromHeader.isNullOrBlank()) {
                if (filenameFromUrl != filenameFromHeader) {
                    filename = filenameFromHeader
                }
            }
            if (filename.isNullOrBlank()) {

            }
            // The download runs on the IO dispatcher and is passed trueUrl, the page this activity
            // was opened with, not the page currently shown.
            lifecycleScope.launch(Dispatchers.IO) {
                downloadFile(trueUrl, this@WebViewActivity, downloadUrl, filename, contentLength)
            }
        }

        // Page scripts reach this object as window.java_obj.
        binding.webView.addJavascriptInterface(inJavaScriptLocalObj, "java_obj")
        //关闭调试
        WebView.setWebContentsDebuggingEnabled(false)
        var isFirstLoad = true
        binding.webView.webViewClient = object : WebViewClient() {


            override fun onReceivedError(
                webView: WebView,
                request: WebResourceRequest,
                error: WebResourceError?,
            ) {
                super.onReceivedError(webView, request, error)
                if (request.isForMainFrame) {
                    // An error is recorded only for the URL currently being loaded; errors from an
                    // earlier navigation that arrive late do not mark the new page.
                    if (currUrl == request.url.toString()) {
                        // Only the key matters; onPageStarted and onReceivedTitle skip loading
                        // state and title updates for any URL in this map.
                        errorUrlMap[request.url.toString()] = ""
                        if (showReadPage) {
                            showReadPage = false
                            hideLoadingView()
                            readFragment?.exitRead()

                        }
                    }
                    // isFirstLoad is shared by onReceivedError, onReceivedHttpError and
                    // onPageFinished, so whichever of them first sees a main-frame result runs the
                    // one-time source check and the other two skip it.
                    if (isFirstLoad) {
                        isFirstLoad = false
                        val checkUrl = intent.getStringExtra("checkUrl")
                        if (!checkUrl.isNullOrBlank()) {
                            // The source check runs only when the page that failed or finished has
                            // the same host as the checkUrl extra, so a redirect to another host
                            // skips it.
                            if (Uri.parse(checkUrl).host == Uri.parse(request.url.toString()).host) {
                                val sourceId = intent.getStringExtra("sourceId")
                                scopeNetLife {
                                    loadSourceOnError(sourceId)
                                }.catch { }
                            }

                        }
                    }

                    if (!showChooseSource) {
                        binding.ivAddSource.gone()
                    }
                }


            }

            override fun onReceivedHttpError(
                webView: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(webView, request, errorResponse)
                if (request.isForMainFrame) {
                    if (currUrl == request.url.toString()) {
                        errorUrlMap[request.url.toString()] = ""
                        if (showReadPage) {
                            showReadPage = false
                            hideLoadingView()
                            readFragment?.exitRead()

                        }
                    }
                    if (isFirstLoad) {
                        isFirstLoad = false
                        val checkUrl = intent.getStringExtra("checkUrl")
                        if (!checkUrl.isNullOrBlank()) {
                            if (Uri.parse(checkUrl).host == Uri.parse(request.url.toString()).host) {
                                val sourceId = intent.getStringExtra("sourceId")
                                scopeNetLife {
                                    loadSourceOnHttpError(sourceId)
                                }.catch { }
                            }

                        }
                    }


                    if (!showChooseSource) {
                        binding.ivAddSource.gone()
                    }
                }
            }

            override fun onReceivedSslError(
                webView: WebView,
                sslErrorHandler: SslErrorHandler,
                sslError: SslError?
            ) {
                // Every certificate error cancels the request, so such pages never load.
                sslErrorHandler.cancel()
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                currUrl = url ?: ""
                if (!errorUrlMap.containsKey(url)) {
                    isLoading = true
                    menuPopupView?.let {
                        if (it.isShow) {
                            menuAttachView?.updateLoading(isLoading)
                        }
                    }
                    checkShowReadMode(url)
                    // Any helper WebView from the previous page is torn down when a new page
                    // starts.
                    checkBookInfoWebView?.destroy()
                }

                // 标记页面运行在应用内
                view.evaluateJavascript(
                    """(function() {
   Object.defineProperty(window, 'AppEnvironment', {
       value: "IxmeFenApp",
       writable: false
   });
})();""".trimIndent(), null
                )
            }

            override fun onPageFinished(view: WebView, url: String) {
                initLastNextStatus()
                isLoading = false
                menuPopupView?.let {
                    if (it.isShow) {
                        menuAttachView?.updateLoading(isLoading)
                    }
                }
                // Read mode stays disabled until a page has finished loading once.
                if (!binding.ivReadMode.isEnabled) {
                    binding.ivReadMode.isEnabled = true
                    binding.ivReadMode.alpha = 1f
                }
                binding.webProgress.hide()
                // showChooseSource is cleared after each finished page, so an error on the next
                // page hides ivAddSource.
                showChooseSource = false
                if (isFirstLoad) {
                    isFirstLoad = false
                    val checkUrl = intent.getStringExtra("checkUrl")
                    if (!checkUrl.isNullOrBlank()) {
                        if (Uri.parse(checkUrl).host == Uri.parse(url).host) {
                            val sourceId = intent.getStringExtra("sourceId")
                            scopeNetLife {
                                loadSourceOnPageFinished(sourceId)
                            }.catch { }
                        }

                    }
                }
            }

            /**
             * 来对url进行过滤
             */
            override fun shouldInterceptRequest(
                webView: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                LogUtils.logD("shouldInterceptRequest", request.url.toString())
                if (isWhiteUrl) {
                    return super.shouldInterceptRequest(webView, request)
                }

                // The whitelist flag wins over the blacklist, and URLs containing "cloudflare" are
                // never blocked.
                if (isBlackUrl && !request.url.toString().contains("cloudflare")) {
                    return if (checkNeedBlockRequest(request)) {
                        // A blocked request gets an empty text/html response with no body instead
                        // of reaching the network.
                        WebResourceResponse("text/html", "utf-8", null)
                    } else super.shouldInterceptRequest(webView, request)
                }
                return super.shouldInterceptRequest(webView, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                currUrl = request.url.toString()
                // initHttpOffline sees every navigation, including non-http ones, because it runs
                // before the scheme check.
                initHttpOffline(request.url.toString())
                // Returning true swallows any non-http(s) scheme, so such links neither load nor
                // open another app.
                if (!request.url.toString().startsWith("http")) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                val log = consoleMessage?.message() ?: ""
                LogUtils.logD("onConsoleMessage", log)

                return super.onConsoleMessage(consoleMessage)
            }

            override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
                super.onReceivedIcon(view, icon)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                // The activity title falls back to the URL, then to an empty string, when the page
                // has no title.
                val webViewTitle = title ?: view.url ?: ""
                this@WebViewActivity.title = webViewTitle
                lifecycleScope.launch {
                    updateTitle(title)
                }
                val currentUrl = view.url
                var currentTitle = currentUrl ?: ""
                if (currentTitle.startsWith("https")) {
                    currentTitle = currentTitle.replace("https://", "")
                } else if (currentTitle.startsWith("http")) {
                    currentTitle = currentTitle.replace("http://", "")
                }
                if (currentTitle.startsWith("www.")) {
                    currentTitle = currentTitle.replace("www.", "")
                }
                currUrl = currentUrl ?: ""
                if (!errorUrlMap.containsKey(currentUrl)) {
                    binding.llSource.gone()
                    binding.webProgress.show()
                    if (currentTitle.startsWith("content://")) {
                        lifecycleScope.launch {
                            loadContentTitle(FileUtils.getFileNameNoExtension(currentTitle))
                        }
                    } else {
                        binding.tvWebTitle.text = URLDecoder.decode(currentTitle, "UTF-8")
                    }
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                Log.d("onProgressChanged", binding.webView.url)

                binding.webProgress.setWebProgress(newProgress)
                if (!showChooseSource) {
                    // checkBook runs on every progress update from 80 up, so it can run several
                    // times per page load.
                    if (newProgress >= 80) {
                        checkBook()
                    }
                } else {
                    if (newProgress >= 80) {
                        checkBook()
                    }
                }
            }
        }
        if (fromDownload) {
            lifecycleScope.launch(Dispatchers.IO) {

                // The database lookup runs on IO; if no chapter is stored for this URL, nothing is
                // loaded at all.
                val downloadWebChapter =
                    getAppDb().downloadWebChapterDao.getDownloadWebChapterByUrl(
                        intent.getStringExtra("content") ?: ""
                    )
                if (downloadWebChapter != null) {
                    // Offline chapters are stored as
                    // DIR_DOWNLOAD_WEB/md5_16(rootUrl)/md5_16(content).html, so both hashes must
                    // match how the files were saved.
                    val bookTagDir =
                        File(
                            Constant.DIR_DOWNLOAD_WEB,
                            MD5Util.md5Encode16(downloadWebChapter.rootUrl ?: "")
                        )
                    val htmlPath = File(
                        bookTagDir,
                        MD5Util.md5Encode16(intent.getStringExtra("content") ?: "") + ".html"
                    )
                    // The authority must equal the FileProvider declared for this package, or
                    // getUriForFile throws.
                    val htmlUri = FileProvider.getUriForFile(
                        this@WebViewActivity,
                        this@WebViewActivity.packageName + ".fileProvider",
                        htmlPath
                    )
                    // showReadPage is set before openRead so later error callbacks can leave read
                    // mode.
                    showReadPage = true
                    // openRead touches views, so it is switched back to the main thread.
                    withContext(Dispatchers.Main) {
                        openRead(this@WebViewActivity, htmlUri)
                    }
                }

            }
        } else {
            binding.webView.loadUrl(trueUrl)
        }

        initLastNextStatus()
    }
}
