/*
 * Shows the consent text with two tappable titles, each opening a page in a browser. Agreeing
 * stores agreementServices and calls the listener. Exiting dismisses the dialog and finishes the
 * host activity.
 */
package com.ixmefen.browser.view.dialog

import android.text.method.LinkMovementMethod
import android.view.View
import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.colorInt
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogServiceBinding
import com.ixmefen.browser.utils.AppConstant
import com.ixmefen.browser.utils.SettingManager

/**
 * 服务协议与隐私政策弹窗: agreeing saves the consent and calls the listener; exiting closes the app.
 */
class ServiceDialog : BaseBindingCenterDialogFragment<DialogServiceBinding>(R.layout.dialog_service) {

    private var listener: DialogAction.ActionListener? = null

    fun setListener(listener: DialogAction.ActionListener) {
        this.listener = listener
    }

    override fun initView() {
        // Not cancelable, so neither back press nor an outside tap closes it; the user must pick
        // agree or exit.
        isCancelable = false
        // The styled text is built only while a context is available. Each click span is added
        // right after the title text it opens.
        context?.let { ctx ->
            SpanUtils.with(binding.tvPrivacy)
                .addText(ctx, "欢迎使用！在使用前请阅读并同意", 14, com.melmezo.core.R.color.main_text_color)
                .addText(ctx, "《用户协议》", 14, com.melmezo.core.R.color.MainColor)
                .setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.MainColor), false) {
                    override fun onClick(widget: View) {
                        CommonUtils.startBrowser(ctx, AppConstant.SERVICE_URL)
                    }
                })
                .addText(ctx, "和", 14, com.melmezo.core.R.color.main_text_color)
                .addText(ctx, "《隐私政策》", 14, com.melmezo.core.R.color.MainColor)
                .setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.MainColor), false) {
                    override fun onClick(widget: View) {
                        CommonUtils.startBrowser(ctx, AppConstant.PRIVACY_URL)
                    }
                })
                .create()
            // LinkMovementMethod lets the TextView deliver taps to the clickable spans; without it
            // the titles would not respond.
            binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun initData() {
    }

    override fun initListener() {
        binding.tvAgree.setOnClickListener {
            // Consent is saved before the listener runs, so the listener already sees
            // agreementServices as true.
            SettingManager.agreementServices = true
            listener?.onClick()
            dismissAllowingStateLoss()
        }
        binding.tvExit.setOnClickListener {
            dismissAllowingStateLoss()
            // The dialog is dismissed first, then the hosting activity is finished; activity is
            // null when the fragment is not attached, and then only the dismiss happens.
            activity?.finish()
        }
    }
}
