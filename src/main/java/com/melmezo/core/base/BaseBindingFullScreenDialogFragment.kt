/*
 * Base for dialogs that fill the whole screen over a data binding layout. onCreate sets the style,
 * and onCreateView binds the layout and wires any ivBack view to close the dialog. onViewCreated
 * sets up the system bars with ImmersionBar and then calls initView, initData and initListener in
 * that order. onStart stretches the window over the screen, and onDestroyView dismisses the
 * loading dialog.
 */
package com.melmezo.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager

import com.gyf.immersionbar.ImmersionBar
import com.melmezo.core.R

/**
 * Dialog over a data binding layout that fills the whole screen.
 */
abstract class BaseBindingFullScreenDialogFragment<VB : ViewDataBinding>(@LayoutRes private val layoutRes: Int) :
    AppCompatDialogFragment() {

    lateinit var binding: VB
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before onCreateDialog reads the theme; the style's window is not floating.
        setStyle(STYLE_NORMAL, R.style.BottomSheetFullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(layoutRes, container, false)
        // A layout may have no ivBack view. When one is present, tapping it closes the dialog.
        root.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { dismissAllowingStateLoss() }
        binding = DataBindingUtil.bind(root)!!
        // The fragment is the lifecycle owner, so LiveData bound in the layout is observed while
        // the fragment lives.
        binding.lifecycleOwner = this
        return root
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists from here on; it is stretched over the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bar setup runs before the init hooks, so they start with the status bar color and system
        // window fitting already applied.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .statusBarColor(R.color.statueBarColor)
            .keyboardEnable(true)
            .init()
        // Here initView runs before initData, the reverse of BaseBindingFragment.
        initView()
        initData()
        initListener()
    }

    /**
     * It is open with an empty default, so subclasses may leave it out; initData and initListener
     * must be implemented.
     */
    open fun initView() {
    }

    abstract fun initData()

    abstract fun initListener()

    override fun show(manager: FragmentManager, tag: String?) {
        // An IllegalStateException from showing is caught, so the dialog is simply not shown.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // 状态已保存时忽略显示
        }
    }

    private var loadingDialog: LoadingDialog? = null

    open fun hideLoadingView() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Returns while a loading dialog is showing; otherwise creates and shows a new one if a
     * context exists.
     */
    open fun showLoadingView() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                return
            }
        }
        val context = context ?: return
        loadingDialog = LoadingDialog(context)
        loadingDialog!!.show()
    }

    override fun onDestroyView() {
        // Dismissed when the view goes, not only when the fragment is destroyed.
        hideLoadingView()
        super.onDestroyView()
    }
}
