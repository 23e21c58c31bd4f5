/*
 * Reads the ShelfBook list from its arguments and shows ShareBooksSheetContent inside the app
 * theme and a Surface. The sheet gets the Hilt view model, the list and a callback that dismisses
 * the dialog.
 */
package com.ixmefen.browser.view.dialog

import androidx.compose.material3.Surface
import com.melmezo.core.base.BaseComposeCenterDialogFragment
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.compose.ui.books.share.ShareBooksSheetContent
import com.ixmefen.browser.compose.ui.books.share.ShareBooksViewModel
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shares shelf books: the sheet sets the link's validity and creates the link, which then shows in
 * a ShareLinkDialog.
 */
@AndroidEntryPoint(BaseComposeCenterDialogFragment::class)
class ShareBooksDialog : Hilt_ShareBooksDialog() {

    companion object {
        fun newInstance(list: ArrayList<ShelfBook>) = ShareBooksDialog().apply {
            arguments = bundleOf("list" to list)
        }
    }

    @Composable
    override fun OnContent() {
        // A missing "list" argument gives an empty list rather than a crash.
        val list = requireArguments().getParcelableArrayList<ShelfBook>("list") ?: arrayListOf()
        val viewModel: ShareBooksViewModel = hiltViewModel()
        BrowserTheme {
            Surface {
                // ShareBooksSheetContent returns a function that is invoked at once; its first
                // argument lets the sheet close this dialog.
                ShareBooksSheetContent({ dismissAllowingStateLoss() }, viewModel, list, requireContext())()
            }
        }
    }

    override fun initDialogWidth(): Float {
        return 0.95f
    }
}
