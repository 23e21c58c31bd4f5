/*
 * Base centered dialog fragment that inflates and binds its layout and then runs initData,
 * initView and initListener in that order. Once the dialog exists, it sets the window width to a
 * fraction of the screen width and the height to wrap its content. show is routed through a
 * reflective path that commits with state loss allowed. A LoadingDialog can be shown and hidden,
 * and onDestroy hides it.
 */
package com.melmezo.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.melmezo.core.R

abstract class BaseBindingCenterDialogFragment<VB : ViewDataBinding>(@LayoutRes private val layoutId: Int) :
    AppCompatDialogFragment() {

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
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    /**
     * By this point the dialog and its window exist. For example, a 1080 px wide screen with the
     * default 0.8 gives a width of 864 px.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val context = context
                if (context != null) {
                    val layoutParams = window.attributes
                    val dm = context.resources.displayMetrics
                    layoutParams.width = (dm.widthPixels * initDialogWidth()).toInt()
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    window.attributes = layoutParams
                }
            }
        }

    }

    open fun initDialogWidth(): Float = 0.8f

    private fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        try {
            // Sets the private mDismissed and mShownByMe fields the way DialogFragment.show would.
            // If a field is not found or cannot be set, the stack trace is printed and the show
            // still goes ahead.
            var dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        try {
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        // commitAllowingStateLoss does not throw when the host has already saved its state, so
        // show can be called late.
        transaction.commitAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        showAllowingStateLoss(manager, tag)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is initialized before views here, the reverse of the bottom sheet base class.
        initData()
        initView()
        initListener()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    private var loadingDialog: LoadingDialog? = null
    protected open fun hideLoadingView() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    protected open fun showLoadingView() {
        // Returns early while a dialog is already showing; otherwise a new LoadingDialog replaces
        // any earlier one.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                return
            }
        }
        // context!! throws if the fragment is not attached.
        loadingDialog = LoadingDialog(context!!)
        loadingDialog!!.show()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        hideLoadingView()
        super.onDestroy()
    }
}
