/*
 * Runs an in-app browser around one WebView. It loads the address from the content extra, filters
 * sub-resource requests against ad rules read from two raw files, and keeps page state in currUrl,
 * title, isLoading and errorUrlMap. While a page loads, onProgressChanged calls checkBook, which
 * asks the server for books registered to the page, to its parent directory or to a catalogue link
 * found in the page, and stores the match as ivAddSource's tag and in shelfBook. Read mode goes
 * through enterReadMode, which creates or reuses a ReadFragment inside flReadFrameLayout; the
 * readModeStatus and readModeEnable setters swap icons, the title bar and the reader frame. Live
 * data events, activity results and the companion start methods feed new addresses, chapter lists
 * and source changes into these same paths.
 */
package com.ixmefen.browser.view.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.android.read.utils.Constant
import com.gyf.immersionbar.ImmersionBar
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.view.fragment.WebInputFragment
import com.ixmefen.browser.view.widget.MenuAttachView
import com.tencent.smtt.sdk.WebView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.FragmentUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.dp2Px
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.WebBookAvailable
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.OnChaptersListener
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnWebBookInfoListener
import com.ixmefen.browser.listener.WebBookLinkClickListener
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.SearchBookDialog
import com.ixmefen.browser.view.dialog.WebBookLoadingDialog
import com.ixmefen.browser.view.fragment.MenuFragment
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import com.ixmefen.browser.view.widget.OfflineWebMorePopupView
import com.tencent.smtt.sdk.ValueCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.android.read.reader.model.NovelChapter
import com.android.read.utils.NovelManager
import com.melmezo.core.utils.FileUtils
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.db.entity.WebTitle
import com.ixmefen.browser.bean.db.getAppDb
import com.ixmefen.browser.utils.getGSON
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.StringEscapeUtils
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.ChangeBookSourceLiveData
import com.ixmefen.browser.livedata.ChangeSourceLinkLiveData
import com.ixmefen.browser.livedata.ChooseDownloadWebLiveData
import com.ixmefen.browser.livedata.CreateShortcutLiveData
import com.ixmefen.browser.livedata.PureModeLiveData
import com.ixmefen.browser.livedata.RefreshPageLiveData
import android.graphics.Bitmap
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.utils.LogUtils
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebViewClient
import java.net.URLDecoder
import com.drake.net.Post
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import org.jsoup.nodes.Document
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.ixmefen.browser.utils.netRequestApi
import com.ixmefen.browser.utils.webbook.WebBookUtils
import android.annotation.SuppressLint
import android.content.Context
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.KeyboardUtils
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.utils.ViewUtils
import com.tencent.smtt.sdk.WebSettings

/**
 * Browser screen around a single WebView, with a reading overlay (readFragment), book lookup and
 * source switching driven by the current page.
 */
// Book lookup of the activity: reads the book list for the current page address and its
// parent address, falls back to a catalogue link found on the page, and stores the chosen
// book as the shelf entry and the tag of the add-source view.
@SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>(R.layout.activity_webview) {
    /**
     * Entry points that all put the address into the content extra; initData, initReadFragment and
     * the WebViewClient callbacks read the other extras back. The from values compared elsewhere
     * as raw numbers (2, 4, 5 and 6) equal SHORTCUT_FROM, DOWNLOAD_FROM, WEB_RANK_FROM and
     * SOURCE_FROM.
     */
    companion object {
        const val HOME_FROM = 1
        const val SHORTCUT_FROM = 2
        const val SHELF_FROM = 3
        const val DOWNLOAD_FROM = 4
        const val WEB_RANK_FROM = 5
        const val SOURCE_FROM = 6
        /**
         * NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP finishes any
         * activities stacked above an existing instance in that task. Only content is set, so
         * initData picks the home-page icon and no shelf book.
         */
        fun startNew(context: Context, content: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        /**
         * With a shelfBook extra, initData shows the switch-source icon and seeds ivAddSource's
         * tag with a CheckWebBook built from that book. The exception is from 6, which only swaps
         * the home icon for a back arrow.
         */
        fun start(context: Context, content: String, shelfBook: ShelfBook, from: Int = -1) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("shelfBook", shelfBook)
                putExtra("from", from)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        /**
         * Unlike start, no launch flags are added, so the caller's task and back stack stay as
         * they are. initData folds startRead into showReadPage, so the first book check that
         * settles the page enters read mode with downloadLinks.
         */
        fun startRead(context: Context, content: String, shelfBook: ShelfBook, from: Int = -1) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("shelfBook", shelfBook)
                putExtra("startRead", true)
                putExtra("from", from)
            })
        }

        /**
         * On a launch that is not from a download, initData copies links into downloadLinks.
         * checkBook hands that list to enterReadMode once showReadPage is consumed.
         */
        fun startRead(context: Context, content: String, links: ArrayList<WebLink>) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("startRead", true)
                putExtra("links", links)
            })
        }

        /**
         * from 2 makes initData show the shortcut icon. listen and shortcutList go unchanged to
         * ReadFragment.newInstance when the reader is first created. No links are sent, so
         * downloadLinks starts empty.
         */
        fun startListen(context: Context, content: String, shortcutList: ArrayList<ShortCutItem>) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("startRead", true)
                putExtra("listen", true)
                putExtra("from", 2)
                putParcelableArrayListExtra("shortcutList", shortcutList)
            })
        }

        /**
         * listen, autoTranslate and translateLang reach the reader only through initReadFragment,
         * which reads them when the ReadFragment is first created. A reader that already exists
         * keeps its earlier settings.
         */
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

        /**
         * fromDownload makes initData rebuild downloadLinks from the database, and makes
         * initWebView open the stored HTML file instead of calling loadUrl. The data parcel is
         * read with a non-null assertion, so fromDownload true requires it.
         */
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

        /**
         * from is stored as a String here, but initData and the home button read it with
         * getIntExtra. Bundle returns the default 0 for a value of another type, so this entry
         * behaves like from 0.
         */
        fun start(context: Context, content: String, from: String = "") {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("from", from)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        /**
         * Same as start, but with an Int from, so initData can pick the matching home icon and the
         * home button can finish on 6.
         */
        fun startFrom(context: Context, content: String, from: Int) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("from", from)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        /**
         * The WebViewClient reads checkUrl and sourceId. On the first main-frame error, HTTP error
         * or finished load whose host equals checkUrl's host, it sends one feedback request with
         * sourceId. from 5 selects the icon initData assigns to that value.
         */
        fun startCheck(context: Context, content: String, sourceId: String, checkUrl: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                putExtra("checkUrl", checkUrl)
                putExtra("sourceId", sourceId)
                putExtra("from", 5)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }

        /**
         * flag replaces every launch flag rather than adding to them, and only content is set.
         */
        fun start(context: Context, content: String, flag: Int) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("content", content)
                this.flags = flag
            })
        }
    }

    /**
     * 是否正在加载网页
     */
    var isLoading = false
    /**
     * 是否显示阅读界面
     */
    // 显示阅读fragment
    var showReadPage = false
    /**
     * 书架小说
     */
    var shelfBook: ShelfBook? = null


    /**
     * 详情页面webView
     */
    var checkBookInfoWebView: WebView? = null

    /**
     * 搜索对话框
     */
    private var searchContentFragment: WebInputFragment? = null
    /**
     * Both are kept so onPageStarted and onPageFinished can push the loading state into the menu
     * while its popup is showing. Each ivMore tap replaces both.
     */
    private var menuPopupView: BasePopupView? = null
    private var menuAttachView: MenuAttachView? = null
    /**
     * Built in initWebView and reused for every image long-press menu.
     */
    private var imageAttachBuilder: XPopup.Builder? = null

    private var firstUrl = ""

    /**
     * Prefers the WebView's own address and falls back to currUrl when that is null or blank. This
     * is the case before the first load starts, when currUrl already holds the address set in
     * initData.
     */
    val url get() = binding.webView.url?.takeIf { it.isNotBlank() } ?: currUrl

    val rootUrl: String
        get() {
            return Uri.parse(url).let {
                it.scheme + "://" + it.host.orEmpty()
            }
        }

    @JvmField
    // 网页标题
    var title = ""

    /**
     * 网页标题，为空时取当前链接
     */
    val pageTitle: String get() = title.ifBlank { url }

    /**
     * Each assignment looks up the root domain in the database to decide isWhiteUrl and
     * isBlackUrl. An entry in pureModeUrlDao always wins: status 0 marks the domain white, 1 marks
     * it black, and any other value marks neither. Without such an entry, pure-read mode falls
     * back to the separate white and black lists, while normal mode treats the domain as white, so
     * shouldInterceptRequest passes every request. The WebViewClient callbacks, search and source
     * switching all assign it so the flags follow the page.
     */
    var currUrl: String = ""
        set(value) {
            field = value
            if (SettingManager.isPureReadMode()) {
                WebContentUtils.getRootDomain(currUrl).let { rootUrl ->
                    appDb.pureModeUrlDao.getBlackUrlByUrl(rootUrl)?.let {
                        isWhiteUrl = it.status == 0
                        isBlackUrl = it.status == 1
                    } ?: let {
                        isWhiteUrl = appDb.whiteUrDao.getWhiteUrlByUrl(rootUrl) != null
                        isBlackUrl = appDb.blackUrlDao.getBlackUrlByUrl(rootUrl) != null
                    }
                }
            } else {
                WebContentUtils.getRootDomain(currUrl).let { rootUrl ->
                    appDb.pureModeUrlDao.getBlackUrlByUrl(rootUrl)?.let {
                        isWhiteUrl = it.status == 0
                        isBlackUrl = it.status == 1
                    } ?: let {
                        isWhiteUrl = true
                        isBlackUrl = false
                    }
                }
            }
        }
    /**
     * Read by shouldInterceptRequest. White passes every request untouched, black sends
     * sub-resource requests through checkNeedBlockRequest, and with neither flag set everything
     * passes.
     */
    private var isWhiteUrl = false
    private var isBlackUrl = false

    /**
     * 是否展示添加按钮
     */
    private var addSourceBtnShow = false

    /**
     * 是否展示选择书源
     */
    /**
     * 是否显示换源对话框
     */
    // 是否显示选择源
    private var showChooseSource = false

    /**
     * Keys are main-frame addresses that failed to load (value empty) or that gave blank HTML
     * after a book match (value is the book id). onPageStarted and onReceivedTitle skip their
     * loading work for these keys, and checkBook uses them to show the source hint llSource.
     * Entries are only ever added here, so an address stays marked for the life of the activity.
     */
    var errorUrlMap: HashMap<String, String> = HashMap()
    /**
     * 阅读界面
     */
    // 阅读模式的fragment
    var readFragment: ReadFragment? = null

    // 阅读模式进出的动画
    // 标题栏是否处于动画中，防止重复执行动画
    private var inToggleAnimation = false
    /**
     * Holds the three-second timer that hides the clean-read hint. It is disposed when a new hint
     * starts or readModeEnable turns false, so an old timer cannot hide a newer hint early.
     */
    private var showCleanDisposable: Disposable? = null
    private var animation: ObjectAnimator? = null

    /**
     * 提取的章节链接
     */
    // 页面链接
    private var links: ArrayList<WebLink>? = null
    // 章节链接
    val downloadLinks = arrayListOf<WebLink>()
    /**
     * An insertion-ordered set, so a rule that appears on several lines is kept once. parseRule
     * adds regex text and plain text, and loadRule adds domain suffixes. checkNeedBlockRequest
     * tests every entry as a plain substring of the request address; the regex-looking entries are
     * also compiled into rulePatterns.
     */
    private val ruleMap: MutableSet<String> = LinkedHashSet()

    /** The pattern rules of ruleMap, made once at the first request (parseRule and loadRule fill it in initData, before any load). */
    private val rulePatterns by lazy { ruleMap.filter { it.startsWith("(http:|https:|ws:|wss:)") }.mapNotNull { runCatching { Regex(it) }.getOrNull() } }
    /**
     * 阅读模式状态
     */
    var readModeStatus = false
        set(value) {
            // Entering read mode first records whether ivAddSource was visible in
            // addSourceBtnShow, so leaving can restore it exactly. It then hides the hint and
            // button, slides the reader frame in and hides the title bar. Both branches log the
            // visit through WebContentUtils.putWebRecord. Leaving shows the title bar only if it
            // is gone, so a visible bar is not animated again. The icon then returns to the
            // enabled or plain form depending on readModeEnable.
            field = value
            if (value) {
                addSourceBtnShow = binding.ivAddSource.visibility == View.VISIBLE
                binding.flClean.gone()
                binding.ivAddSource.gone()
                toggleReadFrameShow(true)
                binding.ivReadMode.setImageResource(R.mipmap.ic_read_mode_in)
                // 阅读模式下书源按钮默认不展示
                toggleTitleBar(false)
                // url and rootUrl read binding.webView, so they are captured on the main thread
                // before the work is handed to execute.
                val currentUrl = url
                val currentRootUrl = rootUrl
                execute {
                    WebContentUtils.putWebRecord(currentUrl, currentRootUrl)
                }
            } else {
                // 非阅读模式下，书源按钮根据情况展示
                binding.ivAddSource.visibility = if (addSourceBtnShow) View.VISIBLE else View.GONE
                val currentUrl = url
                val currentRootUrl = rootUrl
                execute {
                    WebContentUtils.putWebRecord(currentUrl, currentRootUrl)
                }
                if (binding.llTitleBar.visibility == View.GONE) {
                    toggleTitleBar(true)
                }
                toggleReadFrameShow(false)
                if (readModeEnable) {
                    GlideUtils.load(this, ContextCompat.getDrawable(this, R.drawable.read_mode_enable), binding.ivReadMode)
                } else {
                    binding.ivReadMode.setImageResource(R.mipmap.ic_read_mode)
                }
            }
        }

    /**
     * The field always updates, but while the reader is open the icon and background are left
     * alone; the readModeStatus setter sets the icon on exit. Turning it on starts the
     * three-second hint and the enabled look. Turning it off cancels the hint timer and restores
     * the plain title background.
     */
    var readModeEnable = false
        set(value) {
            field = value
            if (readModeStatus) return
            if (value) {
                showReadClean()
                GlideUtils.load(this, ContextCompat.getDrawable(this, R.drawable.read_mode_enable), binding.ivReadMode)
                binding.clWebTitle.setBackgroundResource(R.drawable.web_title_read_enable_bg)
            } else {
                showCleanDisposable?.dispose()
                binding.flClean.gone()
                binding.ivReadMode.setImageResource(R.mipmap.ic_read_mode)
                binding.clWebTitle.setBackgroundResource(R.drawable.web_title_bg)
            }
        }

    /**
     * Does nothing when the hint setting is off. Otherwise it cancels any running timer first, so
     * repeated calls restart the full three seconds instead of stacking hides. It then shows
     * flClean and stores the new subscription as soon as it is made.
     */
    private fun showReadClean() {
        if (!SettingManager.isShowReadClean()) {
            return
        }
        showCleanDisposable?.dispose()
        binding.flClean.visible()
        Observable.timer(3, TimeUnit.SECONDS)
            .transform(this)
            .subscribeTo(onSubscribe = {
                showCleanDisposable = it
            }, onNext = {
                binding.flClean.gone()
            })
    }

    /**
     * showReadPage and the content extra are restored before super.onCreate, so anything run
     * during that call already sees the saved read-mode flag and the last reader address instead
     * of the launch address. A blank lastUrl, saved when the reader was closed, keeps the original
     * content extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        showReadPage = savedInstanceState?.getBoolean("readModeStatus", false) ?: false
        savedInstanceState?.getString("lastUrl", "")?.let {
            if (it.isNotBlank()) {
                intent.putExtra("content", it)
            }
        }

        super.onCreate(savedInstanceState)

        // Dark status-bar text is used in day mode and light text at night. initView adds the bar
        // heights back as margins where views need them.
        ImmersionBar.with(this).apply {
            // 默认状态栏字体颜色为黑色
            statusBarDarkFont(!SettingManager.isNightMode())
            fullScreen(true)
            statusBarColor(com.melmezo.core.R.color.windowBackgroundColor)
            init()
        }
    }

    /**
     * Missing back history never disables ivLast: it only swaps to the close icon, and ivLast's
     * tap then finishes the activity. Missing forward history disables ivNext and dims it to half
     * alpha. This runs after navigation and page finish so both buttons match the WebView.
     */
    private fun initLastNextStatus() {
        if (binding.webView.canGoBack()) {
            binding.ivLast.apply {
                isEnabled = true
                alpha = 1f
                setImageResource(R.mipmap.ic_last)
            }
        } else {
            binding.ivLast.setImageResource(R.mipmap.ic_close_web)
        }

        if (binding.webView.canGoForward()) {
            binding.ivNext.apply {
                isEnabled = true
                alpha = 1f
            }
        } else {
            binding.ivNext.apply {
                isEnabled = false
                alpha = 0.5f
            }

        }
    }

    /**
     * 进出阅读模式时阅读页的 translate 动画
     */
    internal fun toggleReadFrameShow(show: Boolean) {
        // The frame is made visible before the slide starts and moves from one full height below
        // into place over 500 ms. On hide it slides back down and becomes gone only in
        // onAnimationEnd, so the reader stays drawn for the whole animation.
        if (show) {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F
            ).apply {
                duration = 500
                binding.flReadFrameLayout.visible()
                binding.flReadFrameLayout.startAnimation(this)
            }
        } else {
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F
            ).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        binding.flReadFrameLayout.gone()
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
                duration = 500
                binding.flReadFrameLayout.startAnimation(this)
            }
        }
    }

    /**
     * The address last sent to the book lookup. checkBook and getBookInfo both write it, so
     * whichever ran last decides checkBook's skip test.
     */
    var currCheckUrl = ""

    /**
     * Request code 200 with RESULT_OK carries the chosen downloaded chapter's address. Every
     * chapter stored under the same root becomes a WebLink to the file DIR_DOWNLOAD_WEB /
     * md5Encode16(root) / md5Encode16(chapter address) + ".html", served through the app's
     * FileProvider. An open reader gets the list plus the chosen file's URI. Otherwise read mode
     * starts with the list and no link address, so the reader opens at url. A blank address or an
     * unknown chapter ends here without any effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == RESULT_OK) {
            val url = data?.getStringExtra("url").orEmpty()
            if (url.isBlank()) return
            val downloadChapter = appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url)
                ?: return
            val links = appDb.downloadWebChapterDao.getDownloadWebChapterByRootUrl(downloadChapter.rootUrl.orEmpty()).map {
                val dir = File(Constant.DIR_DOWNLOAD_WEB, MD5Util.md5Encode16(downloadChapter.rootUrl.orEmpty()))
                val file = File(dir, MD5Util.md5Encode16(it.url.orEmpty()) + ".html")
                val uri = FileProvider.getUriForFile(this, "$packageName.fileProvider", file)
                WebLink(uri.toString(), it.title)
            }
            if (readModeStatus) {
                val dir = File(Constant.DIR_DOWNLOAD_WEB, MD5Util.md5Encode16(downloadChapter.rootUrl.orEmpty()))
                val file = File(dir, MD5Util.md5Encode16(url) + ".html")
                val uri = FileProvider.getUriForFile(this, "$packageName.fileProvider", file)
                readFragment?.setLinksRead(ArrayList(links), uri.toString())
            } else {
                enterReadMode(links = ArrayList(links))
            }
        }
    }

    /**
     * Inside binding.apply, each bare view name in the listeners below refers to a field of the
     * binding.
     */
    override fun initListener() {
        val activity = this@WebViewActivity
        binding.apply {
            //离线缓存
            llOffline.setOnClickListener {
                // The first action caches the reader's current address, taken at the moment of the
                // tap, so it is null when no reader exists. The second clears offline pages. Both
                // run in lifecycleScope and are cancelled if the activity is destroyed first.
                XPopup.Builder(activity)
                    .atView(llOffline)
                    .isDestroyOnDismiss(true)
                    .hasShadowBg(false)
                    .popupPosition(PopupPosition.Top)
                    .asCustom(OfflineWebMorePopupView(activity, {
                        //缓存网页
                        val targetUrl = readFragment?.currUrl
                        lifecycleScope.launch {
                            cacheWebContent(targetUrl, activity)
                        }
                    }, {
                        //清除缓存
                        lifecycleScope.launch {
                            removeOfflineWeb(activity)
                        }
                    })).show()
            }

            //关闭清除阅读小说提示
            tvClean.setOnClickListener {
                flClean.gone()
                ivReadMode.performClick()
            }
            //关闭清除阅读小说提示框
            ivCloseHint.setOnClickListener {
                flClean.gone()
            }
            //查找小说
            ivAddSource.setOnClickListener {
                // The tag decides the action. A CheckWebBook without a shelf book opens
                // SearchBookDialog, after taking the current shelf book's name if there is one. A
                // CheckWebBook with a shelf book opens the source chooser, and WebBookAvailable
                // opens the loading dialog. Any other tag, or none, re-reads the page and runs
                // checkBookInfo, and so does a tap while the button is hidden.
                val visible = ivAddSource.visibility
                if (visible == View.VISIBLE) {
                    val parseWebBook = ivAddSource.tag
                    when (parseWebBook) {
                        is CheckWebBook -> {
                            //解析成功的书籍
                            if (parseWebBook.shelfBook == null) {
                                if (shelfBook != null) {
                                    // The name is written into the tag object itself, so later
                                    // taps keep the shelf book's name.
                                    parseWebBook.name =
                                        shelfBook?.book?.name.orEmpty()
                                    showDialogFragment(
                                        SearchBookDialog.newInstance(
                                            parseWebBook,
                                            shelfBook,
                                            parseWebBook.chapters,
                                            title
                                        )
                                    )
                                } else {
                                    showDialogFragment(
                                        SearchBookDialog.newInstance(
                                            parseWebBook,
                                            null,
                                            parseWebBook.chapters,
                                            title
                                        )
                                    )
                                }
                            } else {
                                //显示换源对话框
                                showChooseSource(parseWebBook.shelfBook!!)
                            }
                        }
                        is WebBookAvailable -> {
                            //网页中存在小说书名
                            val loadingDialog =
                                WebBookLoadingDialog.newInstance(url, "", null)
                            // Non-empty chosen links enter read mode at once. A clicked link loads
                            // in the WebView, and in read mode the bare enterReadMode call closes
                            // the reader, because it has no links, so the new page can be seen.
                            loadingDialog.setLinksChooseListener(
                                object : WebLinksDialogFragment.OnLinksChooseListener {
                                    override fun onChooseLinks(links: ArrayList<WebLink>) {
                                        if (links.isNotEmpty()) {
                                            enterReadMode(true, links)
                                        }
                                    }
                                }
                            )
                            loadingDialog.setLinkClickListener(
                                object : WebBookLinkClickListener {
                                    override fun onLinkClick(url: String?, pc: Boolean) {
                                        binding.webView.loadUrl(url)
                                        if (readModeStatus) {
                                            enterReadMode()
                                        }
                                    }
                                }
                            )
                            showDialogFragment(loadingDialog)
                        }
                        else -> {
                            //重新获取网页源码数据
                            showLoadingView()
                            // The page source is fetched again through the hidden flFakeContainer.
                            // Once it arrives, checkBookInfo looks the book up for url, and the
                            // result becomes the button's tag before SearchBookDialog opens, so
                            // the next tap takes the CheckWebBook branch.
                            WebContentUtils.getWebContent2(flFakeContainer,
                                url,
                                object : InJavaScriptLocalObj.OnHtmlSourceListener {
                                    override fun onHtmlContent(html: String) {
                                        checkBookInfo(url, object : OnWebBookInfoListener {
                                            override fun checkWebBooks(checkWebBooks: CheckWebBook) {
                                                ivAddSource.tag = checkWebBooks
                                                showDialogFragment(
                                                    SearchBookDialog.newInstance(
                                                        checkWebBooks,
                                                        shelfBook,
                                                        checkWebBooks.chapters,
                                                        title
                                                    )
                                                )
                                            }
                                        })
                                    }
                                },
                                object : DialogAction.ActionListener {
                                    override fun onClick() {}
                                })
                        }
                    }
                } else {
                    //重新获取网页源码数据
                    showLoadingView()
                    // The same path as above for a hidden button: the lookup result becomes the
                    // tag before the search dialog opens.
                    WebContentUtils.getWebContent2(flFakeContainer,
                        url,
                        object : InJavaScriptLocalObj.OnHtmlSourceListener {
                            override fun onHtmlContent(html: String) {
                                checkBookInfo(url, object : OnWebBookInfoListener {
                                    override fun checkWebBooks(checkWebBooks: CheckWebBook) {
                                        ivAddSource.tag = checkWebBooks
                                        showDialogFragment(
                                            SearchBookDialog.newInstance(
                                                checkWebBooks,
                                                shelfBook,
                                                checkWebBooks.chapters,
                                                title
                                            )
                                        )
                                    }
                                })
                            }
                        },
                        object : DialogAction.ActionListener {
                            override fun onClick() {}
                        })
                }

            }
            //搜索全网内容
            tvSearchBook.setOnClickListener {
                // Searches the web for the shelf book's name followed by the word for novel.
                // currUrl is set directly so the filter flags follow before onPageStarted runs.
                // Nothing happens without a shelf book.
                if (shelfBook != null) {
                    val url = WebContentUtils.getInputWebContent(shelfBook?.book?.name.orEmpty() + "小说")
                    webView.loadUrl(url)
                    currUrl = url
                }
            }
            //换源
            tvAllSource.setOnClickListener {
                // Does nothing without a shelf book.
                if (shelfBook != null) {
                    showChooseSource(shelfBook!!)
                }
            }
            //返回主页
            ivHome.setOnClickListener {
                // When launched with from 6, the home button acts as back and only finishes.
                // Otherwise MainActivity opens with CLEAR_TOP, which finishes everything above an
                // existing MainActivity in the task, including this screen when they share one.
                when (intent.getIntExtra("from", 0)) {
                    6 -> {
                        finish()
                    }
                    else -> {
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                }
            }
            //复制当前网页链接
            tvWebTitle.setOnLongClickListener {
                // Copies the bar text, which onReceivedTitle sets to the decoded address without
                // scheme or www, not to the page title.
                ClipboardUtil.copyText(tvWebTitle.text.toString())
                ToastUtils.showShort("已复制到剪切板")
                true
            }
            //显示搜索页面
            tvWebTitle.setOnClickListener {
                // The first tap creates WebInputFragment and attaches its listener; later taps
                // reuse it through showSearchContent. rootUrl is built from the bar text the same
                // way as the rootUrl property.
                val url = tvWebTitle.text.toString()
                val uri = Uri.parse(url)
                var rootUrl = uri.scheme + "://"
                val host = if (uri.host.isNullOrEmpty()) {
                    ""
                } else {
                    uri.host
                }
                rootUrl += host
                if (searchContentFragment == null) {
                    searchContentFragment = WebInputFragment.newInstance(url, title, rootUrl)
                    FragmentUtils.add(
                        supportFragmentManager,
                        searchContentFragment!!,
                        R.id.flSearchContent
                    )
                    flSearchContent.visible()
                    searchContentFragment!!.setListener(WebInputListener(this@WebViewActivity))
                } else {
                    flSearchContent.visible()
                    searchContentFragment?.showSearchContent(url, title, rootUrl)
                }
            }
            //回退上一页面
            ivLast.setOnClickListener {
                // With no history the button shows the close icon, so a tap finishes the activity.
                if (webView.canGoBack()) {
                    webView.goBack()
                    initLastNextStatus()
                } else {
                    finish()
                }
            }
            //下一页面
            ivNext.setOnClickListener {
                // initLastNextStatus then refreshes both buttons after the move.
                if (webView.canGoForward()) {
                    webView.goForward()
                    if (webView.canGoForward()) {
                        ivNext.isEnabled = true
                        ivNext.alpha = 1f
                    } else {
                        ivNext.isEnabled = false
                        ivNext.alpha = 0.5f
                    }
                }
                initLastNextStatus()
            }
            //阅读模式
            ivReadMode.setOnClickListener {
                // Outside read mode, pages whose address contains both markers tested here enter
                // at once. Other pages first run a script that returns the document markup, and
                // read mode starts from its callback whatever value comes back, so entry waits for
                // one JavaScript round trip. Inside read mode, the bare call closes the reader.
                if (!readModeStatus) {
                    if (currUrl.contains("ixmefen.com") && currUrl.contains("novel_read")) {
                        enterReadMode()
                    } else {
                        //重新获取网页内容
                        binding.webView
                            .evaluateJavascript("document.getElementsByTagName('html')[0].innerHTML;",
                                object : ValueCallback<String> {
                                    override fun onReceiveValue(value: String?) {
                                        enterReadMode()
                                    }
                                })
                    }
                } else {
                    enterReadMode()
                }
            }
            //更多
            ivMore.setOnClickListener {
                // A new menu view is built on each tap with the current back, forward and loading
                // state, page address, title and root. The view and its popup are kept so the page
                // callbacks can update the loading state while the menu shows.
                menuAttachView = MenuAttachView(activity,
                    binding.webView.canGoBack(),
                    binding.webView.canGoForward(),
                    true,
                    isLoading,
                    url,
                    title,
                    rootUrl,
                    activity,
                    WebMenuListener(this@WebViewActivity))
                menuPopupView = XPopup.Builder(activity)
                    .atView(ivMore)
                    .isDestroyOnDismiss(true)
                    .isDarkTheme(SettingManager.isNightMode())
                    .hasShadowBg(false)
                    .offsetY(dp2Px(-13))
                    .isLightStatusBar(SettingManager.isNightMode())
                    .isLightNavigationBar(SettingManager.isNightMode())
                    .popupPosition(PopupPosition.Top)
                    .setPopupCallback(object : SimpleCallback() {})
                    .asCustom(menuAttachView!!)
                menuPopupView!!.show()
            }
        }
    }

    /**
     * Clears the found book on the main thread: hides ivAddSource, drops its tag and forgets
     * shelfBook.
     */
    private suspend fun onDeleteBook() = checkBookStep11(this)

    /**
     * Runs BindNewBookTask after onBindNewBook has already put the new book into shelfBook.
     */
    private suspend fun onRebindBook() = BindNewBookTask(this).run()

    /**
     * The continue and plain choose listeners set shelfBook from this method's parameter, not from
     * the chosen BookSource, and then load the source's chapter address. The origin-link and plain
     * listeners close an open reader through the bare enterReadMode call so the loaded page can be
     * seen. The continue listener sets currUrl instead, so the filter flags follow.
     */
    private fun showChooseSource(shelfBook: ShelfBook) {
        val dialog = ChooseSourceDialog.newInstance(shelfBook)
        dialog.setDeleteBookListener {
            lifecycleScope.launch(Dispatchers.Main) {
                onDeleteBook()
            }
        }
        dialog.setRebindBookListener(object : SearchBookDialog.OnBindNewBookListener {
            override fun onBindNewBook(shelfBook: ShelfBook) {
                this@WebViewActivity.shelfBook = shelfBook
                lifecycleScope.launch(Dispatchers.Main) {
                    onRebindBook()
                }
            }
        })
        dialog.setOriginLinkListener(object : ChooseSourceDialog.ChooseSourceListener {
            override fun onChooseSource(bookSource: BookSource) {
                binding.webView.loadUrl(bookSource.chapter_url)
                if (readModeStatus) {
                    enterReadMode()
                }
            }
        })
        dialog.setContinueListener(object : ChooseSourceDialog.ChooseSourceListener {
            override fun onChooseSource(bookSource: BookSource) {
                this@WebViewActivity.shelfBook = shelfBook
                binding.webView.loadUrl(bookSource.chapter_url)
                currUrl = bookSource.chapter_url.orEmpty()
            }
        })
        dialog.setListener(object : ChooseSourceDialog.ChooseSourceListener {
            override fun onChooseSource(bookSource: BookSource) {
                this@WebViewActivity.shelfBook = shelfBook
                binding.webView.loadUrl(bookSource.chapter_url)
                if (readModeStatus) {
                    enterReadMode()
                }
            }
        })
        showDialogFragment(dialog)
    }


    /**
     * 查询当前小说在其他网站的链接
     */
    fun checkBookInfo(
        url: String,
        successListener: OnWebBookInfoListener,
        startListener: DialogAction.ActionListener? = null,
        errorListener: DialogAction.EditActionListener? = null
    ) {
        // Any earlier detail-page WebView is destroyed before the new lookup starts.
        // CheckBookInfoTask then receives the address, the success and error listeners and this
        // activity inside execute.
        checkBookInfoWebView?.destroy()
        execute {
            CheckBookInfoTask(url, successListener, errorListener, this@WebViewActivity).run { invoke() }
        }
    }

    fun checkChapters(
        bookTitle: String,
        chapters: ArrayList<WebBookChapter>,
        originLink: String,
        successListener: OnWebBookInfoListener,
        errorListener: DialogAction.EditActionListener?
    ) {
        // Runs CheckChaptersTask inside execute with the book title, candidate chapters and origin
        // link. Results come back through the two listeners.
        execute {
            CheckChaptersTask(bookTitle, chapters, this@WebViewActivity, successListener, originLink, errorListener).run()
        }
    }

    /**
     * 进入阅读模式
     * @param links 提取的章节链接
     */
    fun enterReadMode(enterImmediately: Boolean = false, links: ArrayList<WebLink>? = null, linkUrl: String = "") {
        // When a read flag is pending and a link list was stored before, the stored links are
        // dropped. After that, the reader opens if read mode is off or the list is non-empty. A
        // null list either fetches the page content first (when not immediate) or opens at once.
        // Any list, even an empty one, takes the chapter branch: outside read mode,
        // enterReadMode(true, emptyList) opens a reader with no chapters. Inside read mode the
        // same call closes the reader, because the empty list fails the non-empty test.
        var newLinks = links
        if (showReadPage && this.links != null) {
            newLinks = null
            this.links = null
        }
        if (!readModeStatus || !newLinks.isNullOrEmpty()) {
            if (newLinks == null) {//为无章节阅读界面
                if (!enterImmediately) {
                    //请求网页数据并进入阅读界面
                    getContentAndEnterRead()
                    initReadFragment(enterImmediately, newLinks)
                } else {
                    //立即进入无章节阅读界面
                    initReadFragment(enterImmediately, newLinks)
                }
            } else {//为有章节阅读界面
                //立即进入有章节阅读界面
                initReadFragment(enterImmediately, newLinks, linkUrl)
            }
        } else {
            //退出阅读界面
            readFragment?.exitRead()
        }
    }

    /**
     * 初始化阅读模式fragment，并进入阅读模式
     * @param enterImmediately Boolean 是否立即进入阅读模式
     */
    private fun initReadFragment(enterImmediately: Boolean, links: ArrayList<WebLink>?, linkUrl: String = "") {
        // Only the first call creates the ReadFragment. It opens linkUrl or the page address, with
        // the shelf book from ivAddSource's tag and the SearchBook that checkBook left on the
        // WebView tag. It also gets a loading flag that is true unless entry is immediate, the
        // links and the launch extras. Later calls reuse that fragment: they switch read mode on
        // and, 200 ms later, open the new links in it, so the launch extras apply only once.
        if (readFragment == null){
            val readFragment = ReadFragment.newInstance(
                linkUrl.ifBlank { url },
                getCurrShelfBook(),
                binding.webView.tag as? SearchBook,
                !enterImmediately,
                false,
                links,
                false,
                intent.getBooleanExtra("listen", false),
                intent.getBooleanExtra("autoTranslate", false),
                intent.getStringExtra("translateLang") ?: "",
                intent.getParcelableArrayListExtra("shortcutList")
            )
            this.readFragment = readFragment
            readFragment.setOnReadListener(object : ReadFragment.OnReadListener {
                // Closing clears readModeStatus, which hides the frame and restores the bar. A
                // blank address, or the page already shown, loads nothing. Otherwise a PC request
                // first switches the user agent to the desktop string, the address loads, and
                // currUrl is updated so the filter flags follow.
                override fun onCloseRead(url: String, pc: Boolean) {
                    readModeStatus = false
                    if (url.isNullOrBlank() || url == binding.webView.url) {
                        return
                    }
                    if (pc) {
                        initUserAgent(binding.webView.settings, true)
                    }
                    binding.webView.loadUrl(url)
                    currUrl = url
                }

                // A failed load leaves read mode the same way as closing, without navigating.
                override fun onLoadFailed() {
                    readModeStatus = false
                }

                override fun onHideAction() {
                    toggleTitleBar(false)
                }

                override fun onShowAction() {
                    toggleTitleBar(true)
                }

                override fun chapterChange(url: String, title: String) {
                    if (url != null && url.startsWith("content://")){
                        val fileName = FileUtils.getFileNameNoExtension(url)
                        lifecycleScope.launch { loadChapterTitle(fileName, title) }
                    } else {
                        this@WebViewActivity.lifecycleScope.launch(Dispatchers.Main) { setChapterTitle(title, url) }
                    }
                }
            })
            //添加ReadFragment
            FragmentUtils.add(supportFragmentManager, readFragment, R.id.flReadFrameLayout)
            // This waits 200 ms after the fragment is added before it is shown in read mode.
            lifecycleScope.launch {
                delay(200)
                withContext(Dispatchers.Main) { enableReadMode() }
            }
        } else {
            lifecycleScope.launch {
                withContext(Dispatchers.Main) { enableReadMode() }
                delay(200L)
                withContext(Dispatchers.Main) { openWebLinks(links, enterImmediately, linkUrl) }
            }
        }
    }

    /**
     * 获取当前书架书籍
     * @return ShelfBook?
     */
    fun getCurrShelfBook():ShelfBook?{
        // Reads the shelf book only from ivAddSource's CheckWebBook tag, not from the shelfBook
        // field. A WebBookAvailable tag or no tag gives null.
        return if (binding.ivAddSource.tag is CheckWebBook) {
            if ((binding.ivAddSource.tag as CheckWebBook).shelfBook != null) {
                (binding.ivAddSource.tag as CheckWebBook).shelfBook
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * 提取阅读模式内容去下载，并进入阅读界面
     */
    private fun getContentAndEnterRead() {
        // The two scripts run on the main thread, and the first is awaited before the second
        // returns the extracted page as a JSON string. A missing title or content fails its String
        // cast and ends in onError, which tells the reader the load failed, while the loading view
        // is hidden in every case. showReadPage is cleared first so a later book check does not
        // enter read mode again.
        lifecycleScope.execute {
            withContext(Dispatchers.Main) { evaluateContentJs(this@WebViewActivity) }
            val html = withContext(Dispatchers.Main) { evaluateParseContentJs(this@WebViewActivity) }
            val pageUrl = withContext(Dispatchers.Main) { url }
            showReadPage = false

            // evaluateJavascript hands back a quoted, escaped string. unescapeJava restores the
            // inner JSON, newlines are dropped, and one pair of surrounding quotes is removed
            // before Gson reads a map with title and content keys.
            val escapeContent = StringEscapeUtils.unescapeJava(html)
                .replace("\n", "")
                .let { if (it.startsWith("\"") && it.endsWith("\"")) it.substring(1, it.length - 1) else it }
            val jsonMap = getGSON().fromJson(escapeContent, HashMap::class.java) as Map<*, *>
            val chapter = NovelChapter().apply {
                name = jsonMap["title"] as String
                sort = 1
            }
            val pageContentList = arrayListOf(chapter)

            // Only img, with the listed attributes, and p survive Jsoup.clean. <br> is turned into
            // a newline before cleaning. Afterwards each opening p tag becomes a newline, closing
            // p tags vanish, and the nbsp and amp entities become a space and an ampersand.
            val whiteList = Safelist().addTags("img", "p")
                .addAttributes("img", "align", "alt", "height", "src", "title", "width")
            val sourceContent = jsonMap["content"] as String
            val cleanContent = Jsoup.clean(sourceContent.replace("<br>".toRegex(), "\n"), whiteList)
                .replace("<p.*?>".toRegex(), "\n")
                .replace("</p>".toRegex(), "")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&")

            // The same page address always maps to the same id. That id is used as book id, source
            // id and chapter file id, so a page is stored as chapter 1 of its own local book.
            val bookId = MD5Util.md5Encode16(pageUrl)

            // 处理并缓存内容中的图片
            WebContentUtils.cacheImage( this@WebViewActivity, cleanContent, bookId)
            val bookResponse = BookResponse().apply {
                bookid = bookId
                this.chapter = 1
                list = pageContentList
                sourceid = bookId
                bookUrl = pageUrl
            }
            NovelManager.getInstance().saveChapterFile2(bookId, bookId, 1, cleanContent)
            // Remembers the extracted title against the page address and the WebView's page title.
            getAppDb().webTitleDao.insert(WebTitle(pageUrl, jsonMap["title"] as String, title))
            withContext(Dispatchers.Main) { enterReadPage(this@WebViewActivity, bookResponse) }
        }
            .onStart { showLoadingView() }
            .onFinally { hideLoadingView() }
            .onError { readFragment?.loadFailed() }
    }

    /**
     * 显示或隐藏标题栏
     * @param show true-显示，false-隐藏
     */
    private fun toggleTitleBar(show: Boolean) {
        // Calls made while a slide is running are ignored; the flag is raised in onAnimationStart
        // and lowered in onAnimationEnd. Hiding slides the bar down by its own height in 200 ms
        // and sets it gone at the end. Showing makes it visible first, then slides it up from
        // below.
        Log.d("toggleTitleBar", "${binding.ivAddSource.visibility}")
        if (inToggleAnimation) return
        var animation: TranslateAnimation?
        if (!show) {
            animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f
            )
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    inToggleAnimation = true
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }

                override fun onAnimationEnd(p0: Animation?) {
                    binding. llTitleBar.gone()
                    inToggleAnimation = false
                }

            })
        } else {
            binding.llTitleBar.visible()
            animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f
            )
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    inToggleAnimation = true
                }

                override fun onAnimationEnd(p0: Animation?) {
                    inToggleAnimation = false
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }

            })
        }
        animation.duration = 200
        binding.llTitleBar.startAnimation(animation)
    }

    /**
     * Blank input is ignored. getInputWebContent turns the text into the address to load; that
     * address is shown in the bar, replaces any load in progress and becomes currUrl.
     */
    fun search(content: String?) {
        if (!content.isNullOrBlank()) {
            val web = WebContentUtils.getInputWebContent(content)
            binding. tvWebTitle.text = web
            binding.webView.stopLoading()
            binding.webView.loadUrl(web)
            currUrl = web
        }
    }

    /**
     * While text-to-speech is playing, the new intent is ignored. Otherwise read mode is closed
     * first and the content is searched. setIntent is not called, so the intent property still
     * returns the launch intent and its from, checkUrl and listen extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 朗读中不打开新的内容
        if (readFragment?.isTtsPlaying() != true) {
            if (readModeStatus) {
                readModeStatus = false
            }
            search(intent.getStringExtra("content") ?: "")
        }
    }

    /**
     * While the reader frame is visible, the reader gets each key first. Only keys it does not
     * consume reach the default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 阅读页显示时优先交给阅读页处理按键
        if (binding.flReadFrameLayout.visibility == View.VISIBLE) {
            if (readFragment?.dispatchKey(event) == true) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * With the reader frame showing, back skips web history and goes to the default handling.
     * Otherwise it walks web history first, and only an empty history reaches the default.
     */
    override fun onBackPressed() {
        if (binding.flReadFrameLayout.visibility == View.VISIBLE) {
            super.onBackPressed()
            return
        }
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            initLastNextStatus()
            return
        }
        super.onBackPressed()
    }

    /**
     * Lays the content out under the status and navigation bars and clears the fullscreen window
     * flag. It then shows the view tagged TAG_STATUS_BAR, returning early when no such view
     * exists.
     */
    private fun showSystemUI() {
        val decorView = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window?.let {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val view = (it.decorView as ViewGroup).findViewWithTag<View>("TAG_STATUS_BAR") ?: return
            view.visibility = View.VISIBLE
        }
    }

    /**
     * getInputWebContent turns the raw content extra into the address to load, and the https, http
     * and offline status icons are set from it before anything loads.
     */
    override fun initData() {
        val intentContent = intent.getStringExtra("content") ?: ""
        val webContent = WebContentUtils.getInputWebContent(intentContent)
        initHttpOffline(webContent)
        // https is tested before http because every https address also starts with http.
        val tmp = when {
            webContent.startsWith("https") -> webContent.replace("https://", "")
            webContent.startsWith("http") -> webContent.replace("http://", "")
            else -> webContent
        }
        val title = if (tmp?.startsWith("www.") == true) {
            tmp.replace("www.", "")
        } else tmp
        binding. tvWebTitle.text = title
        currUrl = webContent
        shelfBook = intent.getParcelableExtra<ShelfBook>("shelfBook")
        // from 6 only swaps the home icon for a back arrow: shelfBook is still kept, but no
        // CheckWebBook tag is set. With a shelf book, showChooseSource keeps the button visible
        // through main-frame errors until the first onPageFinished.
        if (intent.getIntExtra("from", 0) == 6) {
            binding.ivHome.setImageResource(com.melmezo.core.R.mipmap.ic_back)
        } else if (shelfBook != null) {
            showChooseSource = true
            binding.ivAddSource.visible()
            binding.ivAddSource.setImageResource(R.mipmap.ic_blue_switch_source)
            binding.ivAddSource.tag = CheckWebBook(
                shelfBook!!.book?.name,
                webContent,
                shelfBook!!.book?.author,
                shelfBook!!.book?.cover,
                arrayListOf(),
                shelfBook
            )
            binding.ivHome.setImageResource(R.mipmap.ic_book_shelf)
        } else {
            when (intent.getIntExtra("from", 0)) {
                2 -> binding.ivHome.setImageResource(R.mipmap.ic_shortcut)
                4 -> binding.ivHome.setImageResource(R.mipmap.ic_download)
                5 -> binding.ivHome.setImageResource(R.mipmap.ic_webs)
                else -> binding.ivHome.setImageResource(R.mipmap.ic_home_page)
            }
        }
        // The bar ends up showing the full address; onReceivedTitle later replaces it with the
        // short form.
        binding.tvWebTitle.text = webContent
        // 解析屏蔽规则
        parseRule()
        loadRule()
        observeData()
        // The launch and restored read flags are combined. checkBook or one of the check helpers
        // consumes the flag by entering read mode once.
        showReadPage = showReadPage || intent.getBooleanExtra("startRead", false)
        // Download launches build downloadLinks from every chapter stored under the same root,
        // each pointing at its saved HTML file. The WebView is started on the main thread only
        // after that, so a book check that enters read mode finds the full list.
        if (intent.getBooleanExtra("fromDownload", false)) {
            execute {
                val data = intent.getParcelableExtra<DownloadWebChapter>("data")!!
                downloadLinks.addAll(
                    getAppDb().downloadWebChapterDao
                        .getDownloadWebChapterByRootUrl(data.rootUrl?:"").map {
                        val dir = File(Constant.DIR_DOWNLOAD_WEB, MD5Util.md5Encode16(data.rootUrl ?: ""))
                        val file = File(dir, MD5Util.md5Encode16(it.url ?: "") + ".html")
                        val uri = FileProvider.getUriForFile(
                            this@WebViewActivity,
                            "$packageName.fileProvider",
                            file
                        )
                        // Each link keeps the file URI to read, the title, the original address,
                        // the root and the book id.
                        return@map WebLink(uri.toString(), it.title, it.url, data.rootUrl, data.bookId)
                    }
                )
                withContext(Dispatchers.Main){
                    initWebView(webContent, true)
                }
            }
        } else {
            // Other launches take the links extra, or an empty list when it is absent.
            downloadLinks.addAll(intent.getParcelableArrayListExtra<WebLink>("links") ?: arrayListOf())
            initWebView(webContent, false)
        }

    }

    /**
     * 解析屏蔽规则
     */
    private fun parseRule() {
        // Each line of the raw anti_ad_easylist file is trimmed. A line ||text becomes the regex
        // (http:|https:|ws:|wss:)\/\/.*text(:|\/|\?|&), with each * widened to .*; for ||ad*x that
        // gives (http:|https:|ws:|wss:)\/\/.*ad.*x(:|\/|\?|&). A line |text is stored as plain
        // text. Lines that split into any other number of parts are skipped, as are all other
        // lines. Read errors are printed, and the reader is always closed.
        var line: String?
        val inputStream = resources.openRawResource(R.raw.anti_ad_easylist)
        val rd = BufferedReader(InputStreamReader(inputStream))
        try {
            while (rd.readLine().also { line = it } != null) {
                val l = line?.trim().toString()
                // The || test must come first, since every such line also starts with |. The
                // continue keeps it from also being tried as a plain rule.
                if ( l.startsWith("||")) {
                    val split = l.split("||")
                    if (split.size == 2) {
                        val second = split[1]
                        ruleMap.add(
                            "(http:|https:|ws:|wss:)\\/\\/.*${
                                second.replace(
                                    "*",
                                    ".*"
                                )
                            }(:|\\/|\\?|&)"
                        )
                    }
                    continue
                }
                if(l.startsWith("|")){
                    val split = l.split("|")
                    if (split.size == 2) {
                        ruleMap.add(split[1])
                    }
                    continue
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            runCatching { rd.close() }
        }
    }

    /**
     * Only lines of the raw sr_direct_banad file that start with DOMAIN-SUFFIX and have exactly
     * three comma-separated fields count. The middle field is stored, so DOMAIN-SUFFIX,ad.x,any
     * stores ad.x.
     */
    private fun loadRule() {
        var line: String?
        val inputStream = resources.openRawResource(R.raw.sr_direct_banad)
        val rd = BufferedReader(InputStreamReader(inputStream))
        try {
            while (rd.readLine().also { line = it } != null) {
                line?.let {
                    if (it.startsWith("DOMAIN-SUFFIX")) {
                        val split = it.split(",")
                        if (split.size == 3) {
                            ruleMap.add(split[1])
                        }
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            runCatching { rd.close() }
        }
    }

    // Wires the activity to its live data events (shortcuts, downloaded chapters,
    // source changes, reload and refresh requests).
    private fun observeData() {
        // A created shortcut closes this screen and hands control to MainActivity.startShortcut.
        CreateShortcutLiveData.get().observeInActivity(this) {
            finish()
            MainActivity.startShortcut(this)
        }
        // Builds the same chapter list as onActivityResult, except that each link also keeps the
        // original address. The chosen chapter's file URI becomes the starting link. The url value
        // is asserted non-null.
        ChooseDownloadWebLiveData.get().observeInActivity(this) { url ->
            val downloadChapter = appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url!!)
            if (downloadChapter != null) {
                val list =
                    appDb.downloadWebChapterDao.getDownloadWebChapterByRootUrl(downloadChapter.rootUrl ?: "")
                        .map { d ->
                            val file = File(
                                Constant.DIR_DOWNLOAD_WEB,
                                MD5Util.md5Encode16(downloadChapter.rootUrl ?: "")
                            )
                            val f = File(file, MD5Util.md5Encode16(d.url ?: "") + ".html")
                            val uriForFile = FileProvider.getUriForFile(
                                this,
                                "$packageName.fileProvider",
                                f
                            )
                            WebLink(uriForFile.toString(), d.title, d.url)
                        }
                val file = File(
                    Constant.DIR_DOWNLOAD_WEB,
                    MD5Util.md5Encode16(downloadChapter.rootUrl ?: "")
                )
                val f = File(file, MD5Util.md5Encode16(url) + ".html")
                val uri = FileProvider.getUriForFile(
                    this,
                    "$packageName.fileProvider",
                    f
                )
                // Both the fragment in read mode and the one that enters it receive the list plus
                // the chosen chapter's URI; a null readFragment drops the event.
                if (readModeStatus) {
                    readFragment?.setLinksRead(ArrayList(list), uri.toString())
                } else {
                    enterReadMode(links = ArrayList(list), linkUrl = uri.toString())
                }
            }
        }
        // The pair carries a book id and a BookSource. The tag's shelf book gets the new web_url
        // only when it has that id, but the chapter address loads in either case.
        ChangeSourceLinkLiveData.get().observeInActivity(this) {
            binding.ivAddSource.tag?.let {
                    tag ->
                if (tag is CheckWebBook && tag.shelfBook != null &&
                    tag.shelfBook?.bookid == it.first) {
                    tag.shelfBook?.apply {
                        web_url = it.second.chapter_url
                    }
                }
            }
            binding.webView.loadUrl(it.second.chapter_url)
        }
        // Reloading makes onPageStarted assign currUrl again, which re-reads the white and black
        // flags after the pure-mode list changed.
        PureModeLiveData.get().observeInActivity(this) {
            binding.webView.reload()
        }
        // Ignored when no shelf book is set. Otherwise the shelf book takes the new source id,
        // address and id, and the page loads that address.
        ChangeBookSourceLiveData.get().observeInActivity(this) {
            val bookSource = it.second
            shelfBook?.apply {
                sourceid = bookSource.sourceid
                web_url = bookSource.chapter_url
                web_id = bookSource.id
                binding.webView.loadUrl(bookSource.chapter_url)
                currUrl = bookSource.chapter_url ?: ""
            }
        }
        // checkBook(true) bypasses the same-address skip so the newly added book is found at once.
        // The address is read on the main thread before execute writes it into the book.
        AddBookUrlLiveData.get().observeInActivity(this) { book ->
            shelfBook = book
            binding.webView.reload()
            checkBook(true)
            val pageUrl = url
            execute {
                book.web_url = pageUrl
            }
        }
        RefreshPageLiveData.get().observeInActivity(this) {
            binding.webView.reload()
        }
    }


    internal fun initWebView(trueUrl: String, fromDownload: Boolean) {
        imageAttachBuilder = XPopup.Builder(this)
            .isDarkTheme(SettingManager.isNightMode())
            .hasShadowBg(false).watchView(binding.webView)
        // Only image hits are handled and consumed by returning true; any other long press returns
        // false and gets the WebView's default behaviour. For images, result.extra is the image
        // address used for copying and viewing.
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
                    imageAttachBuilder?.asAttachList(
                        array,
                        null
                    ) { _, text ->
                        when (text) {
                            "添加到广告过滤" -> {
                                binding.webView.evaluateJavascript(
                                    "document.getElementsByTagName('html')[0].innerHTML;",
                                    HtmlValueCallback(this)
                                )
                            }

                            "保存图片" -> {
                                // The image is saved inside execute, and the toast appears only
                                // when saving succeeds.
                                execute(this, block = { saveHitTestImage(result) }).onSuccess(
                                    block = { showImageSavedToast() }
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
        initWebViewSettings(fromDownload)
        // The name taken from the address is kept unless the URL-decoded Content-Disposition name
        // is non-blank and different, in which case that name wins. If either name is blank, the
        // address name stays. The request is handled on the IO dispatcher with trueUrl, the
        // address this WebView was started with, not the page now shown.
        binding.webView.setDownloadListener { downloadUrl, userAgent, contentDisposition, mimetype, contentLength ->
            val filenameFromUrl = FileUtils.determineFilename(downloadUrl)
            var filenameFromHeader = URLDecoder.decode(
                FileUtils.getFileNameByContentDisposition(contentDisposition),
                "UTF-8"
            )
            var filename = filenameFromUrl
            if (!filenameFromUrl.isNullOrBlank() && !filenameFromHeader.isNullOrBlank()) {
                if (filenameFromUrl != filenameFromHeader) {
                    filename = filenameFromHeader
                }
            }
            if (filename.isNullOrBlank()) {

            }
            lifecycleScope.launch(Dispatchers.IO) {
                handleDownloadRequest(trueUrl, contentLength, filename, downloadUrl)
            }
        }

        // Page scripts reach inJavaScriptLocalObj under the name java_obj.
        binding.webView.addJavascriptInterface(inJavaScriptLocalObj, "java_obj")
        //关闭调试
        WebView.setWebContentsDebuggingEnabled(false)
        // Shared by the error, HTTP-error and finish callbacks. Whichever of them fires first
        // clears the flag, so at most one checkUrl feedback request is sent, and its kind depends
        // on that first callback.
        var isFirstLoad = true
        binding.webView.webViewClient = object : WebViewClient() {


            override fun onReceivedError(
                webView: WebView,
                request: WebResourceRequest,
                error: WebResourceError?,
            ) {
                super.onReceivedError(webView, request, error)
                // Only main-frame failures count. A failure of the address now in currUrl is
                // recorded in errorUrlMap and cancels a pending read-mode entry. Unless
                // showChooseSource is still set, ivAddSource is hidden.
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
                                // The feedback call runs in its own network scope, and any failure
                                // is swallowed by catch.
                                scopeNetLife {
                                    receivedErrorFeedback(this, sourceId.orEmpty())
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
                // Same handling as onReceivedError, for HTTP error responses on the main frame.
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
                                    receivedHttpErrorFeedback(this, sourceId.orEmpty())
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
                // Any certificate error cancels the load, so such pages are not shown.
                sslErrorHandler.cancel()
            }

            // currUrl is updated at each start, which also refreshes the filter flags. For
            // addresses already in errorUrlMap, the loading state, the read-mode check and the
            // destroy of the detail WebView are skipped. The script after that runs on every
            // start, error addresses included, and defines a non-writable window.AppEnvironment
            // with a fixed value.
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

            // showChooseSource is cleared after the first finish, so later main-frame errors hide
            // ivAddSource again. The checkUrl feedback is sent only when this finish is the first
            // of the three callbacks and its host matches checkUrl's host.
            override fun onPageFinished(view: WebView, url: String) {
                initLastNextStatus()
                isLoading = false
                menuPopupView?.let {
                    if (it.isShow) {
                        menuAttachView?.updateLoading(isLoading)
                    }
                }
                if (!binding.ivReadMode.isEnabled) {
                    binding.ivReadMode.isEnabled = true
                    binding.ivReadMode.alpha = 1f
                }
                binding.webProgress.hide()
                showChooseSource = false
                if (isFirstLoad) {
                    isFirstLoad = false
                    val checkUrl = intent.getStringExtra("checkUrl")
                    if (!checkUrl.isNullOrBlank()) {
                        if (Uri.parse(checkUrl).host == Uri.parse(url).host) {
                            val sourceId = intent.getStringExtra("sourceId")
                            scopeNetLife {
                                pageFinishedFeedback(this, sourceId.orEmpty())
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
                // Returning a WebResourceResponse with null data gives the page an empty response
                // in place of the request. White domains pass everything. Black domains block
                // whatever checkNeedBlockRequest selects, except addresses containing cloudflare,
                // which always pass.
                LogUtils.logD("shouldInterceptRequest", request.url.toString())
                if (isWhiteUrl) {
                    return super.shouldInterceptRequest(webView, request)
                }

                if (isBlackUrl && !request.url.toString().contains("cloudflare")) {
                    return if (checkNeedBlockRequest(request)) {
                        WebResourceResponse("text/html", "utf-8", null)
                    } else super.shouldInterceptRequest(webView, request)
                }
                return super.shouldInterceptRequest(webView, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // currUrl and the status icons are updated before the decision, even for schemes
                // that are then dropped. Returning true for anything that does not start with http
                // stops the WebView from loading it, and nothing else opens it here.
                currUrl = request.url.toString()
                initHttpOffline(request.url.toString())
                if (!request.url.toString().startsWith("http")) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // Console messages are only logged before the default handling.
                val log = consoleMessage?.message() ?: ""
                LogUtils.logD("onConsoleMessage", log)

                return super.onConsoleMessage(consoleMessage)
            }

            override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
                super.onReceivedIcon(view, icon)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                val webViewTitle = title ?: view.url ?: ""
                this@WebViewActivity.title = webViewTitle
                lifecycleScope.launch {
                    saveWebHistory(title)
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
                            showDownloadedTitle(FileUtils.getFileNameNoExtension(currentTitle))
                        }
                    } else {
                        binding.tvWebTitle.text = runCatching { URLDecoder.decode(currentTitle, "UTF-8") }.getOrDefault(currentTitle)
                    }
                }
            }

            // The progress bar follows the load, and from 80 on each update calls checkBook. Its
            // same-address check makes later updates, such as 90 or 100, return at once.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                Log.d("onProgressChanged", binding.webView.url ?: "")

                binding.webProgress.setWebProgress(newProgress)
                if (!showChooseSource) {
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
        // Download launches look up the chapter by the content extra, set showReadPage, and open
        // its stored HTML file through showOfflinePage; JavaScript is off for these pages. Without
        // a matching record, nothing is loaded.
        if (fromDownload) {
            lifecycleScope.launch(Dispatchers.IO) {

                val downloadWebChapter =
                    getAppDb().downloadWebChapterDao.getDownloadWebChapterByUrl(
                        intent.getStringExtra("content") ?: ""
                    )
                if (downloadWebChapter != null) {
                    val bookTagDir =
                        File(
                            Constant.DIR_DOWNLOAD_WEB,
                            MD5Util.md5Encode16(downloadWebChapter.rootUrl ?: "")
                        )
                    val htmlPath = File(
                        bookTagDir,
                        MD5Util.md5Encode16(intent.getStringExtra("content") ?: "") + ".html"
                    )
                    val htmlUri = FileProvider.getUriForFile(
                        this@WebViewActivity,
                        this@WebViewActivity.packageName + ".fileProvider",
                        htmlPath
                    )
                    showReadPage = true
                    withContext(Dispatchers.Main) {
                        showOfflinePage(htmlUri)
                    }
                }

            }
        } else {
            binding.webView.loadUrl(trueUrl)
        }

        initLastNextStatus()
    }
    private fun initHttpOffline(url: String) {
        if (url.startsWith("https")) {
            binding.ivHttps.visible()
            binding.llOffline.gone()
            binding.ivReadMode.visible()
        } else if (url.startsWith("http")) {
            binding.ivHttps.gone()
            binding.llOffline.gone()
            binding.ivReadMode.visible()
        } else if (url.startsWith("content://")) {
            binding.ivHttps.gone()
            binding.llOffline.visible()
        } else {
            binding.llOffline.gone()
            binding.ivHttps.gone()
            binding.ivReadMode.visible()
        }
    }

    // Sub-resource requests are allowed only when the rules don't name them and their host shares the page's domain.
    private fun checkNeedBlockRequest(request: WebResourceRequest): Boolean {
        // Main-frame requests are never blocked.
        if (request.isForMainFrame) {
            return false
        }
        // A request that the built-in rules name (a pattern or a plain text of ruleMap) is blocked.
        val link = request.url.toString()
        if (ruleMap.any { link.contains(it) } || rulePatterns.any { it.containsMatchIn(link) }) {
            return true
        }
        // A request to the page's own host passes. Otherwise each host loses its first label. For
        // a page on a.b.c the page part is b.c, and a request to d.b.c gives b.c, which contains
        // it, so it passes. A request to e.f.g gives f.g, so the page's next label, b, is searched
        // in the whole request address: the request passes if b is found and is blocked if not.
        // When the page part has no dot, or either host has none, only the contains test can let
        // the request through.
        val mainUrl = Uri.parse(currUrl)
        val requestUrl = Uri.parse(request.url.toString())
        if (mainUrl.host == requestUrl.host) {
            LogUtils.logD("shouldInterceptRequest", request.url.toString())
            return false
        }

        val mainDomainIndex = mainUrl.host?.indexOfFirst { it == '.' } ?: -1
        val requestDomainIndex = requestUrl.host?.indexOfFirst { it == '.' } ?: -1
        val mainPrivateDomain = if (mainDomainIndex == -1) "" else {
            mainUrl.host?.substring(mainDomainIndex + 1) ?: ""
        }
        val requestPrivateDomain = if (requestDomainIndex == -1) "" else {
            requestUrl.host?.substring(requestDomainIndex + 1) ?: ""
        }

        if (mainDomainIndex != -1 && requestDomainIndex != -1) {
            if (requestPrivateDomain.contains(mainPrivateDomain)) {
                return false
            }
            val rootRegisterDomainIndex = mainPrivateDomain.indexOfFirst { it == '.' }
            if (rootRegisterDomainIndex != -1) {
                val domain = mainPrivateDomain.substring(0, rootRegisterDomainIndex)
                if (request.url.toString().contains(domain)) {
                    return false
                } else {
                    LogUtils.logD("blockRequest", request.url.toString())
                    return true
                }
            } else {
                LogUtils.logD("blockRequest", request.url.toString())
                return true
            }
        } else {
            LogUtils.logD("blockRequest", request.url.toString())
            return true
        }
    }

    /**
     * Resumed with the chosen book, or with null when no candidate qualifies or a lookup fails.
     * Every other result throws inside scopeNetLife.
     */
    suspend fun getBookInfo(): SearchBook? = suspendCoroutine { continuation ->
        currCheckUrl = url
        // Each of up to three requests adds the same parameters. uid is added only when missing
        // and a user id exists. The others are a fixed app version, platform and app id, the
        // channel, the device id, and expired_date as the current epoch seconds plus 43200.
        scopeNetLife {
            val param = Api.checkUrlBook(currCheckUrl)
            if (!param.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                param["uid"] = UserDataHelper.getInstance().uid
            }
            param["app_version"] = "13.7"
            param["platform"] = "android"
            param["appid"] = "com.ixmefen.browser"
            param["channel"] = ChannelUtils.getChannel()
            param["open_udid"] = DeviceUtils.getAndroidID()
            param["expired_date"] = ((System.currentTimeMillis() / 1000L + 43200)).toString()
            val listJson =
                Post<String>(API.BASE_URL) {
                    json(param)
                }.await()
            val listResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(
                    listJson,
                    object : TypeToken<BaseResponse<ArrayList<SearchBook>>>() {}.type
                )
            }
            // Code 1 continues. -10001 posts to LoginFailureLiveData and throws, and any other
            // code throws. Every throw ends in catch, which calls handleError and resumes with
            // null, so a failed second lookup discards a match from the first.
            if (listResponse.code == 1) {
                val mSearList = listResponse.data.orEmpty()
                val selectListBook: SearchBook? = mSearList.find {
                    return@find it.bookshelf == 1
                }
                val lastSlash: Int = currCheckUrl.lastIndexOf("/")
                val parentUrl =
                    if (lastSlash != -1) currCheckUrl.substring(
                        0,
                        lastSlash + 1
                    ) else ""
                val checkListApi2 = Api.checkUrlBook(parentUrl)
                if (!checkListApi2.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                    checkListApi2["uid"] = UserDataHelper.getInstance().uid
                }
                checkListApi2["app_version"] = "13.7"
                checkListApi2["platform"] = "android"
                checkListApi2["appid"] = "com.ixmefen.browser"
                checkListApi2["channel"] = ChannelUtils.getChannel()
                checkListApi2["open_udid"] = DeviceUtils.getAndroidID()
                checkListApi2["expired_date"] = ((System.currentTimeMillis() / 1000L + 43200)).toString()
                val listJsonApi2 = Post<String>(API.BASE_URL) { json(checkListApi2) }.await()
                val listResponseApi2 = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(
                        listJsonApi2,
                        object : TypeToken<BaseResponse<ArrayList<SearchBook>>>() {}.type
                    )
                }
                if (listResponseApi2.code == 1) {
                    val mSearList2 = listResponseApi2.data.orEmpty()
                    val selectListBook2 = mSearList2.find {
                        return@find it.bookshelf == 1
                    }
                    var selectApi3: SearchBook? = null
                    // The catalogue lookup runs only when both earlier lists are empty, not merely
                    // when neither has a shelf match.
                    if (mSearList.isEmpty() && mSearList2.isEmpty()) {
                        //尝试看看 有没有目录页面
                        val doc: Document = withContext(Dispatchers.IO) {
                            parseCheckBookDocument(this@WebViewActivity)
                        }
                        var detailsUrl = ""
                        // The first link whose text contains the words for chapter list, contents,
                        // all chapters or synopsis wins. absUrl gives an empty string when the
                        // link cannot be resolved, which skips the third request.
                        for (item in doc.select("a")) {
                            val text = item.text()
                            var isCatchBook = text.contains("章节列表")
                            isCatchBook = isCatchBook || text.contains("目录")
                            isCatchBook = isCatchBook || text.contains("全部章节")
                            isCatchBook = isCatchBook || text.contains("简介")
                            if (isCatchBook) {
                                detailsUrl = item.absUrl("href")
                                break
                            }
                        }
                        if (detailsUrl.isNotBlank()) {
                            val checkListApi3 = Api.checkUrlBook(detailsUrl)
                            if (!checkListApi3.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                                checkListApi3["uid"] = UserDataHelper.getInstance().uid
                            }
                            checkListApi3["app_version"] = "13.7"
                            checkListApi3["platform"] = "android"
                            checkListApi3["appid"] = "com.ixmefen.browser"
                            checkListApi3["channel"] = ChannelUtils.getChannel()
                            checkListApi3["open_udid"] = DeviceUtils.getAndroidID()
                            checkListApi3["expired_date"] = ((System.currentTimeMillis() / 1000L + 43200)).toString()
                            val listJsonApi3 = Post<String>(API.BASE_URL) { json(checkListApi3) }.await()
                            val listResponseApi3 = withContext(Dispatchers.IO) {
                                GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(
                                    listJsonApi3,
                                    object : TypeToken<BaseResponse<ArrayList<SearchBook>>>() {}.type
                                )
                            }
                            if (listResponseApi3.code == 1) {
                                val listApi3 = listResponseApi3.data.orEmpty()
                                selectApi3 = listApi3.find {
                                    return@find it.bookshelf == 1
                                }
                            } else if (listResponseApi3.code == -10001) {
                                LoginFailureLiveData.get().postValue(true)
                                throw ServerException(listResponseApi3.code, listResponseApi3.msg)
                            } else {
                                throw ServerException(listResponseApi3.code, listResponseApi3.msg)
                            }
                        }
                    }
                    // A page match comes first, then the parent match, then the catalogue match;
                    // only entries with bookshelf 1 qualify. The CheckWebBook origin is the page
                    // address for a page match and the parent address otherwise, catalogue matches
                    // included.
                    val selectBook = selectListBook ?: selectListBook2 ?: selectApi3
                    if (selectBook != null) {
                        // The JSON round trip copies the SearchBook fields into a BookInfo
                        // wherever the field names match.
                        val bookInfo = GSON.fromJson(
                            GSON.toJson(selectBook),
                            BookInfo::class.java
                        )
                        val bookIndexId = selectBook.id
                        val sourceId = bookInfo.sourceid
                        val web_url = selectBook.web_url
                        val shelfBook = ShelfBook(
                            0, 0, 0L,
                            null, "web", web_url, null, null, bookIndexId,
                            null, sourceId, null, 0L, bookInfo
                        )
                        binding.ivAddSource.tag = CheckWebBook(
                            selectBook.name,
                            if (selectListBook != null) currCheckUrl else parentUrl,
                            selectBook.author,
                            selectBook.cover,
                            arrayListOf(), shelfBook
                        )
                        this@WebViewActivity.shelfBook = shelfBook
                    }
                    continuation.resume(selectBook)
                } else if (listResponseApi2.code == -10001) {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(listResponseApi2.code, listResponseApi2.msg)
                } else {
                    throw ServerException(listResponseApi2.code, listResponseApi2.msg)
                }
            } else if (listResponse.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(listResponse.code, listResponse.msg)
            } else {
                throw ServerException(listResponse.code, listResponse.msg)
            }
        }.catch { handleError(it); continuation.resume(null) }
    }

    /**
     * Without immediately, an address that was already checked returns at once. The trailing catch
     * swallows every network failure and leaves the button as it was.
     */
    fun checkBook(immediately: Boolean = false) {
        if (!immediately && url == currCheckUrl) {
            return
        }
        currCheckUrl = url
        scopeNetLife {
            // Books registered for the page itself
            val list = Api.checkUrlBook(currCheckUrl).netRequestApi<ArrayList<SearchBook>>(this)
            val book = list.firstOrNull { it.bookshelf == 1 }
            // Books registered for the directory that holds the page
            val index = currCheckUrl.lastIndexOf("/")
            val parentUrl = if (index != -1) currCheckUrl.substring(0, index + 1) else ""
            val list1 = Api.checkUrlBook(parentUrl).netRequestApi<ArrayList<SearchBook>>(this)
            val book1 = list1.firstOrNull { it.bookshelf == 1 }
            var list2 = ArrayList<SearchBook>()
            var tocUrl = ""
            var book2: SearchBook? = null
            // The first result of the page list, or else the parent list, goes on the WebView tag
            // for initReadFragment, whatever its bookshelf value.
            val first = list.firstOrNull() ?: list1.firstOrNull()
            if (first != null) {
                binding.webView.tag = first
                withContext(Dispatchers.IO) {
                    GSON.fromJson(GSON.toJson(first), BookInfo::class.java)
                }
            }
            if (list.isEmpty() && list1.isEmpty()) {
                // Parsing with currCheckUrl as the base lets absUrl resolve relative links.
                // Whitespace and control characters are removed before each link text goes to
                // checkToc. Four or more matches mark the page itself as a table of contents and
                // skip the catalogue lookup; three matches do not.
                val doc = withContext(Dispatchers.IO) { Jsoup.parse(getWebHtml().orEmpty(), currCheckUrl) }
                val elements = doc.select("a")
                val pattern = WebBookUtils.WebBookPattern()
                var tocCount = 0
                for (element in elements) {
                    val text = Regex("\\s").replace(element.text(), "")
                    if (pattern.checkToc(Regex("[\\x00-\\x20]").replace(text, ""))) {
                        tocCount++
                    }
                }
                if (tocCount > 3) {
                    // The page itself looks like a table of contents
                    lifecycleScope.launch(Dispatchers.Main) { showAddBookHint() }
                } else {
                    // Look for a link that leads to the table of contents
                    for (element in elements) {
                        val text = element.text()
                        if (text.contains("章节列表") || text.contains("目录") ||
                            text.contains("全部章节") || text.contains("简介")
                        ) {
                            tocUrl = element.absUrl("href")
                            break
                        }
                    }
                    if (tocUrl.isNotBlank()) {
                        list2 = Api.checkUrlBook(tocUrl).netRequestApi<ArrayList<SearchBook>>(this)
                        book2 = list2.firstOrNull { it.bookshelf == 1 }
                    }
                }
            }
            val found = book ?: book1 ?: book2
            if (found != null) {
                // An error entry is recorded once per URL, keyed by URL with the book id as value,
                // when the page returns blank HTML; the source hint is shown then.
                if (!errorUrlMap.containsKey(currCheckUrl)) {
                    scopeNetLife {
                        val html = getWebHtml()
                        if (html.isNullOrBlank()) {
                            errorUrlMap[currCheckUrl] = found.id.orEmpty()
                            binding.llSource.visible()
                        }
                    }.catch { }
                }
                // The WebView tag gets the page's own match when there is one, otherwise the
                // chosen match.
                scopeNetLife {
                    binding.webView.tag = book ?: found
                }.catch { }
                // The blank-HTML check above runs in its own scope, so on the first pass this line
                // may read the map before that check fills it; the check then shows llSource
                // itself.
                if (errorUrlMap.containsKey(currCheckUrl)) {
                    binding.llSource.visible()
                } else {
                    binding.llSource.gone()
                }
                binding.ivAddSource.visible()
                binding.ivAddSource.setImageResource(R.mipmap.ic_blue_switch_source)
                val info = GSON.fromJson(GSON.toJson(found), BookInfo::class.java)
                // The found book becomes a web ShelfBook with the converted info and is stored
                // both in the tag and in shelfBook. A pending showReadPage then enters read mode
                // once with downloadLinks.
                val shelf = ShelfBook(
                    type = "web",
                    web_url = found.web_url,
                    bookid = found.id,
                    sourceid = info.sourceid,
                    book = info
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
                if (showReadPage) {
                    showReadPage = false
                    enterReadMode(true, downloadLinks)
                }
                return@scopeNetLife
            }
            // When no entry has a shelf match: if the page list is empty, a non-empty parent or
            // catalogue list records that address through updateWhiteUrlState. If all lists are
            // empty, checkBlackWhiteUrls runs, and the button is hidden if it fails. Page results
            // without a shelf match show the add-book hint with the page HTML.
            if (list.isEmpty()) {
                if (list1.isNotEmpty()) {
                    execute { updateWhiteUrlState(parentUrl) }
                    return@scopeNetLife
                }
                if (list2.isNotEmpty()) {
                    execute { updateWhiteUrlState(tocUrl) }
                    return@scopeNetLife
                }
                execute { checkBlackWhiteUrls() }
                    .onError { binding.ivAddSource.gone() }
                return@scopeNetLife
            }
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

    /**
     * Clears the found book on the main thread, the same clearing that onDeleteBook performs.
     */
    private suspend fun checkBookStep11(activity: WebViewActivity) {
        withContext(Dispatchers.Main) {
            activity.binding.ivAddSource.gone()
            activity.binding.ivAddSource.tag = null
            activity.shelfBook = null
        }
    }

    /**
     * Performs the same clearing, then consumes showReadPage by entering read mode with
     * downloadLinks.
     */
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

    /**
     * Fetches the HTML first, then shows the add-book hint with it on the main thread and consumes
     * showReadPage.
     */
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

    /**
     * Same as checkBookStep9, with the parameters in the other order.
     */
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
     * Shows the same hint for currCheckUrl, but touches views without switching threads, so it
     * must be called on the main thread.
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

    /**
     * Suspends until the WebView's callback delivers the script result. evaluateJavascript is
     * called directly, so the caller must be on the main thread, and a callback that never fires
     * leaves the caller suspended.
     */
    suspend fun evaluateJs(js: String): String? {
        return suspendCoroutine { coroutine ->
            binding.webView.evaluateJavascript(js) { value ->
                coroutine.resume(value)
            }
        }
    }

    /**
     * The script runs inside a main-thread launch, so callers on any dispatcher may await it.
     * evaluateJavascript returns the result as JSON, so the markup arrives quoted and escaped
     * rather than as raw HTML.
     */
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

    /**
     * Counts links whose cleaned text checkToc accepts. More than three show the add-book hint;
     * its tag is set in a coroutine once the HTML arrives. Otherwise the button is hidden. Either
     * way showReadPage is consumed right away.
     */
    fun checkHasChapters(document: Document) {
        val elements = document.select("a")
        val webBookPattern = WebBookUtils.WebBookPattern()
        var count = 0
        elements.forEach {
            if (webBookPattern.checkToc(it.text().replace("\\s".toRegex(), "").replace("[\\x00-\\x20]".toRegex(), ""))) {
                count++
            }
        }
        if (count > 3) {
            lifecycleScope.launch(Dispatchers.Main) {
                binding.ivAddSource.visible()
                binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
                binding.ivAddSource.tag =
                    WebBookAvailable(url, getWebHtml())
            }
            if (showReadPage) {
                showReadPage = false
                enterReadMode(true, downloadLinks)
            }
        } else {
            binding.ivAddSource.gone()
            if (showReadPage) {
                showReadPage = false
                enterReadMode(true, downloadLinks)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun initWebViewSettings(fromDownload: Boolean) {
        // JavaScript is off for downloaded pages, and textZoom is fixed at 100 percent. No-picture
        // mode both blocks network images and stops automatic image loading. initUserAgent(false)
        // applies the user's agent settings.
        val webSettings = binding.webView.settings
        binding.webView.setDayOrNight(!SettingManager.isNightMode())
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true // 将图片调整到适合webview的大小
        webSettings.saveFormData = true //保留表单数据
        webSettings.setSupportZoom(true) //支持缩放
        webSettings.builtInZoomControls = true //设置内置的缩放控件,若为false则该WebView不可缩放
        webSettings.displayZoomControls = false // 隐藏原生的缩放控件
        //缓存
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        //将图片调整到适合WebView的大小
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = !fromDownload
        webSettings.domStorageEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //支持内容重新布局
        initUserAgent(webSettings, false)

        webSettings.mixedContentMode = 0

        webSettings.textZoom = 100

        webSettings.blockNetworkImage = SettingManager.isNoPictureMode()
        webSettings.loadsImagesAutomatically = !SettingManager.isNoPictureMode()

        binding.webView.settingsExtension?.let {
            it.setPicModel(if (SettingManager.isNoPictureMode()) 2 else 1)
        }
    }

    /**
     * A custom user agent from settings always wins unless pc is requested. With none set, PC mode
     * selects the desktop string. Otherwise the agent is left untouched, so a desktop agent set
     * earlier by onCloseRead stays in place.
     */
    fun initUserAgent(ws: WebSettings, pc: Boolean) {
        if (pc) {
            ws.userAgentString =
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
        } else if (SettingManager.getUserAgent().isBlank()) {
            if (SettingManager.isPcMode()) {
                ws.userAgentString =
                    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188"
            }
        } else {
            ws.userAgentString = SettingManager.getUserAgent()
        }
    }

    private fun checkShowReadMode(
        url: String?,
    ) {
        // Sums the text length of every link found in the page, then compares it with the readable
        // content extracted from the same HTML.
        WebContentUtils.getWebLinks(binding.flFakeContainer, url
            ?: "", object : OnChaptersListener { override fun onChapters(links: ArrayList<WebBookChapter>?, html: String?) {
            // total length of the link texts, compared against the readable content
            var contentCount = 0
            links!!.forEach {
                contentCount += it.name?.length ?: 0
            }
            WebContentUtils.getWebReadContent(
                html ?: "",
                object : InJavaScriptLocalObj.OnHtmlContentListener { override fun onHtmlContent(content: String, title: String) {
                    runOnUiThread {
                        // The read-mode icon shows only when the extracted content is longer than
                        // all link text combined; with 400 characters of link text, 1200
                        // characters of content shows it and 300 hides it.
                        if (content.length > contentCount) {
                            binding.ivReadMode.visible()
                        } else {
                            binding.ivReadMode.gone()
                        }
                    }
                } }
            )
        } })
    }

    override fun initView() {

        // The read-mode icon's touch area grows by 10 dp, and the search overlay and page area get
        // status-bar margins. When the device has a navigation bar, the title bar and page area
        // also get its height as a bottom margin.
        ViewUtils.expandClickArea(binding.ivReadMode, dp2Px(10))

        CommonUtils.addMarginStatusBar(binding.flSearchContent, this)
        CommonUtils.addMarginStatusBar(binding.flWeb, this)
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        if (navigationBarHeight > 0) {
            CommonUtils.addMarginPx(binding.llTitleBar, 0, 0, 0, navigationBarHeight)
            CommonUtils.addMarginPx(binding.flWeb, 0, 0, 0, navigationBarHeight)
        }
    }

    override fun onDestroy() {
        // The WebView is emptied, stopped, detached from both clients and destroyed before
        // super.onDestroy.
        KeyboardUtils.unregisterSoftInputChangedListener(window);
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

    /**
     * onCreate reads both values back: the flag goes into showReadPage, and a non-blank lastUrl
     * becomes the content extra. lastUrl holds the reader's address only while reading.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("readModeStatus", readModeStatus)
        outState.putString("lastUrl", if (readModeStatus) readFragment?.currUrl else "")
    }

    /**
     * onCreate sets up ImmersionBar itself.
     */
    override fun needImmersionBar(): Boolean {
        return false
    }
}
