package com.ixmefen.browser.utils.update

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 版本更新底部弹窗
 */
class UpdateSheetDialog private constructor(context: Context) : BottomSheetDialog(context) {

    class Builder(private val context: Context) {
        private var title: String? = null
        private var content: String? = null
        private var positiveText: String? = null
        private var actionListener: (() -> Unit)? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setContent(content: String?) = apply { this.content = content }

        fun setPositiveText(text: String?) = apply { this.positiveText = text }

        fun setActionListener(listener: () -> Unit) = apply { this.actionListener = listener }

        fun create(): UpdateSheetDialog {
            val dialog = UpdateSheetDialog(context)
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
            }
            root.addView(TextView(context).apply {
                text = title
                textSize = 18f
                gravity = Gravity.CENTER
            })
            root.addView(ScrollView(context).apply {
                addView(TextView(context).apply {
                    text = Html.fromHtml(content ?: "", Html.FROM_HTML_MODE_LEGACY)
                    setPadding(0, padding, 0, padding)
                })
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            root.addView(Button(context).apply {
                text = positiveText
                setOnClickListener {
                    dialog.dismiss()
                    actionListener?.invoke()
                }
            })
            dialog.setContentView(root)
            return dialog
        }
    }
}
