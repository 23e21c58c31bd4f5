/*
 * Shows a centered warning before a URL is visited, with the link and a description that contains
 * a tappable terms link. Only the confirm button notifies the listener. Close and cancel both
 * dismiss without calling it, so the caller learns of consent only through that callback.
 */
package com.ixmefen.browser.view.dialog

import android.view.View
import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.colorInt
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogWebWarnBinding

class WebWarnDialog : BaseBindingCenterDialogFragment<DialogWebWarnBinding>(R.layout.dialog_web_warn) {

    companion object {
        fun newInstance(url: String): WebWarnDialog {
            val dialog = WebWarnDialog()
            dialog.url = url
            return dialog
        }
    }

    private var url: String by arg()

    private var listener: DialogAction.ActionListener? = null

    fun setListener(listener: DialogAction.ActionListener) {
        this.listener = listener
    }


    override fun initView() {
        binding!!.tvLink.text = url
        // The description is built only when a context is present. It joins three text segments at
        // size 15, and setClickSpan comes right after the terms segment, between the two plain
        // segments.
        context?.let { ctx ->
            SpanUtils.with(binding!!.tvDesc)
                .addText(ctx, "您即将访问第三方网站，我们无法保证您的隐私、信息安全以及网站的真实内容，其中可能包含色情、盗版或者其它有害信息，请谨慎访问。点击同意即同意", 15, com.melmezo.core.R.color.main_text_color)
                .addText(ctx, "《用户协议》", 15, com.melmezo.core.R.color.MainColor)
                .setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.MainColor), true) {
                    override fun onClick(view: View) {
                        // Tapping the terms link opens it in an external browser, using the
                        // context captured when the span was built.
                        CommonUtils.startBrowser(ctx, "https://legal.example/terms.php")
                    }
                })
                .addText(ctx, "并继续访问，点击拒绝停止访问。", 15, com.melmezo.core.R.color.main_text_color)
                .create()
        }
    }

    override fun initListener() {
        binding!!.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The listener runs before dismissal, so it fires once per confirm tap while the dialog is
        // still showing.
        binding!!.tvConfirm.setOnClickListener {
            listener?.onClick()
            dismissAllowingStateLoss()
        }
        binding!!.tvCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {
    }



}
