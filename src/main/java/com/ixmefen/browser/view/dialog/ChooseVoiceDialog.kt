/*
 * Shows a bottom sheet, 70% of the screen tall, for picking a text-to-speech voice from two tabs:
 * a server-provided voice list and the speech engines installed on the device. Each tab fragment
 * reports a pick through its own listener interface, and the dialog wraps these to forward the
 * pick to the listeners from setListener and then dismiss itself. The online tab caches the full
 * server list as JSON under the "xf_tts_voice" key and filters it by language. It fetches the list
 * only when that cache is blank. A TTS type of 6 opens the local tab first and also decides which
 * tab marks the saved voice.
 */
package com.ixmefen.browser.view.dialog

import android.speech.tts.TextToSpeech
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.android.read.utils.SettingManager
import com.melmezo.core.adapter.TabLayoutPagerAdapter
import com.melmezo.core.base.BaseBindingBottomHeightDialogFragment
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.base.adapter.BaseAdapter
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.ScreenUtils
import com.melmezo.core.utils.SPStaticUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.setup
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.TtsNameKey
import com.ixmefen.browser.databinding.CommonRecyclerViewLayoutBinding
import com.ixmefen.browser.databinding.DialogChooseVoiceBinding
import com.ixmefen.browser.databinding.DialogReadFontBinding
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.request
import java.util.Locale
import kotlin.math.roundToInt

class ChooseVoiceDialog :
    BaseBindingBottomHeightDialogFragment<DialogReadFontBinding>(R.layout.dialog_read_font) {

    private var lang: String by arg()
    private var ttsType: Int by arg()

    /**
     * These are read when a pick arrives, not when the tabs are built, so setListener may be
     * called any time before the user picks. If it is never called, a pick only dismisses the
     * dialog.
     */
    private var onlineListener: OnlineVoiceFragment.OnSelectVoiceListener? = null
    private var localListener: LocalVoiceFragment.OnChooseLocalVoiceListener? = null

    fun setListener(
        onlineListener: OnlineVoiceFragment.OnSelectVoiceListener,
        localListener: LocalVoiceFragment.OnChooseLocalVoiceListener
    ) {
        this.onlineListener = onlineListener
        this.localListener = localListener
    }

    override fun initDialogHeight(): Int {
        // For example, a 2000 px tall screen gives a 1400 px dialog.
        return (ScreenUtils.getScreenHeight() * 0.7f).toInt()
    }

    override fun initView() {

    }

    override fun initData() {
        val fragments = arrayListOf<Fragment>()
        // lang becomes the online tab's fallback language for a fresh server fetch.
        fragments.add(OnlineVoiceFragment.newInstance(lang).apply {
            setListener(object : OnlineVoiceFragment.OnSelectVoiceListener {
                override fun onVoiceSelect(ttsNameKey: TtsNameKey) {
                    onlineListener?.onVoiceSelect(ttsNameKey)
                    dismissAllowingStateLoss()
                }
            })
        })

        fragments.add(LocalVoiceFragment().apply {
            setListener(object : LocalVoiceFragment.OnChooseLocalVoiceListener {
                override fun onChooseVoice(engine: TextToSpeech.EngineInfo) {
                    localListener?.onChooseVoice(engine)
                    dismissAllowingStateLoss()
                }
            })
        })

        binding.viewPager.adapter =
            TabLayoutPagerAdapter(childFragmentManager, fragments, arrayOf("在线语音", "本地离线语音"))
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // With type 6 the pager jumps without animation to the local tab at index 1. Any other
        // type leaves it on the online tab.
        if(ttsType==6){
            binding.viewPager.setCurrentItem(1,false)
        }
    }

    override fun initListener() {
    }

    companion object {
        fun newInstance(lang: String?, ttsType: Int): ChooseVoiceDialog {
            val dialog = ChooseVoiceDialog()
            // A null lang is stored as "", which getVoice treats as blank and replaces with
            // "zh-CN".
            dialog.lang = lang ?: ""
            dialog.ttsType = ttsType
            return dialog
        }
    }

    /**
     * Lists the installed speech engines by label and marks the one saved for type 6.
     */
    class LocalVoiceFragment :
        BaseBindingFragment<CommonRecyclerViewLayoutBinding>(R.layout.common_recycler_view_layout) {
        private var listener: OnChooseLocalVoiceListener? = null
        fun setListener(listener: OnChooseLocalVoiceListener) {
            this.listener = listener
        }

        override fun initView() {
        }

        override fun initData() {
            var ttsReadVoicer = SettingManager.getInstance().getTTSReadVoicer(6)
            // The engine is created with no init listener and is used only to read the default
            // engine and the engine list before it is shut down below.
            val tts = TextToSpeech(context, null)
            // The local mark is shown only while type 6 is active. With no saved engine it falls
            // back to the system default engine, and under any other type it is cleared so no row
            // is marked.
            if (SettingManager.getInstance().getTTSType() == 6) {
                if (ttsReadVoicer == "") {
                    ttsReadVoicer = tts.defaultEngine ?: ""
                }
            } else {
                ttsReadVoicer = ""
            }
            binding.recyclerView.linear().setup(
                R.layout.adapter_local_voice_item,
                tts.engines
            ) {
                onBind { holder, info ->
                    holder.setText(R.id.textView, info.label)
                    // The saved value is matched against the engine's name, while the row shows
                    // its label.
                    if (ttsReadVoicer == info.name) {
                        holder.setVisible(R.id.ivSelect, true)
                    } else {
                        holder.setVisible(R.id.ivSelect, false)
                    }
                }
                onItemClick { position, _ ->
                    listener?.let {
                        it.onChooseVoice(getItem(position))
                    }
                }
            }
            // The engine is released at the end of initData, so the fragment keeps no TextToSpeech
            // after its list is built.
            tts.shutdown()
        }

        override fun initListener() {
        }

        interface OnChooseLocalVoiceListener {
            fun onChooseVoice(engine: TextToSpeech.EngineInfo)
        }
    }

    class OnlineVoiceFragment :
        BaseBindingFragment<DialogChooseVoiceBinding>(R.layout.dialog_choose_voice) {

        /**
         * Assigned inside the setup block in initData. Both the language dialog callback and
         * getVoice's success handler write through it.
         */
        private lateinit var adapter: BaseAdapter<TtsNameKey>

        private var listener: OnSelectVoiceListener? = null
        fun setListener(listener: OnSelectVoiceListener) {
            this.listener = listener
        }

        override fun initListener() {
            binding.flChooseLanguage.setOnClickListener {
                // The language dialog opens on the saved language. A choice re-filters the cached
                // list and relabels the country, but saves nothing.
                ChooseVoiceLanguageDialog.newInstance(SettingManager.getInstance().getOnlineTtsCountryLang())
                    .apply {
                        setListener(object : ChooseVoiceLanguageDialog.ChooseVoiceLanguageListener {
                            override fun onChooseLanguage(lang: String?) {
                                val string = SPStaticUtils.getString("xf_tts_voice")
                                // orEmpty guards a null parse result. For example, a blank cache
                                // yields an empty list.
                                adapter.setList(JSONObject.parseArray(string,
                                    TtsNameKey::class.java).orEmpty().filter { it.lang == lang })
                                // The three Chinese tags get fixed labels because displayLanguage
                                // drops the region and would give the same name for all three.
                                when (lang) {
                                    "zh-CN" -> binding.tvCountry.text = "中文"
                                    "zh-HK" -> binding.tvCountry.text = "中文-香港"
                                    "zh-TW" -> binding.tvCountry.text = "中文-台湾"
                                    else -> binding.tvCountry.text = Locale.forLanguageTag(lang ?: "").displayLanguage
                                }

                            }
                        })
                    }.show(childFragmentManager, "ChooseVoiceLanguageDialog")
            }
        }

        override fun initView() {
            binding.linearLayout.updateLayoutParams {
                // The content is held at 70% of the screen height, rounded. For example, 1999 px
                // gives 1399.3, which rounds to 1399 px.
                height = (CommonUtils.getScreenHeight() * 0.7).roundToInt()
            }
        }

        /**
         * Fetches the voice list from the server and shows a loading view while the request runs.
         * Through transform(this) the request is tied to this fragment.
         */
        private fun getVoice() {
            Api.getNovelVoice().request()
                .compose(RxUtils.rxTranslate2List(TtsNameKey::class.java)).transform(this)
                .subscribeTo({
                    // On failure the loader is hidden and the list stays as it was.
                    hideLoadingView()
                }, onStart = {
                    showLoadingView()
                }, onSuccess = {
                    hideLoadingView()
                    // As with a cached list, no saved language means Chinese.
                    val lang = arguments?.getString("lang").takeUnless { it.isNullOrBlank() } ?: "zh-CN"
                    SPStaticUtils.put("xf_tts_voice", JSONObject.toJSONString(it))
                    val filter = it.filter { voice -> voice.lang == lang }
                    if (SettingManager.getInstance().getTTSType() != 6) {
                        val ttsReadVoicer = SettingManager.getInstance()
                            .getTTSReadVoicer(5)
                        filter.firstOrNull { voice ->
                            voice.key == ttsReadVoicer
                        }?.let {
                            it.isSelect = true

                        }
                    }
                    adapter.setList(filter)
                })
        }

        /**
         * Builds the list from the cache, filtered by the saved language or by "zh-CN" when none
         * is saved.
         */
        override fun initData() {
            val filter = arrayListOf<TtsNameKey>()
            val string = SPStaticUtils.getString("xf_tts_voice")

            if (!string.isNullOrBlank()) {
                if (SettingManager.getInstance().getOnlineTtsCountryLang()
                        .isNullOrBlank()
                ) {
                    filter.addAll(JSONObject.parseArray(string,
                        TtsNameKey::class.java).filter { it.lang == "zh-CN" })
                } else {
                    filter.addAll(JSONObject.parseArray(string,
                        TtsNameKey::class.java).filter { it.lang == SettingManager.getInstance().getOnlineTtsCountryLang() })
                }
            } else {
                // This fetch does not fill filter. Its success handler replaces the list through
                // adapter, which is assigned only in the setup call below, so that handler relies
                // on running after initData returns.
                getVoice()
            }
            if (SettingManager.getInstance().getTTSType() != 6) {
                val ttsReadVoicer = SettingManager.getInstance()
                    .getTTSReadVoicer(5)
                filter.firstOrNull { voice ->
                    voice.key == ttsReadVoicer
                }?.let {
                    // isSelect set here decides the row colour in onBind.
                    it.isSelect = true

                }

            }
            val onlineTtsCountryLang = SettingManager.getInstance().getOnlineTtsCountryLang()
            if (onlineTtsCountryLang.isNullOrBlank()) {
                // A blank saved language shows the same Chinese label that the "zh-CN" filter
                // above implies.
                binding.tvCountry.text = "中文"
            } else {
                when (onlineTtsCountryLang) {
                    "zh-CN" -> binding.tvCountry.text = "中文"
                    "zh-HK" -> binding.tvCountry.text = "中文-香港"
                    "zh-TW" -> binding.tvCountry.text = "中文-台湾"
                    else -> binding.tvCountry.text = Locale.forLanguageTag(onlineTtsCountryLang ?: "").displayLanguage
                }

            }
            binding.recyclerView.linear()
                .setup(R.layout.adapter_choose_voice, filter) {
                    // This keeps the adapter for later setList calls.
                    adapter = this
                    onBind { holder, item ->
                        (holder.getView<TextView>(R.id.textView)).apply {
                            text = item.name
                            // The marked voice is drawn in MainColor and every other row in the
                            // main text colour.
                            setTextColor(
                                colorInt(if (item.isSelect)
                                    com.melmezo.core.R.color.MainColor else com.melmezo.core.R.color.main_text_color)
                            )
                        }
                    }

                    onItemClick { position, view ->
                        // Saving the picked voice's language makes the next open filter by that
                        // language, and, saved first, keeps the switch from choosing a voice of
                        // its own as it does while no language is saved.
                        SettingManager.getInstance().saveOnlineTtsCountryLang(getItem(position).lang)
                        // In ChooseVoiceDialog this listener forwards the voice and dismisses the
                        // dialog.
                        listener?.onVoiceSelect(getItem(position))
                    }
                }
        }

        companion object {
            fun newInstance(lang: String?): OnlineVoiceFragment {
                val fragment = OnlineVoiceFragment()
                // The "lang" key is read back only by getVoice, and a null or blank value there
                // means "zh-CN".
                fragment.arguments = bundleOf("lang" to lang)
                return fragment
            }
        }

        /**
         * Receives the server voice the user tapped.
         */
        interface OnSelectVoiceListener {
            fun onVoiceSelect(ttsNameKey: TtsNameKey)

        }
    }
}
