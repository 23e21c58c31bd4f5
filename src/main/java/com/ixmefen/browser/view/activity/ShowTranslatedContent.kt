/*
 * Shows translated text in the read view after finishing the translate progress, then settles TTS
 * state once rendering succeeds. The first success clears first and may load voices; later
 * successes publish current book info, update the TTS service, resume or start TTS and call the
 * optional listener. Main-thread work runs in withContext(Dispatchers.Main), with delays between
 * the steps, and the translating flag is cleared last.
 */
package com.ixmefen.browser.view.activity

import com.android.read.reader.PageRenderer
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.gone
import com.ixmefen.browser.bean.CurrBookInfo
import com.ixmefen.browser.livedata.TtsInfoLiveData
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.utils.SettingManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 显示翻译的内容
 */
internal suspend fun ReadFragment.showTranslatedContent(
    text: String,
    translateTitle: Ref.ObjectRef<String>,
    successListener: DialogAction.ActionListener?
) {
    withContext(Dispatchers.Main) {
        binding.pbTranslate.finishProgress()
    }
    // The one-second pause keeps the finished progress bar on screen before the row is hidden.
    delay(1000)
    withContext(Dispatchers.Main) {
        binding.llTranslateProgress.gone()
        readView.setTranslateContent(text, translateTitle.element, object :
            PageRenderer.OpenBookListener {
            override fun onStart() {
            }

            override fun onSuccess() {
                if (first) {
                    first = false
                    // Voices load only when auto TTS is on or the listen argument is true; missing
                    // arguments count as false.
                    if (SettingManager.isAutoTTS() || (arguments?.getBoolean(
                            "listen",
                            false
                        ) == true
                                )
                    ) {
                        viewModel.getVoiceList()
                    }
                } else {
                    TtsInfoLiveData.get().value = CurrBookInfo(
                        if (shelfBook?.book != null) shelfBook?.book?.name
                            ?: "" else currTitle,
                        currTitle,
                        shelfBook?.book?.cover ?: "", readView.hasNextChapter(),
                        readView.hasPreviousChapter()
                    )
                    TtsService.instance?.updateInfo()
                    ttsPresenter?.apply {
                        // While already playing, the new page text is loaded and reading restarts;
                        // otherwise TTS is started fresh.
                        if (isPlaying()) {
                            setContent(readView.getTtsPageContent())
                            setNextPageContent(readView.getNextPageContent())
                            setNewContent()
                            startReading()
                        } else {
                            startTts()
                        }
                    }
                    successListener?.onClick()
                }
            }

            override fun onFailed(msg: String) {
            }
        })
    }
    delay(500)
    withContext(Dispatchers.Main) {
        readView.setTranslating(false)
    }
}
