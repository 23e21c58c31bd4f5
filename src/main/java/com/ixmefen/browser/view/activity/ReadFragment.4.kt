package com.ixmefen.browser.view.activity

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import com.android.read.reader.ThemeManager
import com.android.read.reader.controller.ReadController
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.visible
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.toShelfBook
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.livedata.LoadReadContentErrorLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.StartReadLiveData
import com.ixmefen.browser.receiver.ReaderReceiver
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController,
    View.OnTouchListener {
    var readController: ReadController? = null

    private var currBook: Book? = null

    var startReadTime = 0L

    var currentChapter = 0

    // 字符串状态：记录当前内容 根域名
    var rootUrl: String? = null

    var bookResponse: BookResponse? = null

    var bookInfo: SearchBook? = null

    var shelfBook: ShelfBook? = null

    var autoTranslate: Boolean = false

    private var translateTo: String = ""

    private var googleTranslate: Boolean = false

    var filterRules: AdFilterRuleResponse? = null

    // 可变列表：记录当前内容 url
    var links: ArrayList<WebLink>? = null

    var showChooseSourceDisposable: Disposable? = null
    private lateinit var readerReceiver: BroadcastReceiver


    var first: Boolean = true

    override fun initData() {
        val localFile = arguments?.getBoolean("localFile", false) ?: false
        readController = ReadController(
            context,
            binding.rlController,
            localFile
        )
        binding.cursorLeft.setColorFilter(colorInt(com.melmezo.core.R.color.MainColor))
        binding.cursorRight.setColorFilter(colorInt(com.melmezo.core.R.color.MainColor))
        binding.cursorLeft.setOnTouchListener(this)
        binding.cursorRight.setOnTouchListener(this)
        doRegisterReceiver()
        // Restored fragments start with first = false, so only a fresh open keeps it true.
        if (arguments?.getBoolean("saveState", false) == true) {
            first = false
        }

        autoTranslate = arguments?.getBoolean("autoTranslate", false) ?: false

        translateTo = com.ixmefen.browser.utils.SettingManager.getTranslateLang()
        googleTranslate = com.ixmefen.browser.utils.SettingManager.getTranslateGoogle()
        // A blank saved translation language falls back to the device language.
        if (translateTo.isBlank()) {
            translateTo = (MyApplication.getDeviceLang())
        }
        shelfBook = arguments?.getParcelable("shelfBook")
        bookInfo = (arguments?.getParcelable("bookInfo"))
        // Without a passed bookInfo, one is built from the shelf book so later chapter loads still
        // have name, source tag and URL.
        if (bookInfo == null && shelfBook != null) {
            bookInfo = SearchBook(
                shelfBook?.bookid, name = shelfBook?.book?.name,
                author = shelfBook?.book?.author,
                cover = shelfBook?.book?.cover,
                intro = shelfBook?.book?.desc,
                sourceTag = shelfBook?.sourceid,
                bookUrl = shelfBook?.web_url
            )
        }
        //控制是否横竖屏
        activity?.let { activity ->
            if (SettingManager.getInstance().isScreenLocked) {
                // With the orientation lock set, the target is landscape: an already landscape
                // screen is locked as it is, otherwise landscape is requested.
                if (SettingManager.getInstance().isScreenOriLocked) {
                    if (CommonUtils.isScreenLandscape(activity)) {
                        CommonUtils.lockOrient(activity, true)
                    } else {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                } else {
                    // Without the orientation lock, the target is portrait: a landscape screen is
                    // switched to portrait, a portrait one is locked as it is.
                    if (CommonUtils.isScreenLandscape(activity)) {
                        activity.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        CommonUtils.lockOrient(activity, true)
                    }
                }
            }
        }
        viewModel.init(this, this)
        readerReceiver = ReaderReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_TIME_TICK)
        // ACTION_TIME_TICK is only delivered to receivers registered at runtime, so this receiver
        // must be registered here rather than declared in the manifest.
        activity?.registerReceiver(readerReceiver, filter)
        observeData()
        binding.frameLayout.visible()

        // A chosen custom colour takes precedence over the theme background image.
        if (SettingManager.getInstance().isChooseCustomColor) {
            binding.ivBg.setBackgroundColor(SettingManager.getInstance().customBgColor)
        } else {
            GlideUtils.load(
                context, ThemeManager.getDrawable(
                    SettingManager.getInstance().getReadTheme(
                        SettingManager.getInstance().isNightMode
                    )
                ), binding.ivBg
            )
        }

        val startRead = arguments?.getBoolean("startRead", false) ?: false
        val url = arguments?.getString("url") ?: ""
        this.links = arguments?.getParcelableArrayList<WebLink>("links")
        val onlineBookInfo = arguments?.getParcelable<BookInfo>("onlineBookInfo")
        // Bundle.getInt returns 0 for a missing key, so -1 is used only when there are no
        // arguments at all.
        val chapter = arguments?.getInt("chapter") ?: -1
        val shortcutList = arguments?.getParcelableArrayList<WebLink>("shortcutList")
        // Shortcut links take precedence over every other source. This branch returns early, and
        // links is replaced only when the callback runs.
        if (!shortcutList.isNullOrEmpty()) {
            viewModel.getShortcutLinks(
                shortcutList,
                binding.flWebView,
                this.childFragmentManager
            ) {
                links = it
            }
            return
        }

        if (!links.isNullOrEmpty()) {
            scopeNetLife() {
                // A failed ad filter rule request still goes on to load the chapter
                try {
                    val params2 = Api.getAdFilterRules(WebContentUtils.getRootDomain(url))
                    // A uid already present in the rule params is kept, and a blank uid is never
                    // added.
                    if (!params2.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                        params2["uid"] = UserDataHelper.getInstance().uid
                    }
                    params2["app_version"] = "13.7"
                    params2["platform"] = "android"
                    params2["appid"] = "com.ixmefen.browser"
                    params2["channel"] = ChannelUtils.getChannel()
                    params2["open_udid"] = DeviceUtils.getAndroidID()
                    // The expiry is 12 hours (43200 s) after now in epoch seconds, e.g.
                    // 1,700,000,000 becomes 1,700,043,200.
                    params2["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    val r = Post<String>(API.BASE_URL) {
                        json(params2)
                    }.await()
                    val resp = withContext(Dispatchers.IO) {
                        r.parse<BaseResponse<AdFilterRuleResponse>>()
                    }
                    // Code 1 is success. -10001 also signals a login failure before throwing, and
                    // any other code just throws.
                    if (resp.code == 1) {
                        filterRules = resp.data
                    } else if (resp.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(resp.code, resp.msg)
                    } else {
                        throw ServerException(resp.code, resp.msg)
                    }
                } catch (e: Exception) {
                }

                viewModel.getWebChapterContent(
                    this,
                    bookInfo,
                    binding.flWebView,
                    url.ifBlank {
                        // A blank url falls back to the first link; links was checked to be
                        // non-empty before this coroutine started.
                        links!![0].link
                    },
                    links = links,
                    childFragmentManager = this@ReadFragment.childFragmentManager
                )
            }
        } else if (localFile) {
            // Local files are looked up by their URL in the database. If there is no match, only a
            // toast is shown and nothing loads.
            val book = appDb.bookDao.getBookByBookUrl(url)
            if (book != null) {
                currBook = book
                binding.flReadView.visible()
                viewModel.getChapters(this, this, book)
            } else ToastUtils.showShort("文件未找到")
        } else if (onlineBookInfo != null) {
            this.shelfBook = onlineBookInfo.toShelfBook()
            viewModel.getBookChapters(
                this, binding.flWebView, onlineBookInfo, this, chapter
            )
        } else {
            rootUrl =
                (Uri.parse(url).scheme + "://" + (Uri.parse(url).host ?: ""))
            showChooseSource(false)
            if (startRead) {
                // Any later content load error reopens the source chooser with true.
                LoadReadContentErrorLiveData.get().observeInFragment(this, Observer {
                    execute {
                        showChooseSource(true)
                    }
                })

                // Reading starts only when a StartRead event arrives. The start time is recorded
                // in epoch seconds.
                StartReadLiveData.get().observeInFragment(this, Observer { response: BookResponse? ->
                    startReadTime = System.currentTimeMillis() / 1000
                    scopeNetLife() {
                        viewModel.getWebChapterContent(
                            this,
                            bookInfo,
                            binding.flWebView,
                            url,
                            links = links,
                            childFragmentManager = this@ReadFragment.childFragmentManager
                        )
                    }.catch {
                        // If the web fetch fails, reading falls back to the posted response and
                        // its chapter. With no response, the source chooser is shown instead.
                        if (response != null) {
                            response.bookType = 128
                            bookResponse = response
                            currentChapter = response.chapter
                            initReadView()
                            getChapterContent()
                        } else {
                            execute {
                                showChooseSource(true)
                            }
                        }
                    }
                })
            } else {
                // Unlike the links branch, a failed ad filter request here skips chapter loading
                // and ends in the catch below, which shows the source chooser.
                scopeNetLife() {
                    val params2 = Api.getAdFilterRules(WebContentUtils.getRootDomain(url))
                    if (!params2.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                        params2["uid"] = UserDataHelper.getInstance().uid
                    }
                    params2["app_version"] = "13.7"
                    params2["platform"] = "android"
                    params2["appid"] = "com.ixmefen.browser"
                    params2["channel"] = ChannelUtils.getChannel()
                    params2["open_udid"] = DeviceUtils.getAndroidID()
                    params2["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    val r = Post<String>(API.BASE_URL) {
                        json(params2)
                    }.await()
                    val resp = withContext(Dispatchers.IO) {
                        r.parse<BaseResponse<AdFilterRuleResponse>>()
                    }
                    if (resp.code == 1) {
                        filterRules = resp.data
                    } else if (resp.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(resp.code, resp.msg)
                    } else {
                        throw ServerException(resp.code, resp.msg)
                    }

                    // This call reads url and html again from the arguments, so it also gets any
                    // HTML passed in.
                    viewModel.getWebChapterContent(
                        this,
                        bookInfo,
                        binding.flWebView,
                        arguments?.getString("url") ?: "",
                        arguments?.getString("html"),
                        childFragmentManager = this@ReadFragment.childFragmentManager,
                        httpReadErrorEvent = {
                            ToastUtils.showShort("加载失败：$it")
                            showChooseSourceDisposable?.dispose()
                            showChooseSource(true)
                        })
                }.catch {
                    execute {
                        showChooseSource(true)
                    }
                }
            }
        }
    }


}
