/*
 * Base bottom sheet dialog fragment that inflates and binds its layout in onCreateView and then
 * runs initView, initData and initListener from onViewCreated. onCreateDialog picks a plain
 * BottomSheetDialog or a FixedHeightBottomSheetDialog depending on dialogHeight. onStart then
 * applies the dim amount and, when needExpand is true, sizes the sheet container and forces it
 * expanded. A loading popup is built on first use and dismissed after a delay, including from
 * onDestroy.
 */
package com.melmezo.core.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.melmezo.core.App
import com.melmezo.core.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

abstract class BaseBindingBottomDialogFragment<VB : ViewDataBinding>(@LayoutRes private val layoutId: Int) :
    BottomSheetDialogFragment() {

    /**
     * Subclasses can read it from onViewCreated onward; only this class and subclasses may replace
     * it.
     */
    lateinit var binding: VB
        protected set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var root = inflater.inflate(layoutId, container, false)
        // bind returns null for a layout without a data binding tag, so the !! throws there.
        binding = DataBindingUtil.bind(root)!!
        binding.lifecycleOwner = this
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate because onCreateDialog reads theme afterwards to build
        // the dialog.
        setStyle(STYLE_NORMAL, R.style.TransparentDialog)

    }

    override fun onStart() {
        super.onStart()
        // Reapplied on every onStart; for example 0.5 dims the screen behind the sheet to half.
        dialog?.window?.setDimAmount(initDimAmount())
        if (needExpand()) {
            val window = dialog!!.window
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                // The cast assumes the dialog built in onCreateDialog is a BottomSheetDialog.
                val mBottomSheetDialog = dialog as BottomSheetDialog
                // design_bottom_sheet is the Material container that holds the sheet's content.
                val bottomSheet =
                    mBottomSheetDialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)

                if (bottomSheet != null) {
                    val layoutParams = bottomSheet.layoutParams
                    // needFullscreen only takes effect when needExpand is also true, because this
                    // code runs inside that branch.
                    if (needFullscreen()) {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }


                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    // Forces the expanded state so a tall sheet opens fully instead of stopping at
                    // its peek height.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 0 means no fixed height, so the sheet sizes to its content.
        return if (dialogHeight() == 0) {
            BottomSheetDialog(requireContext(), theme)
        } else {
            FixedHeightBottomSheetDialog(requireContext(), theme, dialogHeight())
        }

    }

    /**
     * super.show commits a fragment transaction, which throws IllegalStateException after the host
     * has saved its state; in that case the dialog is simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // 状态已保存时忽略显示
        }

    }

    /**
     * 设置内容布局高度，默认是内容高度
     */
    protected open fun dialogHeight(): Int = 0

    /**
     * 展开
     */
    protected open fun needExpand(): Boolean = false

    /**
     * 全屏
     */
    protected open fun needFullscreen(): Boolean = false

    /**
     * 设置Dialog背景,默认为0.5
     */
    protected open fun initDimAmount(): Float = 0.5f

    private var loadingPopupView: LoadingPopupView? = null

    fun showLoadingView() {
        val context = context
        if (context != null) {
            // Reused across calls; show is called every time, even if the popup is already
            // visible.
            if (loadingPopupView == null) {
                loadingPopupView = XPopup.Builder(context)
                    .hasShadowBg(false)
                    .isDarkTheme(App.isNightMode())
                    .dismissOnBackPressed(true) // 按返回键是否关闭弹窗，默认为true
                    .dismissOnTouchOutside(false)// 点击是否关闭弹窗，默认为true
                    .asLoading()
            }
            loadingPopupView!!.show()
        }
    }

    fun hideLoadingView() {
        val context = context
        // With no popup and no context, nothing is created and the call below does nothing.
        if (loadingPopupView == null && context != null) {
            loadingPopupView = XPopup.Builder(context)
                .hasShadowBg(false)
                .isDarkTheme(App.isNightMode())
                .dismissOnBackPressed(true) // 按返回键是否关闭弹窗，默认为true
                .dismissOnTouchOutside(false)// 点击是否关闭弹窗，默认为true
                .asLoading()
        }
        // Closes after 500 ms rather than at once.
        loadingPopupView?.delayDismiss(500)
    }

    override fun onDestroy() {
        // Closes any popup still open so it does not stay on screen after the fragment is gone.
        hideLoadingView()
        super.onDestroy()
    }

    /**
     * 加载数据
     */
    protected open fun loadData() {

    }

    private var loadService: LoadService<*>? = null

    /**
     * requireView throws if this runs before onCreateView or after the view is destroyed.
     */
    private fun initStatusPageView() {
        loadService = LoadSir.getDefault().register(
            initStatusContainerView()
        ) { loadData() }
    }

    /**
     * 获取界面最顶层布局
     */
    private fun initStatusContainerView(): View {
        return requireView()
    }
}
