package com.ixmefen.browser.view.activity

import android.content.res.Configuration
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.android.read.reader.BaseReadView
import com.android.read.reader.NoEffectWidget
import com.android.read.reader.OverlapWidget
import com.android.read.reader.ReadPageListener
import com.android.read.reader.SimulateWidget
import com.android.read.reader.ThemeManager
import com.android.read.reader.controller.ReadController
import com.android.read.reader.controller.ReadTtsController
import com.android.read.reader.model.NovelChapter
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.melmezo.core.base.BaseBindingFragment
import com.lzf.easyfloat.EasyFloat
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.view.read.ScrollReadView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reader screen that hosts either a page-flip widget or a scrolling view, depending on the saved
 * flip style, and wires the reader controller, text-to-speech and translation settings to it.
 */
class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController,
    View.OnTouchListener {
    private val readPageListener = object : ReadPageListener {
        override fun loadChapter(
            url: String?,
            sourceId: String?,
            chapterIndex: Int,
            loadNext: Boolean
        ) {
            readController.preLoadChapter()
            ttsManager.readPageChanged()
            if (autoTranslate) {
                // chapterIndex must be a valid index into chapters or this throws. Volume entries
                // have no body, so nothing is loaded for them.
                val chapter = chapters[chapterIndex]
                if (chapter.isVolume) return
                readView.showTranslating()
                // Loading runs on the IO dispatcher in the fragment's lifecycle scope, so it is
                // cancelled when the fragment is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.getChapter(
                        url,
                        sourceId,
                        chapter.bookUrl,
                        chapterIndex,
                        loadNext,
                        false
                    )
                }
            } else lifecycleScope.launch(Dispatchers.IO) {
                // Without translation, no chapter bookUrl is passed.
                viewModel.getChapter(url, sourceId, null, chapterIndex, loadNext, false)
            }
        }

        override fun onDismissPopup() {
            readController.hide()
        }
    }
    private lateinit var readController: ReadController
    lateinit var bookResponse: BookResponse
    val chapters: ArrayList<NovelChapter> = arrayListOf()
    var isOrientLocked: Boolean = false
    private var currBatteryLevel: Int = 0
    private var currentTheme = 0
    lateinit var readView: BaseReadView
    lateinit var scrollReadView: ScrollReadView
    var autoTranslate: Boolean = false
    private var translateTo: String? = null
    private var googleTranslate: Boolean = false


    private fun initReadController() {
        // The theme depends on night mode, so the day and night themes are saved separately.
        currentTheme = SettingManager.getInstance().getReadTheme(SettingManager.getInstance().isNightMode())
        readController.apply {
            setListener(controllerListener)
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
            // The arguments are the fallback values used when nothing has been saved.
            updateFontSize(SettingManager.getInstance().getFontSize(20))
            updateIndent(SettingManager.getInstance().getIndent(2))
            updateLineSpace(SettingManager.getInstance().getLineSpace(1f))
            updateParaSpace(SettingManager.getInstance().getParaSpace(1f))
            updateVerticalSpace(SettingManager.getInstance().getVerticalSpace(1f))
            updateHorizonSpace(SettingManager.getInstance().getHorizonSpace(1f))
            updateAutoTranslate(autoTranslate)
            updateTranslateLang(viewModel.getLanguage(translateTo, googleTranslate))
            updateSpace(SettingManager.getInstance().getDefaultSpace())
        }
    }

    fun initReadView() {
        // Nothing is built until the book data is set, so calling this too early does nothing.
        if (!::bookResponse.isInitialized) return
        // Recycle the current widget before replacing it so the old one releases its resources.
        if (::readView.isInitialized) readView.recycle()
        when (SettingManager.getInstance().getFlipStyle()) {
            1 -> readView = SimulateWidget(
                context,
                bookResponse.bookUrl,
                bookResponse.sourceid,
                chapters,
                readListener,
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
                readListener,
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
                    readListener,
                    readPageListener,
                    scrollListener,
                    bookResponse.lastBookUrl,
                    bookResponse.nextBookUrl
                )
            }

            else -> readView = NoEffectWidget(
                context,
                bookResponse.bookUrl,
                bookResponse.sourceid,
                chapters,
                readListener,
                readPageListener,
                bookResponse.lastBookUrl,
                bookResponse.nextBookUrl,
                autoTranslate,
                translateTo
            )


        }
        // The flip style is read again here and must match the branch taken above. Style 3 only
        // builds scrollReadView and never assigns readView, so readView still refers to the
        // earlier widget, which has been recycled.
        if (SettingManager.getInstance().getFlipStyle() == 3) {
            scrollReadView.setTouchCallback(touchCallback)
            scrollReadView.updateBattery(currBatteryLevel)
            binding.flReadView.removeAllViews()
            binding.flReadView.addView(scrollReadView)
        } else {
            readView.let {
                it.setAllAreaFlip(SettingManager.getInstance().isAllAreaFlipEnabled())
                it.updateBattery(currBatteryLevel)
                // A custom colour choice skips both the night text colours and the theme, so the
                // user's colours stay in place.
                if (!SettingManager.getInstance().isChooseCustomColor()) {
                    if (SettingManager.getInstance().isNightMode()) {
                        it.setFontText(
                            ContextCompat.getColor(
                                MyApplication.getContext(),
                                com.android.read.R.color.chapter_content_night
                            ),
                            ContextCompat.getColor(
                                MyApplication.getContext(),
                                com.android.read.R.color.chapter_title_night
                            )
                        )
                    }
                    // This overwrites the theme chosen in initReadController, and here it is read
                    // without the night-mode argument.
                    currentTheme = SettingManager.getInstance().getReadTheme()
                    it.setTheme(currentTheme)
                    ThemeManager.setReaderTheme(currentTheme, binding.frameLayout)
                }

                // Clear the container so it only ever holds one reader view.
                binding.flReadView.removeAllViews()
                binding.flReadView.addView(it)
            }

        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (::bookResponse.isInitialized) {
            // Hide the open controller first so it does not stay over a view that is about to be
            // replaced.
            if (readController.isShowing()) {
                readController.hide()
            }
            // After a rotation or other configuration change, the page widgets are rebuilt and
            // reading restarts to fit the new size. The scrolling view is kept as it is.
            if (SettingManager.getInstance().getFlipStyle() != 3) {
                initReadView()
                startRead()
            }
        }
    }



    private val ttsListener = object : ReadTtsController.TtsListener {
        override fun onDismiss() {
            binding.flTts.removeAllViews()
            // Clear the spoken-paragraph highlight and detach the paragraph listener before
            // stopping, then bring the reader back above the TTS layer.
            readView.setTtsPara(null)
            ttsManager.setOnParagraphListener(null)
            ttsManager.stop()
            binding.flReadView.bringToFront()
        }

        override fun onMonitor(monitor: Boolean) {
            readView.monitorTTS(monitor)
        }

        override fun onTimer(timer: Int) {

        }

        override fun onSpeed(speed: Int) {
            ttsManager.setSpeechRate(speed)
        }

        override fun onTextGravity(textGravity: Int) {

        }

        override fun onTextSize(textSize: Int) {

        }
    }
    private val controllerListener = object : ReadController.ControllerListener {
        override fun onStatusBar() {
            // Posted to the handler so the check runs after the current message, not during it.
            handler.post {
                readController.setStatusBar(ConvertUtils.isStatusBarVisible(requireActivity()))
            }
        }

        override fun onHomePage() {
            // Close the reading float before leaving for the main screen.
            EasyFloat.dismiss("read_float")
            findNavController().navigate(R.id.mainFragment)
        }

        override fun onFullScreen() {
            handler.post {
                readController.setFullScreen(ConvertUtils.isFullScreen(requireActivity()))
            }
        }
    }
}
