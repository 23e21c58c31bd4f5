package com.ixmefen.browser.view.activity

import com.android.read.utils.SettingManager
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.view.read.dialog.ChooseVoiceDialog

class VoiceSelectListener(private val fragment: ReadFragment): ChooseVoiceDialog.OnSelectVoiceListener {
    /**
     * Saves the chosen voice key before starting TTS, so playback uses it.
     */
    override fun onVoiceSelect(ttsNameKey: TtsNameKey) {
        SettingManager.getInstance().saveTTSReadVoicer(5,ttsNameKey.key)
        fragment.startTts()
    }
}
