package com.ixmefen.browser.view.activity

import android.view.View
import com.android.read.reader.BaseReadView
import com.android.read.reader.controller.ReadController
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.drake.net.Post
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.melmezo.core.utils.visible
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.view.read.ScrollReadView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController, View.OnTouchListener {
    private var showLoadingContentDisposable: Disposable? = null
    lateinit var readView: BaseReadView
    var bookResponse: BookResponse? = null
    var currentChapter = 0
    var bookInfo: SearchBook? = null
    lateinit var readController: ReadController
    lateinit var scrollReadView: ScrollReadView
    var startReadTime: Long = 0L
    var filterRules: AdFilterRuleResponse? = null
    var shelfBook: ShelfBook? = null
    var showChooseSourceDisposable: Disposable? = null

    /**
     * 选择其他书源
     */
    fun showChooseSource(hide: Boolean = true) {
        // Local files never show the source chooser.
        if (arguments?.getBoolean("localFile",false)==true){
            return
        }
        readController.showSource(true)
    }



    fun showLoadingContent() {
        activity?.runOnUiThread {
            // Disposing the previous timer restarts the three-second countdown, so an earlier
            // timer cannot hide the label early. Nothing runs when the fragment has no activity.
            showLoadingContentDisposable?.dispose()
            binding.tvLoadingContent.visible()
            Observable.timer(3, TimeUnit.SECONDS)
                .transform(this)
                .subscribeTo(success = {
                    binding.tvLoadingContent.gone()
                }, doSubscribe = {
                    showLoadingContentDisposable = it
                })
        }
    }

    fun startRead(bookResponse: BookResponse, shelfBook: ShelfBook? = null) {
        this.shelfBook = shelfBook
        // A shelf book hides the add-to-shelf action; a null one shows it.
        shelfBook?.let {
            when (it.type) {
                "web" -> {
                    readController.showAddToShelf(false)
                }
                else -> {
                    readController.showAddToShelf(false)
                }
            }
        } ?: run {
            readController.showAddToShelf(true)
        }
        val url = arguments?.getString("url") ?: ""
        // Start time is kept in seconds, not milliseconds.
        startReadTime = System.currentTimeMillis() / 1000
        scopeLoading {
            val params = Api.getAdFilterRules(WebContentUtils.getRootDomain(url))
            // uid is added only when the rule params lack one and the stored uid is not blank.
            if (!params.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
                params.put("uid", UserDataHelper.getInstance().uid)
            }
            params.put("app_version", "13.7")
            params.put("platform", "android")
            params.put("appid", "com.ixmefen.browser")
            params.put("channel", ChannelUtils.getChannel())
            params.put("open_udid", DeviceUtils.getAndroidID())
            // Expiry is twelve hours after the request, in Unix seconds: 1_700_000_000 becomes
            // "1700043200".
            params.put(
                "expired_date",
                (System.currentTimeMillis() / 1000 + 43200).toString()
            )
            // Request the ad filter rules, then parse the reply off the main thread
            val body = Post<String>(API.BASE_URL) {
                json(params)
            }.await()
            val response = withContext(Dispatchers.IO) {
                Gson().fromJson<BaseResponse<AdFilterRuleResponse>>(
                    body,
                    object : TypeToken<BaseResponse<AdFilterRuleResponse>>() {}.type
                )
            }
            // Any code other than 1 counts as failure. -10001 also posts a login failure before
            // the throw sends control to the catch block.
            if (response.code != 1) {
                if (response.code == -10001) {
                    LoginFailureLiveData.get().postValue(true)
                }
                throw ServerException(response.code, response.msg)
            }
            filterRules = response.data
            if (bookResponse != null) {
                bookResponse.bookType = 128
                this@ReadFragment.bookResponse = bookResponse
                currentChapter = bookResponse.chapter
                initReadView()
                getChapterContent()
            } else{
                // With no parsed book, content is loaded from the url and optional html arguments.
                // On failure a toast is shown and the source chooser is reopened.
                viewModel.getWebChapterContent(
                    this,
                    bookInfo,
                    binding.flWebView,
                    arguments?.getString("url") ?: "",
                    arguments?.getString("html"),
                    failed = {
                        ToastUtils.showShort("加载失败：" + it)
                        showChooseSourceDisposable?.dispose()
                        showChooseSource(true)
                    }
                )
            }
        }.catch { e ->
            if (bookResponse != null) {
                bookResponse.bookType = 128
                this@ReadFragment.bookResponse = bookResponse
                currentChapter = bookResponse.chapter
                initReadView()
                getChapterContent()
            } else{
                execute {
                    viewModel.getWebChapterContent(
                        this,
                        bookInfo,
                        binding.flWebView,
                        arguments?.getString("url") ?: "",
                        arguments?.getString("html"),
                        failed = {
                            ToastUtils.showShort("加载失败：" + it)
                            showChooseSourceDisposable?.dispose()
                            showChooseSource(true)
                        }
                    )
                }
            }
        }
        // This runs as soon as the loading scope is launched, not after the rule request finishes.
        showChooseSource()
    }

    /**
     * Retries loading web content with the same arguments and the same failure handling as
     * startRead.
     */
    fun loadFailed() {
        execute {
            viewModel.getWebChapterContent(
                this,
                bookInfo,
                binding.flWebView,
                arguments?.getString("url") ?: "",
                arguments?.getString("html"),
                failed = {
                    ToastUtils.showShort("加载失败：" + it)
                    showChooseSourceDisposable?.dispose()
                    showChooseSource(true)
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Flip style 3 refreshes the time on the scroll view; other styles refresh it on readView.
        if (SettingManager.getInstance().flipStyle == 3) {
            if (::scrollReadView.isInitialized) {
                scrollReadView.updateTime()
            }
        } else {
            if (::scrollReadView.isInitialized) {
                readView.updateTime()
            }
        }
    }

}
