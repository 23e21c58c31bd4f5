/*
 * A full-screen dialog that manages ad-filter rules for one host. It lists the rules through a
 * pull-to-refresh list and reloads that list both on first layout and whenever
 * RefreshAdFilterLiveData emits. The header has two switches, an AI keyword button and a clear
 * button, and each starts a loading-scoped request. Each list row renders as one spannable line
 * made of a keyword, an optional AI icon and a pencil icon, each with its own tap handler. Three
 * further row clicks (item, check, delete) go to request helpers that receive the row's model and
 * binding.
 */
package com.ixmefen.browser.view.dialog

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.drake.brv.utils.setup
import com.drake.net.utils.scope
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.AdFilterRule
import com.ixmefen.browser.databinding.AdapterAdFilterRuleBinding
import com.ixmefen.browser.databinding.DialogAdFilterBinding
import com.ixmefen.browser.livedata.RefreshAdFilterLiveData
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.widget.CustomSwitchView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both host and text must be set, normally through newInstance, before initData or initView read
 * them.
 */
class AdFilterDialog : BaseBindingFullScreenDialogFragment<DialogAdFilterBinding>(R.layout.dialog_ad_filter) {

    var host: String by arg()
    var text: String by arg()
    /**
     * Returns host unchanged.
     */
    val host_2: String get() = host

    companion object {
        fun newInstance(host: String, text: String): AdFilterDialog {
            return AdFilterDialog().apply {
                this.host = host
                this.text = text
            }
        }
    }

    override fun initData() {
        binding.tvAi.setOnClickListener {
            // A blank text never starts the AI request, so tapping the button then does nothing.
            if(text.isNotBlank()){
                scopeLoading {
                    binding.tvAi.text = "识别中..."
                    // On failure the label changes back to the retry text on the main thread, so
                    // the button does not stay on the in-progress label.
                    try {
                        aiAdKeywordRequest(this)
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            binding.tvAi.text = "重新识别"
                        }
                    }
                }
            }
        }

        binding.tvClear.setOnClickListener {
            scopeLoading {
                clearAdKeywordsRequest(this)
            }
        }

        binding.swFilter.setCheckListener(object :CustomSwitchView.OnCheckListener{
            override fun onCheckChangeListener(isCheck: Boolean) {
                scopeLoading {
                    updateAdFilterRuleOpen(isCheck)
                }.catch {
                    // Inverting the switch undoes the state the user just toggled, so it matches
                    // the setting that failed to save.
                    binding.swFilter.isChecked = !binding.swFilter.isChecked
                    ToastUtils.showShort("切换失败："+it.message)
                }
            }
        })

        binding.swAutoSelect.setCheckListener(object :CustomSwitchView.OnCheckListener{
            override fun onCheckChangeListener(isCheck: Boolean) {
                scopeLoading {
                    updateAdFilterRuleRecommend(isCheck)
                }.catch {
                    binding.swAutoSelect.isChecked = !binding.swAutoSelect.isChecked
                   ToastUtils.showShort("切换失败："+it.message)
                }
            }
        })

        binding.recyclerView.linear().setup {
            addType<AdFilterRule>(R.layout.adapter_ad_filter_rule)
            onBind {
                getModel<AdFilterRule>().run {

                    val vb = getBinding<AdapterAdFilterRuleBinding>()

                    activity?.let {
                        // This local text hides the dialog's text property for the rest of this
                        // block; it is the keyword plus one space, and every span offset below is
                        // measured from its length.
                        val text = "$keyword "
                        // 每个 <img> 占位 5 个字符，由后面的 ImageSpan 替换为图标
                        var content = text
                        if(type=="ai"){
                            content+="<img><img>"
                        }else{
                            content+="<img>"
                        }
                        val spannableString = SpannableString(content)
                        // Worked case with keyword "abc": text is "abc " with length 4. For an
                        // "ai" rule, content is "abc <img><img>", the AI icon covers 4 to 9 and
                        // the pencil covers 9 to 14. Any other type puts the pencil at 4 to 9.
                        if(type=="ai"){
                            ContextCompat.getDrawable(it,R.mipmap.ic_ai_keyword)!!.apply {
                                setFixedRatioZoom(this, dp2Px(16), dp2Px(16))
                            }.let {drawable ->
                                spannableString.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),text.length,
                                    text.length+5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }

                        ContextCompat.getDrawable(it,R.mipmap.ic_edit_pencil)!!.apply {
                            setFixedRatioZoom(this, dp2Px(16), dp2Px(16))
                        }.let {drawable ->
                            val start = if(type=="ai") text.length+5 else text.length
                            val end = if(type=="ai") text.length+10 else text.length+5

                            spannableString.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),start,
                                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            // The pencil range carries both the icon and its own click span, so
                            // tapping the icon is handled apart from tapping the keyword.
                            spannableString.setSpan(AdFilterRuleClickableSpan(this@AdFilterDialog, this), start,
                                end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }

                        val colorInt = colorInt(it, com.melmezo.core.R.color.main_text_color)

                        // The keyword span covers 0 up to text.length, so the trailing space is
                        // included and neither icon is.
                        spannableString.setSpan(AdFilterRuleClickSpan(this@onBind, this@AdFilterDialog, colorInt), 0,
                            text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        vb.tvContent.text = spannableString
                        // Without LinkMovementMethod the TextView would not send taps to the
                        // ClickableSpans set above.
                        vb.tvContent.movementMethod = LinkMovementMethod.getInstance()
                    }
                }
            }
            onClick(R.id.item){
                scopeLoading {
                    selectAdFilterRule(getModel(), getBinding())
                }
            }
            onClick(R.id.ivDelete){
                scopeLoading {
                    // Gets the dialog and the row holder, unlike the other two handlers, which get
                    // the row binding.
                    deleteAdFilterRule(getModel(), this@AdFilterDialog, this@onClick)
                }
            }
            onClick(R.id.ivCheck){
                scopeLoading {
                    toggleAdFilterRule(getModel(), getBinding())
                }
            }
        }
        // post defers the setup until the view has been laid out, so the first autoRefresh runs
        // with the page attached.
        binding.pageRefresh.post(){
            binding.pageRefresh.onRefresh {
                scope { loadAdFilterRules(this@AdFilterDialog, binding.pageRefresh) }
            }.autoRefresh()
        }

        // Any value posted while this fragment observes triggers another refresh of the list.
        RefreshAdFilterLiveData.get().observeInFragment(this, Observer {
            binding.pageRefresh.autoRefresh()
        })
    }

    /** The AI request found no keyword: the button offers another try. */
    fun showNoKeywordHint() {
        binding.tvAi.text = "重新识别"
    }

    /** The AI keyword was added as a rule: the button offers another try. */
    fun onAdFilterRuleUpdated() {
        binding.tvAi.text = "重新识别"
    }

    /**
     * Scales the drawable to the target box but keeps its aspect ratio by fixing the longer side.
     * Example: a 32x16 intrinsic drawable with width 48 gives a ratio of 2.0 and a height of 24. A
     * square drawable keeps both given sizes, and -1 means that side is not fixed.
     */
    private fun setFixedRatioZoom(drawable: Drawable, width: Int, height: Int) {
        val bounds = Rect()
        var newWidth = width
        var newHeight = height
        var minWidth = 0
        var minHeight = 0
        val padding = Rect()

        val drawableRatio = drawable.intrinsicWidth.toDouble() / drawable.intrinsicHeight

        if(newWidth != -1&&drawable.intrinsicWidth > drawable.intrinsicHeight){
            newHeight = (newWidth/drawableRatio).toInt()
        }else if(newHeight != -1&&drawable.intrinsicWidth < drawable.intrinsicHeight){
            newWidth = (newHeight*drawableRatio).toInt()
        }

        // Padding is added on top of the scaled size, so a padded drawable ends up larger than the
        // requested box.
        drawable.getPadding(padding)

        minWidth = newWidth + bounds.left + bounds.right + padding.left + padding.right
        minHeight = newHeight + bounds.top + bounds.bottom + padding.top + padding.bottom

        // A nine-patch is never made smaller than its intrinsic size.
        if (drawable is NinePatchDrawable) {
            minWidth = Math.max(minWidth, drawable.intrinsicWidth)
            minHeight = Math.max(minHeight, drawable.intrinsicHeight)
        }
        // ImageSpan sizes the icon from these bounds, so this call decides how large it is drawn.
        drawable.bounds.set(0, 0, minWidth, minHeight)
    }

    override fun initView() {
        context?.let {

        SpanUtils.with(binding.tvRecommendRule).addText(it, "自动添加", 13, com.melmezo.core.R.color.second_text_color)
                .addText(it, "5", 13, com.melmezo.core.R.color.MainColor)
                .setBold()
                .addText(it, "个人以上选择的", 13, com.melmezo.core.R.color.second_text_color)
                .addText(it, "推荐规则", 13, com.melmezo.core.R.color.MainColor)
                .setBold()
                .setClickSpan(object : CustomClickableSpan(colorInt(it, com.melmezo.core.R.color.MainColor), true){
                    override fun onClick(widget: View) {
                        // The recommended-rules dialog opens for the same host this dialog was
                        // created with.
                        showDialogFragment(RecommendFilterRulesDialog.newInstance(host))
                    }
                })
                .create()
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener {
            // The state-loss variant lets the dialog close even after the host has saved its
            // instance state.
            dismissAllowingStateLoss()
        }
        binding.tvAdd.setOnClickListener {
            showDialogFragment(AddAdFilterDialog.newInstance(host))
        }
    }
}
