/*
 * Shows a centered dialog with the page URL and loading progress, and switches to an error panel
 * with a retry button when loading fails. Callers drive it from outside: onLoadStart resets it,
 * updateProgress refreshes the label and bar, and loadError shows the error panel. The error flag
 * links these calls, so progress updates do nothing between loadError and the next onLoadStart.
 * Every one of these methods dereferences binding with !!, so they can only be called while the
 * dialog's view exists.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogWebLoadingBinding

class WebReadLoadingDialog :
    BaseBindingCenterDialogFragment<DialogWebLoadingBinding>(R.layout.dialog_web_loading) {

    companion object {
        /**
         * The URL is set through the arg()-delegated property after construction and is read back
         * in initView.
         */
        fun newInstance(url: String): WebReadLoadingDialog {
            val dialog = WebReadLoadingDialog()
            dialog.url = url
            return dialog
        }
    }

    private var url: String by arg()

    // While an error is shown, progress updates are ignored
    private var error = false
    private var cancelListener: DialogAction.ActionListener? = null
    private var tryListener: DialogAction.ActionListener? = null
    fun setCancelListener(listener: DialogAction.ActionListener) {
        this.cancelListener = listener
    }

    fun setTryListener(listener: DialogAction.ActionListener) {
        this.tryListener = listener
    }

    fun onLoadStart() {
        error = false
        binding!!.tvTry.gone()
        binding!!.flError.gone()
        binding!!.tvLoading.visible()
        binding!!.tvLoading.text = "正在加载…"
        binding!!.progressBar.progress = 0
        binding!!.progressBar.max = 100
    }

    fun loadError(msg: String?) {
        error = true
        binding!!.tvTry.visible()
        binding!!.flError.visible()
        binding!!.tvLoading.gone()
    }

    /**
     * Example: progress 42 sets the bar to 42 of 100 and the label to 42%. After loadError, calls
     * return early until onLoadStart clears error.
     */
    fun updateProgress(progress: Int) {
        if (error) return
        binding!!.tvTry.gone()
        binding!!.flError.gone()
        binding!!.tvLoading.visible()
        binding!!.tvLoading.text = "正在加载${progress}%…"
        binding!!.progressBar.progress = progress
        binding!!.progressBar.max = 100
    }

    override fun initView() {
        binding!!.tvUrl.text = url

    }

    override fun initListener() {
        // Retry only notifies the listener. The dialog stays open and keeps the error panel until
        // onLoadStart is called.
        binding!!.tvTry.setOnClickListener {
            tryListener?.onClick()
        }
        // Cancel notifies the listener before dismissing, so the listener runs while the dialog is
        // still attached.
        binding!!.tvCancelLoad.setOnClickListener {
            cancelListener?.onClick()
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {

    }


}
