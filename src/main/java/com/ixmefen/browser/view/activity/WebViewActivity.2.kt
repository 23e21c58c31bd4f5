package com.ixmefen.browser.view.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.FragmentUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookAvailable
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnWebBookInfoListener
import com.ixmefen.browser.listener.WebBookLinkClickListener
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.SearchBookDialog
import com.ixmefen.browser.view.dialog.WebBookLoadingDialog
import com.ixmefen.browser.view.fragment.MenuFragment
import com.ixmefen.browser.view.fragment.WebInputFragment
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import com.ixmefen.browser.view.widget.MenuAttachView
import com.ixmefen.browser.view.widget.OfflineWebMorePopupView
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Browser screen around a single WebView, with a reading overlay (readFragment), book lookup and
 * source switching driven by the current page.
 */
class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>() {

    /**
     * 是否正在加载网页
     */
    private var isLoading = false

    /**
     * 阅读模式状态
     */
    var readModeStatus = false

    /**
     * 阅读界面
     */
    var readFragment: ReadFragment? = null

    /**
     * 书架小说
     */
    var shelfBook: ShelfBook? = null

    /**
     * 是否显示换源对话框
     */
    private var showChooseSource = false

    /**
     * 是否显示阅读界面
     */
    var showReadPage = false

    /**
     * 提取的章节链接
     */
    private var links: ArrayList<WebLink>? = null

    /**
     * 详情页面webView
     */
    private var checkBookInfoWebView: WebView? = null

    /**
     * 搜索对话框
     */
    private var searchContentFragment: WebInputFragment? = null

    private var menuAttachView: MenuAttachView? = null
    private var menuPopupView: BasePopupView? = null

    override fun initListener() {
        val activity = this@WebViewActivity
        binding.apply {
            //离线缓存
            llOffline.setOnClickListener {
                XPopup.Builder(activity)
                    .atView(llOffline)
                    .isDestroyOnDismiss(true)
                    .hasShadowBg(false)
                    .popupPosition(PopupPosition.Top)
                    .asCustom(OfflineWebMorePopupView(activity, {
                        //缓存网页
                        val targetUrl = readFragment?.currUrl
                        // The URL is read before the coroutine starts, so the page that was open
                        // at tap time is the one cached even if navigation happens meanwhile.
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
                // Hides the hint and then toggles read mode exactly as a tap on the read-mode
                // button would.
                flClean.gone()
                ivReadMode.performClick()
            }
            //关闭清除阅读小说提示框
            ivCloseHint.setOnClickListener {
                flClean.gone()
            }
            //查找小说
            ivAddSource.setOnClickListener {
                // The tag holds the last parse result for this page. A hidden button, or a tag of
                // another type, falls through to fetching the page source again.
                val visible = ivAddSource.visibility
                if (visible == View.VISIBLE) {
                    val parseWebBook = ivAddSource.tag
                    when (parseWebBook) {
                        is CheckWebBook -> {
                            //解析成功的书籍
                            if (parseWebBook.shelfBook == null) {
                                if (shelfBook != null) {
                                    // The parsed name is overwritten with the shelf book's name,
                                    // so the search dialog looks up the book already on the shelf,
                                    // not the title scraped from the page.
                                    parseWebBook.name =
                                        shelfBook?.book?.name.orEmpty()
                                    showDialogFragment(
                                        SearchBookDialog.newInstance(
                                            parseWebBook,
                                            shelfBook,
                                            parseWebBook.chapters,
                                            title_2
                                        )
                                    )
                                } else {
                                    showDialogFragment(
                                        SearchBookDialog.newInstance(
                                            parseWebBook,
                                            null,
                                            parseWebBook.chapters,
                                            title_2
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
                            loadingDialog.setLinksChooseListener(
                                object : WebLinksDialogFragment.OnLinksChooseListener {
                                    override fun onLinksChoose(links: ArrayList<WebLink>) {
                                        // An empty selection is ignored, so read mode is never
                                        // entered with no chapters.
                                        if (links.isNotEmpty()) {
                                            enterReadMode(true, links)
                                        }
                                    }
                                }
                            )
                            loadingDialog.setLinkClickListener(
                                object : WebBookLinkClickListener {
                                    override fun onLinkClick(url: String) {
                                        binding.webView.loadUrl(url)
                                        // enterReadMode() with no links while reading leaves read
                                        // mode, so the newly loaded page is shown in the browser.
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
                            WebContentUtils.getWebContent2(flFakeContainer,
                                url,
                                object : InJavaScriptLocalObj.OnHtmlSourceListener {
                                    override fun getH5SourceData(html: String?, checkUrl: String?, adList: ArrayList<String>?) {
                                        // Falls back to the page URL when the source listener
                                        // reports no URL of its own.
                                        checkBookInfo(checkUrl ?: url, object : OnWebBookInfoListener {
                                            override fun checkWebBooks(checkWebBooks: CheckWebBook) {
                                                // Caches the result on the button so the next tap
                                                // opens the dialog directly without fetching the
                                                // page again.
                                                ivAddSource.tag = checkWebBooks
                                                showDialogFragment(
                                                    SearchBookDialog.newInstance(
                                                        checkWebBooks,
                                                        shelfBook,
                                                        checkWebBooks.chapters,
                                                        title_2
                                                    )
                                                )
                                            }
                                        })
                                    }
                                },
                                object : DialogAction.ActionListener {
                                    override fun onActionClick(actionType: String?) {}
                                })
                        }
                    }
                } else {
                    //重新获取网页源码数据
                    showLoadingView()
                    WebContentUtils.getWebContent2(flFakeContainer,
                        url,
                        object : InJavaScriptLocalObj.OnHtmlSourceListener {
                            override fun getH5SourceData(html: String?, checkUrl: String?, adList: ArrayList<String>?) {
                                checkBookInfo(checkUrl ?: url, object : OnWebBookInfoListener {
                                    override fun checkWebBooks(checkWebBooks: CheckWebBook) {
                                        ivAddSource.tag = checkWebBooks
                                        showDialogFragment(
                                            SearchBookDialog.newInstance(
                                                checkWebBooks,
                                                shelfBook,
                                                checkWebBooks.chapters,
                                                title_2
                                            )
                                        )
                                    }
                                })
                            }
                        },
                        object : DialogAction.ActionListener {
                            override fun onActionClick(actionType: String?) {}
                        })
                }

            }
            //搜索全网内容
            tvSearchBook.setOnClickListener {
                if (shelfBook != null) {
                    // The search runs only when a shelf book is known; the query is the book name
                    // with a fixed suffix.
                    val url = WebContentUtils.getInputWebContent(shelfBook?.book?.name.orEmpty() + "小说")
                    webView.loadUrl(url)
                    currUrl = url
                }
            }
            //换源
            tvAllSource.setOnClickListener {
                if (shelfBook != null) {
                    showChooseSource(shelfBook!!)
                }
            }
            //返回主页
            ivHome.setOnClickListener {
                // A "from" extra of 6 just closes this screen. Any other value, or none, returns
                // to MainActivity, and CLEAR_TOP drops activities stacked above an existing
                // MainActivity.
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
                ClipboardUtil.copyText(tvWebTitle.text.toString())
                ToastUtils.showShort("已复制到剪切板")
                true
            }
            //显示搜索页面
            tvWebTitle.setOnClickListener {
                val url = tvWebTitle.text.toString()
                val uri = Uri.parse(url)
                var rootUrl = uri.scheme + "://"
                val host = if (uri.host.isNullOrEmpty()) {
                    ""
                } else {
                    uri.host
                }
                rootUrl += host
                // The input fragment is added once and then reused; later taps only show it again
                // with the current URL and root.
                if (searchContentFragment == null) {
                    searchContentFragment = WebInputFragment.newInstance(url, title_2, rootUrl)
                    FragmentUtils.add(
                        supportFragmentManager,
                        searchContentFragment!!,
                        R.id.flSearchContent
                    )
                    flSearchContent.visible()
                    searchContentFragment!!.setListener(object : WebInputFragment.OnInputListener {
                        override fun searchContent(url: String) {
                            flSearchContent.gone()
                            webView.loadUrl(url)
                            currUrl = url
                        }

                        override fun closeFragment() {
                            flSearchContent.gone()
                        }
                    })
                } else {
                    flSearchContent.visible()
                    searchContentFragment?.showSearchContent(url, title_2, rootUrl)
                }
            }
            //回退上一页面
            ivLast.setOnClickListener {
                // With no back history, going back closes the screen.
                if (webView.canGoBack()) {
                    webView.goBack()
                    initLastNextStatus()
                } else {
                    finish()
                }
            }
            //下一页面
            ivNext.setOnClickListener {
                if (webView.canGoForward()) {
                    webView.goForward()
                    // After moving forward, the forward button stays enabled only while more
                    // forward history remains; it is dimmed to half opacity otherwise.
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
                if (!readModeStatus) {
                    // Pages whose URL contains both markers enter read mode directly. Elsewhere
                    // the page HTML is read by script first and read mode is entered only when the
                    // script returns; the returned HTML is not used here.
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
                // Built fresh on every tap so the menu reflects the current back, forward and
                // loading state. The popup is destroyed on dismiss, so nothing carries over
                // between taps.
                menuAttachView = MenuAttachView(activity,
                    binding.webView.canGoBack(),
                    binding.webView.canGoForward(),
                    true,
                    isLoading,
                    url,
                    title_2,
                    rootUrl,
                    activity,
                    object : MenuFragment.OnMenuClickListener {
                        override fun onBack() {
                            binding.ivLast.performClick()
                        }

                        override fun onForward() {
                            binding.ivNext.performClick()
                        }

                        override fun onRefresh() {
                            binding.webView.reload()
                        }

                        override fun onCopy() {
                            ClipboardUtil.copyText(url)
                        }

                        override fun onChooseSource() {
                            // The menu is dismissed first so the source dialog is not stacked on
                            // the popup.
                            menuPopupView?.dismiss()
                            if (shelfBook != null) {
                                showChooseSource(shelfBook!!)
                            }
                        }

                        override fun onReadMode() {
                            menuPopupView?.dismiss()
                            // Toggles: leaves read mode when active, otherwise enters it.
                            if (readModeStatus) {
                                readFragment?.exitRead()
                            } else {
                                enterReadMode()
                            }
                        }
                    })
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
                    .asCustom(menuAttachView)
                menuPopupView!!.show()
            }
        }
    }

    private fun showChooseSource(shelfBook: ShelfBook) {
        val dialog = ChooseSourceDialog.newInstance(shelfBook)
        dialog.setDeleteBookListener {
            // Deletion and rebinding are handled on the main thread because they change views.
            lifecycleScope.launch(Dispatchers.Main) {
                onDeleteBook()
            }
        }
        dialog.setRebindBookListener(object : SearchBookDialog.OnBindNewBookListener {
            override fun onBindNewBook(shelfBook: ShelfBook) {
                // Rebinding replaces the activity's book with the one from the dialog, so later
                // source, search and lookup actions use the new book.
                this@WebViewActivity.shelfBook = shelfBook
                lifecycleScope.launch(Dispatchers.Main) {
                    onRebindBook()
                }
            }
        })
        dialog.setOriginLinkListener(object : ChooseSourceDialog.ChooseSourceListener {
            override fun onChooseSource(bookSource: BookSource) {
                binding.webView.loadUrl(bookSource.chapter_url)
                // Same toggle rule as for link clicks: while reading, the new chapter page is
                // shown by leaving read mode.
                if (readModeStatus) {
                    enterReadMode()
                }
            }
        })
        dialog.setContinueListener(object : ChooseSourceDialog.ChooseSourceListener {
            override fun onChooseSource(bookSource: BookSource) {
                // Restores the book the dialog was opened with. Unlike the other source listeners,
                // this one records currUrl and never changes read mode.
                this@WebViewActivity.shelfBook = shelfBook
                binding.webView.loadUrl(bookSource.chapter_url)
                currUrl = bookSource.chapter_url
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
        // Any lookup WebView left from an earlier call is destroyed before a new lookup starts.
        checkBookInfoWebView?.destroy()
        execute {
            checkBookInfoTask(url, successListener, errorListener, this@WebViewActivity)
        }
    }

    fun checkChapters(
        bookTitle: String,
        chapters: ArrayList<WebBookChapter>,
        originLink: String,
        successListener: OnWebBookInfoListener,
        errorListener: DialogAction.EditActionListener
    ) {
        execute {
            checkChaptersTask(bookTitle, chapters, this@WebViewActivity, successListener, originLink, errorListener)
        }
    }

    /**
     * 进入阅读模式
     * @param links 提取的章节链接
     */
    fun enterReadMode(enterImmediately: Boolean = false, links: ArrayList<WebLink>? = null) {
        // Acts as a toggle. It enters when not reading, or when new chapter links arrive.
        // Otherwise it exits through the fragment.
        var newLinks = links
        // While the reading page is shown and links from an earlier call are stored, both the
        // stored and the incoming links are dropped. This call then behaves as if no links were
        // passed, which exits read mode if it is active.
        if (showReadPage && this.links != null) {
            newLinks = null
            this.links = null
        }
        // A non-null but empty list still enters read mode when not reading, taking the chapter
        // branch with no chapters. When already reading, an empty list counts as no links and
        // exits.
        if (!readModeStatus || !newLinks.isNullOrEmpty()) {
            if (newLinks == null) {//为无章节阅读界面
                // In the non-immediate case, content is requested and the fragment is initialised
                // right after, in the same call; neither waits for the other here.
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
                initReadFragment(enterImmediately, newLinks)
            }
        } else {
            //退出阅读界面
            readFragment?.exitRead()
        }
    }

}
