/*
 * Base for centred dialog fragments whose body is the Compose UI returned by OnContent. onCreate
 * applies DialogStyle, and onCreateView wraps OnContent in a ComposeView. onActivityCreated then
 * sizes the window to a fraction of the screen width with wrapped height. A LoadingDialog can be
 * shown over it on demand and is dismissed in onDestroy.
 */
package com.melmezo.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.melmezo.core.R

abstract class BaseComposeCenterDialogFragment : AppCompatDialogFragment() {
    @Composable
    abstract fun OnContent()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only has an effect before the dialog is created, which is why it runs here.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sizing needs both a dialog window and an attached context; without either, the style's
        // default size stays.
        val window = dialog?.window ?: return
        context ?: return

        val attributes = window.attributes
        val dm = requireContext().resources.displayMetrics

        // For example, a 1080-pixel-wide screen with the default 0.8 gives an 864-pixel-wide
        // dialog.
        attributes.width = (dm.widthPixels * initDialogWidth()).toInt()
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT

        window.attributes = attributes
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment view tree's lifecycle owner is
            // destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OnContent()
            }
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
     * Nothing is created while a dialog is showing; a dismissed dialog is replaced with a new
     * instance.
     */
    protected open fun showLoadingView() {
        //防止重复new
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                return
            }
        }
        // The fragment must be attached here, since context!! throws when context is null.
        loadingDialog = LoadingDialog(context!!)
        loadingDialog!!.show()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * This is the share of screen width used in onActivityCreated; override it to widen or narrow
     * the dialog.
     */
    open fun initDialogWidth(): Float = 0.8f

    override fun onDestroy() {
        // Dismisses a loading dialog that is still showing before the fragment is torn down.
        hideLoadingView()
        super.onDestroy()
    }
}
