/*
 * Shows a centered dialog listing the device's installed text-to-speech engines, and marks the one
 * whose name matches the saved voicer setting, or the system default engine when nothing is saved.
 * Tapping a row passes that engine to the listener and closes the dialog; a null listener just
 * drops the choice.
 */
package com.ixmefen.browser.view.read.dialog

import android.speech.tts.TextToSpeech
import com.android.read.utils.SettingManager
import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogChooseLocalVoiceBinding

class ChooseLocalVoiceDialog : BaseBindingCenterDialogFragment<DialogChooseLocalVoiceBinding>(R.layout.dialog_choose_local_voice) {

    private var listener: OnChooseLocalVoiceListener? = null

    fun setListener(listener: OnChooseLocalVoiceListener) {
        this.listener = listener
    }

    override fun initView() {

    }

    override fun initData() {
        var saveVoicer = SettingManager.getInstance().getTTSReadVoicer(6)
        // This instance only reads the default engine and the engine list, and is shut down right
        // after.
        var tts = TextToSpeech(context, null)
        // Nothing saved yet: treat the system default engine as selected
        if (saveVoicer == "") {
            val defaultEngine = tts.defaultEngine
            saveVoicer = defaultEngine.orEmpty()
        }
        val engines = tts.engines
        tts.shutdown()

        binding.recyclerView.linear().setup(R.layout.adapter_local_voice_item, engines) {
            onBind { holder, info ->
                holder.setText(R.id.textView, info.label)
                // EngineInfo.name is the engine's package name, so a matching saved value shows
                // the check mark.
                if (saveVoicer == info.name) {
                    holder.setVisible(R.id.ivSelect, true)
                } else {
                    holder.setVisible(R.id.ivSelect, false)
                }
            }

            onItemClick { position, _ ->
                listener?.onChooseVoice(getItem(position))
                // Allowing state loss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initListener() {

    }

    interface OnChooseLocalVoiceListener {
        fun onChooseVoice(engine: TextToSpeech.EngineInfo)
    }
}
