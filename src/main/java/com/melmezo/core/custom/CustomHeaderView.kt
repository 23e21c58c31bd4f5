/*
 * Pull-to-refresh header for SmartRefreshLayout that shows an animated loading image, loaded
 * through GlideUtils. The layout is inflated into this view once, and its image and text views are
 * kept. Every state change shows the image and hides the text. When a refresh fails, onFinish
 * swaps to the text and returns 1000, so the header stays visible for one second.
 */
package com.melmezo.core.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melmezo.core.R
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class CustomHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), RefreshHeader {

    private val imageView: ImageView
    private val textView: TextView

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.custom_header_view, this)// 将自定义布局与当前视图进行绑定
        imageView = view.findViewById(R.id.imageView)
        textView = view.findViewById(R.id.textView)
        initView()
    }

    private fun initView() {
        GlideUtils.load(context, R.drawable.ic_loading_gif, imageView)
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        // Resets to the loading image on each state change, undoing the error text that a failed
        // onFinish showed.
        textView.gone()
        imageView.visible()
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false


    override fun getView(): View {
        return this@CustomHeaderView
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header move with the content as it is pulled.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    fun setErrorMsg(msg: String) {
        // This text appears only when onFinish reports failure, so set it before the refresh
        // finishes.
        textView.text = "加载失败，$msg"
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return if (success) {
            // A zero delay lets the layout close the header at once on success.
            return 0
        } else {
            // 失败时显示错误文字，并保持 1 秒
            textView.visible()
            imageView.gone()
            1000
        }

    }
}
