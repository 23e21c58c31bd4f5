/*
 * Builds a single-choice list of the distinct languages found in the voice list saved as JSON
 * under "xf_tts_voice". It checks the language passed to newInstance and reports the picked
 * language code to the listener before closing.
 */
package com.ixmefen.browser.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alibaba.fastjson.JSONObject
import com.ixmefen.browser.bean.TtsNameKey
import com.melmezo.core.utils.SPStaticUtils
import java.util.Locale

/**
 * 选择在线朗读的语言，语言取自已保存的音色列表
 */
class ChooseVoiceLanguageDialog : DialogFragment() {

    interface ChooseVoiceLanguageListener {
        fun onChooseLanguage(lang: String?)
    }

    private var listener: ChooseVoiceLanguageListener? = null

    fun setListener(listener: ChooseVoiceLanguageListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // JSON that fails to parse, or is missing, gives an empty list, and the dialog then shows
        // no items.
        val voices = runCatching {
            JSONObject.parseArray(SPStaticUtils.getString("xf_tts_voice"), TtsNameKey::class.java)
        }.getOrNull() ?: listOf()
        // Voices without a lang are dropped and repeats collapse, so names and langs stay
        // index-aligned for the click handler.
        val langs = voices.mapNotNull { it.lang }.distinct()
        // Three Chinese tags get fixed labels. Any other tag uses the platform's display name for
        // its language, e.g. "en-US" gives "English" in an English locale.
        val names = langs.map {
            when (it) {
                "zh-CN" -> "中文"
                "zh-HK" -> "中文-香港"
                "zh-TW" -> "中文-台湾"
                else -> Locale.forLanguageTag(it).displayLanguage
            }
        }.toTypedArray()
        // indexOf gives -1 when no lang was passed or it is not in the list, which leaves no item
        // checked.
        val checked = langs.indexOf(arguments?.getString("lang"))
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(names, checked) { dialog, which ->
                listener?.onChooseLanguage(langs[which])
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        fun newInstance(lang: String?): ChooseVoiceLanguageDialog {
            return ChooseVoiceLanguageDialog().apply {
                arguments = Bundle().apply { putString("lang", lang) }
            }
        }
    }
}
