/*
 * Runs the reading screen for one book or web page. The factory methods store the source in
 * arguments: a URL, shelf book, search result, online book info, link list or shortcuts. initData
 * picks a loading path from those arguments, and results come back through observeData's LiveData
 * observers, which set bookResponse and currentChapter and then call initReadView and
 * getChapterContent. initReadView builds a ScrollReadView for flip style 3 or a paged BaseReadView
 * widget for any other style, so most handlers branch on the saved style and check which lateinit
 * view exists. ReadController routes settings, navigation, auto play and listening commands back
 * through the listener objects attached in initReadController. Listening runs through an
 * AbsTTSPresenter fed page text by the paged view, kept in step with TtsService through broadcasts
 * and TtsStatusLiveData, while translation splits a page into chunks, requests each one and shows
 * the merged text.
 */
package com.ixmefen.browser.view.activity

import android.content.BroadcastReceiver
import android.view.View
import com.android.read.reader.BaseReadView
import com.android.read.reader.controller.ReadController
import com.android.read.reader.model.NovelChapter
import com.android.read.reader.tts.IViewController
import com.melmezo.core.base.BaseBindingFragment
import com.lxj.xpopup.core.BasePopupView
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.view.dialog.ChooseTimerDialog
import com.ixmefen.browser.view.read.AbsTTSPresenter
import com.ixmefen.browser.view.read.ScrollReadView
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.android.read.reader.ReadPageListener
import com.android.read.reader.ThemeManager
import com.android.read.reader.controller.ReadFlipController
import com.android.read.reader.controller.ReadFontController
import com.android.read.reader.controller.ReadPlayController
import com.android.read.reader.controller.ReadSpaceController
import com.android.read.reader.controller.ReadToolController
import com.android.read.reader.controller.ReadTtsController
import com.android.read.utils.SettingManager
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.dp2Px
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.livedata.TtsStatusLiveData
import com.ixmefen.browser.service.DownloadWebService
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.AdFilterDialog
import com.ixmefen.browser.view.dialog.ChooseBookChapterDialog
import com.ixmefen.browser.view.dialog.ChooseVoiceDialog
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import com.ixmefen.browser.view.read.OnTTSReadListener
import com.ixmefen.browser.view.read.TouchRecyclerview
import com.ixmefen.browser.view.read.dialog.ColorPickerDialog
import com.ixmefen.browser.view.read.dialog.ReadFontDialog
import com.ixmefen.browser.view.widget.TextActionMenu
import com.ixmefen.browser.vm.ReadViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.ixmefen.browser.listener.WebBookLinkClickListener
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.view.dialog.WebBookLoadingDialog
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import androidx.lifecycle.Observer
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.visible
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.toShelfBook
import com.ixmefen.browser.livedata.LoadReadContentErrorLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.StartReadLiveData
import com.ixmefen.browser.receiver.ReaderReceiver
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import kotlinx.coroutines.withContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.melmezo.core.utils.NetworkUtils
import com.melmezo.core.utils.SPStaticUtils
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.livedata.AdFilterChangedLiveData
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.BatteryLevelLiveData
import com.ixmefen.browser.livedata.ChangeChapterLiveData
import com.ixmefen.browser.livedata.FontChangedLiveData
import com.ixmefen.browser.livedata.JumpToRemarkLiveData
import com.ixmefen.browser.livedata.ShowSourceListLiveData
import com.ixmefen.browser.livedata.TimeChangedLiveData
import kotlin.collections.withIndex
import com.android.read.utils.NovelManager
import com.ixmefen.browser.utils.ViewUtils
import android.content.res.Configuration
import androidx.navigation.fragment.findNavController
import com.android.read.reader.NoEffectWidget
import com.android.read.reader.OverlapWidget
import com.android.read.reader.SimulateWidget
import com.lzf.easyfloat.EasyFloat
import android.view.KeyEvent
import com.ixmefen.browser.bean.BookProgressData
import com.ixmefen.browser.livedata.BookProgressLiveData
import com.drake.net.utils.scope
import com.melmezo.core.utils.logD
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.db.entity.DownloadWebReadRecord
import com.ixmefen.browser.bean.db.entity.ReadProgress
import com.ixmefen.browser.utils.DbUtils
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.SearchBookDialog
import com.ixmefen.browser.bean.CurrBookInfo
import com.ixmefen.browser.livedata.TtsInfoLiveData
import com.ixmefen.browser.utils.request
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import kotlin.text.Regex
import kotlin.jvm.internal.Ref
import android.app.Activity.RESULT_OK
import android.content.Context
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.ixmefen.browser.bean.ShortCutItem

/**
 * Reading screen: holds the reader state and the listeners that connect the
 * reader, TTS, playback, font, flip, tool and scroll controls.
 */
class ReadFragment : BaseBindingFragment<FragmentReadBinding>(R.layout.fragment_read),
    View.OnTouchListener, IViewController {
    companion object {
        /**
         * Key read by onCreate. It equals the literal that onSaveInstanceState writes and that the
         * URL factory stores for fromSaveState, so a restored instance and a fragment created with
         * fromSaveState both start with first cleared.
         */
        private val KEY_SAVE_STATE = "saveState"
        @JvmStatic
        fun getNewsInstance(book: BookResponse, position: Int): ReadFragment {
            // The book goes in as a Serializable under "book" and the list position under
            // "position", set on a plain Bundle before the fragment is returned.
            val instance = ReadFragment()
            val bundle = Bundle()
            bundle.putSerializable("book", book)
            bundle.putInt("position", position)
            instance.arguments = bundle
            return instance
        }

        /**
         * bundleOf chooses the matching Bundle put for each value, so the shortcut item must be a
         * type a Bundle accepts, or bundleOf throws.
         */
        fun newInstance(shortCutItem: ShortCutItem, listen: Boolean): ReadFragment {
            return ReadFragment().apply {
                arguments = bundleOf(
                    "shortCutItem" to shortCutItem,
                    "listen" to listen
                )
            }
        }

        /**
         * No "url" is stored here, so initData takes its links branch with a blank URL and falls
         * back to links[0].link. The list therefore must not be empty.
         */
        fun newInstance(
            links: java.util.ArrayList<WebLink>, listen: Boolean,
            autoTranslate: Boolean, translateLang: String
        ): ReadFragment =
            ReadFragment().apply {
                arguments = bundleOf(
                    "links" to links,
                    "listen" to listen,
                    "autoTranslate" to autoTranslate,
                    "translateLang" to translateLang
                )
            }


        /**
         * chapter defaults to -1. initData reads it back with getInt and passes it unchanged to
         * viewModel.getBookChapters, together with the BookInfo converted to a shelf book.
         */
        fun newInstance(bookInfo: BookInfo, chapter: Int = -1): ReadFragment =
            ReadFragment().apply {
                arguments = bundleOf(
                    "onlineBookInfo" to bookInfo,
                    "chapter" to chapter
                )
            }

        /**
         * Every key is written, even when its value is null or a default, so each getX call in
         * initData and initView finds its own entry. startRead makes initData's URL branch wait
         * for StartReadLiveData instead of loading at once. fromSaveState stored as true makes
         * initData clear first.
         */
        fun newInstance(
            url: String,
            shelfBook: ShelfBook?,
            bookInfo: SearchBook? = null,
            startRead: Boolean = false,
            localFile: Boolean = false,
            links: ArrayList<WebLink>? = null,
            fromSaveState: Boolean = false,
            listen: Boolean = false,
            autoTranslate: Boolean = false,
            translateLang: String = "",
            shortcutList: ArrayList<ShortCutItem>? = null
        ): ReadFragment =
            ReadFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putBoolean("startRead", startRead)
                    putBoolean("localFile", localFile)
                    putBoolean("saveState", fromSaveState)
                    putBoolean("listen", listen)
                    putBoolean("autoTranslate", autoTranslate)
                    putString("translateLang", translateLang)
                    putParcelable("shelfBook", shelfBook)
                    putParcelable("bookInfo", bookInfo)
                    putParcelableArrayList("links", links)
                    putParcelableArrayList("shortcutList", shortcutList)
                }
            }
    }

    /**
     * Fragment-scoped view model. Its chapters, webReadContent, startRead, startTts and
     * showChooseSource outputs drive the reader through observeData.
     */
    val viewModel: ReadViewModel by viewModels()
    /**
     * Null when the book is not on the shelf. Its type ("web" or another value) decides whether
     * the source control is shown and which request saves progress, and its sourceid decides
     * whether stay time is uploaded.
     */
    internal var shelfBook: ShelfBook? = null
    /**
     * Passed to every getWebChapterContent call. initData and setUrlAndRead build it from
     * shelfBook when no search result was supplied.
     */
    var bookInfo: SearchBook? = null
    /**
     * Assigned only from load results: the chapters and webReadContent observers and the startRead
     * paths. initReadView returns early until it is set, but isNetWeb, getChapterContent and the
     * navigation handlers read it directly and throw if it is still unset.
     */
    lateinit var bookResponse: BookResponse
    // 可变列表：记录当前内容 url
    var links: ArrayList<WebLink>? = null
    // 字符串状态：记录当前内容 根域名
    var rootUrl = ""
    var lastRootUrl = ""
    private var shareUid = ""

    /**
     * Created on first use, so requireContext and isNetWeb run only then. isNetWeb reads
     * bookResponse, so the menu must not be touched before a book has loaded.
     */
    val textActionMenu: TextActionMenu by lazy {
        TextActionMenu(requireContext(), isNetWeb(), ReadFragmentTextActionListener(this))
    }
    /**
     * ossFid goes into the BookProgressData that onStop posts, while fid, shareFid and shareUid
     * are handed to viewModel.saveProgress in the same place.
     */
    private var ossFid = ""
    private var fid = ""
    private var shareFid = ""

    private lateinit var bookName: String
    /**
     * Host callback. Every call goes through ?., so without a listener the close, load-failure and
     * action-bar notifications are skipped.
     */
    var listener: OnReadListener? = null
    /**
     * Paged view for every flip style other than 3. initReadView recycles the old instance and
     * assigns a new one. In style 3 it keeps its last value, so isInitialized alone does not tell
     * which view is showing, and handlers check the style first.
     */
    lateinit var readView: BaseReadView
    lateinit var scrollReadView: ScrollReadView
    /**
     * Set by startTts and the voice switch methods, each of which detaches the previous presenter
     * first. onTtsStopped and onDestroy set it back to null.
     */
    var ttsPresenter: AbsTTSPresenter? = null
    /**
     * The same list object is passed to every view that initReadView builds, and the chapters
     * observer clears and refills it rather than replacing it. Its size is also the chapter count
     * that navigation and onStop use.
     */
    val chapters = arrayListOf<NovelChapter>()

    /**
     * Built in initData from the controller container. initView, initReadController and every
     * listener call it, so initData must run before them.
     */
    lateinit var readController: ReadController

    /**
     * Kept so onTTSTimerTick can push the remaining minutes into the dialog while it is visible.
     */
    private var timerDialog: ChooseTimerDialog? = null
    /**
     * Set only when an ad filter rule reply has code 1. A failed or rejected request leaves the
     * previous value.
     */
    var filterRules: AdFilterRuleResponse? = null
    /**
     * Chapter progress to restore. Only JumpToRemarkLiveData writes it; getChapterContent and the
     * startRead observer pass the current value on each load, and 0.0 means start of chapter.
     */
    private var serverPercent: Double = 0.0
    private var txtFile: Boolean = false
    /**
     * Timer for hideLoadingContent. The old timer is disposed before a new one is stored, so only
     * the latest hide timer runs.
     */
    private var loadingDisposable: Disposable? = null
    /**
     * Timer for showLoadingContent, replaced in the same way, so repeated calls restart the
     * 3-second hide instead of stacking timers.
     */
    private var showLoadingContentDisposable: Disposable? = null
    private var currentChapterPath: String = ""
    private lateinit var currBook: Book
    var showChooseSourceDisposable: Disposable? = null
    private var isOrientLocked: Boolean = false
    var noNextPagePopupView: BasePopupView? = null

    //当前章节
    var currentChapter = 0
    /**
     * Source language sent with every title and chunk request. It is never changed here, so the
     * translation service always detects the language itself.
     */
    private var translateFrom = "auto"
    /**
     * Target language. initData fills it from the saved setting or, when that is blank, the device
     * language. onActivityResult replaces it with the chosen language.
     */
    private var translateTo = ""
    /**
     * Selects Api.translate when true and Api.translateMac when false, for the title and for every
     * chunk.
     */
    private var googleTranslate = true
    /**
     * Same value as SELECT_LANGUAGE and as the literal 100 passed to
     * ChooseTranslateLanguageActivity.start, so all three must change together.
     */
    private val CHOOSE_LANGUAGE_REQUEST_CODE = 100
    /**
     * Passed to every new paged view. While it is true, TTS completion translates the next page
     * before speech resumes.
     */
    var autoTranslate = false
    /**
     * Cleared in onCreate and initData when a saved-state flag is present, and set back to true by
     * setLinksRead for a new link list.
     */
    var first = true

    /**
     * Last level from BatteryLevelLiveData. initReadView passes it to each new view, so a rebuilt
     * view shows the level without waiting for the next broadcast.
     */
    private var currBatteryLevel: Int = 0
    /**
     * True while auto play or listening has switched from flip style 3 to style 2. Each stop path
     * then saves style 3 again, rebuilds and clears the flag.
     */
    private var lastScrollView = false
    private var readerReceiver: BroadcastReceiver? = null
    private var receiver: TTSControllerReceiver? = null
    /**
     * Epoch seconds at which the current reading stretch began. onFragmentPause and exitRead
     * subtract it from the current time to get the stay time they upload.
     */
    var startReadTime: Long = 0L
    var translateDisposable: Disposable? = null
    /**
     * initReadController overwrites this from SettingManager, and onThemeClick and onDayNightClick
     * set it before changeMode applies it, so the initial value is replaced before any view uses
     * it.
     */
    private var currentTheme = 13

    private var firstOpen = true

    /**
     * 朗读的监听
     */
    private val ttsReadListener = object : OnTTSReadListener {
        // Init success, playing and paused all call checkTtsService, which refreshes TtsService's
        // book info only while the status is not STOP.
        override fun onTTSInitSuccess(tts: Int) {
            checkTtsService()
        }

        override fun onTTSInitStart(tts: Int) {
        }

        override fun onTtsPlaying() {
            // Presenter callbacks may arrive off the main thread, so LiveData is set synchronously
            // inside runOnUiThread. With no activity attached the update is dropped.
            activity?.runOnUiThread {
                TtsStatusLiveData.get().value = TtsStatusLiveData.TtsStatus.PLAYING
                checkTtsService()
            }
        }

        override fun onTtsPaused() {
            activity?.runOnUiThread {
                TtsStatusLiveData.get().value = TtsStatusLiveData.TtsStatus.PAUSE
                checkTtsService()
            }

        }

        override fun cancelTimer() {
            // Only the controller's timer display is cleared; the presenter's timer belongs to the
            // presenter.
            readController.cancelTimer()
        }

        override fun onTTSInitError(tts: Int, errCode: Int, errMsg: String) {
            ToastUtils.showShort(errMsg)
        }

        override fun onTTSReadComplete(tts: Int) {
            // Completion can arrive before any paged view exists, so nothing happens without one.
            // The page work runs in a main-dispatcher coroutine bound to the fragment's lifecycle
            // and is cancelled with it.
            if (::readView.isInitialized) {
                lifecycleScope.launch(Dispatchers.Main) {
                    // In auto-translate mode listening goes on page by page. The next page is
                    // translated first, and reading restarts only in the translation callback.
                    // Otherwise the page turns (into the next chapter at a chapter's end), and
                    // onPageChanged hands the new page to the presenter.
                    if (autoTranslate && readView.hasNextChapter()) {
                        readView.nextPage()
                        // Content and title are read after nextPage, so the translation covers the
                        // page just turned to.
                        val allContent = readView.getAllContent()
                        val currTitle = readView.getChapterTitle()
                        translateContentAndTitle(allContent, currTitle) {
                            // The translated page text and the text after it are handed over
                            // before startReading, so the presenter resumes on the new page.
                            ttsPresenter?.setContent(readView.ttsPageContent)
                            ttsPresenter?.setNextPageContent(readView.nextPageContent)
                            ttsPresenter?.setNewContent()
                            ttsPresenter?.startReading()
                        }

                    } else {
                        readView.nextPage()
                    }
                }

            }

        }

        override fun onTTSReadError(tts: Int, errCode: Int, errMsg: String) {
            // postValue rather than value, because this callback is not moved to the main thread.
            ToastUtils.showShort(errMsg)
            TtsStatusLiveData.get().postValue(TtsStatusLiveData.TtsStatus.STOP)
        }

        override fun getNextPageContent(): String {
            // Returns "" when no paged view exists, so the presenter gets an empty next page
            // instead of an exception.
            if (::readView.isInitialized) {
                return readView.getNextPageContent()
            }
            return ""
        }

        override fun showLoadingView() {
            this@ReadFragment.showLoadingView()
        }

        override fun hideLoadingView() {
            this@ReadFragment.hideLoadingView()
        }

        // Reports STOP, stops service playback and, if listening had switched from style 3, saves
        // style 3 again and rebuilds. Unlike onTtsStopped it keeps ttsPresenter.
        override fun onTTsStop() {

            TtsStatusLiveData.get().postValue(TtsStatusLiveData.TtsStatus.STOP)
            TtsService.instance?.stopPlay()
            ToastUtils.showShort("\u5df2\u9000\u51fa\u542c\u4e66")
            if (lastScrollView) {
                SettingManager.getInstance().saveFlipStyle(3)
                initReadView()
                startRead()
                lastScrollView = false
            }
        }

        override fun onTTSTimerTick(minutes: Int) {
            // The dialog is updated only while visible, but the controller gets every tick.
            // ttsTimerUp fires on each tick whose value is 0 or less, so a tick of 0 reaches it.
            if (timerDialog != null && timerDialog?.isVisible == true) {
                timerDialog?.updateTime(minutes)
            }
            readController.updateTtsTimer(minutes)
            if (minutes <= 0) {
                readController.ttsTimerUp()
            }
        }
    }

    // Callbacks from the reader to the hosting screen
        /**
         * 关闭阅读
         * url : 网页阅读，在关闭时不会走onFragmentPause，进而不会保存阅读配置，所以在关闭时 保存url
         */
        /**
         * 章节变化后，
         */
        /**
         * 加载失败
         */
    interface OnReadListener {
        /**
         * The host implements these callbacks. This fragment calls onHideAction, onShowAction,
         * onCloseRead and onLoadFailed.
         */
        fun onHideAction()
        fun onShowAction()
        /**
         * pc defaults to false. Only the link click in showAddSourceDialog passes a value of its
         * own. onBackClick, exitRead and the origin-link choice pass just a URL.
         */
        fun onCloseRead(url: String, pc: Boolean = false)
        fun chapterChange(url: String, title: String)

        /**
         * Called when the chapters observer receives an empty chapter list, after a toast.
         */
        fun onLoadFailed()
    }

    /**
     * Marks after which spiltLineToTranslate may split. Each mark is regex-escaped before use, so
     * "." and "?" match only themselves.
     */
    private val dots =
        arrayListOf<String>("\u3002", ".", "!", "\uff01", "?", "\uff1f")

    /**
     * Upper bound, in characters, for one translation chunk. A chunk is closed before a piece
     * would push it past this bound, unless that piece alone is longer.
     */
    private val maxTranslateNum = 1500

                // chapterIndex must be a valid index into chapters or this throws. Volume entries
                // have no body, so nothing is loaded for them.
                // Loading runs on the IO dispatcher in the fragment's lifecycle scope, so it is
                // cancelled when the fragment is destroyed.
                // Without translation, no chapter bookUrl is passed.
    private val readPageListener = object : ReadPageListener {
        // Supplies the web neighbours from bookResponse, with "" meaning there is none.
        // onChapterTitle looks the URL up in the stored web titles and returns "" when no entry
        // exists.
        override fun onNextPage(): String {
            return bookResponse.nextBookUrl ?: ""
        }

        override fun onLastPage(): String {
            return bookResponse.lastBookUrl ?: ""
        }

        override fun onChapterTitle(url: String?): String {
            return appDb.webTitleDao.getWebTitleUrl(url ?: "")?.title ?: ""
        }
    }

    private val ttsListener = object : ReadTtsController.TtsListener {
        override fun onLocalTtsSelected() {

        }

        override fun onBDTtsSelected() {

        }

        override fun onXFTtsSelected() {
        }

        override fun onALITtsSelected() {
        }

        override fun onTtsNextChapter() {
            // Chapter skips from the TTS panel use the same clear, stop and skip path as the skip
            // broadcasts from TtsService.
            this@ReadFragment.onTtsNextChapter()
        }

        override fun onTtsPreviousChapter() {
            this@ReadFragment.onTtsPreviousChapter()
        }


        override fun onChooseVoicer() {
            // Opens only while a presenter exists. The dialog starts on the presenter's type, or 6
            // if the presenter becomes null between the check and the call.
            if (ttsPresenter != null) {
                val dialog = ChooseVoiceDialog.newInstance(
                    SettingManager.getInstance().getOnlineTtsCountryLang(),
                    ttsPresenter?.ttsType ?: 6
                )
                dialog.setListener(
                    ChooseVoicerListener(this@ReadFragment),
                    LocalVoiceChooseListener(this@ReadFragment)
                )
                showDialogFragment(dialog)
            }

        }

        override fun onPauseClick() {
            // Toggles pause and resume, then reports the new paused state so the panel's button
            // matches the presenter.
            ttsPresenter?.let { presenter ->
                if (presenter.isPaused()) {
                    presenter.resumeReading()
                } else {
                    presenter.pauseReading()
                }
                readController.updateTtsStatus(presenter.isPaused())
            }
        }

        override fun onSetSpeed(speed: Int) {
            ttsPresenter?.setSpeed(speed)
        }

        override fun onSetTimer(timer: Int) {
            // The chosen timer is stored as the presenter's closeTime and ignored when there is no
            // presenter.
            ttsPresenter?.apply {
                closeTime = timer
            }
        }

        override fun onTtsStopped() {
            // Full teardown: STOP status, service stopped, paged bar hidden, presenter stopped and
            // dropped. Then style 3 is restored if listening had switched from it.
            TtsStatusLiveData.get().postValue(TtsStatusLiveData.TtsStatus.STOP)
            TtsService.instance?.stopPlay()
            if (::readView.isInitialized) {
                readView.setBarShow(false)
            }
            ttsPresenter?.stopReading()
            ttsPresenter = null
            if (lastScrollView) {
                SettingManager.getInstance().saveFlipStyle(3)
                initReadView()
                startRead()
                lastScrollView = false
            }
            ToastUtils.showShort("\u5df2\u9000\u51fa\u542c\u4e66")
        }

        override fun showTimer() {
            // The dialog opens on the presenter's closeTime, or 0 without a presenter. Cancel
            // clears the presenter timer, and a chosen value is converted with toInt to become the
            // new closeTime.
            timerDialog = ChooseTimerDialog.newInstance(ttsPresenter?.closeTime ?: 0)
            timerDialog?.setCancelListener {
                ttsPresenter?.cancelTimer()
            }
            timerDialog?.setTimerListener {
                ttsPresenter?.closeTime = it.toInt()
            }
            // timerDialog was assigned two lines above on this thread, so the !! cannot fail here.
            showDialogFragment(timerDialog!!)

        }
    }

    private val playListener = object : ReadPlayController.PlayListener {
        override fun onSpeedUp() {
            // Each step changes the auto-play speed in the view, then copies the view's new step
            // into the controller so the displayed speed matches.
            if (::readView.isInitialized) {
                readView.speedUp()
                readController.updatePlaySpeed(readView.getStep())
            }

        }

        override fun onSpeedDown() {
            if (::readView.isInitialized) {
                readView.speedDown()
                readController.updatePlaySpeed(readView.getStep())
            }
        }

        override fun onPlayStopped() {
            // Restores keep-screen-on from settings, because onPlayClick forced it on. It then
            // restores style 3 if auto play had switched from it and reapplies the saved
            // orientation lock.
            if (::readView.isInitialized) {
                readView.stopMove()
                readView.setBarShow(false)
                val ke = SettingManager.getInstance().isKeepScreenOn()
                binding.frameLayout.keepScreenOn = ke
                ToastUtils.showShort("\u5df2\u9000\u51fa\u81ea\u52a8\u9605\u8bfb")
                if (lastScrollView) {
                    SettingManager.getInstance().saveFlipStyle(3)
                    initReadView()
                    startRead()
                    lastScrollView = false
                }
                activity?.apply {
                    CommonUtils.lockOrient(
                        this,
                        SettingManager.getInstance().isScreenLocked()
                    )
                }
            }
        }
    }

    private val spaceListener = object : ReadSpaceController.SpaceListener {
        // type selects the setting: 0 line space, 1 paragraph space, 2 vertical margin, 3
        // horizontal margin, 4 indent. Each is applied to the view that matches the flip style,
        // and types 0 to 3 are saved even when that view does not exist yet.
        override fun onValueChange(type: Int, value: Number) {
            when (type) {
                0 -> {
                    if (SettingManager.getInstance().getFlipStyle() == 3) {
                        if (::scrollReadView.isInitialized) {
                            scrollReadView.setLineSpace(value.toFloat())
                        }
                    } else if (::readView.isInitialized) {
                        readView.setLineSpace(value.toFloat())
                    }

                    SettingManager.getInstance().saveLineSpace(value.toFloat())
                    // A custom line space stores -1 as the default-space position in both
                    // controller and settings, whereas onLineSpaceChange stores the chosen preset
                    // position.
                    readController.updateSpace(-1)
                    SettingManager.getInstance().saveDefaultSpace(-1)
                }
                1 -> {
                    if (SettingManager.getInstance().getFlipStyle() == 3) {
                        if (::scrollReadView.isInitialized) {
                            scrollReadView.setParaSpace(value.toFloat())
                        }
                    } else if (::readView.isInitialized) {
                        readView.setParaSpace(value.toFloat())
                    }

                    SettingManager.getInstance().saveParaSpace(value.toFloat())
                }
                2 -> {
                    if (SettingManager.getInstance().getFlipStyle() == 3) {
                        if (::scrollReadView.isInitialized) {
                            scrollReadView.setVerticalMargin(value.toFloat())
                        }
                    } else if (::readView.isInitialized) {
                        readView.setVerticalSpace(value.toFloat())
                    }

                    SettingManager.getInstance().saveVerticalSpace(value.toFloat())
                }
                3 -> {
                    if (SettingManager.getInstance().getFlipStyle() == 3) {
                        if (::scrollReadView.isInitialized) {
                            scrollReadView.setHorMargin(value.toFloat())
                        }
                    } else if (::readView.isInitialized) {
                        readView.setHorizonSpace(value.toFloat())
                    }

                    SettingManager.getInstance().saveHorizonSpace(value.toFloat())
                }
                4 -> {
                    // Indent reaches only paged views. Scroll mode shows a toast, and indent is
                    // not saved here.
                    if (SettingManager.getInstance().getFlipStyle() == 3) {
                        if (::scrollReadView.isInitialized) {
                            ToastUtils.showShort("\u5f53\u524d\u9605\u8bfb\u6a21\u5f0f\u6682\u4e0d\u652f\u6301")
                        }
                    } else if (::readView.isInitialized) {
                        readView.setIndent(value.toInt())
                    }

                }
            }
        }

    }

    private val fontListener = object : ReadFontController.FontListener {
        override fun onReadColumnChange(column: Int) {
            // The column count only takes effect in a new view, so the setting is saved before the
            // rebuild and startRead restarts at percent 0.
            SettingManager.getInstance().saveReadColumn(column)
            initReadView()
            startRead()

        }

        override fun onFlipStyleChange(style: Int) {
            // Same steps as flipListener.onFlipStyleChange: hide the current paged bar, save the
            // style, rebuild from it and restart at percent 0.
            if (::readView.isInitialized) {
                readView.setBarShow(false)
            }
            SettingManager.getInstance().saveFlipStyle(style)
            initReadView()
            startRead()
        }

        override fun onFontClick() {
            showDialogFragment(ReadFontDialog())
        }

        override fun onFontSizeChange(fontSize: Int) {
            // In scroll mode the size is applied and saved here. For paged views only setFontSize
            // is called in this handler.
            val intFontSize = fontSize
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {
                if (::scrollReadView.isInitialized) {
                    scrollReadView.changeContentSize(intFontSize)
                    SettingManager.getInstance().saveFontSize(fontSize)
                }
            } else if (::readView.isInitialized) {
                readView.setFontSize(intFontSize)
            }


        }

        override fun onThemeClick(theme: Int) {
            // Keeps the current night flag and applies only the chosen theme, unlike
            // onDayNightClick, which flips the mode.
            val isNightMode = SettingManager.getInstance().isNightMode()
            currentTheme = theme
            changeMode(isNightMode)
        }

        override fun onLineSpaceChange(position: Int, space: Float) {
            // Applies the preset's space to the current view, then stores the preset position as
            // the default space, so the controller can highlight it next time.
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {
                if (::scrollReadView.isInitialized) {
                    scrollReadView.setLineSpace(space)
                }
            } else if (::readView.isInitialized) {
                readView.setLineSpace(space)
            }

            readController.updateLineSpace(space)
            SettingManager.getInstance().saveDefaultSpace(position)
        }

        override fun showColorPicker() {
            ColorPickerDialog().apply {
                setListener(object : ColorPickerDialog.ColorPickerListener {
                    // Font colour changes go to FontColorPickerListener, while background and text
                    // colour are handled in place below.
                    override fun onColorChanged(color: Int, type: Int) =
                        FontColorPickerListener(this@ReadFragment).onColorChanged(color, type)

                    override fun backgroundColor(color: Int) {
                        // The background reaches whichever view matches the style. Text colour
                        // below reaches only paged views.
                        if (SettingManager.getInstance().getFlipStyle() == 3) {
                            if (this@ReadFragment::scrollReadView.isInitialized) {
                                scrollReadView.changeBgColor(color)
                            }
                        } else if (this@ReadFragment::readView.isInitialized) {
                            readView.changeBgColor(color)
                        }
                    }

                    override fun textColor(texColor: Int, titColor: Int) {
                        if (this@ReadFragment::readView.isInitialized) {
                            readView.setFontText(texColor, titColor)
                        }

                    }

                })
            }.show(childFragmentManager, "ColorPickerDialog")

        }

        override fun chooseCustomColor() {
            // Reapplies the saved custom background, text and title colours. Scroll mode sets all
            // three separately, while paged views take text and title in one setFontText call.
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {
                if (::scrollReadView.isInitialized) {
                    scrollReadView.changeBgColor(SettingManager.getInstance().getCustomBgColor())
                    scrollReadView.changeTextColor(SettingManager.getInstance().getCustomTextColor())
                    scrollReadView.changeTitleColor(SettingManager.getInstance().getCustomTitleColor())
                }

            } else if (::readView.isInitialized) {
                readView.apply {
                    changeBgColor(SettingManager.getInstance().getCustomBgColor())
                    setFontText(
                        SettingManager.getInstance().getCustomTextColor(),
                        SettingManager.getInstance().getCustomTitleColor()
                    )
                }

            }

        }

        override fun onTextSettingChange() {
            // Hides the bar, then rebuilds and restarts, because text settings apply only to a
            // newly built paged view.
            if (::readView.isInitialized) {
                readView.setBarShow(false)
            }
            initReadView()
            startRead()
        }

        override fun onBightChange(progress: Int) {
            // Saves the value, shows it in the controller and writes it to the window, in that
            // order, so applyBrightness reads the new setting.
            SettingManager.getInstance().saveBrightness(progress)
            readController.updateBrightness(progress)
            applyBrightness()
        }

        override fun onBrightDown() {
            // Steps down by 10 and clamps at 0, so 5 becomes 0. onBrightUp clamps at 100, so 95
            // becomes 100.
            onBightChange((SettingManager.getInstance().getBrightness() - 10).coerceAtLeast(0))
        }

        override fun onBrightModeChange(brightMode: Int) {
            // The mode is saved first because applyBrightness reads it to choose between system
            // brightness and the saved level.
            SettingManager.getInstance().saveBrightMode(brightMode)
            readController.updateBrightMode(brightMode)
            applyBrightness()
        }

        override fun onBrightUp() {
            onBightChange((SettingManager.getInstance().getBrightness() + 10).coerceAtMost(100))
        }

    }

    private val flipListener = object : ReadFlipController.FlipListener {
        override fun onFlipStyleChange(style: Int) {
            if (::readView.isInitialized) {
                readView.setBarShow(false)
            }
            SettingManager.getInstance().saveFlipStyle(style)
            initReadView()
            startRead()
        }

        override fun onLockOrientChange(enabled: Boolean) {
            // Locking also records whether the screen is landscape now. initData later uses that
            // flag to restore the same orientation.
            activity?.apply {
                CommonUtils.lockOrient(this, enabled)
            }
            if (enabled) {
                SettingManager.getInstance().saveScreenLocked(true)
                if (CommonUtils.isScreenLandscape(context)) {
                    SettingManager.getInstance().saveScreenOriLocked(true)
                } else {
                    SettingManager.getInstance().saveScreenOriLocked(false)
                }
            } else {
                SettingManager.getInstance().saveScreenLocked(false)
            }
        }

        override fun onVolumeFlipChange(enabled: Boolean) {
            SettingManager.getInstance().saveVolumeFlipEnable(enabled)
        }

        override fun onClickFlipChange(enabled: Boolean) {
            SettingManager.getInstance().saveAllAreaFlip(enabled)

            // Reads the value back from settings after saving it, so the view follows the stored
            // value. Without a paged view the next one is built with it.
            if (::readView.isInitialized) {
                readView.setAllAreaFlip(SettingManager.getInstance().isAllAreaFlipEnabled())
            }
        }

        override fun onKeenScreenChange(enabled: Boolean) {
            // Applied at once to the frame layout and reapplied from settings in initView and when
            // auto play stops.
            SettingManager.getInstance().saveKeepScreenOn(enabled)
            binding.frameLayout.keepScreenOn = enabled
        }
    }
    private val toolListener = object : ReadToolController.ToolListener {
        override fun translateClick() {
            // Turning the mode on translates the current page of a paged view at once. Turning it
            // off cancels any running translation and rebuilds the view with the flag now false,
            // so the view is rebuilt without translation.
            autoTranslate = !autoTranslate
            if (autoTranslate) {
                // Scroll mode has no paged view to translate: the flag alone is kept, and the next
                // paged view is built with it.
                if (SettingManager.getInstance().getFlipStyle() != 3 && ::readView.isInitialized) {
                    readView.setAutoTranslate(autoTranslate)
                    val allContent = readView.getAllContent()
                    val currTitle = readView.getChapterTitle()
                    translateContentAndTitle(allContent, currTitle, null)
                }
            } else {
                translateDisposable?.dispose()
                initReadView()
                startRead()
            }

            // The controller is updated in every case, including scroll mode, where only the flag
            // changes.
            readController.updateAutoTranslate(autoTranslate)

        }

        override fun onHideAction() {
            listener?.onHideAction()
        }

        override fun onShowAction() {
            listener?.onShowAction()
        }

        override fun onBackClick() {
            var currUrl = ""
            // The URL comes from whichever view matches the flip style, and is empty if that view
            // does not exist yet.
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {
                if (::scrollReadView.isInitialized) {
                    currUrl = scrollReadView.getCurrUrl()
                }
            } else if (::readView.isInitialized) {
                currUrl = readView.getCurrUrl()
            }
            listener?.onCloseRead(currUrl)
        }

        override fun onOpenDownload() {
        }

        override fun onOpenActionClick() {
        }

        override fun onCommentBtnClick() {
        }

        override fun onPlayClick() {
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {
                // Auto play needs a paged view: leave scroll mode and restore it once playback stops
                SettingManager.getInstance().saveFlipStyle(2)
                initReadView()
                startRead()
                // The second call finds style 2 and takes the paged branch. lastScrollView is set
                // only afterwards, and that branch does not read it.
                onPlayClick()
                lastScrollView = true
            } else if (::readView.isInitialized) {
                // startMove begins auto play. Keep-screen-on is forced while it runs, and
                // onPlayStopped restores the saved setting.
                readView.startMove()
                readView.setBarShow(false)
                binding.frameLayout.keepScreenOn = true
                readController.updatePlaySpeed(readView.getStep())
            }
        }

        override fun onListenClick() {
            viewModel.getVoiceList()
        }

        override fun onOpenSource() {
        }

        override fun onChooseTranslateLanguage() {
            // Request code 100 equals SELECT_LANGUAGE, so onActivityResult receives the chosen
            // language.
            ChooseTranslateLanguageActivity.start(
                this@ReadFragment,
                translateTo,
                googleTranslate,
                100
            )
        }

        override fun onDownload() {
            // With a known book the download carries its name, author, cover and id; otherwise
            // only the current title, with the other fields empty. Both start from the current
            // page URL.
            if (bookInfo != null) {
                context?.apply {
                    DownloadWebService.startDownload(
                        this,
                        currUrl,
                        false,
                        bookInfo?.name ?: "",
                        bookInfo?.author ?: "",
                        bookInfo?.cover ?: "",
                        bookInfo?.id ?: ""
                    )
                }
            } else {
                context?.apply {
                    DownloadWebService.startDownload(this, currUrl, false, currTitle, "", "", "")
                }
            }

            ToastUtils.showShort("\u5df2\u52a0\u5165\u4e0b\u8f7d\u961f\u5217")
            readController.hide()
        }

        override fun onDownloadManager() {
            context?.apply {
                startActivity(Intent(this, DownloadActivity::class.java))
            }
        }

        override fun isWebUrl(): Boolean {
            return this@ReadFragment.isNetWeb()
        }

        override fun onActionClick(action: Int) {
            // Action 1 is the only action handled. For web pages it toggles a bookmark; for books
            // it adds a remark.
            if (action == 1) {
                if (isNetWeb()) {
                    var currUrl = ""
                    val flipStyle = SettingManager.getInstance().getFlipStyle()
                    if (flipStyle == 3) {
                        if (::scrollReadView.isInitialized) {
                            currUrl = scrollReadView.getCurrUrl()
                        }
                    } else if (::readView.isInitialized) {
                        currUrl = readView.getCurrUrl()
                    }
                    // For a web page this first tries to cancel its bookmark. If that fails, it
                    // adds the bookmark with the stored title and the page origin
                    // (scheme plus "://" plus host, path dropped).
                    scopeLoading {
                        CancelBookMarkAction(currUrl, this@ReadFragment).perform(this)
                    }.catch {
                        val title =
                            appDb.webTitleDao.getWebTitleUrl(currUrl)?.title
                        val uri = Uri.parse(currUrl)
                        val host = uri.scheme + "://" + (uri.host ?: "")
                        scopeLoading {
                            AddBookMarkAction(title ?: "", host, currUrl, this@ReadFragment).perform(this)
                        }
                    }
                } else {
                    val flipStyle = SettingManager.getInstance().getFlipStyle()
                    if (flipStyle == 3) {
                        if (::scrollReadView.isInitialized) {
                            // A remark stores the view's read position as three values in order,
                            // plus the text from getTwoLines, under the book URL.
                            val lines = scrollReadView.getReadPosition()
                            viewModel.addRemark(
                                bookResponse.bookUrl,
                                lines[0],
                                lines[1],
                                lines[2],
                                scrollReadView.getTwoLines()
                            )
                        }

                    } else if (::readView.isInitialized) {
                        val lines = readView.getReadPosition()
                        viewModel.addRemark(
                            bookResponse.bookUrl,
                            lines[0],
                            lines[1],
                            lines[2],
                            readView.getTwoLines()
                        )
                    }


                }
            }
        }

        override fun bottomHeight(): Int {
            // Only inside WebViewActivity does the tool bar report a 58 dp bottom height; in any
            // other host it reports 0.
            return if (activity is WebViewActivity) {
                dp2Px(58)
            } else 0
        }

        private fun hasPrePage(chapter: Int): Boolean {
            // Web pages have a previous page when lastBookUrl is not blank. Books have one for any
            // chapter except 0.
            return if (isNetWeb()) {
                !bookResponse.lastBookUrl.isNullOrBlank()
            } else {
                chapter != 0
            }
        }

        override fun onPrevClick() {
            // Web pages always pass index 1 with lastBookUrl as the target. Books step one chapter
            // back, so 5 becomes 4, and 1 becomes 0, which hasPrePage rejects.
            val chapter = if (isNetWeb()) {
                1
            } else {
                currentChapter - 1
            }
            val pre = hasPrePage(chapter)
            if (!pre) {
                if (isNetWeb()) {
                    // If the previous page is still loading, the loading line names the site root.
                    // showLoadingContent then starts a 3-second hide and hideLoadingContent a
                    // 1-second hide, so the line disappears after about a second.
                    if (WebContentUtils.isLoading(bookResponse.lastBookUrl ?: "")) {
                        binding.tvLoadingContent.text =
                            "\u6b63\u5728\u52a0\u8f7d\u4e0a\u4e00\u9875${if (rootUrl.isNotBlank()) "(${rootUrl})" else ""}"
                        showLoadingContent()
                        hideLoadingContent()
                    } else {
                        ToastUtils.showShort("\u6ca1\u6709\u4e0a\u4e00\u9875\u5566")
                    }
                } else {
                    ToastUtils.showShort("\u6ca1\u6709\u4e0a\u4e00\u9875\u5566")
                }
                return
            }
            currentChapter = chapter

            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {
                if (::scrollReadView.isInitialized) {
                    scrollReadView.jumpToChapter(bookResponse.lastBookUrl ?: "", chapter)
                }

            } else if (::readView.isInitialized) {
                readView.jumpToChapter(bookResponse.lastBookUrl, chapter)
            }

        }


        private fun hasNextPage(chapter: Int): Boolean {
            // Same rule as the fragment's own hasNextPage: a web page needs a nextBookUrl, and a
            // book accepts any chapter up to chapters.size.
            return if (isNetWeb()) {
                !bookResponse.nextBookUrl.isNullOrBlank()
            } else {
                chapter <= chapters.size
            }
        }

        override fun onNextClick() {
            skipToNextChapter()

        }

        override fun onChapterChange(progress: Int) {
            // Maps a 0 to 100 progress to a chapter number and clamps it to 1 through
            // chapters.size. With 200 chapters, 50 gives 100, 0 gives 1 and 100 gives 200; with an
            // empty list the result is 1.
            var cha =
                (progress.toDouble() * 1.0 / 100 * chapters.size).toInt()
            if (cha <= 1) cha =
                1 else if (cha >= chapters.size) cha =
                chapters.size
            currentChapter = cha
            // Progress is saved at offset 0 of the new chapter before it loads, so reopening
            // starts there.
            saveReadProgress(bookResponse.bookid, currentChapter, 0, 0, currUrl)
            getChapterContent()
        }

        override fun startBookLinkToBrowser(link: String) {
            context?.let {
                WebViewActivity.start(
                    it, link
                )
            }
        }

        override fun onOpenIndex() {
            // Book types 256 and 512 use the book chapter dialog. Other types are handled as web
            // pages: a known link list opens WebChaptersDialog, and otherwise
            // WebChaptersLoadingDialog fetches the index.
            if (bookResponse.bookType != 256 && bookResponse.bookType != 512) {
                if (!links.isNullOrEmpty()) {
                    val dialog = WebChaptersDialog.newInstance(
                        "",
                        ArrayList(links?.map {
                            WebBookChapter(
                                it.name,
                                it.link,
                                it.originUrl
                            )
                        } ?: arrayListOf()),
                        "",
                        "",
                        "",
                        currUrl,
                        ""
                    )
                    dialog.setLinksChooseListener(object : WebLinksDialogFragment.OnLinksChooseListener {
                        override fun onChooseLinks(links: ArrayList<WebLink>) {
                            // Choosing links hides the controller, clears lastScrollView and
                            // restarts reading from the chosen list.
                            if (readController.isShowing) {
                                readController.hide()
                            }
                            lastScrollView = false
                            setLinksRead(links)
                        }

                    })
                    dialog.setLinkClickListener(DialogAction.EditActionListener { url ->
                        if (readController.isShowing) {
                            readController.hide()
                        }
                        lastScrollView = false
                        jumpToChapter(url)
                    })
                    dialog.setListener(DialogAction.EditActionListener {
                        // Adding a source needs a login; without one the login screen opens
                        // instead.
                        if (!UserDataHelper.getInstance().isLogin) {
                            context?.startActivity(
                                Intent(
                                    context,
                                    LoginActivity::class.java
                                )
                            )
                        } else {
                            showAddSourceDialog(false)
                        }
                    })
                    showDialogFragment(dialog)
                    return
                }
                // A blank or missing shelf web_url falls back to the current page URL as the index
                // address.
                val dialog = WebChaptersLoadingDialog.newInstance(
                    shelfBook?.web_url.takeIf { !it.isNullOrBlank() }
                        ?: currUrl,
                    shelfBook?.bookid ?: "",
                    shelfBook?.sourceid ?: "",
                    ""
                )
                dialog.setShowSourceListener {
                    showSource()
                }
                dialog.setShowAllLinkListener(DialogAction.EditActionListener {
                })
                dialog.setListener(WebChaptersListener(this@ReadFragment))
                showDialogFragment(dialog)
                return
            }
            val dialog = ChooseBookChapterDialog.newInstance(
                bookResponse.bookUrl ?: "",
                currentChapter,
                bookResponse.name
            )
            dialog.setListener {
                if (readController.isShowing) {
                    readController.hide()
                }
                // The dialog returns the chapter as a value converted with toInt. Progress is
                // saved at offset 0 before the chapter loads.
                currentChapter = it.toInt()
                saveReadProgress(bookResponse.bookUrl, currentChapter, 0, 0, currUrl)
                getChapterContent()
            }
            // A bookmark restores its chapter with its saved start and end buffer positions before
            // the chapter loads.
            dialog.setBookmarkListener { chapterIndex, start, end ->
                if (readController.isShowing) {
                    readController.hide()
                }
                currentChapter = chapterIndex
                saveReadProgress(bookResponse.bookUrl, currentChapter, start, end, currUrl)
                getChapterContent()
            }
            showDialogFragment(dialog)
        }

        override fun onAddShelfClick() {
            // Adding to the shelf needs a login; otherwise the same source dialog opens as from
            // the chapter list.
            if (!UserDataHelper.getInstance().isLogin) {
                context?.startActivity(
                    Intent(
                        context,
                        LoginActivity::class.java
                    )
                )
                return
            }
            showAddSourceDialog(false)
        }

        override fun showAdFilter() {
            if (!UserDataHelper.getInstance().isLogin) {
                context?.startActivity(
                    Intent(
                        context,
                        LoginActivity::class.java
                    )
                )
                return
            }
            // The filter dialog gets the root domain of the current URL, plus the paged view's
            // chapter text, or "" without a paged view.
            showDialogFragment(
                AdFilterDialog.newInstance(
                    WebContentUtils.getRootDomain(currUrl),
                    if (::readView.isInitialized) readView.getChapterContent() else ""
                )
            )
        }

        override fun showSource() {
            showChooseSourceDialog()
        }

        override fun onDayNightClick() {
            // The flipped night flag is used only to pick that mode's saved theme. changeMode then
            // takes the night state from the theme itself through ThemeManager.isNightTheme.
            val night = !SettingManager.getInstance().isNightMode()
            currentTheme = SettingManager.getInstance().getReadTheme(night)
            changeMode(ThemeManager.isNightTheme(currentTheme))
        }
    }


    private val scrollListener = object : ScrollReadView.ScrollReadListener {
        // Scrolling in the scroll view closes an open controller, so the menu does not stay over
        // the text.
        override fun hideController() {
            if (readController.isShowing) {
                readController.hide()
            }

        }
    }

    private val touchCallback = object : TouchRecyclerview.ITouchCallBack {
        override fun topClick() {
            // Top and bottom taps first close an open controller. Only when it is already closed
            // do they scroll the scroll view to top or bottom.
            if (readController.isShowing) {
                readController.hide()
            } else if (::readController.isInitialized) {
                scrollReadView.scrollTop()
            }
        }

        override fun bottomClick() {
            if (readController.isShowing) {
                readController.hide()
            } else if (::readController.isInitialized) {
                scrollReadView.scrollBottom()
            }
        }

        override fun middleClick() {
            // A middle tap toggles the controller. onShow and onHide below then switch the system
            // bars.
            if (readController.isShowing) {
                readController.hide()
            } else {
                readController.show()
            }
        }
    }

            // Posted to the handler so the check runs after the current message, not during it.
            // Close the reading float before leaving for the main screen.
    private val controllerListener = object : ReadController.ControllerListener {
        // The controller's visibility drives the system bars: bars show with the menu and go
        // immersive when it hides.
        override fun onShow() {
            showSystemUI()
        }

        override fun onHide() {
            hideSystemUI()
        }
    }


    /**
     * Reader events from every view that initReadView builds go to this delegate.
     */
    private val readerListener = ReadFragmentReadListener(this)

    private val readListener = object : ReadListener {
        override fun onChapterStart(book: String, chapter: Int) {
        }

        override fun onChapterOver(book: String, chapter: Int) {
            // A finished chapter moves on through the same clear, stop and skip path as a
            // next-chapter command from the TTS panel.
            onTtsNextChapter()
        }

        override fun onBookEnd(book: String, timeDown: Long) {
        }
    }

    val currTitle: String get() {
        // Reads the title from the view that matches the flip style, and returns "" when that view
        // has not been built.
        var title: String? = ""
        if (SettingManager.getInstance().flipStyle == 3) {
            if (this::scrollReadView.isInitialized) {
                title = scrollReadView.getChapterTitle() ?: ""
            }
        } else {
            if (this::readView.isInitialized) {
                title = readView.chapterTitle
            }
        }
        return title!!
    }

    val currUrl: String get() {
        // Reads the URL from the view that matches the flip style, and returns "" when that view
        // has not been built. Download, bookmark, ad filter and progress saving all take their URL
        // from here.
        var currUrl: String? = ""
        if (SettingManager.getInstance().flipStyle == 3) {
            if (this::scrollReadView.isInitialized) {
                currUrl = scrollReadView.getCurrUrl()
            }
        } else {
            if (this::readView.isInitialized) {
                currUrl = readView.getCurrUrl()
            }
        }
        return currUrl!!
    }

    fun isTtsPlaying(): Boolean {
        // False when no presenter exists.
        return ttsPresenter?.isPlaying() ?: false
    }

    override fun initListener() {
        binding.apply {
            pbTranslate.setProgressChangeListener {
                // Shows translation progress as a percentage of the bar's maximum, computed by
                // TimeUtils.calPercent.
                tvProgress.text =
                    TimeUtils.calPercent(it, pbTranslate.max) + "%"
            }

            ivStopTranslate.setOnClickListener {
                // Stopping cancels the running requests, turns the mode off in both fragment and
                // controller, marks the view as no longer translating and hides the progress row.
                translateDisposable?.dispose()
                autoTranslate = false
                readController.updateAutoTranslate(false)
                readView.setTranslating(false)
                llTranslateProgress.gone()
            }

            ivAddSource.setOnClickListener {
                showChooseSourceDialog()
            }

            rlController.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (readController.currentController !is ReadTtsController) {
                        return@setOnTouchListener false
                    }

                    if (readController.isShowing) {
                        readController.hideTts()
                    } else {
                        readController.showTts()
                    }
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }

        }
    }

    fun setLinksRead(links: ArrayList<WebLink>, url: String = "") {
        // Replaces the link list and loads url, or the first link when url is blank. A blank url
        // therefore needs a non-empty list.
        this.links = links
        first = true

        execute {
            val chapterUrl = if (url.isBlank()) {
                links[0].link
            } else {
                url
            }
            viewModel.getWebChapterContent(
                this, bookInfo, binding.flWebView, chapterUrl, links = links
            )
        }
    }

    fun setOnReadListener(listener: OnReadListener) {
        this.listener = listener
    }

    private fun showAddSourceDialog(showChooseSource: Boolean) {
        // Opens the web-book loading dialog for the current URL. Chosen links load through
        // loadChosenLinks, and a single link click ends reading and hands the URL and its pc flag
        // to the host.
        val webBookLoadingDialog = WebBookLoadingDialog.newInstance(
            currUrl,
            "",
            shelfBook, showChooseSource
        )
        webBookLoadingDialog.setLinksChooseListener(object : WebLinksDialogFragment.OnLinksChooseListener {
            override fun onChooseLinks(links: ArrayList<WebLink>) {
                execute {
                    loadChosenLinks(this, links)
                }
            }
        })
        webBookLoadingDialog.setLinkClickListener(object : WebBookLinkClickListener {
            override fun onLinkClick(url: String?, pc: Boolean) {
                exitRead()
                listener?.onCloseRead(url ?: "", pc)
            }
        })
        showDialogFragment(webBookLoadingDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance has saveState in its bundle, so first starts false.
        if (savedInstanceState?.getBoolean(KEY_SAVE_STATE, false) == true) {
            first = false
        }
    }

    fun onLoadingHide() {
        showChooseSource()
    }

    override fun initData() {
        val localFile = arguments?.getBoolean("localFile", false) ?: false
        // Built first because everything below, including showChooseSource and initView, calls it.
        readController = ReadController(
            context,
            binding.rlController,
            localFile
        )
        // Both selection cursors take the main colour and route touches to onTouch.
        binding.cursorLeft.setColorFilter(colorInt(com.melmezo.core.R.color.MainColor))
        binding.cursorRight.setColorFilter(colorInt(com.melmezo.core.R.color.MainColor))
        binding.cursorLeft.setOnTouchListener(this)
        binding.cursorRight.setOnTouchListener(this)
        // Receives play, stop and skip actions from TtsService.
        doRegisterReceiver()
        if (arguments?.getBoolean("saveState", false) == true) {
            first = false
        }

        autoTranslate = arguments?.getBoolean("autoTranslate", false) ?: false

        translateTo = com.ixmefen.browser.utils.SettingManager.translateLang
        googleTranslate = com.ixmefen.browser.utils.SettingManager.translateGoogle
        // An empty saved target language falls back to the device language.
        if (translateTo.isBlank()) {
            translateTo = (MyApplication.deviceLang)
        }
        shelfBook = arguments?.getParcelable("shelfBook")
        bookInfo = (arguments?.getParcelable("bookInfo"))
        // Without a search result, a shelf book supplies the details passed to later web loads.
        if (bookInfo == null && shelfBook != null) {
            bookInfo = SearchBook(
                shelfBook?.bookid, name = shelfBook?.book?.name,
                author = shelfBook?.book?.author,
                cover = shelfBook?.book?.cover,
                desc = shelfBook?.book?.desc,
                sourceid = shelfBook?.sourceid,
                web_url = shelfBook?.web_url
            )
        }
        //控制是否横竖屏
        activity?.let { activity ->
            if (SettingManager.getInstance().isScreenLocked) {
                // With the lock on, the saved orientation is enforced. A landscape lock either
                // locks at once, when already landscape, or requests landscape; a portrait lock
                // does the reverse.
                if (SettingManager.getInstance().isScreenOriLocked) {
                    if (CommonUtils.isScreenLandscape(activity)) {
                        CommonUtils.lockOrient(activity, true)
                    } else {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                } else {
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
        // Battery and minute-tick broadcasts go to ReaderReceiver, which is registered on the
        // activity and unregistered in onDestroy.
        readerReceiver = ReaderReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_TIME_TICK)
        activity?.registerReceiver(readerReceiver, filter)
        // Observers are attached before any load below starts.
        observeData()
        binding.frameLayout.visible()

        // The background is a custom colour when one is chosen, and otherwise the drawable of the
        // theme for the current day or night mode.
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
        val chapter = arguments?.getInt("chapter") ?: -1
        val shortcutList = arguments?.getParcelableArrayList<ShortCutItem>("shortcutList")
        // A non-empty shortcut list is loaded by the view model, which hands back the resolved
        // links. The early return skips every other branch.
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
                    // uid is added only when the rule parameters lack it and the user has one.
                    // expired_date is now in epoch seconds plus 43200, so 1,700,000,000 becomes
                    // 1,700,043,200.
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
                        r.parseAdFilterRuleResponse()
                    }
                    // Code 1 keeps the rules, and -10001 also posts a login failure. Both other
                    // cases throw, which the empty catch absorbs, so the chapter still loads
                    // without rules.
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
                        // Reached only when no URL was given, so loading starts at the first link.
                        links!![0].link
                    },
                    links = links,
                    fragmentManager = this@ReadFragment.childFragmentManager
                )
            }
        } else if (localFile) {
            // Local files are looked up by URL in the book table; the chapter list then arrives
            // through the chapters observer.
            val book = appDb.bookDao.getBookByBookUrl(url)
            if (book != null) {
                currBook = book
                binding.flReadView.visible()
                viewModel.getChapters(this, this, book)
            } else ToastUtils.showShort("文件未找到")
        } else if (onlineBookInfo != null) {
            // Online books are converted to a shelf book first, so progress saving and stay time
            // work as they do for shelf books.
            this.shelfBook = onlineBookInfo.toShelfBook()
            viewModel.getBookChapters(
                this, binding.flWebView, onlineBookInfo, this, chapter
            )
        } else {
            rootUrl =
                (Uri.parse(url).scheme + "://" + (Uri.parse(url).host ?: ""))
            showChooseSource(false)
            // In this mode loading waits for StartReadLiveData, and a LoadReadContentErrorLiveData
            // event shows the source control.
            if (startRead) {
                LoadReadContentErrorLiveData.get().observeInFragment(this, Observer {
                    execute {
                        showChooseSource(true)
                    }
                })

                StartReadLiveData.get().observeInFragment(this, Observer { response: BookResponse? ->
                    startReadTime = System.currentTimeMillis() / 1000
                    scopeNetLife() {
                        viewModel.getWebChapterContent(
                            this,
                            bookInfo,
                            binding.flWebView,
                            url,
                            links = links,
                            fragmentManager = this@ReadFragment.childFragmentManager
                        )
                    }.catch {
                        // A failed web load falls back to the event's response, read as type 128
                        // from its saved chapter. Without a response the source control is shown.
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
                scopeNetLife() {
                    // Unlike the links branch, a rejected or failed rule request skips the page
                    // load entirely: the catch below only shows the source control.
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
                        r.parseObservedAdFilterRuleResponse()
                    }
                    if (resp.code == 1) {
                        filterRules = resp.data
                    } else if (resp.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(resp.code, resp.msg)
                    } else {
                        throw ServerException(resp.code, resp.msg)
                    }

                    viewModel.getWebChapterContent(
                        this,
                        bookInfo,
                        binding.flWebView,
                        arguments?.getString("url") ?: "",
                        arguments?.getString("html"),
                        fragmentManager = this@ReadFragment.childFragmentManager,
                        errorCallback = {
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

    /**
     * 选择其他书源
     */
    fun showChooseSource(hide: Boolean = true) {
        // Local files never offer another source, so nothing is shown for them.
        if (arguments?.getBoolean("localFile",false)==true){
            return
        }
        readController.showSource(true)
    }



    fun showLoadingContent() {
        // Runs on the UI thread. A previous hide timer is disposed so repeated calls restart the
        // 3-second hide instead of stacking timers.
        activity?.runOnUiThread {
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
        // Either kind of shelf book hides add-to-shelf; only without a shelf book is it offered.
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
        startReadTime = System.currentTimeMillis() / 1000
        // Whether the rule request succeeds or fails, the given response is read as type 128 from
        // its saved chapter. A failure only leaves filterRules as it was.
        scopeLoading {
            val params = Api.getAdFilterRules(WebContentUtils.getRootDomain(url))
            if (!params.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
                params.put("uid", UserDataHelper.getInstance().uid)
            }
            params.put("app_version", "13.7")
            params.put("platform", "android")
            params.put("appid", "com.ixmefen.browser")
            params.put("channel", ChannelUtils.getChannel())
            params.put("open_udid", DeviceUtils.getAndroidID())
            params.put(
                "expired_date",
                (System.currentTimeMillis() / 1000 + 43200).toString()
            )
            // Request the ad filter rules, then parse the reply off the main thread
            val body = Post<String>(API.BASE_URL) {
                json(params)
            }.await()
            // The TypeToken keeps the generic type, so Gson fills data as an AdFilterRuleResponse.
            val response = withContext(Dispatchers.IO) {
                Gson().fromJson<BaseResponse<AdFilterRuleResponse>>(
                    body,
                    object : TypeToken<BaseResponse<AdFilterRuleResponse>>() {}.type
                )
            }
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
                viewModel.getWebChapterContent(
                    this,
                    bookInfo,
                    binding.flWebView,
                    arguments?.getString("url") ?: "",
                    arguments?.getString("html"),
                    errorCallback = {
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
                        errorCallback = {
                            ToastUtils.showShort("加载失败：" + it)
                            showChooseSourceDisposable?.dispose()
                            showChooseSource(true)
                        }
                    )
                }
            }
        }
        // Runs right away, before the rule request finishes.
        showChooseSource()
    }

    fun loadFailed() {
        // Retries from the arguments' url and html. A new failure shows a toast and the source
        // control.
        execute {
            viewModel.getWebChapterContent(
                this,
                bookInfo,
                binding.flWebView,
                arguments?.getString("url") ?: "",
                arguments?.getString("html"),
                errorCallback = {
                    ToastUtils.showShort("加载失败：" + it)
                    showChooseSourceDisposable?.dispose()
                    showChooseSource(true)
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the clock on the active view, which may have changed while the fragment was
        // paused.
        if (SettingManager.getInstance().flipStyle == 3) {
            if (::scrollReadView.isInitialized) {
                scrollReadView.updateTime()
            }
        } else {
            if (::readView.isInitialized) {
                readView.updateTime()
            }
        }
    }

    internal fun startTts() {
        // Starts the service first. In scroll mode it switches to style 2, rebuilds and sets
        // viewModel.startTts to true. The startTts observer then calls this method again, now in
        // the paged branch, and lastScrollView records that style 3 must come back.
        startBackService()
        val flipStyle = SettingManager.getInstance().getFlipStyle()
        if (flipStyle == 3) {  //速读模式
            //自动切换到仿真模式朗读
            SettingManager.getInstance().saveFlipStyle(2)
            initReadView()
            startRead()
            viewModel.startTts.value = true
            lastScrollView = true
        } else {
            // The old presenter is detached before it is replaced.
            ttsPresenter?.detachView()
            // Offline, type 6 is saved and used instead of an online type.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("无网络连接，使用本地语音")
                SettingManager.getInstance().saveTTSType(6)
            }

            val ttsType = SettingManager.getInstance().getTTSType()

            //startTTS
            ttsPresenter = AbsTTSPresenter.getTTSPresenter(ttsType)
            ttsPresenter!!.attachView(this@ReadFragment)
            ttsPresenter!!.setListener(ttsReadListener)
            updateTtsController(ttsType)

            // A presenter that is already playing is left as it is. Otherwise it is initialised
            // only when the page has text, the bar is hidden and the orientation is locked while
            // listening.
            if (!ttsPresenter!!.isPlaying) {
                if (::readView.isInitialized) {
                    val targetPageContent = readView.ttsPageContent
                    if (!TextUtils.isEmpty(targetPageContent)) {
                        ttsPresenter!!.setContent(targetPageContent)
                        ttsPresenter!!.setNextPageContent(readView.nextPageContent)
                        ttsPresenter!!.init()
                        readView.setBarShow(false)

                        activity?.let { CommonUtils.lockOrient(it, true) }
                    }
                }
            }
        }
    }
    private fun doRegisterReceiver() {
        receiver = TTSControllerReceiver()
        val filter = IntentFilter()
        filter.addAction(TtsService.ACTION_SWITCH_PLAY)
        filter.addAction(TtsService.ACTION_STOP_PLAY)
        filter.addAction(TtsService.ACTION_SKIP_TO_PREVIOUS)
        filter.addAction(TtsService.ACTION_SKIP_TO_NEXT)
        // Registered on the context and unregistered in onDestroy when a receiver exists.
        context?.let { ContextCompat.registerReceiver(it, receiver!!, filter, 1) }
    }


    private fun observeData() {

        // A request from elsewhere to change the source opens the source dialog on this screen.
        ShowSourceListLiveData.get().observeInFragment(this, Observer {
            //在阅读界面显示换源弹窗
            showChooseSourceDialog()
        })

        viewModel.showChooseSource.observe(this, Observer {
            // Any pending source timer is cancelled before the source control is shown.
            showChooseSourceDisposable?.dispose()
            showChooseSource()
        })

        AdFilterChangedLiveData.get().observeInFragment(this, Observer {
            // A changed ad filter reloads the current chapter, and any error is ignored.
            scopeNetLife { getChapterContent() }
                .catch { }
        })

        AddBookUrlLiveData.get().observeInFragment(this, Observer {
            shelfBook = it
        })

        FontChangedLiveData.get().observeInFragment(this, Observer {
            // The scroll view changes font in place; paged views are rebuilt because font applies
            // only at build time.
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {  //速读模式
                if (::scrollReadView.isInitialized) {
                    scrollReadView.changeFont()
                }
            } else {
                initReadView()
                startRead()
            }
        })

        JumpToRemarkLiveData.get().observeInFragment(this, Observer {
            // Jumps to the remarked chapter and keeps its percent in serverPercent for startRead
            // to restore.
            currentChapter = it.first
            serverPercent = it.second
            getChapterContent()
        })

        viewModel.startTts.observe(this, Observer {
            //朗读
            if (SettingManager.getInstance().getTTSType() == 6) {
                startTts()
            } else {
                if (!SettingManager.getInstance().getOnlineTtsCountryLang().isNullOrBlank()) {
                    startTts()
                } else {
                    if (MyApplication.deviceLang == "zh-CN") {
                        SettingManager.getInstance().saveOnlineTtsCountryLang("zh-CN")
                        val ttsNames: List<TtsNameKey> = JSONObject.parseArray(
                            SPStaticUtils.getString("xf_tts_voice"),
                            TtsNameKey::class.java
                        )
                        for ((_, value) in ttsNames.withIndex()) {
                            if (value.lang == "zh-CN") {
                                SettingManager.getInstance()
                                    .saveTTSReadVoicer(5, value.key)
                                break
                            }
                        }
                        startTts()
                    } else {
                        ChooseVoiceDialog.newInstance(SettingManager.getInstance().getOnlineTtsCountryLang(), 5)
                            .also {
                                it.setListener(VoiceSelectListener(this@ReadFragment), LocalVoiceChooseListener(this@ReadFragment))
                            }
                            .show(childFragmentManager, "ChooseVoiceDialog")
                    }
                }
            }
            readController.showTtsController()
        })

        BatteryLevelLiveData.get().observeInFragment(this, Observer {
            // The level is kept so views built later start with it.
            currBatteryLevel = it
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {  //速读模式
                if (::scrollReadView.isInitialized) {
                    scrollReadView.updateBattery(it)
                }
            } else {
                if (::readView.isInitialized) {
                    readView.updateBattery(it)
                }
            }
        })

        TimeChangedLiveData.get().observeInFragment(this, Observer {
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {  //速读模式
                if (::scrollReadView.isInitialized) {
                    scrollReadView.updateTime()
                }
            } else {
                if (::readView.isInitialized) {
                    readView.updateTime()
                }
            }
        })


        ChangeChapterLiveData.get().observeInFragment(this, Observer {
            // The controller closes, then the chapter from the event is loaded.
            if (readController.isShowing) {
                readController.hide()
            }
            currentChapterPath = it.sourceUrl
            currentChapter = it.sort
            getChapterContent()
        })

        //章节数据请求结果
        viewModel.chapters.observe(this, Observer {
            // An empty chapter list is reported to the host. Otherwise the list is refilled in
            // place and reading starts at the book's saved chapter.
            if (it.second.isEmpty()) {
                ToastUtils.showShort("无章节数据")
                listener?.onLoadFailed()
            } else {
                bookResponse = it.first
                currentChapter = bookResponse.chapter
                chapters.clear()
                chapters.addAll(it.second)
                initReadView()
                getChapterContent()
            }
        })

        viewModel.webReadContent.observe(this, Observer {
            // A loaded web page becomes the current book, and the view is rebuilt at its chapter.
            bookResponse = it
            currentChapter = bookResponse.chapter
            initReadView()
            getChapterContent()
        })

        viewModel.startRead.observe(this, Observer {
            // Called once a chapter is ready, restoring serverPercent.
            startRead(serverPercent)
        })

    }

    /**
     * 根据朗读类型更新朗读参数
     * @param ttsType Int
     */
    private fun updateTtsController(ttsType: Int) {
        // For type 6 with no saved voice, the system default engine is used as the key. Its label
        // comes from getVoiceMap, and an unknown key shows a toast and leaves the controller's
        // voicer unchanged.
        val ttsVoiceName = SettingManager.getInstance().getTTSReadVoicer(ttsType)
        val ttsReadSpeed = SettingManager.getInstance().getTTSReadSpeed(ttsType)
        readController.updateTtsType(ttsType)
        readController.updateTtsStatus(false)
        readController.updateTtsSpeed(ttsReadSpeed)
        val voicesMap = getVoiceMap(ttsType)
        val defaultEngine = if (ttsType == 6 && TextUtils.isEmpty(ttsVoiceName)) {
            // A TextToSpeech is created only to read defaultEngine and is shut down straight away;
            // no init listener is given.
            TextToSpeech(context, null).let { tts -> tts.defaultEngine.also { tts.shutdown() } }
        } else {
            ttsVoiceName
        }
        val voiceName = voicesMap[defaultEngine]
        if (voiceName == null) {
            ToastUtils.showShort("当前语音不可用")
            return
        }
        readController.updateTtsVoicer(voiceName)
    }

///////////////////////////////////////////////////////////////////////////
// 语音朗读
///////////////////////////////////////////////////////////////////////////

    private fun getVoiceMap(ttsType: Int): LinkedHashMap<String, String> {
        // Maps voice key to display name. Type 5 reads the stored JSON list under "xf_tts_voice";
        // other types list installed engines by package name and label.
        val voiceNameList = ArrayList<String>()
        val voiceKeyList = ArrayList<String>()
        if (ttsType == 5) {
            val xf_tts_name = SPStaticUtils.getString("xf_tts_voice")
            if (!TextUtils.isEmpty(xf_tts_name)) {
                val jsonArray = JSONObject.parseArray(xf_tts_name, TtsNameKey::class.java)

                for (item in jsonArray) {
                    val name = item.name
                    // Each stored entry must have both name and key, or the !! throws.
                    voiceNameList.add(name!!)
                    val key = item.key
                    voiceKeyList.add(key!!)
                }
            }
        } else {
            val engines = TextToSpeech(context, null).let { tts -> tts.engines.also { tts.shutdown() } }
            if (engines != null) {
                for (item in engines) {
                    val label = item.label
                    voiceNameList.add(label)
                    val name = item.name
                    voiceKeyList.add(name)
                }
            }
        }


        val voiceNames = voiceNameList.iterator()
        val voiceKeys = voiceKeyList.iterator()

        val linkedHashMap = LinkedHashMap<String, String>()
        // Pairing stops at the shorter list. A repeated key keeps its first position but takes the
        // last name.
        while (voiceKeys.hasNext() && voiceNames.hasNext()) {
            linkedHashMap[voiceKeys.next()] = voiceNames.next()
        }
        return linkedHashMap
    }

    internal fun getChapterContent() {
        // A non-empty cached chapter file goes straight to startRead with serverPercent. Otherwise
        // type 128 reloads the web page at bookUrl, and other types fetch the chapter through the
        // view model.
        val chapterFile = NovelManager.getInstance()
            .getChapterFile(
                bookResponse.bookid,
                bookResponse.sourceid,
                currentChapter
            )
        if (chapterFile == null || !chapterFile.exists() || chapterFile.length() <= 0) {
            //动态网页
            if (bookResponse.bookType == 128) {
                execute(block = {
                    viewModel.getWebChapterContent(
                        this,
                        bookInfo,
                        binding.flWebView,
                        bookResponse.bookUrl,
                        links = links,
                        errorCallback = {
                            ToastUtils.showShort("加载失败：" + it)
                            showChooseSourceDisposable?.dispose()
                            showChooseSource(true)
                        }
                    )
                })
            } else {
                //普通网页
                viewModel.getChapterContent(binding.flWebView, bookResponse, currentChapter, this)
            }

        } else {
            startRead(serverPercent)
        }
    }

    private fun startRead(percent: Double = 0.0) {
        // The view for the current style must already exist, so callers run initReadView first. A
        // non-zero percent is applied to the scroll view after startRead.
        val flipStyle = SettingManager.getInstance().flipStyle
        if (flipStyle == 3) {
            scrollReadView.startRead()
            if (percent != 0.0) {
                scrollReadView.setChapterProgress(percent, currentChapter)
            }
        } else {
            // A prepared paged view jumps to the chapter; a non-zero percent is applied 300 ms
            // later. An unprepared view gets init with theme and percent instead.
            if (readView.isPrepared) {
                if (percent == 0.0) {
                    readView.jumpToChapter(bookResponse.bookid, currentChapter)
                } else {
                    readView.jumpToChapter(bookResponse.bookid, currentChapter)
                        readView.postDelayed({
                            readView.setChapterProgress(percent)
                        }, 300)
                }
            } else {
                readView.init(currentTheme, percent)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this flag to clear first on restore.
        outState.putBoolean("saveState", true)
    }

    override fun initView() {
        hideSystemUI()
        // Both cursors get 20 dp of extra touch area, so they are easier to grab.
        ViewUtils.expandClickArea(binding.cursorLeft, dp2Px(20))
        ViewUtils.expandClickArea(binding.cursorRight, dp2Px(20))
        val data = arguments
        txtFile = data?.getBoolean("txtFile", false) ?: false
        val onlineBookInfo = arguments?.getParcelable<BookInfo>("onlineBookInfo")
        // The source control shows for online books, web shelf books and pages without a shelf
        // book, and is hidden for other shelf books. Add-to-shelf is offered only without a shelf
        // book.
        if (onlineBookInfo != null) {
            readController.showSource(true)
        } else if (shelfBook != null) {
            if (shelfBook!!.type == "web"){
                readController.showSource(true)
            }else{
                readController.showSource(false)
            }
        } else {
            readController.showSource(true)
        }

        if (shelfBook != null){
            if (shelfBook!!.type == "web"){
                readController.showAddToShelf(false)
            }else{
                readController.showAddToShelf(false)
            }
        }else{
            readController.showAddToShelf(true)
        }

        initReadController()

        // Applies the saved keep-screen-on setting to the frame layout.
        binding.frameLayout.setKeepScreenOn(SettingManager.getInstance().isKeepScreenOn)
    }


    private fun initReadController() {
        // Reads the theme for the current mode, then pushes every saved setting into the
        // controller and applies brightness to the window.
        currentTheme = SettingManager.getInstance().getReadTheme(SettingManager.getInstance().isNightMode())
        readController.apply {
            listener = controllerListener
            setToolListener(toolListener)
            setFlipListener(flipListener)
            setFontListener(fontListener)
            setSpaceListener(spaceListener)
            setPlayListener(playListener)
            setTtsListener(ttsListener)
            updateNightMode(SettingManager.getInstance().isNightMode())
            updateLockOrient(isOrientLocked)
            updateKeepScreen(SettingManager.getInstance().isKeepScreenOn())
            updateReadTheme(currentTheme)
            updateFlipStyle(SettingManager.getInstance().getFlipStyle())
            updateClickFlip(SettingManager.getInstance().isAllAreaFlipEnabled())
            updateVolumeFlip(SettingManager.getInstance().isVolumeFlipEnable())
            updateFontSize(SettingManager.getInstance().getFontSize(20))
            updateIndent(SettingManager.getInstance().getIndent(2))
            updateLineSpace(SettingManager.getInstance().getLineSpace(1f))
            updateParaSpace(SettingManager.getInstance().getParaSpace(1f))
            updateVerticalSpace(SettingManager.getInstance().getVerticalSpace(1f))
            updateHorizonSpace(SettingManager.getInstance().getHorizonSpace(1f))
            updateAutoTranslate(autoTranslate)
            updateTranslateLang(viewModel.getLanguage(translateTo, googleTranslate))
            updateSpace(SettingManager.getInstance().getDefaultSpace())
            updateBrightMode(SettingManager.getInstance().getBrightMode())
            updateBrightness(SettingManager.getInstance().getBrightness())
        }
        applyBrightness()
    }

    /**
     * 窗口亮度：跟随系统时为 -1，否则为保存的亮度（0-100）
     */
    private fun applyBrightness() {
        // Mode 1 sets -1f, which lets the window follow the system. Otherwise the saved 0 to 100
        // value is scaled, so 40 becomes 0.4f.
        activity?.window?.let { window ->
            window.attributes = window.attributes.apply {
                screenBrightness = if (SettingManager.getInstance().getBrightMode() == 1) -1f
                else SettingManager.getInstance().getBrightness() / 100f
            }
        }
    }

    fun initReadView() {
        // Returns without a book. The old paged view is recycled first. Style 3 builds a
        // ScrollReadView, 1 a SimulateWidget, 2 an OverlapWidget and any other value a
        // NoEffectWidget; only the paged widgets receive autoTranslate and translateTo.
        if (!::bookResponse.isInitialized) return
        if (::readView.isInitialized) readView.recycle()
        when (SettingManager.getInstance().getFlipStyle()) {
            1 -> readView = SimulateWidget(
                context,
                bookResponse.bookUrl,
                bookResponse.sourceid,
                chapters,
                readerListener,
                readPageListener,
                bookResponse.lastBookUrl,
                bookResponse.nextBookUrl,
                autoTranslate,
                translateTo
            )

            2 -> readView = OverlapWidget(
                context,
                bookResponse.bookUrl,
                bookResponse.sourceid,
                chapters,
                readerListener,
                readPageListener,
                bookResponse.lastBookUrl,
                bookResponse.nextBookUrl,
                autoTranslate,
                translateTo
            )

            3 -> {
                if (::readView.isInitialized) readView.recycle()
                scrollReadView = ScrollReadView(
                    requireContext(),
                    bookResponse.bookUrl ?: "",
                    bookResponse.sourceid ?: "",
                    chapters,
                    readerListener,
                    readPageListener,
                    scrollListener,
                    bookResponse.lastBookUrl,
                    bookResponse.nextBookUrl
                )
            }

            else -> readView = NoEffectWidget(
                requireContext(),
                bookResponse.bookUrl,
                bookResponse.sourceid,
                chapters,
                readerListener,
                readPageListener,
                bookResponse.lastBookUrl,
                bookResponse.nextBookUrl,
                autoTranslate,
                translateTo
            )


        }
        // The new view replaces everything in flReadView. The scroll view gets the touch callback
        // and battery level; paged views also get all-area flip and, unless custom colours are
        // chosen, night text colours and the theme from settings.
        if (SettingManager.getInstance().getFlipStyle() == 3) {
            scrollReadView.setTouchCallback(touchCallback)
            scrollReadView.updateBattery(currBatteryLevel)
            binding.flReadView.removeAllViews()
            binding.flReadView.addView(scrollReadView)
        } else {
            readView.let {
                it.setAllAreaFlip(SettingManager.getInstance().isAllAreaFlipEnabled())
                it.updateBattery(currBatteryLevel)
                if (!SettingManager.getInstance().isChooseCustomColor()) {
                    if (SettingManager.getInstance().isNightMode()) {
                        it.setFontText(
                            ContextCompat.getColor(
                                MyApplication.context,
                                com.android.read.R.color.chapter_content_night
                            ),
                            ContextCompat.getColor(
                                MyApplication.context,
                                com.android.read.R.color.chapter_title_night
                            )
                        )
                    }
                    currentTheme = SettingManager.getInstance().getReadTheme()
                    it.setTheme(currentTheme)
                    ThemeManager.setReaderTheme(currentTheme, binding.frameLayout)
                }

                binding.flReadView.removeAllViews()
                binding.flReadView.addView(it)
            }

        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Paged views are rebuilt for the new size and restarted at percent 0. The scroll view is
        // kept as it is.
        if (::bookResponse.isInitialized) {
            if (readController.isShowing) {
                readController.hide()
            }
            if (SettingManager.getInstance().getFlipStyle() != 3) {
                initReadView()
                startRead()
            }
        }
    }

    fun dispatchKey(event: KeyEvent?): Boolean {
        // Returns whether the key was consumed. In scroll mode, and during listening, volume keys
        // pass through. With volume flip on, both press and release are consumed but only
        // ACTION_UP turns a page, so one press turns one page.
        if (SettingManager.getInstance().flipStyle == 3) {
            return false
        }
        return when (event!!.keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (ttsPresenter != null && ttsPresenter!!.isPlaying){
                    return false
                }
                if (SettingManager.getInstance().isVolumeFlipEnable) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        if (this::readView.isInitialized) {
                            readView.prevPage()
                        }
                    }
                    true
                } else {
                    false
                }
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (ttsPresenter != null && ttsPresenter!!.isPlaying){
                    return false
                }
                if (SettingManager.getInstance().isVolumeFlipEnable) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        if (this::readView.isInitialized) {
                            readView.nextPage()
                        }
                    }
                    true
                } else {
                    false
                }
            }
            else -> return false
        }
    }

    private fun changeMode(isNight:Boolean){
        // Sets the theme and day or night colours on the active view and tells the controller the
        // mode. Nothing happens when that view has not been built.
        val flipStyle = SettingManager.getInstance().flipStyle
        if (flipStyle != 3){
            if (this::readView.isInitialized) {
                readView.apply {
                    setTheme(currentTheme)
                    val color = ContextCompat.getColor(MyApplication.context, if (isNight) R.color.chapter_content_night else R.color.chapter_content_day)
                    val titleColor = ContextCompat.getColor(MyApplication.context, if (isNight) R.color.chapter_title_night else R.color.chapter_title_day)
                    setFontText(color,titleColor)
                    ThemeManager.setReaderTheme(currentTheme, binding.frameLayout)
                    updateBattery(battery)
                    postInvalidate()
                    readController.updateNightMode(isNight)
                }
            }
        } else {
            if (this::scrollReadView.isInitialized) {
                scrollReadView.apply {
                    val color = ContextCompat.getColor(MyApplication.context, if (isNight) R.color.chapter_content_night else R.color.chapter_content_day)
                    val titleColor = ContextCompat.getColor(MyApplication.context, if (isNight) R.color.chapter_title_night else R.color.chapter_title_day)
                    setTheme(isNight,currentTheme,color,titleColor)
                    readController.updateNightMode(isNight)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The read record is saved first. Chapter progress then goes both to BookProgressLiveData
        // and to the view model, from the view that matches the style.
        if (this::bookResponse.isInitialized){
            viewModel.saveReadRecord(bookResponse)
        }

        if (SettingManager.getInstance().flipStyle == 3) {
            if (this::scrollReadView.isInitialized) {
                scrollReadView.apply {
                    BookProgressLiveData.get().value = BookProgressData(currentChapter,this@ReadFragment.chapters.size,ossFid,getChapterProgress())
                    viewModel.saveProgress(currentChapter,getChapterProgress(),this@ReadFragment.chapters.size,fid,shareFid,shareUid)
                }
            }
        } else{
            if (this::readView.isInitialized) {
                readView.apply {
                    BookProgressLiveData.get().value = BookProgressData(currentChapter,this@ReadFragment.chapters.size,ossFid,chapterProgress)
                    viewModel.saveProgress(currentChapter,chapterProgress,this@ReadFragment.chapters.size,fid,shareFid,shareUid)
                }
            }
        }
    }

    /**
     * 切换到本地朗读方式
     */
    fun switchToLocalVoice() {
        // Carries the unread text of the current presenter, or the page text when there is none,
        // into a new type-6 presenter. Without a presenter the paged view must exist.
        val content = if (ttsPresenter != null) {
            val unReadContent = ttsPresenter!!.unReadContent
            ttsPresenter!!.detachView()
            unReadContent
        } else {
            readView.ttsPageContent
        }
        ttsPresenter = AbsTTSPresenter.getTTSPresenter(6)
        ttsPresenter!!.apply {
            attachView(this@ReadFragment)
            setListener(ttsReadListener)
            setContent(content)
            init()
        }
        updateTtsController(6)
        // After one second the service is started and asked to refresh its info.
        Observable.timer(1, TimeUnit.SECONDS).transform(this)
            .subscribeTo {
                startBackService()
                TtsService.instance?.updateInfo()
            }
    }

    /**
     * 切换到讯飞朗读资源库
     */
    fun switchToOnlineVoice() {
        val isNetworkConnected = NetworkUtils.isConnected()
        // Offline, only the controller shows type 6, and the current presenter is kept.
        if (!isNetworkConnected) {
            readController.updateTtsType(6)
            ToastUtils.showShort("无网络连接，已使用百度语音")
            return
        }
        // With no saved language, "zh-CN" devices get the first "zh-CN" voice and a type-5
        // presenter at once; others choose a voice in the dialog first. In every path the unread
        // text carries over to the new presenter.
        val ttsCountryLanguage = SettingManager.getInstance().onlineTtsCountryLang
        if (ttsCountryLanguage.isNullOrBlank()) {
            if (MyApplication.deviceLang == "zh-CN"){
                SettingManager.getInstance().saveOnlineTtsCountryLang("zh-CN")
                val list = JSONObject.parseArray(SPStaticUtils.getString("xf_tts_voice"), TtsNameKey::class.java)
                for ((_, ttsNameKey) in list!!.withIndex()) {
                    if (ttsNameKey.lang == "zh-CN"){
                        SettingManager.getInstance().saveTTSReadVoicer(5,ttsNameKey.key)
                        break
                    }
                }
                val content = if (ttsPresenter != null) {
                    val unReadContent = ttsPresenter!!.unReadContent
                    ttsPresenter!!.detachView()
                    unReadContent
                } else {
                    readView.ttsPageContent
                }
                ttsPresenter = AbsTTSPresenter.getTTSPresenter(5)
                ttsPresenter!!.apply {
                    attachView(this@ReadFragment)
                    setListener(ttsReadListener)
                    setContent(content)
                    setNextPageContent(readView.nextPageContent)
                    init()
                }
                updateTtsController(5)
                startBackService()
            } else{
                ChooseVoiceDialog.newInstance(SettingManager.getInstance().onlineTtsCountryLang, 5).apply {
                    setListener(object : ChooseVoiceDialog.OnlineVoiceFragment.OnSelectVoiceListener {
                        override fun onVoiceSelect(ttsNameKey: TtsNameKey) {
                            SettingManager.getInstance().saveTTSReadVoicer(5,ttsNameKey.key)
                            val content = if (ttsPresenter != null) {
                                val unReadContent = ttsPresenter!!.unReadContent
                                ttsPresenter!!.detachView()
                                unReadContent
                            } else {
                                readView.ttsPageContent
                            }
                            ttsPresenter = AbsTTSPresenter.getTTSPresenter(5)
                            ttsPresenter!!.apply {
                                attachView(this@ReadFragment)
                                setListener(ttsReadListener)
                                setContent(content)
                                setNextPageContent(readView.nextPageContent)
                                init()
                            }
                            updateTtsController(5)
                            startBackService()
                        }
                    }, LocalVoiceChooseListener(this@ReadFragment))
                }.show(childFragmentManager,"ChooseVoiceDialog")
            }
            return
        }
        val content = if (ttsPresenter != null) {
            val unReadContent = ttsPresenter!!.unReadContent
            ttsPresenter!!.detachView()
            unReadContent
        } else {
            readView.ttsPageContent
        }
        ttsPresenter = AbsTTSPresenter.getTTSPresenter(5)
        ttsPresenter!!.apply {
            attachView(this@ReadFragment)
            setListener(ttsReadListener)
            setContent(content)
            setNextPageContent(readView.nextPageContent)
            init()
        }
        updateTtsController(5)
        startBackService()
    }

    /**
     * 播放上一章节
     */
    private fun onTtsPreviousChapter() {
        // The presenter is cleared and stopped before the view jumps, so the old chapter's text
        // stops playing.
        ttsPresenter?.clearReading()
        ttsPresenter?.stopReading()
        skipToPreviousChapter()
    }

    /**
     * 播放下一章节
     */
    private fun onTtsNextChapter() {
        ttsPresenter?.clearReading()
        ttsPresenter?.stopReading()
        skipToNextChapter()
    }

    /**
     * 默认前一页和后一页能直接跳转，在跳转前先判断是否有下一页
     */
    private fun hasNextPage(curChapter: Int): Boolean {
        // A web page needs a nextBookUrl. A book accepts any chapter up to chapters.size, so with
        // 10 chapters 10 passes and 11 does not.
        return if (isNetWeb()) {
            !bookResponse.nextBookUrl.isNullOrBlank()
        } else if (curChapter <= chapters.size) {
            true
        } else {
            false
        }
    }

    private fun skipToPreviousChapter() {
        // 向前跳转
        var newCurrentChapter = currentChapter
        newCurrentChapter--
        if (isNetWeb()) {
            newCurrentChapter = 1
        }
        if (currentChapter < 1) {
            // 当前为第一章节
            currentChapter = 0
        }
        if (!readView.hasPreviousChapter()) {
            if (isNetWeb()) {
                if (WebContentUtils.isLoading(bookResponse.lastBookUrl ?: "")) {
                    binding.tvLoadingContent.setText("正在加载上一页${if (rootUrl.isNotBlank()) "(${rootUrl})" else ""}")
                    showLoadingContent()
                    hideLoadingContent()
                } else {
                    ToastUtils.showShort("没有上一页啦")
                }
            } else {
                ToastUtils.showShort("没有上一页啦")
            }
            return
        }
        currentChapter = newCurrentChapter
        if (SettingManager.getInstance().getFlipStyle() == 3) {
            if (::scrollReadView.isInitialized) {
                scrollReadView.jumpToChapter(bookResponse.lastBookUrl ?: "", newCurrentChapter)
            }
        } else {
            if (::readView.isInitialized) {
                readView.jumpToChapter(bookResponse.lastBookUrl, newCurrentChapter)
            }
        }
    }

    private fun skipToNextChapter() {
        // 向后跳转
        var nextChapter = if (isNetWeb()) 1 else currentChapter + 1
        var hasNextPage = hasNextPage(nextChapter)
        if (!hasNextPage) {
            if (isNetWeb()) {
                if (WebContentUtils.isLoading(bookResponse.nextBookUrl ?: "")) {
                    binding.tvLoadingContent.setText("正在加载下一页${if (rootUrl.isNotBlank()) "(${rootUrl})" else ""}")
                    showLoadingContent()
                    hideLoadingContent()
                } else {
                    ToastUtils.showShort("没有下一页啦")
                }
            } else {
                ToastUtils.showShort("没有下一页啦")
            }
            return
        }
        currentChapter = nextChapter
        if (SettingManager.getInstance().getFlipStyle() == 3) {
            if (::scrollReadView.isInitialized) {
                scrollReadView.jumpToChapter(bookResponse.nextBookUrl ?: "", nextChapter)
            }
        } else {
            if (::readView.isInitialized) {
                readView.jumpToChapter(bookResponse.nextBookUrl, nextChapter)
            }
        }

    }

    private fun showChooseSourceDialog() {
        // Every source action needs a login. With a shelf book the source dialog opens with its
        // callbacks; otherwise the add-source dialog opens with its source choice turned on.
        if (!UserDataHelper.getInstance().isLogin) {
            context?.let { it.startActivity(Intent(it, LoginActivity::class.java)) }
            return
        }
        shelfBook?.let {
            val chooseSourceDialog = ChooseSourceDialog.newInstance(it)
            chooseSourceDialog.setContinueListener(object : ChooseSourceDialog.ChooseSourceListener {
                override fun onChooseSource(bookSource: BookSource) {
                    // The book takes on the new source before ChooseSourceJob runs, so that
                    // call sees the new source.
                    shelfBook?.chapter_url = bookSource.chapter_url
                    shelfBook?.sourceid = bookSource.id
                    execute {
                        ChooseSourceJob(this@ReadFragment, bookSource)(this)
                    }
                }
            })

            chooseSourceDialog.setRebindBookListener(object : SearchBookDialog.OnBindNewBookListener {
                // Binding a different book replaces shelfBook, so later progress and source calls
                // use it.
                override fun onBindNewBook(shelfBook: ShelfBook) {
                    this@ReadFragment.shelfBook = shelfBook
                }
            })
            chooseSourceDialog.setOriginLinkListener(object : ChooseSourceDialog.ChooseSourceListener {
                override fun onChooseSource(bookSource: BookSource) {
                    // The origin link ends reading and hands the source's chapter URL to the host.
                    exitRead()
                    listener?.onCloseRead(bookSource.chapter_url ?: "")
                }
            })
            chooseSourceDialog.setDeleteBookListener {
                this.shelfBook = null
            }
            chooseSourceDialog.setListener(object : ChooseSourceDialog.ChooseSourceListener {
                override fun onChooseSource(bookSource: BookSource) {
                    // 显示正在加载目录的页面
                    val loadingDialog = WebChaptersLoadingDialog.newInstance(
                        bookSource.chapter_url ?: "",
                        shelfBook!!.bookid ?: "",
                        shelfBook!!.sourceid ?: "",
                        bookSource.id ?: ""
                    )
                    loadingDialog.setShowSourceListener {
                    }
                    loadingDialog.setListener(ChooseSourceWebChaptersListener(this@ReadFragment, bookSource))
                    showDialogFragment(loadingDialog)
                }
            })
            showDialogFragment(chooseSourceDialog)
            return
        }
        showAddSourceDialog(true)
    }

    /**
     * 记录开始阅读时间
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        // The stay-time clock restarts every time the fragment resumes.
        startReadTime = System.currentTimeMillis() / 1000
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Stay time is uploaded only for a shelf book with a sourceid. Resuming at 1000 s and
        // pausing at 1600 s uploads 600. The reading position is then saved through the active
        // view.
        shelfBook?.sourceid?.let {
            val endReadTime = System.currentTimeMillis() / 1000
            val time = endReadTime - startReadTime
            scope {
                uploadStayTime(this@ReadFragment, it, time)
            }.catch {
            }
        }

        if (SettingManager.getInstance().getFlipStyle() == 3) {
            if (::scrollReadView.isInitialized) {
                scrollReadView.saveReadRecord()
            }
        } else {
            if (::readView.isInitialized) {
                readView.saveReadProgress()
            }
        }
    }

    fun saveReadProgress(
        bookId: String?,
        currentChapter: Int,
        m_mbBufBeginPos: Int,
        m_mbBufEndPos: Int,
        webUrl: String = ""
    ) {
        if (webUrl.isNotBlank() && webUrl.startsWith("content://")) {
            // 说明是浏览器阅读 缓存的网页数据
            execute {
                val link = links?.firstOrNull { it.link == webUrl }
                if (link != null) {
                    DbUtils.insertDownloadWebReadRecord(DownloadWebReadRecord(url = link.originUrl ?: "", rootUrl = link.rootUrl ?: "", bookId = link.bookId ?: ""))
                }
            }
        }
        val progress = ReadProgress(
            bookId ?: "",
            currentChapter,
            m_mbBufBeginPos,
            m_mbBufEndPos
        )
        // Saving to the server needs a shelf book: non-web books send chapter progress, and web
        // books go through SaveSourceProgressJob. Without an activity this step is skipped.
        activity?.runOnUiThread {
            val book = shelfBook
            if (book != null) {
                // Non-web books save chapter progress; "web" books save through SaveSourceProgressJob.
                if (book.type != "web") {
                    scopeNetLife {
                        saveReadProgressRequest(this, currentChapter, book, progress)
                    }.catch {
                    }
                } else {
                    scopeNetLife {
                        SaveSourceProgressJob(book, this@ReadFragment)(this)
                    }.catch {
                        logD("")
                    }
                }
            }
        }

        // 保存到本地
        lifecycleScope.launch(Dispatchers.IO) {
            // Local saving always runs on the IO dispatcher, shelf book or not.
            SaveReadProgressJob(progress)()
        }
    }

    /**
     * 是否是网络书籍
     */
    fun isNetWeb(): Boolean {
        return bookResponse.bookUrl?.startsWith("http") ?: false || bookResponse.bookUrl?.startsWith("content://") ?: false
    }

    fun checkTtsService() {
        // Runs only while the service exists and the status is not STOP. The title is the shelf
        // book's name when one exists, and otherwise the chapter title.
        if (null != TtsService.instance && TtsStatusLiveData.get()
                .getValue() != TtsStatusLiveData.TtsStatus.STOP
        ) {
            this.activity?.runOnUiThread {
                TtsInfoLiveData.get().value = CurrBookInfo(
                    if (this.shelfBook?.book != null) this.shelfBook?.book?.name
                        ?: "" else this.currTitle,
                    this.currTitle,
                    this.shelfBook?.book?.cover ?: "",
                    ::readView.isInitialized && this.readView.hasNextChapter(),
                    ::readView.isInitialized && this.readView.hasPreviousChapter()
                )
                TtsService.instance?.updateInfo()
            }
        }
    }

    private fun checkTranslate(content: String): List<String> {
        // Returns only chunks that are not blank after trimming, which also drops the empty chunk
        // spiltLineToTranslate can produce.
        val lines = arrayListOf<String>()
        // Blocks wrapped in ▣ markers are removed before splitting
        val contents = content.replace("▣.*?▣".toRegex(), "")
        lines.addAll(spiltLineToTranslate(contents))
        return lines.filter { it.trim().isNotBlank() }
    }

    private fun spiltLineToTranslate(content: String): List<String> {
        // A lookbehind split keeps each mark at the end of its piece. Pieces are then packed into
        // chunks: with pieces of 900 and 700, 0+900+1 fits within 1500, but 900+700+1 = 1601 does
        // not, so the 700 piece starts a new chunk. A first piece longer than 1500 closes an empty
        // builder first.
        val regex = dots.joinToString("|") { Regex.escape(it) }
        val list = ("(?<=$regex)").toRegex().split(content).filter { it.isNotBlank() }
        val contents = arrayListOf<String>()
        val builder = StringBuilder()
        list.forEach { line ->
            if (builder.length + line.length + 1 > maxTranslateNum) {
                contents.add(builder.toString())
                builder.clear()
            }
            builder.append(line)
        }
        if (builder.isNotEmpty()) {
            contents.add(builder.toString())
        }
        return contents
    }

    fun translateContentAndTitle(
        content: String,
        title: String,
        successListener: DialogAction.ActionListener?
    ) {
        // Translates the title first, falling back to the original on error, then every chunk in
        // parallel on the IO scheduler, each falling back to its own text. readView must be
        // initialized.
        var currTitle = title
        val lines = arrayListOf<String>()
        Observable.just("").flatMap {
            lines.addAll(checkTranslate(content))
            val url = if (googleTranslate) Api.translate(
                URLEncoder.encode(title),
                translateFrom,
                translateTo
            )
            else Api.translateMac(
                URLEncoder.encode(title),
                translateFrom,
                translateTo
            )
            url.request().onErrorReturnItem(title).map {
                currTitle = it
            }.subscribeOn(Schedulers.io())
        }.flatMap {
            val translates = arrayListOf<Observable<String>>()
            val translateLines = arrayListOf<String>()
            // One slot per chunk is filled by index, so the merged text keeps the original order
            // however the requests finish.
            lines.forEach { translateLines.add("") }
            lifecycleScope.launch(Dispatchers.Main) {
                readView.setTranslating(true)
                showTranslateProgress()
            }
            var translateFinishNum = 0
            lines.forEachIndexed { index, s ->
                if (s.startsWith("▣")) {
                    translateLines[index] = s
                    translates.add(Observable.just(s))
                } else {
                    val url = if (googleTranslate) Api.translate(
                        URLEncoder.encode(s),
                        translateFrom,
                        translateTo
                    )
                    else Api.translateMac(
                        URLEncoder.encode(s),
                        translateFrom,
                        translateTo
                    )
                    val model = url.request().onErrorReturnItem(s).map {
                        translateFinishNum += 1
                        lifecycleScope.launch(Dispatchers.Main) {
                        }
                        translateLines[index] = it
                        it
                    }
                    translates.add(model.subscribeOn(Schedulers.io()))
                }
            }
            // merge plus toList waits for every chunk before joining them, one per line.
            Observable.merge(translates).toList().toObservable().map {
                val builder = StringBuilder()
                translateLines.forEach {
                    builder.append(it).append("\n")
                }
                builder.toString()
            }
        }.transform(this).subscribeTo(
            onNext = {
                lifecycleScope.launch(Dispatchers.IO) {
                    showTranslatedContent(it, Ref.ObjectRef<String>().apply { element = currTitle }, successListener)
                }
            },
            onSubscribe = {
                readView.setTranslating(true)
                translateDisposable = it
                lifecycleScope.launch(Dispatchers.Main) {
                    showTranslateProgress()
                }
            },
            onError = {
                readView.setTranslating(false)
                lifecycleScope.launch(Dispatchers.Main) {
                    hideTranslateProgress()
                }
                ToastUtils.showShort("翻译失败：" + it.message)
            }
        )
    }

    fun getLoadingDisposable(): Disposable? {
        return this.loadingDisposable
    }

    fun setLoadingDisposable(disposable: Disposable?) {
        this.loadingDisposable = disposable
    }

    fun hideLoadingContent() {
        // Disposes the earlier timer and hides the loading line after one second.
        loadingDisposable?.dispose()
        Observable.timer(1, TimeUnit.SECONDS).transform(this)
            .subscribeTo(onSubscribe = {
                this.loadingDisposable = it
            }, onNext = {
                binding.tvLoadingContent.gone()
            })
    }

    fun exitRead() {
        val url: String
        // Reports the current URL to the host, then uploads the stay time when the shelf book has
        // a sourceid; reading from 1000 s to 1300 s uploads 300.
        url = if (SettingManager.getInstance().flipStyle == 3) {
            // Either view may not be initialized yet, in which case an empty url is reported.
            if (::scrollReadView.isInitialized) scrollReadView.getCurrUrl() else ""
        } else {
            if (::readView.isInitialized) readView.currUrl else ""
        }
        listener?.onCloseRead(url)
        shelfBook?.let {
            it.sourceid?.let {
                val duration =
                    (System.currentTimeMillis() / 1000) - startReadTime
                scope {
                    ExitReadStayTime(duration, it, this@ReadFragment).upload(this)
                }.catch { }
            }
        }
    }

    /**
     * Must stay equal to the request code passed in onChooseTranslateLanguage.
     */
    private val SELECT_LANGUAGE = 100

    fun setUrlAndRead(
        url: String,
        shelfBook: ShelfBook?,
        bookInfo: SearchBook?
    ) {
        // Without a shelf book the source control is hidden here, unlike initView, which shows it.
        this.shelfBook = shelfBook
        this.bookInfo = bookInfo
        if (bookInfo == null && shelfBook != null) {
            this.bookInfo = SearchBook(
                id = shelfBook.bookid,
                name = shelfBook.book?.name,
                author = shelfBook.book?.author,
                cover = shelfBook.book?.cover,
                desc = shelfBook.book?.desc,
                sourceid = shelfBook.sourceid,
                web_url = shelfBook.web_url
            )
        }

        if (this.shelfBook != null) {
            if (shelfBook!!.type == "web") {
                readController.showSource(true)
            } else {
                readController.showSource(false)
            }
        } else {
            readController.showSource(false)
        }

        execute {
            viewModel.getWebChapterContent(this, bookInfo, binding.flWebView, url)
        }

        showChooseSource()
    }

    fun setShelfBook(shelfBook: ShelfBook?) {
        // A null or non-web shelf book hides the source control; a web shelf book shows it.
        this.shelfBook = shelfBook

        if (shelfBook != null) {
            if (shelfBook.type == "web") {
                readController.showSource(true)
            } else {
                readController.showSource(false)
            }
        } else {
            readController.showSource(false)
        }

        showChooseSource()
    }

    fun hideActionEnterRead() {
        // Restarts the stay-time clock, then hides the controller and the system bars.
        startReadTime = System.currentTimeMillis() / 1000
        readController.hide()
        hideSystemUI()
    }

    private fun showSystemUI() {
        activity?.let {
            val decorView = it.window.decorView
            // The layout flags keep the content laid out full screen while the bars show, so the
            // text does not move.
            decorView.systemUiVisibility = (
                    SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            showStatusBar()
        }
    }

    private fun showStatusBar() {
        activity?.let {
            if (it.window == null) return
            it.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val statusBarBg =
                (it.window.decorView as ViewGroup).findViewWithTag<View>("TAG_STATUS_BAR")
                    ?: return
            statusBarBg.visibility = View.VISIBLE
        }
    }

    private fun hideSystemUI() {
        activity?.let {
            // IMMERSIVE hides the navigation and status bars until the user swipes from an edge.
            val decorView = it.window.decorView
            decorView.systemUiVisibility = (
                    SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or SYSTEM_UI_FLAG_FULLSCREEN
                            or SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }

    override fun onDestroy() {
        // Stops playback and unregisters both receivers before the controller and presenter are
        // released.
        TtsService.instance?.stopPlay()
        if (receiver != null) {
            context?.unregisterReceiver(receiver)
        }
        activity?.unregisterReceiver(readerReceiver)
        readController.destroy()
        ttsPresenter?.detachView()
        ttsPresenter = null
        super.onDestroy()
    }


    override fun showLoading() {
        super.showLoadingView()
    }

    fun loadingClickThrough(): Boolean {
        return true
    }

    override fun hideLoading() {
        super.hideLoadingView()
    }

    private fun startBackService() {
        TtsService.start(context)
    }

    inner class TTSControllerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Handles the four TtsService actions. Stop leaves ttsPresenter set, unlike
            // onTtsStopped.
            val action = intent.action

            if (action == TtsService.ACTION_SKIP_TO_NEXT) {
                onTtsNextChapter()
            } else if (action == TtsService.ACTION_SKIP_TO_PREVIOUS) {
                onTtsPreviousChapter()
            } else if (action == TtsService.ACTION_SWITCH_PLAY) {
                ttsPresenter?.let {
                    if (it.isPaused) {
                        it.resumeReading()
                    } else {
                        it.pauseReading()
                    }
                    readController.updateTtsStatus(it.isPaused)
                }
            } else if (action == TtsService.ACTION_STOP_PLAY) {
                if (this@ReadFragment::readView.isInitialized) {
                    readView.setBarShow(false)
                }
                ttsPresenter?.let {
                    it.stopReading()
                }
                // Go back to the scrolling flip style (3) that was active before listening
                if(lastScrollView) {
                    SettingManager.getInstance().saveFlipStyle(3)
                    initReadView()
                    startRead(0.0)
                    lastScrollView = false
                }
                ToastUtils.showShort("已退出听书")
            }
        }
    }


    internal fun showTextActionMenu() {
        // Places the menu from the marker's position and the lower edges of both cursors.
        textActionMenu.show(
            binding.textMenuPosition, binding.root.height,
            binding.textMenuPosition.x.toInt(), binding.textMenuPosition.y.toInt(),
            binding.cursorLeft.y.toInt() + binding.cursorLeft.height,
            binding.cursorRight.x.toInt(),
            binding.cursorRight.y.toInt() + binding.cursorRight.height
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_LANGUAGE && resultCode == RESULT_OK) {
            // A missing result gives an empty language and the Google default. Translation is then
            // turned on and the view is rebuilt at percent 0.
            translateTo = data?.getStringExtra("lang") ?: ""
            googleTranslate = data?.getBooleanExtra("google", true) ?: true
            com.ixmefen.browser.utils.SettingManager.translateLang = translateTo
            com.ixmefen.browser.utils.SettingManager.translateGoogle = googleTranslate
            readController.updateTranslateLang(viewModel.getLanguage(translateTo, googleTranslate))
            autoTranslate = true
            initReadView()
            startRead(0.0)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Selection cursors are ignored in the scrolling flip style (3)
        if (SettingManager.getInstance().flipStyle == 3) return true
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                when (v.id) {
                    R.id.cursor_left -> readView.selectStartMove(
                        event.rawX + binding.cursorLeft.width,
                        event.rawY - binding.cursorLeft.height / 2
                    )
                    R.id.cursor_right -> readView.selectEndMove(
                        event.rawX - binding.cursorRight.width,
                        event.rawY - binding.cursorRight.height / 2
                    )
                }
            }
            MotionEvent.ACTION_UP -> showTextActionMenu()
            MotionEvent.ACTION_DOWN -> textActionMenu.dismiss()
        }
        return true
    }
}
