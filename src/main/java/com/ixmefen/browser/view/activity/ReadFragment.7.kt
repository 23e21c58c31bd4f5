package com.ixmefen.browser.view.activity

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.android.read.reader.BaseReadView
import com.android.read.reader.controller.ReadController
import com.android.read.reader.tts.IViewController
import com.android.read.utils.NovelManager
import com.android.read.utils.SettingManager
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.SPStaticUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.databinding.FragmentReadBinding
import com.ixmefen.browser.utils.ViewUtils
import com.ixmefen.browser.view.read.ScrollReadView
import io.reactivex.disposables.Disposable

class ReadFragment : BaseBindingFragment<FragmentReadBinding>(), IViewController, View.OnTouchListener {
    lateinit var readController: ReadController

    lateinit var readView: BaseReadView

    lateinit var scrollReadView: ScrollReadView

    lateinit var bookResponse: BookResponse

    var shelfBook: ShelfBook? = null

    var links: ArrayList<WebLink>? = null

    var bookInfo: SearchBook? = null

    //当前章节
    var currentChapter = 0

    private var serverPercent = 0.0

    private var txtFile = false

    var showChooseSourceDisposable: Disposable? = null

    private var currentTheme = 0

///////////////////////////////////////////////////////////////////////////
// 语音朗读
///////////////////////////////////////////////////////////////////////////

    private fun getVoiceMap(ttsType: Int): LinkedHashMap<String, String> {
        val voiceNameList = ArrayList<String>()
        val voiceKeyList = ArrayList<String>()
        // Type 5 reads voices from the stored preference; if nothing is stored the map comes back
        // empty.
        if (ttsType == 5) {
            val xf_tts_name = SPStaticUtils.getString("xf_tts_voice")
            if (!TextUtils.isEmpty(xf_tts_name)) {
                // The stored value is a JSON array of name/key pairs; an entry missing either
                // field throws here.
                val jsonArray = JSONObject.parseArray(xf_tts_name, TtsNameKey::class.java)

                for (item in jsonArray) {
                    val name = item.name
                    voiceNameList.add(name!!)
                    val key = item.key
                    voiceKeyList.add(key!!)
                }
            }
        } else {
            // A throwaway TextToSpeech with no init listener is made only to list installed
            // engines: label becomes the name, package name the key.
            val engines = TextToSpeech(context, null).engines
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
        // Keys and names are paired by position and pairing stops at the shorter list; a repeated
        // key keeps the last name, and insertion order is kept for display.
        while (voiceKeys.hasNext() && voiceNames.hasNext()) {
            linkedHashMap[voiceKeys.next()] = voiceNames.next()
        }
        return linkedHashMap
    }

    internal fun getChapterContent() {
        val chapterFile = NovelManager.getInstance()
            .getChapterFile(
                bookResponse.bookid,
                bookResponse.sourceid,
                currentChapter
            )
        // A cached chapter is used only if the file exists and is non-empty; otherwise the content
        // is fetched.
        if (chapterFile == null || !chapterFile.exists() || chapterFile.length() <= 0) {
            //动态网页
            if (bookResponse.bookType == 128) {
                // On load failure the message is shown, any pending source-chooser subscription is
                // disposed, and the source chooser is opened.
                execute(block = {
                    getViewModel().getWebChapterContent(
                        this,
                        bookInfo,
                        binding.flWebView,
                        bookResponse.bookUrl,
                        links = links,
                        execute = {
                            ToastUtils.showShort("加载失败：" + it)
                            showChooseSourceDisposable?.dispose()
                            showChooseSource(true)
                        }
                    )
                })
            } else {
                //普通网页
                getViewModel().getChapterContent(binding.flWebView, bookResponse, currentChapter, this)
            }

        } else {
            startRead(serverPercent)
        }
    }

    private fun startRead(percent: Double = 0.0) {
        val flipStyle = SettingManager.getInstance().flipStyle
        if (flipStyle == 3) {
            scrollReadView.startRead()
            // A percent of 0.0 means no saved position, so the chapter opens at its start.
            if (percent != 0.0) {
                scrollReadView.setChapterProgress(percent, currentChapter)
            }
        } else {
            if (readView.isPrepared) {
                if (percent == 0.0) {
                    readView.jumpToChapter(bookResponse.bookid, currentChapter)
                } else {
                    readView.jumpToChapter(bookResponse.bookid, currentChapter)
                        // Progress is applied 300 ms after the jump, never in the same call.
                        readView.postDelayed({
                            readView.setChapterProgress(percent)
                        }, 300)
                }
            } else {
                // An unprepared view gets the theme and percent in init instead of a jump.
                readView.init(currentTheme, percent)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("saveState", true)
    }

    override fun initView() {
        hideSystemUI()
        // Widens each cursor's touch area by 20 dp.
        ViewUtils.expandClickArea(binding.cursorLeft, dp2Px(20))
        ViewUtils.expandClickArea(binding.cursorRight, dp2Px(20))
        val data = arguments
        txtFile = data?.getBoolean("txtFile", false) ?: false
        val onlineBookInfo = arguments?.getParcelable<BookInfo>("onlineBookInfo")
        // The source button is hidden only for a shelf book whose type is not "web".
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

        // Add to shelf is offered only when there is no shelf book; both shelf branches hide it.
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

        binding.frameLayout.setKeepScreenOn(SettingManager.getInstance().isKeepScreenOn)
    }
}
