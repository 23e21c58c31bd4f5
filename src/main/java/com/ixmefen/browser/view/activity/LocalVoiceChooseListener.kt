/*
 * Saves a chosen local TTS engine as type 6 under its name, then either swaps the voice on a
 * presenter already running type 6 or has the fragment switch over to local voice.
 */
package com.ixmefen.browser.view.activity

import android.speech.tts.TextToSpeech
import com.android.read.utils.SettingManager
import com.ixmefen.browser.view.dialog.ChooseVoiceDialog

internal class LocalVoiceChooseListener(val readFragment: ReadFragment) : ChooseVoiceDialog.LocalVoiceFragment.OnChooseLocalVoiceListener {
    override fun onChooseVoice(engine: TextToSpeech.EngineInfo) {
        // Type 6 is the local system TTS engine
        SettingManager.getInstance().saveTTSType(6)
        SettingManager.getInstance().saveTTSReadVoicer(6, engine.name)
        val ttsPresenter = readFragment.ttsPresenter
        // A null presenter makes this comparison false, so the else branch runs.
        if (ttsPresenter?.getTTSType() == 6) {
            readFragment.readController.updateTtsVoicer(engine.label)
            readFragment.ttsPresenter?.setVoicer(engine.name)
        } else {
            readFragment.switchToLocalVoice()
        }
    }

}
