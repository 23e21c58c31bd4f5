/*
 * Centered dialog at 90% width for creating or editing a custom user agent stored through
 * appDb.userAgentDao. Callers pass edit data with setEditData and a callback with setListener.
 * setEditData must come before initListener runs, because that method reads customUserAgent once
 * to either prefill the fields or focus the title. Confirm validates both fields, then updates the
 * existing entity or inserts a new one, calls the listener and dismisses.
 */
package com.ixmefen.browser.view.dialog

import androidx.lifecycle.lifecycleScope
import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.CustomUserAgent
import com.ixmefen.browser.databinding.DialogCreateUserAgentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateUserAgentDialog : BaseBindingCenterDialogFragment<DialogCreateUserAgentBinding>(R.layout.dialog_create_user_agent) {

    /**
     * Non-null means edit mode: confirm writes the changes back into this same object and inserts
     * it again.
     */
    private var customUserAgent: CustomUserAgent? = null
    private var listener: DialogAction.ActionListener? = null

    override fun initDialogWidth(): Float {
        return 0.9f
    }

    override fun initView() {

    }

    fun setEditData(customUserAgent: CustomUserAgent) {
        this.customUserAgent = customUserAgent
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun setListener(listener: DialogAction.ActionListener): CreateUserAgentDialog {
        this.listener = listener
        return this
    }

    override fun initListener() {
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            val title = binding.etTitle.text.toString()
            val agent = binding.etAgent.text.toString()
            // isEmpty, unlike isBlank in the bookmark dialog, accepts whitespace-only input.
            if (title.isEmpty()) {
                ToastUtils.showShort("请输入标题")
                return@setOnClickListener
            }
            if (agent.isEmpty()) {
                ToastUtils.showShort("请输入UserAgent")
                return@setOnClickListener
            }
            if (customUserAgent != null) {
                customUserAgent?.title = title
                customUserAgent?.userAgent = agent
                appDb.userAgentDao.insert(customUserAgent!!)
                listener?.onClick()
                dismiss()
            } else {
                val customerUserAgent1 = CustomUserAgent(title, agent)
                appDb.userAgentDao.insert(customerUserAgent1)
                listener?.onClick()
                dismiss()
            }
        }
        if (customUserAgent != null) {
            binding.etTitle.setText(customUserAgent?.title)
            binding.etAgent.setText(customUserAgent?.userAgent)
        } else {
            // In create mode, waits 200 ms so the dialog is on screen before the title is focused
            // and the keyboard opens.
            lifecycleScope.launch {
                delay(200)
                withContext(Dispatchers.Main) {
                    binding.etTitle.requestFocus()
                    KeyboardUtils.showSoftInput(binding.etTitle)
                }
            }
        }
    }

    override fun initData() {

    }
}
