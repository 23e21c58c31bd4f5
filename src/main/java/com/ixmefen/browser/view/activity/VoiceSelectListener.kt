/*
 * When a voice is picked in the online voice dialog, its key is saved through SettingManager, with
 * 5 as the first argument. The reading fragment's startTts is then called, so the setting is
 * stored first.
 */
package com.ixmefen.browser.view.activity

import com.android.read.utils.SettingManager
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.view.dialog.ChooseVoiceDialog

class VoiceSelectListener(private val fragment: ReadFragment): ChooseVoiceDialog.OnlineVoiceFragment.OnSelectVoiceListener {
    override fun onVoiceSelect(ttsNameKey: TtsNameKey) {
        SettingManager.getInstance().saveTTSReadVoicer(5,ttsNameKey.key)
        fragment.startTts()
    }
}
