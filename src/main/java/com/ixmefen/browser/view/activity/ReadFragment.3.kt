package com.ixmefen.browser.view.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.android.read.reader.BaseReadView
import com.android.read.reader.controller.ReadController
import com.android.read.reader.controller.ReadTtsController
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.listener.WebBookLinkClickListener
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.WebBookLoadingDialog
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import com.ixmefen.browser.view.read.AbsTTSPresenter
import com.ixmefen.browser.view.read.ScrollReadView
import com.ixmefen.browser.view.widget.TextActionMenu
import com.ixmefen.browser.vm.ReadViewModel
import io.reactivex.disposables.Disposable

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController,
    View.OnTouchListener {

    companion object {
        private val KEY_SAVE_STATE = "saveState"
    }

    private val viewModel: ReadViewModel by lazy {
        ViewModelProvider(this).get(ReadViewModel::class.java)
    }

    private var bookInfo: SearchBook? = null

    private lateinit var readView: BaseReadView
    private lateinit var scrollReadView: ScrollReadView
    private var translateDisposable: Disposable? = null
    private var ttsPresenter: AbsTTSPresenter? = null//语音

    private var first: Boolean = true
    private val textActionMenu: TextActionMenu by lazy {
        val tam = TextActionMenu(context)
        tam.setCurActionMode(TextActionMenu.MODE_READ)
        tam
    }

    private var links = ArrayList<WebLink>()

    private var shelfBook: ShelfBook? = null

    private var autoTranslate = false

    private lateinit var readController: ReadController

    private fun getCurrTitle(): String {
        var title: String? = ""
        // Flip style 3 reads the title from the scroll view, other styles from the page view. A
        // view that is not yet initialized leaves the empty default.
        if (SettingManager.getInstance().flipStyle == 3) {
            if (this::scrollReadView.isInitialized) {
                title = scrollReadView.chapterTitle ?: ""
            }
        } else {
            if (this::readView.isInitialized) {
                title = readView.chapterTitle
            }
        }
        return title!!
    }

    fun getCurrUrl(): String {
        var currUrl: String? = ""
        // Same view choice as getCurrTitle; the empty string is returned before either view
        // exists.
        if (SettingManager.getInstance().flipStyle == 3) {
            if (this::scrollReadView.isInitialized) {
                currUrl = scrollReadView.currUrl
            }
        } else {
            if (this::readView.isInitialized) {
                currUrl = readView.getCurrUrl()
            }
        }
        return currUrl!!
    }

    fun isTtsPlaying(): Boolean {
        // Without a presenter, TTS counts as not playing.
        return ttsPresenter?.isPlaying() ?: false
    }

    override fun initListener() {
        binding.apply {
            pbTranslate.setProgressChangeListener {
                tvProgress.text =
                    TimeUtils.calPercent(it, pbTranslate.max) + "%"
            }

            // Cancels the running translation and clears auto-translate both here and in the
            // controller, then leaves translating mode and hides the progress bar.
            ivStopTranslate.setOnClickListener {
                translateDisposable?.dispose()
                autoTranslate = false
                readController.updateAutoTranslate(false)
                readView.setTranslating(false)
                llTranslateProgress.gone()
            }

            ivAddSource.setOnClickListener {
                showChooseSourceDialog()
            }

            // Only ACTION_DOWN is handled, and only while the TTS controller is active; it toggles
            // the TTS panel and consumes the touch. All other events pass through.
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

    /**
     * A new link list restarts the first-load state. A blank url falls back to the first link, so
     * the list must then be non-empty.
     */
    fun setLinksRead(links: ArrayList<WebLink>, url: String = "") {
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

    private var listener: OnReadListener? = null

    fun setOnReadListener(listener: OnReadListener) {
        this.listener = listener
    }

    private fun showAddSourceDialog(showChooseSource: Boolean) {
        // The dialog starts from the current chapter url; showChooseSource decides whether source
        // choice is offered.
        val webBookLoadingDialog = WebBookLoadingDialog.newInstance(
            getCurrUrl(),
            "",
            shelfBook, showChooseSource
        )
        webBookLoadingDialog.setLinksChooseListener(object : WebLinksDialogFragment.OnLinksChooseListener {
            override fun onChooseLinks(links: ArrayList<WebLink>) {
                execute {
                    chooseLinksAction(links)
                }
            }
        })
        webBookLoadingDialog.setLinkClickListener(object : WebBookLinkClickListener {
            // Reading is closed before the chosen url is handed to the listener.
            override fun onLinkClick(url: String, pc: Boolean) {
                exitRead()
                listener?.onCloseRead(url, pc)
            }
        })
        showDialogFragment(webBookLoadingDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance that saved this flag is not treated as a first load.
        if (savedInstanceState?.getBoolean(KEY_SAVE_STATE, false) == true) {
            first = false
        }
    }

    interface OnReadListener {
        fun onCloseRead(url: String, pc: Boolean = false)

        fun onLoadFailed()

        fun chapterChange(url: String, title: String)

        fun onShowAction()

        fun onHideAction()
    }

    /**
     * Once loading finishes, the source chooser is shown.
     */
    override fun onLoadingHide() {
        showChooseSource()
    }

}
