/*
 * Shows a centered dialog for editing one ad filter rule. The caller creates it through
 * newInstance with the rule's id and text. initData fills the input with the text and opens the
 * keyboard. The confirm button sends the edited text to the server, then asks the list page to
 * refresh and closes the dialog.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.arg
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogModifyAdFilterRuleBinding
import com.ixmefen.browser.livedata.RefreshAdFilterLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.netRequestApi
import com.ixmefen.browser.utils.scopeLoading
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 修改广告屏蔽规则弹框
 */
class ModifyAdFilterRuleDialog :
    BaseBindingCenterDialogFragment<DialogModifyAdFilterRuleBinding>(R.layout.dialog_modify_ad_filter_rule) {

    //传入要修改的数据
    private var ruleId by arg<Long>()
    private var rule by arg<String>()

    companion object {
        // Sets both delegated properties on the new instance. initData reads rule and the confirm
        // handler reads ruleId, so a dialog built with this method has both values ready.
        fun newInstance(ruleId: Long, rule: String): ModifyAdFilterRuleDialog {
            return ModifyAdFilterRuleDialog().apply {
                this.rule = rule
                this.ruleId = ruleId
            }
        }
    }

    override fun initView() {

    }

    override fun initData() {
        binding.etContent.setText(rule)
        //移动光标到最后
        binding.etContent.setSelection(rule.length)

        // The 200 ms wait lets the dialog finish appearing before focus is requested, because the
        // soft keyboard may not open for a view that is not yet shown or focused.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(200)
            binding.etContent.requestFocus()
            KeyboardUtils.showSoftInput(binding.etContent)
        }
    }

    override fun initListener() {
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.tvConfirm.setOnClickListener {
            val content = binding.etContent.text.toString()
            // An empty or whitespace-only edit is ignored without any message, and the dialog
            // stays open.
            if (content.isBlank()) return@setOnClickListener

            // The refresh signal, toast and dismissal follow the request in the same block, so
            // they run only after the request call returns without throwing.
            scopeLoading {

                //发起网络请求
                Api.updateFilterRule(ruleId, content).netRequestApi<Any>(this)

                //通知刷新页面
                RefreshAdFilterLiveData.get().value = true

                ToastUtils.showShort("修改成功")
                dismissAllowingStateLoss()

            }

        }
    }


}
