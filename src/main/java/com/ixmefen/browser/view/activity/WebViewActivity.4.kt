package com.ixmefen.browser.view.activity

import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.core.content.FileProvider
import com.android.read.utils.Constant
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.getAppDb
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.WebContentUtils
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>() {
    // 标题栏是否处于动画中，防止重复执行动画
    private var inToggleAnimation = false
    var readFragment: ReadFragment? = null
    var shelfBook: ShelfBook? = null
    // 是否显示选择源
    private var showChooseSource = false
    var showReadPage = false
    // 章节链接
    val downloadLinks = arrayListOf<WebLink>()

    /**
     * 显示或隐藏标题栏
     * @param show true-显示，false-隐藏
     */
    private fun toggleTitleBar(show: Boolean) {
        Log.d("toggleTitleBar", "${binding.ivAddSource.visibility}")
        // Calls are ignored while a slide runs. The flag is set when the animation starts and
        // cleared when it ends.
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
                    // The bar is hidden only after the slide finishes, so it stays drawn while it
                    // moves down by its own height.
                    binding. llTitleBar.gone()
                    inToggleAnimation = false
                }

            })
        } else {
            // The bar must be visible before the animation starts, or the slide in from one height
            // below would not be drawn.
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

    fun search(content: String?) {
        // Null or blank input leaves the current page loaded.
        if (!content.isNullOrBlank()) {
            val web = WebContentUtils.getInputWebContent(content)
            binding. tvWebTitle.text = web
            binding.webView.stopLoading()
            binding.webView.loadUrl(web)
            currUrl = web
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 朗读中不打开新的内容
        if (readFragment?.isTtsPlaying() == false) {
            if (readModeStatus) {
                readModeStatus = false
            }
            search(intent.getStringExtra("content") ?: "")
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 阅读页显示时优先交给阅读页处理按键
        if (binding.flReadFrameLayout.visibility == View.VISIBLE) {
            if (readFragment?.dispatchKey(event) == true) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // While the reading page is shown, Back skips the web history.
        if (binding.flReadFrameLayout.visibility == View.VISIBLE) {
            super.onBackPressed()
            return
        }
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            // After stepping back in history, the back and forward state is refreshed.
            initLastNextStatus()
            return
        }
        super.onBackPressed()
    }

    private fun showSystemUI() {
        val decorView = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window?.let {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // If no view tagged "TAG_STATUS_BAR" exists, this returns from the block after the
            // flags are already set.
            val view = (it.decorView as ViewGroup).findViewWithTag<View>("TAG_STATUS_BAR") ?: return
            view.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        val intentContent = intent.getStringExtra("content") ?: ""
        val webContent = WebContentUtils.getInputWebContent(intentContent)
        initHttpOffline(webContent)
        val tmp = when {
            webContent.startsWith("https") -> webContent.replace("https://", "")
            // This check must come after the "https" one, since "https" also starts with "http".
            webContent.startsWith("http") -> webContent.replace("http://", "")
            else -> webContent
        }
        val title = if (tmp?.startsWith("www.") == true) {
            tmp.replace("www.", "")
        } else tmp
        binding. tvWebTitle.text = title
        currUrl = webContent
        shelfBook = intent.getParcelableExtra<ShelfBook>("shelfBook")
        // A value of 6 for from takes priority over a passed shelfBook.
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
        binding.tvWebTitle.text = webContent
        // 解析屏蔽规则
        parseRule()
        observeData()
        showReadPage = intent.getBooleanExtra("startRead", false)
        if (intent.getBooleanExtra("fromDownload", false)) {
            execute {
                // A download launch must carry "data". If it is missing, the !! throws.
                val data = intent.getParcelableExtra<DownloadWebChapter>("data")!!
                downloadLinks.addAll(
                    getAppDb().downloadWebChapterDao
                        .getDownloadWebChapterByRootUrl(data.rootUrl?:"").map {
                        // Each chapter maps to DIR_DOWNLOAD_WEB/md5_16(rootUrl)/md5_16(url).html.
                        // A null rootUrl or url is hashed as an empty string.
                        val dir = File(Constant.DIR_DOWNLOAD_WEB, MD5Util.md5Encode16(data.rootUrl ?: ""))
                        val file = File(dir, MD5Util.md5Encode16(it.url ?: "") + ".html")
                        // The authority must match "$packageName.fileProvider", or getUriForFile
                        // throws.
                        val uri = FileProvider.getUriForFile(
                            this@WebViewActivity,
                            "$packageName.fileProvider",
                            file
                        )
                        return@map WebLink(uri.toString(), it.title, it.url, data.rootUrl, data.bookId)
                    }
                )
                // The web view is only set up after downloadLinks is filled, and setup runs on the
                // main thread.
                withContext(Dispatchers.Main){
                    initWebView(webContent, true)
                }
            }
        } else {
            // A missing "links" extra adds nothing.
            downloadLinks.addAll(intent.getParcelableArrayListExtra<WebLink>("links") ?: arrayListOf())
            initWebView(webContent, false)
        }

    }

    /**
     * This is a set, so a rule that appears more than once is kept once. It holds both built
     * patterns and plain strings.
     */
    private val ruleMap = mutableSetOf<String>()

    /**
     * 解析屏蔽规则
     */
    private fun parseRule() {
        var line: String?
        val inputStream = resources.openRawResource(R.raw.anti_ad_easylist)
        val rd = BufferedReader(InputStreamReader(inputStream))
        try {
            while (rd.readLine().also { line = it } != null) {
                val l = line?.trim().toString()
                if ( l.startsWith("||")) {
                    // For a line such as "||ad*.net", splitting on "||" gives ["", "ad*.net"], and
                    // the rule becomes "(http:|https:|ws:|wss:)\/\/.*ad.*.net(:|\/|\?|&)". A line
                    // with a second "||" gives more than two parts and is dropped.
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
                    // This is needed because every "||" line also starts with "|". Without it, the
                    // line would fall through to the single-bar branch below.
                    continue
                }
                if(l.startsWith("|")){
                    // Only lines shaped "|text" give exactly two parts, ["", "text"]. In that case
                    // the text is stored as is, not as a pattern.
                    val split = l.split("|")
                    if (split.size == 2) {
                        ruleMap.add(split[1])
                    }
                    continue
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun loadRule() {
        var line: String?
        val inputStream = resources.openRawResource(R.raw.sr_direct_banad)
        val rd = BufferedReader(InputStreamReader(inputStream))
        try {
            while (rd.readLine().also { line = it } != null) {
                line?.let {
                    // For a line shaped "DOMAIN-SUFFIX,domain,policy", only the domain field is
                    // kept. Lines with any other field count are ignored.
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
        }
    }
}
