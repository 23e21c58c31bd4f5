/*
 * Base dialog fragment laid out as a full-width panel pinned to the bottom of the screen with a
 * transparent background and half dim. The height comes from initDialogHeight or, when that
 * returns 0, from the activity's visible frame. The subclass supplies its layout through
 * bindLayout. After the view is created, the system bars are styled and initData, initView and
 * initListener run in that order. A LoadingDialog is shown only when none is already showing, and
 * onDestroy hides it.
 */
package com.melmezo.core.base

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.gyf.immersionbar.ImmersionBar
import com.melmezo.core.R

abstract class BaseBottomDialogFragment : AppCompatDialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetFullScreenDialog)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val dialog = dialog
        // dialog is null when the fragment is not shown as a dialog, and then no window setup
        // happens.
        val window = dialog?.window ?: null
        if (window != null) {
            // Removes the decor view padding so the content can reach the screen edges.
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = window.attributes
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    android.R.color.transparent
                )
            )

            // Any nonzero initDialogHeight wins. Otherwise the activity's visible frame height is
            // used, and if that stays 0 or less the height falls back to MATCH_PARENT.
            var bottomHeight = 0
            if(initDialogHeight() != 0){
                bottomHeight = initDialogHeight()
            }else {
                if (activity != null) {
                    bottomHeight = getContextRect(activity!!)
                }
            }

            window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT,
                    if (bottomHeight <= 0) ViewGroup.LayoutParams.MATCH_PARENT else bottomHeight)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = if (bottomHeight <= 0) ViewGroup.LayoutParams.MATCH_PARENT else bottomHeight
            layoutParams.dimAmount = 0.5f
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
        }
        // super runs after the window attributes are set.
        super.onActivityCreated(savedInstanceState)
    }

    open fun initDialogHeight(): Int{
           return 0
    }

    private fun getContextRect(context: Activity): Int {
        val outRect = Rect()
        //获取根布局，即DecorView在窗体的可视区域
        context.window.decorView.getWindowVisibleDisplayFrame(outRect)
        // The rectangle covers the part of the window not hidden by system bars; for example top
        // 80 and bottom 2340 give 2260.
        return outRect.height()
    }

    @LayoutRes
    protected abstract fun bindLayout(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(bindLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // keyboardEnable lets ImmersionBar adjust the layout when the soft keyboard opens over the
        // bottom panel.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .keyboardEnable(true)
                .init()
        initData()
        initView()
        initListener()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    override fun onPause() {
        super.onPause()
    }

    private var loadingDialog: LoadingDialog? = null
    protected fun hideLoadingView() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * If a dialog is already showing, nothing happens. Otherwise a new LoadingDialog is created,
     * but only when a context is attached.
     */
    protected fun showLoadingView() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                return
            }
        }

        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                return
            }
        }

        if (context != null) {
            loadingDialog = LoadingDialog(context!!)
            loadingDialog!!.show()
        }
    }

    override fun onDestroy() {
        hideLoadingView()
        super.onDestroy()
    }
}
