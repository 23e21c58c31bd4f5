package com.ixmefen.browser.view.activity

import android.content.IntentFilter
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONObject
import com.android.read.reader.BaseReadView
import com.android.read.reader.controller.ReadController
import com.android.read.reader.model.NovelChapter
import com.android.read.reader.tts.IViewController
import com.android.read.utils.SettingManager
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.NetworkUtils
import com.melmezo.core.utils.SPStaticUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.livedata.AdFilterChangedLiveData
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.BatteryLevelLiveData
import com.ixmefen.browser.livedata.ChangeChapterLiveData
import com.ixmefen.browser.livedata.FontChangedLiveData
import com.ixmefen.browser.livedata.JumpToRemarkLiveData
import com.ixmefen.browser.livedata.ShowSourceListLiveData
import com.ixmefen.browser.livedata.TimeChangedLiveData
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.view.read.AbsTTSPresenter
import com.ixmefen.browser.view.read.ScrollReadView
import com.ixmefen.browser.view.read.dialog.ChooseVoiceDialog
import io.reactivex.disposables.Disposable
import kotlin.collections.withIndex

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController,
    View.OnTouchListener {

    lateinit var shelfBook: ShelfBook
    private var currentChapterPath: String? = null
    lateinit var bookResponse: BookResponse
    private var serverPercent = 0.0
    var showChooseSourceDisposable: Disposable? = null
    lateinit var readController: ReadController
    private var currBatteryLevel = 0
    var listener: OnReadListener? = null

    lateinit var readView: BaseReadView
    lateinit var scrollReadView: ScrollReadView
    var ttsPresenter: AbsTTSPresenter? = null //朗读控制器

    val chapters = ArrayList<NovelChapter>()
    var currentChapter = 0
    var first = false
    private var lastScrollView = false

    /**
     * One listener instance is shared by every presenter created in startTts.
     */
    private val ttsReadListener: TtsReadListener = TtsReadListener(this)

    interface OnReadListener {
        fun chapterChange(url: String, title: String?)
        fun onCloseRead(url: String, pc: Boolean = false)
        fun onLoadFailed()
        fun onShowAction()
        fun onHideAction()
    }

    internal fun startTts() {
        startBackService()
        val flipStyle = SettingManager.getInstance().getFlipStyle()
        // Scroll mode (3) is first switched to style 2 and the view rebuilt. Setting startTts then
        // fires its observer, which re-enters this method on the other branch. lastScrollView
        // records that the style was changed here.
        if (flipStyle == 3) {  //速读模式
            //自动切换到仿真模式朗读
            SettingManager.getInstance().saveFlipStyle(2)
            initReadView()
            startRead()
            viewModel.startTts.value = true
            lastScrollView = true
        } else {
            // Detach the old presenter before replacing it, so only the new one is bound to this
            // view.
            ttsPresenter?.detachView()
            // Offline, the type is saved as 6 (local voice), so it stays 6 after the network
            // returns.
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

            // A presenter that is already playing keeps its content. Only an idle one is given the
            // current and next page and initialised.
            if (!ttsPresenter!!.isPlaying) {
                if (::readView.isInitialized) {
                    val targetPageContent = readView.ttsPageContent
                    // With no page text nothing starts, and the bar and orientation are left
                    // unchanged.
                    if (!TextUtils.isEmpty(targetPageContent)) {
                        ttsPresenter!!.content = targetPageContent
                        ttsPresenter!!.nextPageContent = readView.nextPageContent
                        ttsPresenter!!.init()
                        readView.setBarShow(false)

                        activity?.let { CommonUtils.lockOrient(it, true) }
                    }
                }
            }
        }
    }

    private var receiver: TTSControllerReceiver? = null
    private fun doRegisterReceiver() {
        receiver = TTSControllerReceiver()
        val filter = IntentFilter()
        filter.addAction(TtsService.ACTION_SWITCH_PLAY)
        filter.addAction(TtsService.ACTION_STOP_PLAY)
        filter.addAction(TtsService.ACTION_SKIP_TO_PREVIOUS)
        filter.addAction(TtsService.ACTION_SKIP_TO_NEXT)
        context?.let { ContextCompat.registerReceiver(it, receiver!!, filter, 1) }
    }


    private fun observeData() {

        ShowSourceListLiveData.get().observeInFragment(this, Observer {
            //在阅读界面显示换源弹窗
            showChooseSourceDialog()
        })

        viewModel.showChooseSource.observe(this, Observer {
            // Dispose any earlier pending source request so two don't both open the chooser.
            showChooseSourceDisposable?.dispose()
            showChooseSource()
        })

        AdFilterChangedLiveData.get().observeInFragment(this, Observer {
            // Reloads the current chapter so the changed filter applies. Any failure is caught and
            // ignored.
            scopeNetLife { getChapterContent() }
                .catch { }
        })

        AddBookUrlLiveData.get().observeInFragment(this, Observer {
            shelfBook = it
        })

        FontChangedLiveData.get().observeInFragment(this, Observer {
            val flipStyle = SettingManager.getInstance().getFlipStyle()
            // Scroll mode has its own view and only updates its font. Other modes rebuild the view
            // and restart reading.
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
            // first is the chapter index. second is the position that startRead later restores.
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
                    // A zh-CN device skips the dialog: it saves the first zh-CN voice from the
                    // stored list under type 5. If none matches, no voice is saved but reading
                    // still starts.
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
                        // Other languages start reading only after a voice is picked in the
                        // dialog.
                        ChooseVoiceDialog.newInstance(SettingManager.getInstance().getOnlineTtsCountryLang())
                            .also {
                                it.setListener(object : ChooseVoiceDialog.OnSelectVoiceListener {
                                    override fun onUpdated() {
                                        startTts()
                                    }
                                })
                            }
                            .show(childFragmentManager, "ChooseVoiceDialog")
                    }
                }
            }
            // The controller is shown at once, even while the voice dialog is still open.
            readController.showTtsController()
        })

        BatteryLevelLiveData.get().observeInFragment(this, Observer {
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
            // Hide the menu before switching so it doesn't stay over the new chapter.
            if (readController.isShowing()) {
                readController.hide()
            }
            currentChapterPath = it.path
            currentChapter = it.sort
            getChapterContent()
        })

        //章节数据请求结果
        viewModel.chapters.observe(this, Observer {
            // An empty list keeps the previous chapters and bookResponse and reports failure.
            if (it.second.isEmpty()) {
                ToastUtils.showShort("无章节数据")
                listener?.onLoadFailed()
            } else {
                bookResponse = it.first
                currentChapter = bookResponse.chapter
                // Replace the list rather than append, so indexes match the new response.
                chapters.clear()
                chapters.addAll(it.second)
                // The view is built before content is requested so the content has somewhere to
                // render.
                initReadView()
                getChapterContent()
            }
        })

        viewModel.webReadContent.observe(this, Observer {
            bookResponse = it
            currentChapter = bookResponse.chapter
            initReadView()
            getChapterContent()
        })

        viewModel.startRead.observe(this, Observer {
            // Restores serverPercent, which stays 0.0 unless a remark jump set it.
            startRead(serverPercent)
        })

    }

    /**
     * 根据朗读类型更新朗读参数
     * @param ttsType Int
     */
    private fun updateTtsController(ttsType: Int) {
        val ttsVoiceName = SettingManager.getInstance().getTTSReadVoicer(ttsType)
        val ttsReadSpeed = SettingManager.getInstance().getTTSReadSpeed(ttsType)
        readController.updateTtsType(ttsType)
        readController.updateTtsStatus(false)
        readController.updateTtsSpeed(ttsReadSpeed)
        val voicesMap = getVoiceMap(ttsType)
        // Type 6 with no saved voice falls back to the system default TextToSpeech engine name as
        // the lookup key.
        val defaultEngine = if (ttsType == 6 && TextUtils.isEmpty(ttsVoiceName)) {
            TextToSpeech(context, null).defaultEngine
        } else {
            ttsVoiceName
        }
        // If the name is not in the voice map, the method returns after type, status and speed are
        // already updated, so the controller keeps its previous voicer.
        val voiceName = voicesMap[defaultEngine]
        if (voiceName == null) {
            ToastUtils.showShort("当前语音不可用")
            return
        }
        readController.updateTtsVoicer(voiceName)
    }

}
