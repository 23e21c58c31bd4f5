// Stand-in for XPopup (com.lxj.xpopup): the built-in popups (loading, confirm, input, lists,
// image viewer), with views made in code.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.util.XPopupImageLoader
import com.lxj.xpopup.widget.LoadingView

private fun BasePopupView.dp(v: Int) = (v * resources.displayMetrics.density).toInt()
private fun BasePopupView.textColor() = if (popupInfo.isDarkTheme) Color.WHITE else Color.rgb(0x33, 0x33, 0x33)

private fun BasePopupView.textView(text: CharSequence?, size: Float, color: Int = textColor()) =
    TextView(context).apply {
        this.text = text
        textSize = size
        setTextColor(color)
        setPadding(dp(16), dp(12), dp(16), dp(12))
    }

class LoadingPopupView(context: Context) : CenterPopupView(context) {
    var title: CharSequence? = null

    override fun addInnerContent() {
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(dp(20), dp(20), dp(20), dp(20))
        }
        box.addView(LoadingView(context))
        // The title is read only when the content is first built, so setting it after the first
        // show changes nothing; XPopup's LoadingPopupView has setTitle, which updates the text
        // shown.
        if (!title.isNullOrEmpty()) box.addView(textView(title, 14f))
        addView(box)
    }
}

/** A title, a content text, a cancel and a confirm button; [layoutId] 0 builds the default layout. */
open class ConfirmPopupView(context: Context, private val layoutId: Int) : CenterPopupView(context) {
    private var title: CharSequence? = null
    private var content: CharSequence? = null
    protected var hint: CharSequence? = null
    private var cancelText: CharSequence = "取消"
    private var confirmText: CharSequence = "确定"
    private var confirmListener: OnConfirmListener? = null
    private var cancelListener: OnCancelListener? = null
    var isHideCancel = false

    fun setTitleContent(title: CharSequence?, content: CharSequence?, hint: CharSequence?): ConfirmPopupView = apply {
        this.title = title
        this.content = content
        this.hint = hint
    }

    fun setCancelText(text: CharSequence?): ConfirmPopupView = apply { if (text != null) cancelText = text }

    fun setConfirmText(text: CharSequence?): ConfirmPopupView = apply { if (text != null) confirmText = text }

    fun setListener(confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?): ConfirmPopupView = apply {
        this.confirmListener = confirmListener
        this.cancelListener = cancelListener
    }

    protected open fun body(): View? = null

    protected open fun onConfirmClick() {
        confirmListener?.onConfirm()
        dismiss()
    }

    override fun addInnerContent() {
        if (layoutId != 0) {
            addView(LayoutInflater.from(context).inflate(layoutId, this, false))
            fun <T : View> find(name: String): T? =
                findViewById(resources.getIdentifier(name, "id", context.packageName))
            find<TextView>("tv_title")?.text = title
            find<TextView>("tv_content")?.text = content
            find<TextView>("tv_cancel")?.apply {
                text = cancelText
                visibility = if (isHideCancel) View.GONE else View.VISIBLE
                setOnClickListener { cancelListener?.onCancel(); dismiss() }
            }
            find<TextView>("tv_confirm")?.apply { text = confirmText; setOnClickListener { onConfirmClick() } }
            return
        }
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            minimumWidth = (resources.displayMetrics.widthPixels * 0.8).toInt()
        }
        if (!title.isNullOrEmpty()) box.addView(textView(title, 18f).apply { gravity = Gravity.CENTER })
        if (!content.isNullOrEmpty()) box.addView(textView(content, 15f))
        body()?.let { box.addView(it) }
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        if (!isHideCancel) buttons.addView(textView(cancelText, 15f, Color.GRAY).apply {
            setOnClickListener { cancelListener?.onCancel(); dismiss() }
        })
        buttons.addView(textView(confirmText, 15f, Color.rgb(0x12, 0x86, 0xFF)).apply {
            setOnClickListener { onConfirmClick() }
        })
        box.addView(buttons)
        addView(box)
    }
}

/** A confirm popup with a text field; its text goes to the OnInputConfirmListener. */
open class InputConfirmPopupView(context: Context, layoutId: Int) : ConfirmPopupView(context, layoutId) {
    val editText: EditText = EditText(context)
    var inputContent: CharSequence? = null
    private var inputListener: OnInputConfirmListener? = null

    fun setListener(listener: OnInputConfirmListener?) {
        inputListener = listener
    }

    override fun body(): View = editText.apply {
        hint = this@InputConfirmPopupView.hint
        setText(inputContent)
        setSelection(text.length)
    }

    override fun onConfirmClick() {
        inputListener?.onConfirm(editText.text.toString())
        dismiss()
    }
}

private fun BasePopupView.listView(title: CharSequence?, items: Array<String>, listener: OnSelectListener?): View {
    val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    if (!title.isNullOrEmpty()) box.addView(textView(title, 16f).apply { gravity = Gravity.CENTER })
    items.forEachIndexed { index, text ->
        box.addView(textView(text, 15f).apply {
            setOnClickListener {
                listener?.onSelect(index, text)
                dismiss()
            }
        })
    }
    return ScrollView(context).apply { addView(box) }
}

/** A list of texts at the bottom of the screen. */
class BottomListPopupView(context: Context, private val title: CharSequence?, private val items: Array<String>,
                          private val listener: OnSelectListener?) : BasePopupView(context) {
    override fun addInnerContent() {
        addView(listView(title, items, listener))
        background = GradientDrawable().apply {
            cornerRadii = FloatArray(8) { if (it < 4) dp(15).toFloat() else 0f }
            setColor(if (popupInfo.isDarkTheme) Color.rgb(0x30, 0x30, 0x30) else Color.WHITE)
        }
    }

    override fun layoutIn(root: FrameLayout) {
        root.addView(this, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
    }
}

/** A list of texts next to the anchor view. */
class AttachListPopupView(context: Context, private val items: Array<String>, private val listener: OnSelectListener?) :
    AttachPopupView(context) {
    override fun addInnerContent() {
        attachPopupContainer.addView(listView(null, items, listener))
    }
}

/** One image, full screen, loaded by the image loader; a tap closes it. */
class ImageViewerPopupView(context: Context, private val url: Any?, private val loader: XPopupImageLoader?) :
    BasePopupView(context) {
    override fun addInnerContent() {
        setBackgroundColor(Color.BLACK)
        val image = ImageView(context)
        addView(image, FrameLayout.LayoutParams(-1, -1))
        image.setOnClickListener { dismiss() }
        // The loader is always asked for position 0, and the image shows unzoomed; XPopup's viewer
        // supports pinch zoom and paging through several images.
        if (url != null) loader?.loadImage(0, url, image)
    }

    override fun layoutIn(root: FrameLayout) {
        root.addView(this, FrameLayout.LayoutParams(-1, -1))
    }
}
