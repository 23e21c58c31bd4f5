/*
 * Base for bottom dialogs over a data binding layout. onCreate sets the dialog style, onCreateView
 * inflates and binds the layout, and onViewCreated then calls initView, initData and initListener
 * in that order. onStart sizes the window and anchors it to the bottom each time the dialog
 * starts. One loading dialog is kept in a field and is dismissed in onDestroy.
 */
package com.melmezo.core.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager

import com.melmezo.core.R

/**
 * Bottom-anchored dialog over a data binding layout, initDialogHeight() px high (0: as high as
 * its content).
 */
abstract class BaseBindingBottomHeightDialogFragment<VB : ViewDataBinding>(@LayoutRes private val layoutId: Int) :
    AppCompatDialogFragment() {

    lateinit var binding: VB
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetFullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(layoutId, container, false)
        // binding is assigned only here, so reading it before onCreateView fails as an
        // uninitialized lateinit.
        binding = DataBindingUtil.bind(root)!!
        // The fragment itself is the lifecycle owner, so LiveData bound in the layout is observed
        // for the fragment's whole life.
        binding.lifecycleOwner = this
        return root
    }

    override fun onStart() {
        super.onStart()
        // With no dialog or no window there is nothing to size, and the rest of onStart is
        // skipped.
        val window = dialog?.window ?: return
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
        // For example, 0 or a negative value gives a full-width window of WRAP_CONTENT height, and
        // 600 gives a window 600 px high.
        val height = initDialogHeight()
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (height <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else height
        )
        // The attributes are changed and then assigned back, which makes the window apply the dim
        // and gravity.
        val layoutParams = window.attributes
        layoutParams.dimAmount = 0.5f
        // Anchors the window to the bottom of the screen.
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

    /**
     * Subclasses override this to return a fixed height in pixels; the default 0 means the window
     * wraps its content.
     */
    open fun initDialogHeight(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    override fun show(manager: FragmentManager, tag: String?) {
        // An IllegalStateException from showing is caught, so the call returns without showing the
        // dialog.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // 状态已保存时忽略显示
        }
    }

    private var loadingDialog: LoadingDialog? = null

    protected open fun hideLoadingView() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Returns while a loading dialog is already showing, so only one is on screen; otherwise a new
     * one replaces any earlier, dismissed one. Nothing happens without a context.
     */
    protected open fun showLoadingView() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                return
            }
        }
        val context = context ?: return
        loadingDialog = LoadingDialog(context)
        loadingDialog!!.show()
    }

    override fun onDestroy() {
        // Dismissed before super so a loading dialog that is still showing goes away with the
        // fragment.
        hideLoadingView()
        super.onDestroy()
    }
}
