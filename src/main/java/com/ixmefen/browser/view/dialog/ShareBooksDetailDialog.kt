/*
 * Hosts the shared-books detail UI as a Hilt-injected dialog. The view model's uiState and
 * selectItems flows are collected as lifecycle-aware state. They are handed, with a dismiss
 * callback and the context, to ShareBooksDetailSurface, whose returned function is invoked to draw
 * the content.
 */
package com.ixmefen.browser.view.dialog

import androidx.compose.runtime.Composable
import com.melmezo.core.base.BaseComposeCenterDialogFragment
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmefen.browser.bean.ShareBooksDetail
import com.ixmefen.browser.compose.ui.books.share.ShareBooksDetailSurface
import com.ixmefen.browser.compose.ui.books.share.ShareBooksDetailViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Books shared with the user; the detail travels in the arguments under "detail", which
 * ShareBooksDetailViewModel reads from its SavedStateHandle.
 */
@AndroidEntryPoint(BaseComposeCenterDialogFragment::class)
class ShareBooksDetailDialog : Hilt_ShareBooksDetailDialog() {

    companion object {
        /**
         * The detail is stored under "detail" in the fragment arguments.
         */
        fun newInstance(detail: ShareBooksDetail) = ShareBooksDetailDialog().apply {
            arguments = bundleOf("detail" to detail)
        }
    }

    @Composable
    override fun OnContent() {
        val viewModel: ShareBooksDetailViewModel = hiltViewModel()
        // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle()
        val selectItems = viewModel.selectItems.collectAsStateWithLifecycle()
        ShareBooksDetailSurface(
            { dismissAllowingStateLoss() },
            viewModel,
            uiState,
            selectItems,
            requireContext()
        )()
    }

    /**
     * Width factor 0.95, the same as ShareBooksDialog.
     */
    override fun initDialogWidth(): Float {
        return 0.95f
    }
}
