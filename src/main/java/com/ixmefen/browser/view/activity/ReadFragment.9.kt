package com.ixmefen.browser.view.activity

import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.android.read.R
import com.android.read.reader.BaseReadView
import com.android.read.reader.ThemeManager
import com.android.read.reader.controller.ReadController
import com.android.read.reader.model.NovelChapter
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.NetworkUtils
import com.melmezo.core.utils.SPStaticUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.BookProgressData
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.livedata.BookProgressLiveData
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.view.read.AbsTTSPresenter
import com.ixmefen.browser.view.read.OnTTSReadListener
import com.ixmefen.browser.view.read.ScrollReadView
import com.ixmefen.browser.view.read.dialog.ChooseVoiceDialog
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController, View.OnTouchListener {

    lateinit var bookResponse: BookResponse
    private var ossFid: String = ""
    val chapters:ArrayList<NovelChapter> = ArrayList()
    var currentChapter:Int = 0
    lateinit var readView: BaseReadView
    lateinit var scrollReadView: ScrollReadView
    var ttsPresenter: AbsTTSPresenter? = null
    lateinit var readController: ReadController
    private var fid: String? = null
    private var shareUid: String? = null
    private var shareFid: String? = null

    private var currentTheme:Int = 0

    /**
     * 朗读的监听
     */
    private val ttsReadListener: OnTTSReadListener

    fun dispatchKey(event: KeyEvent?): Boolean {
        // In flip style 3 the scroll view handles input, so volume keys are never consumed here.
        if (SettingManager.getInstance().flipStyle == 3) {
            return false
        }
        // The event must not be null; the non-null assertion throws otherwise.
        return when (event!!.keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // While speech is playing, volume keys are left to the system so they change the
                // volume.
                if (ttsPresenter != null && ttsPresenter!!.isPlaying){
                    return false
                }
                if (SettingManager.getInstance().isVolumeFlipEnable) {
                    // Both down and up are consumed so the system volume stays put, but the page
                    // turns only on up, so one press turns one page.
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
        val flipStyle = SettingManager.getInstance().flipStyle
        // Flip style 3 draws with the scroll view; every other style uses the paged view. Only the
        // view that exists is restyled.
        if (flipStyle != 3){
            if (this::readView.isInitialized) {
                readView.apply {
                    setTheme(currentTheme)
                    val color = ContextCompat.getColor(MyApplication.context, if (isNight) R.color.chapter_content_night else R.color.chapter_content_day)
                    val titleColor = ContextCompat.getColor(MyApplication.context, if (isNight) R.color.chapter_title_night else R.color.chapter_title_day)
                    setFontText(color,titleColor)
                    // The reader theme is applied to the container as well as to the view, so the
                    // two backgrounds match.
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
        if (this::bookResponse.isInitialized){
            viewModel.saveReadRecord(bookResponse)
        }

        // Progress is read from whichever view the current flip style uses; the chapter list size
        // is sent as the chapter total.
        if (SettingManager.getInstance().flipStyle == 3) {
            if (this::scrollReadView.isInitialized) {
                scrollReadView.apply {
                    // The value is published to listeners before it is stored through the view
                    // model.
                    BookProgressLiveData.get().value = BookProgressData(currentChapter,this@ReadFragment.chapters.size,ossFid,chapterProgress)
                    viewModel.saveProgress(currentChapter,chapterProgress,this@ReadFragment.chapters.size,fid,shareFid,shareUid)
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
        // The old presenter's unread text is read before it is detached, so speech resumes where
        // it stopped. Without a presenter, reading starts from the current page.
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
        // The background service is started and refreshed one second after the switch, not at
        // once.
        Observable.timer(1, TimeUnit.SECONDS).transform(this)
            .subscribeTo {
                startBackService()
                TtsService.getInstance()?.updateInfo()
            }
    }

    /**
     * 切换到讯飞朗读资源库
     */
    fun switchToOnlineVoice() {
        val isNetworkConnected = NetworkUtils.isConnected()
        // Without a network, only the controller is set to type 6 and the current presenter stays
        // unchanged.
        if (!isNetworkConnected) {
            readController.updateTtsType(6)
            ToastUtils.showShort("无网络连接，已使用百度语音")
            return
        }
        val ttsCountryLanguage = SettingManager.getInstance().onlineTtsCountryLang
        // With no saved language, one is chosen now: Chinese devices get a default voice, and
        // other devices get a picker.
        if (ttsCountryLanguage.isNullOrBlank()) {
            if (MyApplication.deviceLang == "zh-CN"){
                SettingManager.getInstance().saveOnlineTtsCountryLang("zh-CN")
                // The voice list comes from stored preferences; the non-null assertion throws if
                // it cannot be parsed.
                val list = JSONObject.parseArray(SPStaticUtils.getString("xf_tts_voice"), TtsNameKey::class.java)
                // The first voice whose language is zh-CN becomes the saved voice for type 5.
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
                // On this path the presenter is switched only after the user picks a voice;
                // closing the dialog leaves it as it is.
                ChooseVoiceDialog.newInstance(SettingManager.getInstance().onlineTtsCountryLang).apply {
                    setListener(object : ChooseVoiceDialog.OnSelectVoiceListener {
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
                    })
                }.show(childFragmentManager,"ChooseVoiceDialog")
            }
            // Both branches above have already switched or deferred the switch, so the shared
            // switch below must not run again.
            return
        }
        // A saved language already exists, so the stored voice is used with no prompt.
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
        // Queued text is cleared and playback stopped before the jump, so nothing from the old
        // chapter is read after it.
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
}
