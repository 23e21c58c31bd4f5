/*
 * Shows the code-import Compose screen in a centered dialog at 95% width; the screen's callback
 * closes the dialog.
 */
package com.ixmefen.browser.view.dialog

import androidx.compose.runtime.Composable
import com.melmezo.core.base.BaseComposeCenterDialogFragment
import com.ixmefen.browser.compose.ui.books.share.CodeImportScreen
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeCenterDialogFragment::class)
class CodeImportDialog : Hilt_CodeImportDialog() {

    @Composable
    override fun OnContent() {
        CodeImportScreen(
            {
                // Dismissal still succeeds even if the fragment's state has already been saved.
                dismissAllowingStateLoss()
            }
        )
    }

    override fun initDialogWidth(): Float {
        return 0.95f
    }
}
