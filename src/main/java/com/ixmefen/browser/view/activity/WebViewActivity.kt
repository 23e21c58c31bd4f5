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

class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>(R.layout.activity_webview) {
    companion object {
        const val HOME_FROM = 1
        const val SHORTCUT_FROM = 2
        const val SHELF_FROM = 3
        const val DOWNLOAD_FROM = 4
        const val WEB_RANK_FROM = 5
        const val SOURCE_FROM = 6
    }

    var isLoading = false
    var showReadPage = false
    var shelfBook: ShelfBook? = null


    var checkBookInfoWebView: WebView? = null

    private var searchContentFragment: WebInputFragment? = null
    private var menuPopupView: BasePopupView? = null
    private var menuAttachView: MenuAttachView? = null
    private var imageAttachBuilder: XPopup.Builder? = null

    private var firstUrl = ""

    /**
     * Falls back to currUrl while the WebView has no URL yet or reports a blank one.
     */
    val url get() = binding.webView.url?.takeIf { it.isNotBlank() } ?: currUrl

    val rootUrl: String
        get() {
            return Uri.parse(url).let {
                it.scheme + "://" + it.host.orEmpty()
            }
        }

    @JvmField
    var title = ""

    /**
     * 网页标题，为空时取当前链接
     */
    val pageTitle: String get() = title.ifBlank { url }

    /**
     * A pureModeUrlDao entry for the root domain always wins: status 0 marks it white, 1 black,
     * and any other status leaves both false. Without an entry, pure read mode consults the
     * separate white and black tables, while normal mode treats every site as white. The lookups
     * run on the caller's thread.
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
    private var isWhiteUrl = false
    private var isBlackUrl = false

    /**
     * 是否展示添加按钮
     */
    private var addSourceBtnShow = false

    /**
     * 是否展示选择书源
     */
    private var showChooseSource = false

    var errorUrlMap: HashMap<String, String> = HashMap()
    var readFragment: ReadFragment? = null

    // 阅读模式进出的动画
    private var inToggleAnimation = false
    private var showCleanDisposable: Disposable? = null
    private var animation: ObjectAnimator? = null
    private lateinit var links: ArrayList<WebLink>
    val downloadLinks = arrayListOf<WebLink>()
    private val ruleMap: MutableSet<String> = LinkedHashSet()
    var readModeStatus = false
        set(value) {
            field = value
            if (value) {
                // Remember the add-source button's state before hiding it, so leaving read mode
                // can restore it.
                addSourceBtnShow = binding.ivAddSource.visibility == View.VISIBLE
                binding.flClean.gone()
                binding.ivAddSource.gone()
                toggleReadFrameShow(true)
                binding.ivReadMode.setImageResource(R.mipmap.ic_read_mode_in)
                // 阅读模式下书源按钮默认不展示
                toggleTitleBar(false)
                // Read url and rootUrl here, before execute, so the background block gets the
                // values from the moment of switching instead of touching the WebView itself.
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

    var readModeEnable = false
        set(value) {
            field = value
            // While read mode is on, only the flag changes; the icon is chosen again from
            // readModeEnable when read mode is left.
            if (readModeStatus) return
            if (value) {
                showReadClean()
                GlideUtils.load(this, ContextCompat.getDrawable(this, R.drawable.read_mode_enable), binding.ivReadMode)
                binding.clWebTitle.setBackgroundResource(R.drawable.web_title_read_enable_bg)
            } else {
                // Cancel a pending auto-hide so it cannot hide flClean after it is shown again.
                showCleanDisposable?.dispose()
                binding.flClean.gone()
                binding.ivReadMode.setImageResource(R.mipmap.ic_read_mode)
                binding.clWebTitle.setBackgroundResource(R.drawable.web_title_bg)
            }
        }

    private fun showReadClean() {
        if (!SettingManager.isShowReadClean()) {
            return
        }
        // Dropping the previous timer makes a repeated call restart the full 3 seconds.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both values are restored before super.onCreate, so anything the base class runs already
        // sees the saved read-mode state and the last page as the "content" extra.
        showReadPage = savedInstanceState?.getBoolean("readModeStatus", false) ?: false
        savedInstanceState?.getString("lastUrl", "")?.let {
            if (it.isNotBlank()) {
                intent.putExtra("content", it)
            }
        }

        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).apply {
            // 默认状态栏字体颜色为黑色
            statusBarDarkFont(!SettingManager.isNightMode())
            fullScreen(true)
            statusBarColor(com.melmezo.core.R.color.windowBackgroundColor)
            init()
        }
    }

    private fun initLastNextStatus() {
        if (binding.webView.canGoBack()) {
            binding.ivLast.apply {
                isEnabled = true
                alpha = 1f
                setImageResource(R.mipmap.ic_last)
            }
        } else {
            // Without history the back button turns into a close icon; its enabled state and alpha
            // are left as they were.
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
        if (show) {
            // Y goes from 1.0 to 0.0 of the view's own height, so the read page slides up from
            // just below its final place.
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F
            ).apply {
                duration = 500
                binding.flReadFrameLayout.visible()
                binding.flReadFrameLayout.startAnimation(this)
            }
        } else {
            // The view is hidden only when the slide-down ends, so it stays visible while moving.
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

    var currCheckUrl = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == RESULT_OK) {
            val url = data?.getStringExtra("url").orEmpty()
            // A blank result or a URL with no downloaded chapter does nothing.
            if (url.isBlank()) return
            val downloadChapter = appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url)
                ?: return
            // Every chapter sharing the root URL becomes a content URI: the folder is the
            // 16-character MD5 of the root URL and the file name is the MD5 of the chapter URL
            // plus ".html". The authority must match the provider declared for this package.
            val links = appDb.downloadWebChapterDao.getDownloadWebChapterByRootUrl(downloadChapter.rootUrl.orEmpty()).map {
                val dir = File(Constant.DIR_DOWNLOAD_WEB, MD5Util.md5Encode16(downloadChapter.rootUrl.orEmpty()))
                val file = File(dir, MD5Util.md5Encode16(it.url.orEmpty()) + ".html")
                val uri = FileProvider.getUriForFile(this, "$packageName.fileProvider", file)
                WebLink(uri.toString(), it.title)
            }
            // An open reader only gets the new list and the chosen chapter; otherwise read mode is
            // entered with the list.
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
}
