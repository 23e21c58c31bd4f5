/*
 * Handles a voice pick from the online voice list by saving the TTS settings and then switching
 * the read fragment to online voice.
 */
package com.ixmefen.browser.view.activity

import com.android.read.utils.SettingManager
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.view.dialog.ChooseVoiceDialog

class ChooseVoicerListener(private val fragment: ReadFragment) :
    ChooseVoiceDialog.OnlineVoiceFragment.OnSelectVoiceListener {
    override fun onVoiceSelect(ttsNameKey: TtsNameKey) {
        SettingManager.getInstance().saveTTSType(5)
        SettingManager.getInstance()
            .saveTTSReadVoicer(5, ttsNameKey.key)
        fragment.switchToOnlineVoice()
    }
}
