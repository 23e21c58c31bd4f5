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

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController,
    View.OnTouchListener {
    /**
     * Created lazily because requireActivity() throws until the fragment is attached; the first
     * access must happen after attachment.
     */
    private val viewModel by lazy {
        ViewModelFactory(requireActivity()).create(ReadFragmentViewModel::class.java)
    }
    /**
     * Each lateinit field throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    lateinit var shelfBook: ShelfBook
    lateinit var bookInfo: SearchBook
    lateinit var bookResponse: BookResponse
    lateinit var links: ArrayList<WebLink>
    lateinit var rootUrl: String
    lateinit var lastRootUrl: String
    private lateinit var shareUid: String
    /**
     * Built on first use from binding.readView.content, so the first access must come after the
     * binding is inflated.
     */
    private val textActionMenu by lazy {
        TextActionMenu(requireActivity(), binding.readView.content)
    }
    private lateinit var ossFid: String
    private lateinit var fid: String
    private lateinit var shareFid: String

    private lateinit var bookName: String

    lateinit var listener: OnReadListener
    lateinit var readView: BaseReadView
    lateinit var scrollReadView: ScrollReadView
    private lateinit var ttsPresenter: AbsTTSPresenter

    /**
     * The list reference never changes; chapters are added and removed in place, so callers
     * holding it see updates.
     */
    val chapters = ArrayList<NovelChapter>()

    private lateinit var readController: ReadController
    private lateinit var timerDialog: ChooseTimerDialog
    lateinit var filterRules: AdFilterRuleResponse
    private var serverPercent: Double = 0.0
    private var txtFile: Boolean = false
    private var loadingDisposable: Disposable? = null
    private var showLoadingContentDisposable: Disposable? = null
    private var currentChapterPath: String = ""
    private lateinit var currBook: Book
    var showChooseSourceDisposable: Disposable? = null
    private var isOrientLocked: Boolean = false
    private lateinit var noNextPagePopupView: BasePopupView
    var currentChapter: Int = 0
    private lateinit var translateFrom: String
    private lateinit var translateTo: String
    private var googleTranslate: Boolean = false
    private val CHOOSE_LANGUAGE_REQUEST_CODE = 100

    private var autoTranslate: Boolean = false
    var first: Boolean = false

    private var currBatteryLevel: Int = 0
    private var lastScrollView: Boolean = false
    private var readerReceiver: BroadcastReceiver? = null
    private var receiver: TTSControllerReceiver? = null
    var startReadTime: Long = 0L
    var translateDisposable: Disposable? = null
    private var currentTheme: Int = 0
    private var firstOpen: Boolean = false

    /**
     * confirm() calls ttsPresenter, which is lateinit, so ttsPresenter must be assigned before
     * this listener can be confirmed, or it throws UninitializedPropertyAccessException.
     */
    private val ttsReadListener = object : ConfirmResult {
        override fun confirm() {
            requireActivity().toastOnUi("开始TTS")
            ttsPresenter.initTextToSpeech()
        }

    }

    // Callbacks from the reader to the hosting screen
    interface OnReadListener {
        fun onHideAction()
        fun onShowAction()
        /**
         * pc defaults to false, so callers may pass only the url.
         */
        fun onCloseRead(url: String, pc: Boolean = false)
        fun chapterChange(url: String, title: String)

        fun onLoadFailed()
    }

}
