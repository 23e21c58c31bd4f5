/*
 * A full-screen dialog that hosts a com.tencent.smtt WebView, lets the user browse from a starting
 * url, and on the select button passes the WebView's current url and title to the registered
 * listener before dismissing. newInstance stores url and addBook as fragment arguments. initView
 * picks the heading from addBook, and initData configures the WebView and loads the starting url.
 * initListener wires the toolbar buttons and the page callbacks. Tapping the title bar lazily adds
 * a child WebInputFragment, then reuses it; an address chosen there is normalized by
 * WebContentUtils and loaded in place.
 */
package com.ixmefen.browser.view.dialog

import android.graphics.Bitmap
import android.net.Uri
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.FragmentUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogChooseAddBookLinkBinding
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.view.fragment.WebInputFragment
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebViewClient
import java.net.URLDecoder

class ChooseAddBookLinkDialog :
    BaseBindingFullScreenDialogFragment<DialogChooseAddBookLinkBinding>(R.layout.dialog_choose_add_book_link) {

    /**
     * Implemented by the caller; it receives the page the WebView is showing at the moment select
     * is tapped, not the starting url.
     */
    interface OnChooseAddBookLinkListener {
        fun onChooseAddBookLink(url: String, title: String)
    }

    /** 要加载的链接 */
    private var url: String by arg()

    /**
     * Stays empty unless assigned, in which case getTitle falls back to the WebView's current url.
     */
    private var title = ""

    /**
     * Chooses the heading text in initView.
     */
    private var addBook: Boolean by arg()

    /**
     * Optional; when null, the select button only dismisses the dialog.
     */
    private var listener: OnChooseAddBookLinkListener? = null

    /**
     * Null until the first title-bar tap adds the fragment; later taps reuse the same instance
     * instead of adding another.
     */
    private var searchContentFragment: WebInputFragment? = null

    private fun getTitle() = if (title.isBlank()) {
        binding.webView.url
    } else {
        title
    }

    private fun getRootUrl(): String {
        val uri = Uri.parse(binding.webView.url)
        return "${uri.scheme}://${uri.host ?: ""}"
    }

    fun setListener(listener: OnChooseAddBookLinkListener) {
        this.listener = listener
    }

    override fun initListener() {
        // Returning true consumes the long press so the ordinary click handler does not also open
        // the input panel.
        binding.clWebTitle.setOnLongClickListener {
            ClipboardUtil.copyText(url)
            ToastUtils.showShort("已复制到剪切板")
            return@setOnLongClickListener true
        }
        binding.clWebTitle.setOnClickListener {
            if (searchContentFragment == null) {
                searchContentFragment =
                    WebInputFragment.newInstance(binding.webView.url, getTitle(), getRootUrl()).also {
                        FragmentUtils.add(childFragmentManager, it, R.id.flSearchContent)
                        binding.flSearchContent.visible()
                        it.setListener(object : WebInputFragment.OnInputListener {
                            override fun onChooseUrl(url: String) {

                                // The raw input is converted by WebContentUtils, and the same
                                // converted value is both shown in the title bar and loaded.
                                val realUrl = WebContentUtils.getInputWebContent(url)

                                binding.tvWebTitle.text = realUrl
                                // Stops any load still in progress so it cannot overwrite the
                                // newly requested page.
                                binding.webView.stopLoading()
                                binding.webView.loadUrl(realUrl)
                                binding.flSearchContent.gone()
                            }

                            override fun onHide() {
                                binding.flSearchContent.gone()
                            }
                        })
                    }
            } else {
                binding.flSearchContent.visible()
                // Refreshes the existing panel with the current page; here the raw WebView title
                // is passed rather than getTitle().
                searchContentFragment?.showSearchContent(
                    binding.webView.url,
                    binding.webView.title,
                    getRootUrl()
                )
            }
        }
        binding.ivLast.setOnClickListener {
            // Guarded so that taps at either end of the history do nothing.
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            }
        }
        binding.ivNext.setOnClickListener {
            if (binding.webView.canGoForward()) {
                binding.webView.goForward()
            }
        }
        binding.ivRefresh.setOnClickListener {
            binding.webView.reload()
        }
        binding.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvSelect.setOnClickListener {
            listener?.onChooseAddBookLink(binding.webView.url, binding.webView.title)
            dismissAllowingStateLoss()
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(p0: com.tencent.smtt.sdk.WebView?, p1: Int) {
                // p1 is the load progress the WebView reports, forwarded unchanged to the progress
                // bar.
                binding.webProgress.setWebProgress(p1)
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            /**
             *  webView开始加载的资源页面
             */
            override fun onPageStarted(
                webView: com.tencent.smtt.sdk.WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(webView, url, favicon)
                // The bar is shown on every page start and hidden on finish or on any of the three
                // error callbacks below.
                binding.webProgress.show()
                val c = url?.let {
                    if (it.startsWith("https")) {
                        url.replace("https://", "")
                    } else if (it.startsWith("http")) {
                        url.replace("http://", "")
                    } else {
                        it
                    }
                } ?: ""

                val q = if (c.startsWith("www.")) {
                    c.replace("www.", "")
                } else {
                    c
                }

                // A malformed escape such as "%zz" makes decode throw IllegalArgumentException, so
                // the undecoded text is shown instead.
                binding.tvWebTitle.text = try { URLDecoder.decode(q, "UTF-8") } catch (e: IllegalArgumentException) { q }

                // History changes with each navigation, so the back and forward buttons are
                // re-evaluated at every page start.
                initLastNextBtn()
            }

            /**
             * webView完成加载的资源页面
             */
            override fun onPageFinished(
                webView: com.tencent.smtt.sdk.WebView?,
                url: String?
            ) {
                super.onPageFinished(webView, url)
                binding.webProgress.hide()
            }

            /**
             * 加载错误的回调函数
             */
            override fun onReceivedError(
                p0: com.tencent.smtt.sdk.WebView?,
                p1: com.tencent.smtt.export.external.interfaces.WebResourceRequest?,
                p2: com.tencent.smtt.export.external.interfaces.WebResourceError?
            ) {
                super.onReceivedError(
                    p0,
                    p1,
                    p2
                )
                // Error paths also hide the bar, otherwise it would stay visible after a failed
                // load.
                binding.webProgress.hide()
            }

            /**
             * 加载错误的回调函数
             */
            override fun onReceivedError(
                webView: com.tencent.smtt.sdk.WebView?,
                p1: Int,
                p2: String?,
                p3: String?
            ) {
                super.onReceivedError(webView, p1, p2, p3)
                binding.webProgress.hide()
            }

            /**
             * 加载错误的回调函数
             */
            override fun onReceivedHttpError(
                webView: com.tencent.smtt.sdk.WebView?,
                p1: com.tencent.smtt.export.external.interfaces.WebResourceRequest?,
                p2: com.tencent.smtt.export.external.interfaces.WebResourceResponse?
            ) {
                super.onReceivedHttpError(webView, p1, p2)
                binding.webProgress.hide()
            }

            // Runs for link navigations. It updates the https icon from the target scheme and
            // returns true for non-http(s) schemes such as "mailto:", so the WebView does not open
            // them.
            override fun shouldOverrideUrlLoading(
                webView: com.tencent.smtt.sdk.WebView,
                request: com.tencent.smtt.export.external.interfaces.WebResourceRequest
            ): Boolean {
                if (request.url.toString().startsWith("https")) {
                    binding.ivHttps.visible()
                } else if (request.url.toString().startsWith("http")) {
                    binding.ivHttps.gone()
                } else {
                    binding.ivHttps.gone()
                }
                return if (request.url.toString().startsWith("http")) {
                    // http/https协议交给WebView加载
                    super.shouldOverrideUrlLoading(webView, request)
                } else {
                    // 非http/https协议不加载
                    true
                }
            }
        }
    }

    /**
     * Disabled buttons are dimmed to half opacity; both buttons are recomputed on each call.
     */
    private fun initLastNextBtn() {
        if (binding.webView.canGoBack()) {
            binding.ivLast.isEnabled = true
            binding.ivLast.alpha = 1f
        } else {
            binding.ivLast.isEnabled = false
            binding.ivLast.alpha = 0.5f
        }
        if (binding.webView.canGoForward()) {
            binding.ivNext.isEnabled = true
            binding.ivNext.alpha = 1f
        } else {
            binding.ivNext.isEnabled = false
            binding.ivNext.alpha = 0.5f
        }
    }

    override fun initData() {
        // Only urls starting with "https" show the secure icon; plain http and other schemes hide
        // it.
        if (url.startsWith("https")) {
            binding.ivHttps.visible()
        } else if (url.startsWith("http")) {
            binding.ivHttps.gone()
        } else {
            binding.ivHttps.gone()
        }
        binding.tvWebTitle.text = url
        // Settings are applied before loadUrl so the first page already uses them.
        initWebViewSettings()
        binding.webView.loadUrl(url)

        // Sets the initial button state before any page-start callback runs.
        initLastNextBtn()
    }

    override fun initView() {
        if (addBook) {
            binding.tvTitle.text = "关联图书"
        } else {
            binding.tvTitle.text = "添加源"
        }
    }

    private fun initWebViewSettings() {
        val webSetting = binding.webView.settings
        val day = SettingManager.isNightMode()
        // setDayOrNight receives the negation of SettingManager.isNightMode().
        binding.webView.setDayOrNight(!day)
        webSetting.loadWithOverviewMode = true
        webSetting.useWideViewPort = true
        webSetting.setSaveFormData(true)
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.displayZoomControls = false
        webSetting.setAppCacheEnabled(true)
        webSetting.cacheMode = -1
        webSetting.useWideViewPort = true
        webSetting.javaScriptEnabled = true
        webSetting.domStorageEnabled = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting.mixedContentMode = 0
        webSetting.textZoom = 100
        // A non-blank saved user agent always wins. If it is blank, the desktop string is used
        // only in PC mode; otherwise the WebView's default agent is kept.
        if (SettingManager.getUserAgent().isBlank()) {
            if (SettingManager.isPcMode()) {
                webSetting.userAgentString =
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
            }
        } else {
            webSetting.userAgentString = SettingManager.getUserAgent()
        }
        // No-picture mode is applied in three places, blocking network images, disabling automatic
        // image loading and setting the extension picture model, so all agree.
        webSetting.blockNetworkImage = SettingManager.isNoPictureMode()
        webSetting.loadsImagesAutomatically = !SettingManager.isNoPictureMode()
        // settingsExtension can be null, in which case the picture model call is skipped.
        binding.webView.settingsExtension?.setPicModel(
            if (SettingManager.isNoPictureMode()) {
                // 无图模式
                2
            } else {
                // 普通模式
                1
            }
        )
    }

    companion object {

        /**
         * Arguments are stored through the arg() delegates on the new instance, so they are
         * available when the dialog's init methods read them.
         */
        fun newInstance(url: String, addBook: Boolean) =
            ChooseAddBookLinkDialog()
                .also {
                    it.url = url
                    it.addBook = addBook
                }

    }

}
