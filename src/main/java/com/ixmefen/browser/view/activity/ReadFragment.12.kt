package com.ixmefen.browser.view.activity

import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.android.read.reader.BaseReadView
import com.android.read.reader.controller.ReadController
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.view.read.AbsTTSPresenter

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController,
    View.OnTouchListener {


    private var translateTo = ""
    private var googleTranslate = false
    internal var autoTranslate = false

    private var lastScrollView = false

    /**
     * Request code matched in onActivityResult.
     */
    private val SELECT_LANGUAGE = 100

    internal var shelfBook: ShelfBook? = null
    internal var bookInfo: SearchBook? = null


    interface OnReadListener {
        fun chapterChange(url: String, title: String)
        fun onCloseRead(url: String, pc: Boolean = false)
        fun onLoadFailed()
        fun onHideAction()
        fun onShowAction()
    }

    internal lateinit var readController: ReadController
    internal lateinit var readView: BaseReadView
    internal var ttsPresenter: AbsTTSPresenter? = null
    internal var startReadTime = 0L
    private var receiver: TTSControllerReceiver? = null

    private lateinit var readerReceiver: BroadcastReceiver

    fun setUrlAndRead(
        url: String,
        shelfBook: ShelfBook?,
        bookInfo: SearchBook?
    ) {
        this.shelfBook = shelfBook
        this.bookInfo = bookInfo
        // Only a shelf book can fill in a missing SearchBook; when both are null, bookInfo stays
        // null.
        if (bookInfo == null && shelfBook != null) {
            this.bookInfo = SearchBook(
                bookid = shelfBook.bookid,
                name = shelfBook.book?.name,
                author = shelfBook.book?.author,
                coverUrl = shelfBook.book?.cover,
                intro = shelfBook.book?.desc,
                source = shelfBook.sourceid,
                sourceUrl = shelfBook.web_url
            )
        }

        if (this.shelfBook != null) {
            // The source switch is offered only for shelf books of type "web"; any other type or
            // no shelf book hides it.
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

    internal var links: ArrayList<WebLink>? = null
    internal lateinit var listener: OnReadListener

    fun setShelfBook(shelfBook: ShelfBook?) {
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
        // Stored in whole seconds since the epoch, not milliseconds.
        startReadTime = System.currentTimeMillis() / 1000
        readController.hide()
        hideSystemUI()
    }

    /**
     * The layout flags keep content laid out behind the bars while the bars stay visible.
     */
    private fun showSystemUI() {
        activity?.let {
            val decorView = it.window.decorView
            decorView.systemUiVisibility = (
                    SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            showStatusBar()
        }
    }

    private fun showStatusBar() {
        activity?.let {
            // Returns quietly when there is no window or no view tagged "TAG_STATUS_BAR".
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
            val decorView = it.window.decorView
            // With IMMERSIVE, a swipe brings the bars back and they stay until hidden again.
            decorView.systemUiVisibility = (
                    SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or SYSTEM_UI_FLAG_FULLSCREEN
                            or SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }

    /**
     * TTS is stopped first so no further broadcasts arrive while the receivers are being removed.
     */
    override fun onDestroy() {
        TtsService.getInstance()?.stopPlay()
        // The TTS receiver may never have been created; it is unregistered only when present.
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

    override fun loadingClickThrough(): Boolean {
        return true
    }

    override fun hideLoading() {
        super.hideLoadingView()
    }

    private fun startBackService() {
        TtsService.start(context)
    }

    /**
     * Maps TtsService broadcast actions to reading actions. Actions not listed here are ignored.
     */
    inner class TTSControllerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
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
                    // Passes the state after the toggle, so the control shows the current play or
                    // pause status.
                    readController.updateTtsStatus(it.isPaused)
                }
            } else if (action == TtsService.ACTION_STOP_PLAY) {
                // A stop broadcast can arrive before readView has been assigned; touching an
                // uninitialised lateinit would throw.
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
        textActionMenu.show(
            binding.textMenuPosition, binding.root.height,
            binding.textMenuPosition.x.toInt(), binding.textMenuPosition.y.toInt(),
            binding.cursorLeft.y.toInt() + binding.cursorLeft.height,
            binding.cursorRight.x.toInt(),
            binding.cursorRight.y.toInt() + binding.cursorRight.height
        )
    }


    companion object {

        fun newInstance(shortCutItem: ShortCutItem, listen: Boolean): ReadFragment {
            return ReadFragment().apply {
                arguments = bundleOf(
                    "shortCutItem" to shortCutItem,
                    "listen" to listen
                )
            }
        }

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
         * The chapter defaults to -1 when none is given.
         */
        fun newInstance(bookInfo: BookInfo, chapter: Int = -1): ReadFragment =
            ReadFragment().apply {
                arguments = bundleOf(
                    "onlineBookInfo" to bookInfo,
                    "chapter" to chapter
                )
            }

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
                // Null shelf books and lists are stored as null entries. The fromSaveState flag is
                // stored under "saveState".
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_LANGUAGE && resultCode == RESULT_OK) {
            // A missing result falls back to no language and Google translation. The choice is
            // saved before the controller label is updated and the view is rebuilt from 0.0.
            translateTo = data?.getStringExtra("lang") ?: ""
            googleTranslate = data?.getBooleanExtra("google", true) ?: true
            com.ixmefen.browser.utils.SettingManager.setTranslateLang(translateTo)
            com.ixmefen.browser.utils.SettingManager.setTranslateGoogle(googleTranslate)
            readController.updateTranslateLang(viewModel.getLanguage(translateTo, googleTranslate))
            // Choosing a language turns on auto-translation for the rebuilt view.
            autoTranslate = true
            initReadView()
            startRead(0.0)
        }
    }

    /**
     * Every event is consumed, so the cursor views never pass touches on to views beneath them.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Selection cursors are ignored in the scrolling flip style (3)
        if (SettingManager.getInstance().flipStyle == 3) return true
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                when (v.id) {
                    // The raw touch point is shifted so the selection follows the cursor's tip,
                    // not the finger. The height is an Int, so halving truncates: a height of 41
                    // gives 20.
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
            // The menu is hidden while a cursor is held down and shown again on release, placed
            // from the cursors' new positions.
            MotionEvent.ACTION_UP -> showTextActionMenu()
            MotionEvent.ACTION_DOWN -> textActionMenu.dismiss()
        }
        return true
    }

}
