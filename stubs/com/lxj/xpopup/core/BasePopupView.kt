// Stand-in for XPopup (com.lxj.xpopup): a popup view shown in its own full-screen dialog, centred
// by default, over an optional dim background, closed by Back or a touch outside as configured.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    var popupInfo: PopupInfo = PopupInfo()
    private var dialog: Dialog? = null
    private var created = false
    private val handler = Handler(Looper.getMainLooper())

    val isShow: Boolean get() = dialog?.isShowing == true
    val isDismiss: Boolean get() = !isShow

    /** Called once, after the content is added and before the first show. */
    protected open fun onCreate() {}

    /** Adds the popup's content to this view. */
    protected open fun addInnerContent() {}

    /** Places this view in the dialog's root. */
    protected open fun layoutIn(root: FrameLayout) {
        root.addView(this, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
    }

    fun show(): BasePopupView {
        if (isShow) return this
        if (!created) {
            created = true
            addInnerContent()
            onCreate()
            popupInfo.callback?.onCreated(this)
        }
        val d = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
        val root = FrameLayout(context)
        if (popupInfo.hasShadowBg) root.setBackgroundColor(Color.parseColor("#7F000000"))
        root.setOnClickListener { if (popupInfo.dismissOnTouchOutside) dismiss() }
        isClickable = true
        (parent as? ViewGroup)?.removeView(this)
        layoutIn(root)
        d.setContentView(root, ViewGroup.LayoutParams(-1, -1))
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        d.window?.setLayout(-1, -1)
        d.setCancelable(popupInfo.dismissOnBackPressed)
        d.setOnDismissListener {
            dialog = null
            onDismiss()
            popupInfo.callback?.onDismiss(this)
        }
        popupInfo.callback?.beforeShow(this)
        dialog = d
        // The dialog appears with no animation, unlike XPopup, which animates popups in and out.
        d.show()
        if (popupInfo.autoOpenSoftInput) findEditText(this)?.let { edit ->
            edit.requestFocus()
            d.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(edit, 0)
        }
        popupInfo.callback?.onShow(this)
        return this
    }

    protected open fun onDismiss() {}

    open fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * The runnable runs at once, right after the dialog is asked to close; in XPopup it runs only
     * once the dismiss has finished.
     */
    fun dismissWith(runnable: Runnable?) {
        dismiss()
        runnable?.run()
    }

    fun delayDismiss(delay: Long) {
        handler.postDelayed({ dismiss() }, delay)
    }

    private fun findEditText(group: ViewGroup): EditText? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EditText) return child
            if (child is ViewGroup) findEditText(child)?.let { return it }
        }
        return null
    }
}
