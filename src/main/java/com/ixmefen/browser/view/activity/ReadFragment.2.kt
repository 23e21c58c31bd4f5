package com.ixmefen.browser.view.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.android.read.reader.BaseReadView
import com.android.read.reader.ReadPageListener
import com.android.read.reader.ThemeManager
import com.android.read.reader.controller.ReadController
import com.android.read.reader.controller.ReadFlipController
import com.android.read.reader.controller.ReadFontController
import com.android.read.reader.controller.ReadPlayController
import com.android.read.reader.controller.ReadSpaceController
import com.android.read.reader.controller.ReadToolController
import com.android.read.reader.controller.ReadTtsController
import com.android.read.reader.model.NovelChapter
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.dp2Px
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.livedata.TtsStatusLiveData
import com.ixmefen.browser.service.DownloadWebService
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.AdFilterDialog
import com.ixmefen.browser.view.dialog.ChooseBookChapterDialog
import com.ixmefen.browser.view.dialog.ChooseTimerDialog
import com.ixmefen.browser.view.dialog.ChooseVoiceDialog
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import com.ixmefen.browser.view.read.AbsTTSPresenter
import com.ixmefen.browser.view.read.OnTTSReadListener
import com.ixmefen.browser.view.read.ScrollReadView
import com.ixmefen.browser.view.read.TouchRecyclerview
import com.ixmefen.browser.view.read.dialog.ColorPickerDialog
import com.ixmefen.browser.view.read.dialog.ReadFontDialog
import com.ixmefen.browser.view.widget.TextActionMenu
import com.ixmefen.browser.vm.ReadViewModel
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reading screen: holds the reader state and the listeners that connect the
 * reader, TTS, playback, font, flip, tool and scroll controls.
 */
class ReadFragment : BaseBindingFragment<FragmentReadBinding>(R.layout.fragment_read),
    View.OnTouchListener, IViewController {
    val chapters = arrayListOf<NovelChapter>()

    val viewModel: ReadViewModel by viewModels()

    lateinit var readView: BaseReadView
    private var ossFid = ""
    private var fid = ""
    private var shareUid = ""
    private var shareFid = ""
    private var currentTheme = 13
    private var lastScrollView = false

    lateinit var bookResponse: BookResponse
    var bookInfo: SearchBook? = null
    var shelfBook: ShelfBook? = null
    var listener: OnReadListener? = null
    var ttsPresenter: AbsTTSPresenter? = null

    var currentChapter = 0

    lateinit var readController: ReadController
    lateinit var scrollReadView: ScrollReadView

    private var timerDialog: ChooseTimerDialog? = null
    var rootUrl = ""
    var lastRootUrl = ""
    var autoTranslate = false
    var first = true
    private var translateFrom = "auto"
    private var translateTo = ""
    private var googleTranslate = true
    var links: ArrayList<WebLink>? = null
    var translateDisposable: Disposable? = null

    /**
     * Callbacks to the host. onCloseRead receives the URL being read, and pc defaults to false.
     */
    interface OnReadListener {
        fun onLoadFailed()
        fun onCloseRead(url: String, pc: Boolean = false)
        fun chapterChange(url: String, title: String)
        fun onHideAction()
        fun onShowAction()
    }

    private val dots =
        arrayListOf<String>("\u3002", ".", "!", "\uff01", "?", "\uff1f")

    private val maxTranslateNum = 1500

    private val ttsReadListener = object : OnTTSReadListener {
        override fun onTTSInitSuccess(tts: Int) {
            checkTtsService()
        }

        override fun onTTSInitStart(tts: Int) {
        }

        override fun onTtsPlaying() {
            // setValue on LiveData is only allowed on the main thread, hence runOnUiThread. The
            // other callbacks in this listener use postValue for the same reason.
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
            readController.cancelTimer()
        }

        override fun onTTSInitError(tts: Int, errCode: Int, errMsg: String) {
            ToastUtils.showShort(errMsg)
        }

        override fun onTTSReadComplete(tts: Int) {
            // readView is lateinit, and a TTS callback can arrive before initReadView has run.
            // Touching it then would throw UninitializedPropertyAccessException.
            if (::readView.isInitialized) {
                // The readView calls must run on the main thread, so this is launched on
                // Dispatchers.Main.
                lifecycleScope.launch(Dispatchers.Main) {
                    // In auto-translate mode listening goes on page by page. The next page is
                    // translated first, and reading restarts only in the translation callback.
                    // Otherwise the end of a read moves on to the next chapter.
                    if (autoTranslate && readView.canNext()) {
                        readView.nextPage()
                        val allContent = readView.getAllContent()
                        val currTitle = readView.getChapterTitle()
                        translateContentAndTitle(allContent, currTitle) {
                            val startIndex = readView.getReadStartIndex()
                            ttsPresenter?.startReadBook(allContent, startIndex, readListener)
                        }

                    } else {
                        onTtsNextChapter()
                    }
                }

            }

        }

        override fun onTTSReadError(tts: Int, errCode: Int, errMsg: String) {
            ToastUtils.showShort(errMsg)
            TtsStatusLiveData.get().postValue(TtsStatusLiveData.TtsStatus.STOP)
        }

        override fun getNextPageContent(): String {
            if (::readView.isInitialized) {
                // Returns an empty string until readView exists, so the presenter gets no text
                // rather than an exception.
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

        override fun onTTsStop() {

            TtsStatusLiveData.get().postValue(TtsStatusLiveData.TtsStatus.STOP)
            TtsService.instance?.stopPlay()
            ToastUtils.showShort("\u5df2\u9000\u51fa\u542c\u4e66")
            // Listening or auto play may have left scroll mode. Flip style 3 is restored and the
            // view rebuilt once, and then the flag is cleared so a second stop does nothing.
            if (lastScrollView) {
                SettingManager.getInstance().saveFlipStyle(3)
                initReadView()
                startRead()
                lastScrollView = false
            }
        }

        override fun onTTSTimerTick(minutes: Int) {
            // The dialog is updated only while it is shown. The controller's timer display is
            // updated on every tick.
            if (timerDialog != null && timerDialog?.isVisible == true) {
                timerDialog?.updateTime(minutes)
            }
            readController.updateTtsTimer(minutes)
            // A count of zero or below ends the sleep timer.
            if (minutes <= 0) {
                readController.ttsTimerUp()
            }
        }
    }

    /**
     * lazy defers building the menu until first use, because requireContext throws while the
     * fragment is not attached.
     */
    private val textActionMenu: TextActionMenu by lazy {
        TextActionMenu(requireContext(), isNetWeb(), object : TextActionMenu.OnTextActionListener {
            override fun onTextAction(action: String, text: CharSequence?) {

            }

            override fun onMenuShown() {

            }

            override fun onMenuHidden() {

            }

        })
    }

    private val readPageListener = object : ReadPageListener {
        override fun onNextPage(): String {
            // Missing neighbour URLs come back as empty strings.
            return bookResponse.nextBookUrl ?: ""
        }

        override fun onLastPage(): String {
            return bookResponse.lastBookUrl ?: ""
        }

        override fun onChapterTitle(url: String?): String {
            // Titles are looked up by URL in the local database. An unknown URL gives an empty
            // title.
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
            this@ReadFragment.onTtsNextChapter()
        }

        override fun onTtsPreviousChapter() {
            this@ReadFragment.onTtsPreviousChapter()
        }


        override fun onChooseVoicer() {
            // The voice dialog opens only while a presenter exists, because it needs the
            // presenter's TTS type.
            if (ttsPresenter != null) {
                val dialog = ChooseVoiceDialog.newInstance(
                    SettingManager.getInstance().getOnlineTtsCountryLang(),
                    ttsPresenter?.ttsType ?: 6
                )
                dialog.setListener(
                    object : ChooseVoiceDialog.OnlineVoiceFragment.OnSelectVoiceListener {
                        override fun onAddUserVoice() {
                            CreateVoiceActivity.start(this@ReadFragment)
                        }

                        override fun onLocalVoiceShow() {
                        }

                        override fun onOnlineVoiceShow() {
                        }

                        override fun onTabChange(type: Int) {
                        }

                        override fun hideAllVoiceBtn(v: View, hide: Boolean) {
                        }

                        override fun onVoiceTypeChangeWithLocalVoice(type: Int) {
                        }
                    },
                    object : ChooseVoiceDialog.LocalVoiceFragment.OnChooseLocalVoiceListener {
                        override fun onVoiceTypeChange(type: Int) {
                        }

                        override fun onVoiceChanged(type: Int) {
                        }
                    }
                )
                showDialogFragment(dialog)
            }

        }

        override fun onPauseClick() {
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
            ttsPresenter?.apply {
                closeTime = timer
            }
        }

        override fun onTtsStopped() {
            TtsStatusLiveData.get().postValue(TtsStatusLiveData.TtsStatus.STOP)
            TtsService.instance?.stopPlay()
            if (::readView.isInitialized) {
                readView.setBarShow(false)
            }
            ttsPresenter?.stopReading()
            // The presenter is dropped after stopReading. Later pause, speed or timer actions
            // reach it through ?. and do nothing until a new presenter is set.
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
            // The dialog is kept in timerDialog so onTTSTimerTick can update it while it is
            // visible. It starts at 0 when there is no presenter.
            timerDialog = ChooseTimerDialog.newInstance(ttsPresenter?.closeTime ?: 0)
            timerDialog?.setCancelListener {
                ttsPresenter?.cancelTimer()
            }
            timerDialog?.setTimerListener {
                ttsPresenter?.closeTime = it.toInt()
            }
            showDialogFragment(timerDialog!!)

        }
    }

    private val playListener = object : ReadPlayController.PlayListener {
        override fun onSpeedUp() {
            if (::readView.isInitialized) {
                readView.speedUp()
                // The controller shows the speed step the view reports after the change, not a
                // value computed here.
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
            if (::readView.isInitialized) {
                readView.stopMove()
                readView.setBarShow(false)
                val ke = SettingManager.getInstance().isKeepScreenOn()
                // Auto play forced keep-screen-on in onPlayClick. Stopping puts back the user's
                // saved setting and reapplies the saved orientation lock.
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
        // horizontal margin, 4 indent. Flip style 3 means the scroll view is showing, so values go
        // to scrollReadView. Otherwise they go to readView.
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

                    // The value is saved even if neither view exists yet, so the next initReadView
                    // picks it up.
                    SettingManager.getInstance().saveLineSpace(value.toFloat())
                    // Setting the line space by hand drops the preset selection, so -1 is stored
                    // as the default-space index.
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
                    // Indent applies only to the paged view. In scroll mode it is neither applied
                    // nor saved.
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
            SettingManager.getInstance().saveReadColumn(column)
            // Column count and flip style change the page layout, so the view is rebuilt and
            // reading restarted rather than updated in place.
            initReadView()
            startRead()

        }

        override fun onFlipStyleChange(style: Int) {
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
            val intFontSize = fontSize
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            // In scroll mode the size is saved here, and only when scrollReadView exists. In paged
            // mode only readView.setFontSize is called.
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
            val isNightMode = SettingManager.getInstance().isNightMode()
            // Keeps the current night-mode flag and only swaps the theme.
            currentTheme = theme
            changeMode(isNightMode)
        }

        override fun onLineSpaceChange(position: Int, space: Float) {
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {
                if (::scrollReadView.isInitialized) {
                    scrollReadView.setLineSpace(space)
                }
            } else if (::readView.isInitialized) {
                readView.setLineSpace(space)
            }

            readController.updateLineSpace(space)
            // Unlike the manual slider (type 0), choosing a preset saves its position as the
            // default-space index.
            SettingManager.getInstance().saveDefaultSpace(position)
        }

        override fun showColorPicker() {
            ColorPickerDialog().apply {
                setListener(object : ColorPickerDialog.ColorPickerListener {
                    override fun backgroundColor(color: Int) {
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
            if (::readView.isInitialized) {
                readView.setBarShow(false)
            }
            initReadView()
            startRead()
        }

        override fun onBightChange(progress: Int) {
        }

        override fun onBrightDown() {
        }

        override fun onBrightModeChange(brightMode: Int) {
        }

        override fun onBrightUp() {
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
            activity?.apply {
                CommonUtils.lockOrient(this, enabled)
            }
            // When locking, this also records whether the screen is landscape at that moment, so
            // the same orientation can be restored.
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
            // value.
            readView.setAllAreaFlip(SettingManager.getInstance().isAllAreaFlipEnabled())
        }

        override fun onKeenScreenChange(enabled: Boolean) {
            SettingManager.getInstance().saveKeepScreenOn(enabled)
            binding.frameLayout.keepScreenOn = enabled
        }
    }

    private var firstOpen = true
    private val toolListener = object : ReadToolController.ToolListener {
        override fun translateClick() {
            // Switching on translates the current page. The null callback means translation does
            // not start TTS. Switching off cancels any translation in flight and rebuilds the view
            // so the original text is shown again.
            autoTranslate = !autoTranslate
            if (autoTranslate) {
                readView.setAutoTranslate(autoTranslate)
                val allContent = readView.getAllContent()
                val currTitle = readView.getChapterTitle()
                translateContentAndTitle(allContent, currTitle, null)
            } else {
                translateDisposable?.dispose()
                initReadView()
                startRead()
            }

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
            // The URL comes from whichever view matches the flip style, and is empty if no paged
            // view exists.
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            if (flipStyle == 3) {
                currUrl = scrollReadView.getCurrUrl()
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
                // In scroll mode this re-entry happens after flip style 2 has been saved and the
                // paged view rebuilt, so the second call takes the paged branch and starts the
                // movement. lastScrollView is set only after it returns, and onPlayStopped,
                // onTtsStopped and onTTsStop use it to switch back to flip style 3.
                onPlayClick()
                lastScrollView = true
            } else if (::readView.isInitialized) {
                readView.startMove()
                readView.setBarShow(false)
                // The screen stays on while pages move by themselves. onPlayStopped puts back the
                // saved setting.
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
            ChooseTranslateLanguageActivity.start(
                this@ReadFragment,
                translateTo,
                googleTranslate,
                100
            )
        }

        override fun onDownload() {
            if (bookInfo != null) {
                context?.apply {
                    // With book info the download carries name, author, cover and id. Without it,
                    // only the current title is passed.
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
                    // For a web page this first tries onActionClickLoading. If that fails, it
                    // falls back to the detail action with the stored title and the page origin
                    // (scheme plus "://" plus host, path dropped).
                    scopeLoading {
                        onActionClickLoading(currUrl)
                    }.catch {
                        val title =
                            appDb.webTitleDao.getWebTitleUrl(currUrl)?.title
                        val uri = Uri.parse(currUrl)
                        // With no host the origin is just the scheme followed by "://".
                        val host = uri.scheme + "://" + (uri.host ?: "")
                        scopeLoading {
                            onActionClickDetail(title, host, currUrl)
                        }
                    }
                } else {
                    // For a book this adds a remark at the current read position. lines holds
                    // three values taken from the active view, and the two lines of text are
                    // stored with it.
                    val flipStyle = SettingManager.getInstance().getFlipStyle()
                    if (flipStyle == 3) {
                        if (::scrollReadView.isInitialized) {
                            val lines = scrollReadView.getReadPosition()
                            viewModel.addRemark(
                                bookResponse.bookUrl,
                                lines[0],
                                lines[1],
                                lines[2],
                                scrollReadView.twoLines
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
            // 58dp is reserved only when hosted in WebViewActivity. Other hosts get 0.
            return if (activity is WebViewActivity) {
                dp2Px(58)
            } else 0
        }

        private fun hasPrePage(chapter: Int): Boolean {
            return if (isNetWeb()) {
                !bookResponse.lastBookUrl.isNullOrBlank()
            } else {
                // Chapter numbers here start at 1, so stepping back to 0 means there is no
                // previous chapter.
                chapter != 0
            }
        }

        override fun onPrevClick() {
            // A web page has no chapter index. Its previous page is whatever lastBookUrl points
            // to, and the number passed on is always 1.
            val chapter = if (isNetWeb()) {
                1
            } else {
                currentChapter - 1
            }
            // When there is no previous page nothing below runs, so currentChapter keeps its
            // value.
            val pre = hasPrePage(chapter)
            if (!pre) {
                if (isNetWeb()) {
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
            var cha =
                (progress.toDouble() * 1.0 / 100 * chapters.size).toInt()
            if (cha <= 1) cha =
                1 else if (cha >= chapters.size) cha =
                chapters.size
            currentChapter = cha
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
            // Book types 256 and 512 use the numbered chapter dialog at the end. Every other type
            // is treated as a web source.
            if (bookResponse.bookType != 256 && bookResponse.bookType != 512) {
                // If links are already known they are listed straight away. Otherwise the loading
                // dialog fetches chapters from the shelf book's web_url, or from the current URL
                // when that is blank.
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
                        override fun onLinkClick(url: String?) {
                            if (readController.isShowing()) {
                                readController.hide()
                            }
                            // Opening another page cancels any pending switch back to scroll mode.
                            lastScrollView = false
                            getWebContent(WebContentUtils.currUrl(url ?: ""))
                        }

                        override fun onShowAll() {
                        }

                    })
                    dialog.setLinkClickListener(DialogAction.EditActionListener { url ->
                        if (readController.isShowing()) {
                            readController.hide()
                        }
                        lastScrollView = false
                        getWebContent(WebContentUtils.currUrl(url ?: ""))
                    })
                    dialog.setListener(DialogAction.EditActionListener {
                        // Adding a source requires login. Signed-out users are sent to
                        // LoginActivity instead.
                        if (!UserDataHelper.getInstance().isLogin()) {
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
                dialog.setListener(object : WebChaptersLoadingDialog.OnWebChaptersListener {
                    override fun onChapterClick(url: String?, currentIndex: Int) {
                        lastScrollView = false
                        if (readController.isShowing()) {
                            readController.hide()
                        }
                        getWebContent(WebContentUtils.currUrl(url ?: ""))

                    }

                    override fun onChapterListEnd() {
                    }

                })
                showDialogFragment(dialog)
                return
            }
            val dialog = ChooseBookChapterDialog.newInstance(
                bookResponse.bookUrl ?: "",
                currentChapter,
                bookResponse.name
            )
            dialog.setListener {
                if (readController.isShowing()) {
                    readController.hide()
                }
                currentChapter = it.toInt()
                // A plain chapter jump saves offsets 0, 0. A bookmark jump below saves its stored
                // start and end.
                saveReadProgress(bookResponse.bookUrl, currentChapter, 0, 0, currUrl)
                getChapterContent()
            }
            dialog.setBookmarkListener { chapterIndex, start, end ->
                if (readController.isShowing()) {
                    readController.hide()
                }
                currentChapter = chapterIndex
                saveReadProgress(bookResponse.bookUrl, currentChapter, start, end, currUrl)
                getChapterContent()
            }
            showDialogFragment(dialog)
        }

        override fun onAddShelfClick() {
            if (!UserDataHelper.getInstance().isLogin()) {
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
            if (!UserDataHelper.getInstance().isLogin()) {
                context?.startActivity(
                    Intent(
                        context,
                        LoginActivity::class.java
                    )
                )
                return
            }
            showDialogFragment(
                AdFilterDialog.newInstance(
                    WebContentUtils.getRootDomain(currUrl), readView.getChapterContent()
                )
            )
        }

        override fun showSource() {
            showChooseSourceDialog()
        }

        override fun onDayNightClick() {
            // Flips the stored night flag, picks the theme saved for that mode, and then passes
            // whether that theme is itself a night theme.
            val night = !SettingManager.getInstance().isNightMode()
            currentTheme = SettingManager.getInstance().getReadTheme(night)
            changeMode(ThemeManager.isNightTheme(currentTheme))
        }
    }


    private val scrollListener = object : ScrollReadView.ScrollReadListener {
        override fun hideController() {
            if (readController.isShowing()) {
                readController.hide()
            }

        }
    }

    private val touchCallback = object : TouchRecyclerview.ITouchCallBack {
        override fun topClick() {
            // A tap first dismisses the controller. It scrolls only when the controller was
            // already hidden.
            if (readController.isShowing()) {
                readController.hide()
            } else if (::readController.isInitialized) {
                scrollReadView.scrollTop()
            }
        }

        override fun bottomClick() {
            if (readController.isShowing()) {
                readController.hide()
            } else if (::readController.isInitialized) {
                scrollReadView.scrollBottom()
            }
        }

        override fun middleClick() {
            if (readController.isShowing()) {
                readController.hide()
            } else {
                readController.show()
            }
        }
    }

    private val controllerListener = object : ReadController.ControllerListener {
        override fun onShow() {
            // The system bars follow the controller: shown with it, hidden with it.
            showSystemUI()
        }

        override fun onHide() {
            hideSystemUI()
        }
    }


    private val readListener = object : ReadListener {
        override fun onChapterStart(book: String, chapter: Int) {
        }

        override fun onChapterOver(book: String, chapter: Int) {
            // When a chapter has been read to the end, listening moves on to the next chapter.
            onTtsNextChapter()
        }

        override fun onBookEnd(book: String, timeDown: Long) {
        }
    }




}
