/*
 * Shows the reading sources of one shelf book in a full-screen dialog and lets the user switch to
 * a source, continue reading, bind or unbind sources and rate them with a page-load speed test.
 * The shelfBook argument drives everything. initMoreBtn queries the shelf and redraws the header,
 * and each pull-to-refresh reloads the typed rows through loadBookSources; bind, add and
 * activity-result events all lead back to that refresh. The speed test keeps its queue in
 * testSpeedStack and per-row results in the adapter's BookSource models, and rows are redrawn by
 * the index found by id. One test WebView per source goes into flWebView, and the chapter check
 * for the same source runs in flWebView2. newInstance must set shelfBook before the dialog is
 * shown, because the click handlers and initData read it right away.
 */
package com.ixmefen.browser.view.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.logD
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.BookSourceTitle
import com.ixmefen.browser.bean.BookSourceTitleType
import com.ixmefen.browser.bean.Empty
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.TestSpeedStatus
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter
import com.ixmefen.browser.databinding.AdapterBookSourceBinding
import com.ixmefen.browser.databinding.AdapterBookSourceTitleGroupBinding
import com.ixmefen.browser.databinding.AdapterDownloadFileSourceBinding
import com.ixmefen.browser.databinding.DialogChooseSourceBinding
import com.ixmefen.browser.listener.OnChaptersListener
import com.ixmefen.browser.livedata.AddNewBookSourceLiveData
import com.ixmefen.browser.livedata.BookCoverChangeLiveData
import com.ixmefen.browser.livedata.ChangeBookSourceLiveData
import com.ixmefen.browser.livedata.ChangeSourceLinkLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.SourceBindChangedLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.activity.DownloadWebListActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.widget.AddSourceSearchEngineAttachView
import com.ixmefen.browser.view.widget.DeleteAttachView
import com.ixmefen.browser.view.widget.SourceActionMoreAttachView
import com.ixmefen.browser.view.widget.SourceItemMoreAttachView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.net.URLEncoder
import java.util.Stack
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChooseSourceDialog :
    BaseBindingFullScreenDialogFragment<DialogChooseSourceBinding>(R.layout.dialog_choose_source) {

    /**
     * Backed by the fragment arguments, so it survives recreation. newInstance writes it before
     * showing, and initMoreBtn replaces it with the server copy on a successful shelf query.
     */
    var shelfBook by arg<ShelfBook>()

    /**
     * Called when an unbound recommended source row is tapped, right after
     * ChangeBookSourceLiveData is given the book id and the source.
     */
    internal var listener: ChooseSourceListener? = null

    /**
     * Fired from the first action of a source row's more popup with that row's BookSource.
     */
    internal var continueListener: ChooseSourceListener? = null

    /**
     * Fired from the second action of a source row's more popup with that row's BookSource.
     */
    internal var originLinkListener: ChooseSourceListener? = null

    /**
     * Invoked from the header popup's delete action, just before this dialog dismisses itself.
     */
    internal var deleteBookListener: DialogAction.ActionListener? = null

    /**
     * Stored here for the rebind action. The header popup's third action creates
     * ChooseSourceDialogActionListener with this dialog, so that code can reach this field.
     */
    internal var rebindBookListener: SearchBookDialog.OnBindNewBookListener? = null

    fun setRebindBookListener(listener: SearchBookDialog.OnBindNewBookListener) {
        this.rebindBookListener = listener
    }

    fun setOriginLinkListener(listener: ChooseSourceListener) {
        this.originLinkListener = listener
    }

    fun setDeleteBookListener(listener: DialogAction.ActionListener) {
        this.deleteBookListener = listener
    }

    fun setContinueListener(listener: ChooseSourceListener) {
        this.continueListener = listener
    }

    fun setListener(listener: ChooseSourceListener) {
        this.listener = listener
    }

    /**
     * Nothing to set up here; views are filled in initData, once the shelf query and the first
     * refresh run.
     */
    override fun initView() {

    }

    override fun initListener() {
        // The header button has two roles. With no shelf id, the book is not on the shelf yet and
        // a tap adds it. With an id, a tap opens the popup of book actions.
        binding.ivMore.setOnClickListener {
            if (shelfBook.id.isNullOrEmpty()) {
                // finally runs whether the add succeeded or failed, so initMoreBtn always queries
                // the shelf again and redraws the button with the result.
                scopeLoading { addBookToShelf(this) }.finally {
                    scopeLoading { initMoreBtn() }.catch { }
                }
            } else {
                // Popup theme, status bar and navigation bar colours all follow the night-mode
                // setting, so the popup matches the rest of the reader.
                XPopup.Builder(context)
                    .atView(binding.ivMore)
                    .isDestroyOnDismiss(true)
                    .isDarkTheme(SettingManager.isNightMode())
                    .hasShadowBg(false)
                    .isLightStatusBar(
                        SettingManager.isNightMode()
                    )
                    .isLightNavigationBar(
                        SettingManager.isNightMode()
                    )
                    .popupPosition(PopupPosition.Bottom)
                    .setPopupCallback(object : SimpleCallback() {})
                    .asCustom(
                        SourceActionMoreAttachView(
                            requireContext(),
                            {
                                // First action, changing the cover keyed by bookid with the fixed
                                // "novel" type. A missing bookid becomes an empty string.
                                showDialogFragment(
                                    ChangeBookCoverDialog.newInstance(
                                        shelfBook.bookid ?: "",
                                        "novel"
                                    )
                                )
                            },
                            {
                                // Second action, changing the cover keyed by the shelf id and
                                // source. It only runs when shelfBook.book is present. The id!!
                                // holds because this branch is reached only when id is not null or
                                // empty.
                                scopeLoading {
                                    shelfBook.book?.run {
                                        val changeCoverDialog = ChangeBookCoverDialog.newInstance(
                                            shelfBook.id!!,
                                            shelfBook.from ?: ""
                                        )
                                        showDialogFragment(changeCoverDialog)
                                    }
                                }.catch { }
                            },
                            {
                                // Rebinding only happens when the shelf book has a book. The
                                // search dialog opens over this one and reports the new book back.
                                scopeLoading {
                                    shelfBook.book?.run {
                                        ChooseSourceDialogActionListener(this@ChooseSourceDialog).onClick()
                                    }
                                }.catch { }
                            },
                            {
                                // Deletion itself belongs to the listener; this dialog only
                                // reports the tap and then closes, with state loss allowed in case
                                // it is already stopping.
                                scopeLoading {
                                    deleteBookListener?.onClick()
                                    dismissAllowingStateLoss()
                                }.catch { }
                            }
                        )
                    )
                    .show()
            }
        }
        // Back closes the dialog and allows state loss, so a tap after onSaveInstanceState does
        // not throw.
        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Both branches send the same shelf query. They differ in what is shown first and in how a
     * failure is handled; only the no-id branch reacts to a "not on shelf" reply.
     */
    private fun initMoreBtn() {
        if (!shelfBook.id.isNullOrEmpty()) {
            binding.ivMore.setImageResource(R.mipmap.ic_three_dot_more)
            binding.ivMore.visible()
            // scopeNetLife ties the request to the dialog's lifecycle, so a late reply cannot
            // touch a destroyed binding.
            scopeNetLife {
                val map = Api.getBookShelfInfo(shelfBook.bookid ?: "", "novel")
                // The uid is added only when the query map lacks one and a user is logged in. A
                // blank uid leaves the key out instead of sending an empty value.
                if (!map.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
                    map["uid"] = UserDataHelper.getInstance().uid
                }
                map["app_version"] = "13.7"
                map["platform"] = "android"
                map["appid"] = "com.ixmefen.browser"
                map["channel"] = ChannelUtils.getChannel()
                map["open_udid"] = DeviceUtils.getAndroidID()
                // Expiry is the current Unix time in seconds plus 12 hours (43,200 seconds). For
                // example, a clock at 1,000 seconds gives "44200".
                map["expired_date"] =
                    ((System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString())
                // The raw body is fetched as a String and parsed on the IO dispatcher, keeping
                // Gson's reflection work off the main thread.
                val json = Post<String>(API.BASE_URL) { json(map) }.await()
                val result: BaseResponse<ShelfBook> = withContext(Dispatchers.IO) {
                    Gson().fromJson(json, object : TypeToken<BaseResponse<ShelfBook>>() {}.type)
                }

                // Code 1 is success. The returned ShelfBook replaces the argument, so later clicks
                // use the server's id, bookid and book. The binding and cover view are redrawn
                // from it.
                if (result.code == 1) {
                    this@ChooseSourceDialog.shelfBook = result.data!!
                    this@ChooseSourceDialog.binding.m = this@ChooseSourceDialog.shelfBook
                    this@ChooseSourceDialog.binding.coverView.initView(
                        shelfBook.book?.name,
                        shelfBook.from,
                        shelfBook.book?.cover,
                        shelfBook.type
                    )
                } else if (result.code == -10001) { //未登录或失效
                    // The login-failure event is posted before throwing, so observers elsewhere
                    // can react even though the empty catch below swallows the exception.
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(
                        result.code,
                        result.msg
                    )
                } else {
                    throw ServerException(
                        result.code,
                        result.msg
                    )
                }
            }.catch {
            }
        } else {
            // The button is made visible before the request, so the user sees it even if the query
            // later fails.
            scopeNetLife {
                this@ChooseSourceDialog.binding.ivMore.visible()
                val map = Api.getBookShelfInfo(shelfBook.bookid ?: "", "novel")
                if (!map.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
                    map["uid"] = UserDataHelper.getInstance().uid
                }
                map["app_version"] = "13.7"
                map["platform"] = "android"
                map["appid"] = "com.ixmefen.browser"
                map["channel"] = ChannelUtils.getChannel()
                map["open_udid"] = DeviceUtils.getAndroidID()
                map["expired_date"] =
                    ((System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString())
                val json = Post<String>(API.BASE_URL) { json(map) }.await()
                val result: BaseResponse<ShelfBook> = withContext(Dispatchers.IO) {
                    Gson().fromJson(json, object : TypeToken<BaseResponse<ShelfBook>>() {}.type)
                }

                if (result.code == 1) {
                    this@ChooseSourceDialog.shelfBook = result.data!!
                    this@ChooseSourceDialog.binding.m = this@ChooseSourceDialog.shelfBook
                    this@ChooseSourceDialog.binding.coverView.initView(
                        shelfBook.book?.name,
                        shelfBook.from,
                        shelfBook.book?.cover,
                        shelfBook.type
                    )
                } else if (result.code == -10001) { //未登录或失效
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(
                        result.code,
                        result.msg
                    )
                } else {
                    throw ServerException(
                        result.code,
                        result.msg
                    )
                }
            }.catch {
                // A ServerException with code -1 switches the button to the add icon. That icon is
                // the state the click handler treats as "no shelf id". If the book came with local
                // data, the cover is still drawn from it.
                if (it is ServerException && it.code == -1) {//书架没查到，展示添加按钮

                    this@ChooseSourceDialog.binding.ivMore.setImageResource(R.mipmap.ic_add_plus)
                    this@ChooseSourceDialog.binding.ivMore.visible()

                    if (shelfBook.book != null) {
                        this@ChooseSourceDialog.binding.m = this@ChooseSourceDialog.shelfBook
                        this@ChooseSourceDialog.binding.coverView.initView(
                            shelfBook.book?.name,
                            shelfBook.from,
                            shelfBook.book?.cover,
                            shelfBook.type
                        )
                    }
                }
            }
        }
    }

    /**
     * Holds the one-second interval subscription that feeds the speed-test queue. Both stop paths
     * dispose it, and so does the tick that finds the queue empty.
     */
    private var testDisposable: Disposable? = null

    /**
     * True while a speed-test run is active. onBind reads it to label the position-0 header
     * action. It is cleared by the stop action or when the last queued test finishes.
     */
    var testingSpeed = false

    /**
     * Holds only the WebView created by the latest testSpeed call; earlier test WebViews are
     * reached through flWebView's children instead.
     */
    private var testSpeedWebView: WebView? = null

    override fun initData() {
        // The shelf query goes out first. It can finish before or after the first list refresh
        // below; both redraw the cover from shelfBook.
        initMoreBtn()

        BookCoverChangeLiveData.get().observeInFragment(this, Observer {
            // Cover changes are matched by bookid. Events for other books are ignored, and a
            // matching event only patches the cover of the existing book object.
            if (it.first == shelfBook.bookid) {
                shelfBook.book?.cover = it.second
                binding.coverView.initView(
                    shelfBook.book?.name, shelfBook.from, shelfBook.book?.cover, shelfBook.type
                )
            }
        })

        ChangeSourceLinkLiveData.get().observeInFragment(this, Observer {
            // Only web_url is updated, from the chapter_url of the BookSource carried in the
            // event; the list is not reloaded.
            shelfBook.web_url = it.second.chapter_url
        })

        // Exposes this dialog to the layout's data binding, which may call its public members.
        binding.v = this@ChooseSourceDialog

        // The row type is chosen from the model's class. For example, a String model shows the
        // footer and an Empty model shows the empty-recommendation notice with its text.
        binding.recyclerView.linear().setup {
            addType<BookSource>(R.layout.adapter_book_source)
            addType<DownloadFile>(R.layout.adapter_download_file_source)
            addType<BookSourceTitle>(R.layout.adapter_book_source_title_group)
            addType<Empty>(R.layout.adapter_empty_recommend_book_source)
            addType<String>(R.layout.adapter_source_footer)

            onBind {
                when (itemViewType) {
                    R.layout.adapter_empty_recommend_book_source -> {
                        findView<TextView>(R.id.textView).text = getModel<Empty>().text
                    }
                    R.layout.adapter_download_file_source -> {
                        val itemBinding = getBinding<AdapterDownloadFileSourceBinding>()
                        val data = getModel<DownloadFile>()
                        // Line shows the save time, a human-sized file size and the link count,
                        // e.g. "2024-01-01 10:00 · 1.2MB · 35页" for 35 links.
                        itemBinding.tvTitle.text = "${
                            TimeUtils.format(
                                data.time, "yyyy-MM-dd HH:mm"
                            )
                        } · ${FileUtils.byte2FitMemorySize(data.fileSize)} · ${data.linkNum}页"

                        itemBinding.tvUrl.text = data.url
                        // Only the cached download whose URL equals newestUrl offers continue.
                        // With the default empty newestUrl, no row with a real URL matches.
                        if (newestUrl == data.url) {
                            itemBinding.tvContinue.visible()
                        } else {
                            itemBinding.tvContinue.gone()
                        }
                    }
                    R.layout.adapter_book_source_title_group -> {
                        val itemBinding = getBinding<AdapterBookSourceTitleGroupBinding>()
                        val data = getModel<BookSourceTitle>()

                        if (data.actionTitle.isBlank()) {
                            itemBinding.tvAction.gone()
                        } else {
                            itemBinding.tvAction.visible()

                            // The position-0 header's label reflects the speed-test state,
                            // switching between the stop and start labels as testingSpeed flips.
                            // Any other header shows its own actionTitle.
                            if (modelPosition == 0) {
                                itemBinding.tvAction.text = if (testingSpeed) {
                                    "停止测速"
                                } else {
                                    "智能检测"
                                }

                            } else {
                                itemBinding.tvAction.text = data.actionTitle
                            }
                        }

                        // An actionRes of 0 means no icon resource, so the image is hidden instead
                        // of being set to an invalid id.
                        if (data.actionRes == 0) {
                            itemBinding.ivAction.gone()
                        } else {
                            itemBinding.ivAction.visible()
                            itemBinding.ivAction.setImageResource(data.actionRes)
                        }


                        itemBinding.tvTitle.text = data.title
                    }
                    R.layout.adapter_book_source -> {
                        val data = getModel<BookSource>()
                        val itemBinding = getBinding<AdapterBookSourceBinding>()

                        // The chapter list is rebuilt on every bind. Rows are recycled, so
                        // removeAllViews first keeps TextViews from a previous source from piling
                        // up.
                        if (!data.new_chapters.isNullOrEmpty()) {
                            itemBinding.llNewChapters.visible()
                            itemBinding.tvTotalCount.text = "共" + data.sort + "章"
                            itemBinding.llChapters.removeAllViews()
                            for (chapter in data.new_chapters!!) {
                                val tvChapter = TextView(context)
                                tvChapter.text = chapter.chaptername
                                tvChapter.textSize = 14f
                                tvChapter.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        com.android.read.R.color.second_text_color
                                    )
                                )
                                itemBinding.llChapters.addView(tvChapter)
                            }
                        } else {
                            itemBinding.llNewChapters.gone()
                        }


                        if (data.copyright == 1) {
                            itemBinding.ivStoneTag.visible()
                            itemBinding.ivOfficialTag.gone()
                            itemBinding.ivPublicTag.gone()
                        } else if (data.public == 1) {
                            itemBinding.ivStoneTag.gone()
                            itemBinding.ivOfficialTag.gone()
                            itemBinding.ivPublicTag.visible()
                        } else if (data.genuine == 1) {
                            itemBinding.ivStoneTag.gone()
                            itemBinding.ivOfficialTag.visible()
                            itemBinding.ivPublicTag.gone()
                        } else {
                            itemBinding.ivStoneTag.gone()
                            itemBinding.ivOfficialTag.gone()
                            itemBinding.ivPublicTag.gone()
                        }

                        // Recommended sources hide the more menu and instead show a bind toggle
                        // whose icon reflects the bind flag. Bound sources show the menu and no
                        // toggle.
                        if (!data.recommendSource) {
                            itemBinding.ivMore.visible()
                        } else {
                            itemBinding.ivMore.gone()
                        }

                        if (data.recommendSource) {
                            itemBinding.ivBindStatus.visible()
                            if (data.bind) {
                                itemBinding.ivBindStatus.setImageResource(R.mipmap.ic_bind_source_added)
                            } else {
                                itemBinding.ivBindStatus.setImageResource(R.mipmap.ic_bind_source)
                            }

                        } else {
                            itemBinding.ivBindStatus.gone()
                        }

                        // The extra-links icon appears for any non-zero more_link; its click lists
                        // the other links.
                        if (data.more_link == 0) {
                            itemBinding.ivMoreLink.gone()
                        } else {
                            itemBinding.ivMoreLink.visible()
                        }

                        // Continue is offered only when the source has a non-blank history link
                        // from earlier reading.
                        if (!data.history_link.isNullOrBlank()) {
                            itemBinding.tvContinue.visible()
                        } else {
                            itemBinding.tvContinue.gone()
                        }

                        itemBinding.tvName.text =
                            if (!data.title.isNullOrBlank()) data.title else data.source_name
                        itemBinding.tvUrl.text = data.chapter_url
                        if (data.select) {
                            itemBinding.ivSelect.visible()
                            itemBinding.tvName.typeface = Typeface.DEFAULT_BOLD
                        } else {
                            itemBinding.ivSelect.gone()
                            itemBinding.tvName.typeface = Typeface.DEFAULT
                        }

                        // new_time is in seconds and is scaled to milliseconds for formatting. The
                        // update line joins a grey time label and the chapter name in the main
                        // colour.
                        if (!data.new_chapter.isNullOrBlank()) {
                            itemBinding.tvUpdateChapter.visible()

                            SpanUtils.with(itemBinding.tvUpdateChapter)
                                .addText(
                                    context,
                                    TimeUtils.formatDateTime(data.new_time * 1000) + "更新：",
                                    12,
                                    com.melmezo.core.R.color.second_text_color
                                )
                                .addText(
                                    context,
                                    data.new_chapter,
                                    12,
                                    com.melmezo.core.R.color.MainColor
                                ).create()
                            if (data.select) {
                                itemBinding.tvUpdateChapter.typeface = Typeface.DEFAULT_BOLD
                            } else {
                                itemBinding.tvUpdateChapter.typeface = Typeface.DEFAULT
                            }
                        } else {
                            itemBinding.tvUpdateChapter.gone()
                        }
                        // The info line is built from up to three optional parts: added-ago time,
                        // link count and average daily reading time. Each is skipped when its
                        // value is 0.
                        val spanUtils = SpanUtils.with(itemBinding.tvUpdateTime)
                        if (data.dateline != 0L) {
                            spanUtils.addText(
                                context,
                                TimeUtils.formatAgoTime(data.dateline * 1000) + "添加 ",
                                12,
                                com.melmezo.core.R.color.second_text_color
                            )
                        }

                        if (data.sort != 0) {
                            spanUtils.addText(
                                context,
                                "共" + data.sort + "个链接 ",
                                12,
                                com.melmezo.core.R.color.second_text_color
                            )
                        }

                        if (data.week_read_time != 0L) {
                            spanUtils.addText(
                                context,
                                "平均每天停留时间" + TimeUtils.formatMHDTime(data.week_read_time),
                                12,
                                com.melmezo.core.R.color.second_text_color
                            )
                        }
                        spanUtils.create()

                        // When all three parts were skipped, the span leaves the view blank and it
                        // is hidden. For example, dateline 0, sort 0 and week_read_time 0 give no
                        // info line.
                        if (itemBinding.tvUpdateTime.text.isBlank()) {
                            itemBinding.tvUpdateTime.gone()
                        } else {
                            itemBinding.tvUpdateTime.visible()
                        }

                        // Any status other than 1 shows the red failure text. The "-time ago"
                        // suffix is appended only when last_time is known (non-zero).
                        if (data.status == 1) {
                            itemBinding.textView.gone()
                        } else {
                            itemBinding.textView.visible()
                            val failedSpan = SpanUtils.with(itemBinding.textView)
                                .addText(
                                    context,
                                    "访问失败",
                                    12,
                                    com.melmezo.core.R.color.red
                                )
                            if (data.last_time != 0L) {
                                failedSpan.addText(
                                    context,
                                    "-" + TimeUtils.formatAgoTime(data.last_time * 1000),
                                    12,
                                    com.melmezo.core.R.color.red
                                ).create()
                            } else {
                                failedSpan.create()
                            }
                        }
                        if (data.chapterTestFailed) {
                            itemBinding.tvChapterFailed.visible()
                        } else {
                            itemBinding.tvChapterFailed.gone()
                        }
                        // Before any speed test, the percent slot shows how many users chose the
                        // source, and it is hidden at ratio 0. Once a test status exists it shows
                        // availability instead, e.g. 0.857 becomes "85%可用率".
                        if (data.testSpeedStatus == null) {
                            if (data.ratio == 0) {
                                itemBinding.tvPercent.gone()
                            } else {
                                itemBinding.tvPercent.visible()
                                itemBinding.tvPercent.text = "${data.ratio}%用户选择"
                            }
                        } else {
                            itemBinding.tvPercent.visible()
                            itemBinding.tvPercent.text = "${(data.availability * 100).toInt()}%可用率"
                        }


                        // 测试状态:IDLE 空闲, TESTING 测速中, FAST 快, NOT_FAST 不快, SLOW
                        // 慢, FAILED 失败, SUPER_FAST飞速
                        when (data.testSpeedStatus) {
                            null -> {
                                itemBinding.ivTestSpeed.gone()
                            }

                            TestSpeedStatus.IDLE -> {
                                itemBinding.ivTestSpeed.gone()
                            }

                            TestSpeedStatus.TESTING -> {
                                itemBinding.ivTestSpeed.visible()
                                itemBinding.ivTestSpeed.setImageResource(R.mipmap.ic_test_speed_testing)
                            }
                            TestSpeedStatus.SUPER_FAST -> {
                                itemBinding.ivTestSpeed.visible()
                                itemBinding.ivTestSpeed.setImageResource(R.mipmap.ic_test_speed_super_fast)
                            }
                            TestSpeedStatus.FAST -> {
                                itemBinding.ivTestSpeed.visible()
                                itemBinding.ivTestSpeed.setImageResource(R.mipmap.ic_test_speed_fast)
                            }
                            TestSpeedStatus.NOT_FAST -> {
                                itemBinding.ivTestSpeed.visible()
                                itemBinding.ivTestSpeed.setImageResource(R.mipmap.ic_test_speed_not_fast)
                            }
                            TestSpeedStatus.SLOW -> {
                                itemBinding.ivTestSpeed.visible()
                                itemBinding.ivTestSpeed.setImageResource(R.mipmap.ic_test_speed_slow)
                            }
                            TestSpeedStatus.FAILED -> {
                                itemBinding.ivTestSpeed.visible()
                                itemBinding.ivTestSpeed.setImageResource(R.mipmap.ic_test_speed_failed)
                            }
                        }

                        // The name gets a 5dp left padding whenever an indicator sits before it:
                        // select mark, speed icon or percent. Only when all three are gone is the
                        // padding removed and its margins zeroed.
                        if (itemBinding.ivSelect.visibility == View.GONE) {// 没有选中
                            if (itemBinding.ivTestSpeed.visibility == View.GONE) {//没有测速
                                if (itemBinding.tvPercent.visibility == View.GONE) {
                                    itemBinding.tvName.setPadding(0, 0, 0, 0)
                                    CommonUtils.setMargin(itemBinding.tvName, 0, 0, 0, 0)
                                } else {
                                    itemBinding.tvName.setPadding(5.dp2Px(), 0, 0, 0)
                                }
                            } else {//测速了
                                itemBinding.tvName.setPadding(5.dp2Px(), 0, 0, 0)
                            }
                        } else {//选中
                            itemBinding.tvName.setPadding(5.dp2Px(), 0, 0, 0)
                        }
                    }
                }
            }

            // Each search row opens the in-app browser with "name author" URL-encoded into that
            // engine's query. A missing book makes the template produce the text "null null".
            onClick(R.id.llShenma) {
                WebViewActivity.startFrom(
                    requireContext(),
                    "https://m.sm.cn/s?q=${URLEncoder.encode("${shelfBook.book?.name} ${shelfBook.book?.author}", "UTF-8")}",
                    6
                )
            }

            onClick(R.id.llBaiduSearch) {
                WebViewActivity.startFrom(
                    requireContext(),
                    "https://m.baidu.com/s?wd=${URLEncoder.encode("${shelfBook.book?.name} ${shelfBook.book?.author}", "UTF-8")}",
                    6
                )
            }

            onClick(R.id.llSouGouSearch) {
                WebViewActivity.startFrom(
                    requireContext(),
                    "http://www.sogou.com/web?query=${URLEncoder.encode("${shelfBook.book?.name} ${shelfBook.book?.author}", "UTF-8")}",
                    6
                )
            }

            onClick(R.id.ll360Search) {
                WebViewActivity.startFrom(
                    requireContext(),
                    "https://www.so.com/s?q=${URLEncoder.encode("${shelfBook.book?.name} ${shelfBook.book?.author}", "UTF-8")}",
                    6
                )
            }

            onClick(R.id.llAiSearch) {
                showAiSearchDialog()
            }

            // For a recommended source that is not bound yet, continue does nothing. For a
            // download row it reopens the page chosen in the download list, if one was returned.
            onClick(R.id.tvContinue) {
                when (itemViewType) {
                    R.layout.adapter_book_source -> {
                        val data = getModel<BookSource>()
                        if (data.recommendSource && data.bind.not()) {

                        } else {
                            scopeLoading {
                                chooseSourceContinue(this@ChooseSourceDialog, data)
                            }
                        }
                    }
                    R.layout.adapter_download_file_source -> {
                        downloadWebChapter?.let {
                            WebViewActivity.startFromDownload(
                                context,
                                it.url ?: "",
                                true,
                                it
                            )
                        }
                    }
                }
            }

            onClick(R.id.ivOfficialTag) {
                val dialog = OfficialPublicSourceDialog.newInstance(
                    true,
                    false,
                    false,
                    shelfBook.bookid ?: ""
                )
                dialog.show(childFragmentManager, "OfficialPublicSourceDialog")
            }
            onClick(R.id.ivPublicTag) {
                val dialog = OfficialPublicSourceDialog.newInstance(
                    false,
                    true,
                    false,
                    shelfBook.bookid ?: ""
                )
                dialog.show(childFragmentManager, "OfficialPublicSourceDialog")
            }
            onClick(R.id.ivStoneTag) {
                val dialog = OfficialPublicSourceDialog.newInstance(
                    false,
                    false,
                    true,
                    shelfBook.bookid ?: ""
                )
                dialog.show(childFragmentManager, "OfficialPublicSourceDialog")
            }
            // The per-row more popup is set up for source rows and download rows; the first action
            // is passed whether the source has a history link.
            onClick(R.id.ivMore) {
                when (itemViewType) {
                    R.layout.adapter_book_source -> {
                        val data = getModel<BookSource>()
                        XPopup.Builder(context)
                            .atView(findView(R.id.ivMore))
                            .isDestroyOnDismiss(true)
                            .isDarkTheme(SettingManager.isNightMode())
                            .hasShadowBg(false)
                            .isLightStatusBar(SettingManager.isNightMode())
                            .isLightNavigationBar(SettingManager.isNightMode())
                            .setPopupCallback(object : SimpleCallback() {})
                            .asCustom(
                                SourceItemMoreAttachView(context, !data.history_link.isNullOrBlank(),
                                    {
                                        continueListener?.onChooseSource(data)
                                    }, {
                                        originLinkListener?.onChooseSource(data)
                                    }, {
                                        // After the bind request returns, the bind-changed event
                                        // is posted; the observer at the end of initData turns
                                        // that into a list refresh.
                                        scopeLoading {
                                            bindSourceRequest(this@ChooseSourceDialog, data)
                                            SourceBindChangedLiveData.get().postValue(true)
                                        }
                                    })
                            )
                            .show()
                    }
                    R.layout.adapter_download_file_source -> {
                        val data = getModel<DownloadFile>()
                        XPopup.Builder(context)
                            .isDarkTheme(SettingManager.isNightMode())
                            .isDestroyOnDismiss(true)
                            .hasShadowBg(false)
                            .atView(findView(R.id.ivMore))
                            .asCustom(DeleteAttachView(context) {
                                // The cached entry is deleted on the IO dispatcher. Only then is
                                // the model removed and the whole list redrawn on the main thread.
                                lifecycleScope.launch {
                                    withContext(Dispatchers.IO) {
                                        DownloadManager.instance.deleteWebUrl(data.url ?: "")
                                    }
                                    mutable.remove(data)
                                    notifyDataSetChanged()
                                }
                            }).show()
                    }
                }
            }

            onClick(R.id.ivTestSpeed) {
                // A single row's test runs with single set to true and does not touch the queue,
                // the timer or testingSpeed.
                testSpeed(getModel<BookSource>(), true)
            }

            onLongClick(R.id.item) {
                val data = getModel<Any>()
                // Only bound sources, not recommendations, can be unbound with a long press, after
                // a confirmation. It uses the same request and refresh path as the popup's bind
                // action.
                if (data is BookSource && !data.recommendSource) {
                    XPopup.Builder(context)
                        .isDarkTheme(SettingManager.isNightMode())
                        .asConfirm("提示", "是否解除绑定该源？") {
                            scopeLoading {
                                bindSourceRequest(this@ChooseSourceDialog, data)
                                SourceBindChangedLiveData.get().postValue(true)
                            }
                        }.show()
                }
            }

            // On the position-0 header the action toggles the whole speed run. Stopping destroys
            // every test WebView, clears the queue and the flag and disposes the interval timer.
            // Only rows still in TESTING go back to null, which hides their icon. Rows that
            // already finished keep their result.
            onClick(R.id.tvAction) {
                val data = getModel<BookSourceTitle>()
                // The position-0 header always controls the speed test whatever its type, and
                // returns early so the type switch below is not also applied.
                if (modelPosition == 0) {
                    if (testingSpeed) {
                        // The latest WebView is stopped and destroyed first; destroyTestWebViews
                        // then skips it by identity and handles the rest.
                        testSpeedWebView?.stopLoading()
                        testSpeedWebView?.destroy()
                        testSpeedStack.clear()
                        destroyTestWebViews()
                        testingSpeed = false
                        testDisposable?.dispose()
                        notifyItemChanged(0)
                        models?.forEachIndexed { index, model ->
                            if (model is BookSource) {
                                if (model.testSpeedStatus == TestSpeedStatus.TESTING) {
                                    model.testSpeedStatus = null
                                    notifyItemChanged(index)
                                }
                            }
                        }
                    } else {
                        doTestSpeed()
                    }
                    return@onClick
                }

                // On other headers, a BIND header repeats the same start/stop toggle. A DOWNLOAD
                // header asks before clearing every cached page.
                when (data.type) {
                    BookSourceTitleType.BIND -> {
                        if (testingSpeed) {
                            testSpeedWebView?.stopLoading()
                            testSpeedWebView?.destroy()
                            testSpeedStack.clear()
                            destroyTestWebViews()
                            testingSpeed = false
                            testDisposable?.dispose()
                            notifyItemChanged(0)
                            models?.forEachIndexed { index, model ->
                                if (model is BookSource) {
                                    if (model.testSpeedStatus == TestSpeedStatus.TESTING) {
                                        model.testSpeedStatus = null
                                        notifyItemChanged(index)
                                    }
                                }
                            }
                        } else {
                            doTestSpeed()
                        }
                    }
                    BookSourceTitleType.DOWNLOAD -> {
                        XPopup.Builder(context)
                            .isDarkTheme(SettingManager.isNightMode())
                            .asConfirm("提示", "是否清空缓存？") {
                                lifecycleScope.launch {
                                    withContext(Dispatchers.IO) {
                                        // deleteWebUrl with no argument clears every cached page.
                                        // After that, all DownloadFile rows are dropped and the
                                        // list is redrawn.
                                        DownloadManager.instance.deleteWebUrl()
                                    }
                                    mutable.removeAll { it is DownloadFile }
                                    notifyDataSetChanged()
                                }
                            }.show()
                    }
                    else -> {}
                }
            }

            // this@onClick is the row's view holder, so the helper can read that row's model.
            onClick(R.id.ivMoreLink) {
                // Lists the source's other links in ChooseSourceLinkDialog.
                scopeLoading { showSourceLinks(this@onClick, this@ChooseSourceDialog) }
            }

            // Only the recommend header has an icon action: the engine popup used to add a new
            // link for the book.
            onClick(R.id.ivAction) {
                when (getModel<BookSourceTitle>().type) {
                    BookSourceTitleType.RECOMMEND -> {
                        showAddBookPop(findView(R.id.ivAction))
                    }
                    else -> {}
                }
            }

            // bindSource toggles the binding; the local flag flips only after the request returns
            // without throwing.
            onClick(R.id.ivBindStatus) {
                scopeLoading {
                    // Gets the row holder, this dialog and the adapter, so the helper can update
                    // the row after the request.
                    bindSource(this@onClick, this@ChooseSourceDialog, this@setup)
                }
            }

            onClick(R.id.item) {
                val data = getModel<Any>()
                if (data is BookSource) {
                    // An unbound recommended source is handed over through the event and the
                    // listener instead of being changed here. A bound source is switched with
                    // chooseSourceChange, and any failure is only logged.
                    if (data.recommendSource && data.bind.not()) {
                        ChangeBookSourceLiveData.get()
                            .setValue(Pair(shelfBook.bookid ?: "", data))
                        listener?.onChooseSource(data)
                    } else {
                        scopeLoading {
                            chooseSourceChange(this@ChooseSourceDialog, data)
                        }.catch {
                            logD("")
                        }
                    }

                } else if (data is DownloadFile) {
                    // Request code 100 pairs with onActivityResult, which loads the chosen chapter
                    // record and refreshes the list.
                    DownloadWebListActivity.start(
                        this@ChooseSourceDialog,
                        data.url,
                        100
                    )
                }
            }

        }
        // The list has no paging, only pull-to-refresh. The handler is set inside post so the
        // refresh view is laid out before autoRefresh starts the first load.
        binding.pageRefresh.setEnableLoadMore(false)
        binding.pageRefresh.post {
            binding.pageRefresh.onRefresh {
                // Each refresh first redraws the header from the current shelfBook, so a cover or
                // book replaced by the shelf query shows up too.
                scope {
                    this@ChooseSourceDialog.binding.m = this@ChooseSourceDialog.shelfBook
                    this@ChooseSourceDialog.binding.coverView.initView(
                        shelfBook.book?.name,
                        shelfBook.from,
                        shelfBook.book?.cover,
                        shelfBook.type
                    )

                    // sourceList is refilled from the server on every refresh, so the headers
                    // and the AI search dialog see the same list as the rows.
                    loadBookSources(this@ChooseSourceDialog)
                }
            }.autoRefresh()
        }

        // Adding a source and a bind change both reload the list.
        AddNewBookSourceLiveData.get().observeInFragment(this, Observer {
            // An added source triggers a list refresh, just like the bind-change event below.
            binding.pageRefresh.autoRefresh()
        })

        SourceBindChangedLiveData.get().observeInFragment(this, Observer {
            binding.pageRefresh.autoRefresh()
        })
    }

    /**
     * Snapshot of every BookSource row taken when a full run starts. The stack below is filled
     * from it, and each entry's host is set on it.
     */
    private var testSpeedList: ArrayList<BookSource> = ArrayList()

    /**
     * Settings for the hidden test pages: script and DOM storage are on so pages behave as in the
     * reader, and the app cache lives in the app's cache directory.
     */
    private fun initWebView(webView: WebView) {
        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setDomStorageEnabled(true)
        webView.getSettings().setSupportZoom(true)
        webView.getSettings().setBuiltInZoomControls(true)
        webView.getSettings().setDisplayZoomControls(false)
        webView.getSettings().setUseWideViewPort(true)
        webView.getSettings().setLoadWithOverviewMode(true)
        webView.getSettings().setSupportMultipleWindows(true)
        webView.getSettings().setAppCacheEnabled(true)
        webView.getSettings().setAppCachePath(requireContext().cacheDir.absolutePath)
        webView.getSettings().setDatabaseEnabled(true)
        webView.getSettings().setAllowFileAccess(true)
        webView.getSettings().setGeolocationEnabled(true)
        webView.getSettings().setNeedInitialFocus(true)
        webView.getSettings().setDefaultTextEncodingName("UTF-8")
        webView.getSettings().setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webView.getSettings().setMixedContentMode(0)
    }

    /**
     * Ends one test. Its WebView is stopped, detached and destroyed before the status is written,
     * so a late callback from the same page cannot reload it.
     */
    private fun updateItemTestStatus(
        webView: WebView,
        status: TestSpeedStatus,
        id: String?
    ) {
        webView.stopLoading()
        binding.flWebView.removeView(webView)
        webView.destroy()
        // The row is found by id, not position, because the list may have changed while the page
        // loaded. With duplicate ids only the first match is updated.
        val index =
            binding.recyclerView.bindingAdapter.models?.indexOfFirst { it is BookSource && it.id == id }
                ?: -1
        if (index != -1) {
            (binding.recyclerView.bindingAdapter.models?.get(index) as BookSource).testSpeedStatus = status
            // Redraw and queue advance run on the main thread. So a finished test starts the next
            // one at once, in addition to the one-second timer.
            lifecycleScope.launch(Dispatchers.Main) {
                binding.recyclerView.bindingAdapter.notifyItemChanged(index)
                if (testSpeedStack.isNotEmpty()) {
                    val pop = testSpeedStack.pop()
                    Log.d("onProgressChanged", pop.chapter_url ?: "")
                    testSpeed(pop, false)
                } else {
                    testingSpeed = false
                    binding.recyclerView.bindingAdapter.notifyItemChanged(0)
                }
            }
        }
    }

    /**
     * Queue of sources still to test; pop takes from the end, so it is filled in reverse to test
     * in list order.
     */
    var testSpeedStack: Stack<BookSource> = Stack()

    /** Destroys the test WebViews still in flWebView, besides the current one, and empties it. */
    private fun destroyTestWebViews() {
        // Children are walked from last to first so each index stays valid while views are
        // handled. The current testSpeedWebView is skipped because the caller already destroyed
        // it.
        for (i in binding.flWebView.childCount - 1 downTo 0) {
            val child = binding.flWebView.getChildAt(i)
            if (child is WebView && child !== testSpeedWebView) { child.stopLoading(); child.destroy() }
        }
        binding.flWebView.removeAllViews()
    }

    /**
     * Clears old results on every row before a run, so a row that has not reached its turn shows
     * no icon. The full redraw is followed by a header redraw for the stop label.
     */
    private fun doTestSpeed() {
        binding.recyclerView.bindingAdapter.models?.forEach {
            if (it is BookSource) {
                it.testSpeedStatus = null
            }
        }
        binding.recyclerView.bindingAdapter.notifyDataSetChanged()
        testingSpeed = true
        binding.recyclerView.bindingAdapter.notifyItemChanged(0)

        testSpeedList.clear()
        testSpeedList.addAll(
            binding.recyclerView.bindingAdapter.models?.mapNotNull { it as? BookSource }
                ?: arrayListOf())
        testSpeedStack.clear()
        // Reversed push order makes pop return list order. For example, rows [A, B, C] are pushed
        // as C, B, A and then popped as A, B, C.
        testSpeedStack.addAll(testSpeedList.reversed())
        testSpeedList.forEach {
            // Each source's root domain is computed up front from its chapter URL; an empty URL is
            // passed for a null chapter_url.
            it.host = WebContentUtils.getRootDomain(it.chapter_url.orEmpty())
        }
        // With no BookSource rows, no test or timer starts and testingSpeed stays true until the
        // stop action is used.
        if (testSpeedList.isNotEmpty()) {
            val pop = testSpeedStack.pop()
            testSpeed(pop, false)
            // start the next queued test every second until the stack is empty
            val timer = Observable.interval(1000, TimeUnit.MILLISECONDS)
            // The first source starts at once; after that, each tick pops one more. At most one
            // new test starts per second from the timer, while finishing tests can pull the next
            // one sooner.
            timer.transform(this).subscribeTo(onNext = {
                if (testSpeedStack.isEmpty()) {
                    // The timer stops once the queue is drained. testingSpeed is not cleared here;
                    // that waits for a finishing test to find the stack empty.
                    testDisposable?.dispose()
                } else {
                    val pop2 = testSpeedStack.pop()
                    testSpeed(pop2, false)
                }
            },
                onSubscribe = {
                    testDisposable = it
                }
            )
        }
    }

    /**
     * Starts one source's test: marks its row TESTING with a start time, runs a chapter-list check
     * in flWebView2, and loads the chapter page in a new WebView whose clients report the result.
     */
    fun testSpeed(bookSource: BookSource, single: Boolean = false) {
        // A detached fragment has no context for creating a WebView, so timer ticks or chained
        // calls that arrive after detach do nothing.
        if (context == null) {
            return
        }

        val index = binding.recyclerView.bindingAdapter.models?.indexOfFirst {
            it is BookSource && it.id == bookSource.id
        } ?: -1
        if (index != -1) {
            (binding.recyclerView.bindingAdapter.models?.get(index) as BookSource).apply {
                Log.d(
                    "onPageStarted", "${this.chapter_url} index:$index"
                )
                // startTestTime is the reference the chrome client measures load time against, so
                // it is set before the page load begins.
                this.startTestTime = System.currentTimeMillis()
                this.testSpeedStatus = TestSpeedStatus.TESTING
            }
            lifecycleScope.launch(Dispatchers.Main) {
                binding.recyclerView.bindingAdapter.notifyItemChanged(index)
            }
        }
        // The chapter check runs independently of the page-load rating: success clears
        // chapterTestFailed, and the trailing lambda sets it on failure, each redrawing the row by
        // id.
        WebContentUtils.getWebChapters(
            binding.flWebView2,
            bookSource.chapter_url,
            object : OnChaptersListener {
                override fun onChapters(chapters: ArrayList<WebBookChapter>?, url: String?) {
                    val index2 = binding.recyclerView.bindingAdapter.models?.indexOfFirst {
                        it is BookSource && it.id == bookSource.id
                    } ?: -1
                    if (index2 != -1) {
                        (binding.recyclerView.bindingAdapter.models?.get(index2) as BookSource).chapterTestFailed =
                            false
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.recyclerView.bindingAdapter.notifyItemChanged(index2)
                        }
                    }
                }
            }
        ) {
            val index2 =
                binding.recyclerView.bindingAdapter.models?.indexOfFirst {
                    it is BookSource && it.id == bookSource.id
                } ?: -1
            if (index2 != -1) {
                (binding.recyclerView.bindingAdapter.models?.get(index2) as BookSource).chapterTestFailed =
                    true
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.bindingAdapter.notifyItemChanged(index2)
                }
            }
        }
        // Each test gets its own WebView, so several pages can load at once when the timer runs
        // ahead of slow pages.
        val webView = WebView(context)
        // Only the most recent test WebView is kept. It is the one onDetach destroys; the stop
        // action destroys every test WebView in flWebView.
        testSpeedWebView = webView
        initWebView(webView)
        binding.flWebView.addView(webView)

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Certificate errors cancel the load instead of proceeding; no status is written
                // here.
                handler?.cancel()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures fail the source. Broken images or scripts on a working
                // page leave the test running until the chrome client rates it.
                if (request.isForMainFrame) {
                    updateItemTestStatus(webView, TestSpeedStatus.FAILED, bookSource.id)
                    Log.d("onProgressChanged", "error onReceivedError")
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request.isForMainFrame) {
                    updateItemTestStatus(webView, TestSpeedStatus.FAILED, bookSource.id)
                    Log.d("onProgressChanged", "error onReceivedHttpError")
                }
            }
        }

        // The page's load progress rates the source by the time since its test started.
        webView.webChromeClient = SpeedTestWebChromeClient(webView, this, single, bookSource)

        webView.loadUrl(bookSource.chapter_url)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Handles the download list's result (request 100). The chapter record is looked up on IO and
     * kept for the continue action, then the list refreshes on the main thread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A missing url extra becomes an empty string, which is still passed to the lookup.
            val url = data?.getStringExtra("url") ?: ""
            lifecycleScope.launch(Dispatchers.IO) {
                downloadWebChapter = DownloadManager.instance.getDownloadWebChapter(url)
                withContext(Dispatchers.Main) {
                    binding.pageRefresh.autoRefresh()
                }
            }
        }
    }

    /**
     * Set from the download list result. The download row's continue action uses it and does
     * nothing while it is null.
     */
    var downloadWebChapter: DownloadWebChapter? = null

    override fun onDetach() {
        // Only the latest test WebView is destroyed on detach; earlier ones in flWebView go with
        // the view hierarchy.
        testSpeedWebView?.destroy()
        super.onDetach()
    }

    /**
     * Callback shape shared by listener, continueListener and originLinkListener; each receives
     * the BookSource the user acted on.
     */
    interface ChooseSourceListener {
        fun onChooseSource(bookSource: BookSource)
    }

    /**
     * Search text is the chosen engine prefix plus the book name and a suffix. A picked link is
     * added to the book through ChooseAddBookLinkListener, which reloads the list.
     */
    private fun showAddBookPop(view: View) {
        XPopup.Builder(context)
            .atView(view)
            .isDestroyOnDismiss(true)
            .isDarkTheme(SettingManager.isNightMode())
            .hasShadowBg(false)
            .isLightStatusBar(
                SettingManager.isNightMode()
            )
            .isLightNavigationBar(
                SettingManager.isNightMode()
            )
            .setPopupCallback(object : SimpleCallback() {})
            .asCustom(
                AddSourceSearchEngineAttachView(
                    requireContext(),
                    object : DialogAction.EditActionListener {
                        override fun onClick(text: String) {
                            // The picked engine text, the book name and a fixed novel suffix are
                            // joined without separators. A missing book puts "null" in the middle.
                            val d =
                                ChooseAddBookLinkDialog.newInstance(
                                    text + "${shelfBook.book?.name}小说"
                                    , false
                                )
                            d.setListener(ChooseAddBookLinkListener(this@ChooseSourceDialog))
                            showDialogFragment(d)
                        }

                    }
                )
            )
            .show()
    }

    /**
     * Gets the shelf book and the list from the latest refresh. The result callback is left empty,
     * so the dialog's results do not change this list.
     */
    private fun showAiSearchDialog() {
        val dialog = AiSearchDialog.newInstance(shelfBook, sourceList)
        dialog.setListener(object : TestSourceResultListener {
            override fun onTestResult(bookSource: BookSource) {
            }
        })
        dialog.show(childFragmentManager, "AiSearchDialog")
    }

    /**
     * URL of the cached download page that offers continue; download rows are compared against it
     * on every bind.
     */
    var newestUrl: String = ""

    /**
     * Shared with the AI search dialog, so it is passed as a live list, not a copy made here.
     */
    val sourceList: ArrayList<BookSource> = arrayListOf()

    companion object {
        // The only supported way to create the dialog. It writes shelfBook into the arguments
        // before any lifecycle callback reads it.
        fun newInstance(shelfBook: ShelfBook): ChooseSourceDialog {
            val dialog = ChooseSourceDialog()
            dialog.shelfBook = shelfBook
            return dialog
        }
    }
}
