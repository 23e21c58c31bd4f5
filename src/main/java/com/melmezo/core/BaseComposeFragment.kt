package com.melmezo.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.melmezo.core.base.LoadingDialog

/**
 * Fragment whose view is the Compose content from OnContent. onFragmentResume and
 * onFragmentPause tell subclasses when the fragment is shown to the user and when it stops being
 * shown.
 */
abstract class BaseComposeFragment : Fragment() {

    @Composable
    abstract fun OnContent()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            // The composition lives as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OnContent()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            onFragmentResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            onFragmentPause()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a resumed fragment is really shown or taken away by show/hide.
        if (!isResumed) {
            return
        }
        if (hidden) {
            onFragmentPause()
        } else {
            onFragmentResume()
        }
    }

    /**
     * The fragment became visible to the user.
     */
    protected open fun onFragmentResume() {
    }

    /**
     * The fragment is no longer visible to the user.
     */
    protected open fun onFragmentPause() {
    }

    private var loadingDialog: LoadingDialog? = null

    open fun hideLoadingView() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    open fun showLoadingView() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                return
            }
        }
        // LoadingDialog needs a context, so nothing is shown when detached.
        val context = context ?: return
        loadingDialog = LoadingDialog(context)
        loadingDialog!!.show()
    }
}
