/*
 * A clickable span that, when tapped, opens a dialog listing the links this fragment filtered out,
 * built from its filterLinks list.
 */
package com.ixmefen.browser.view.fragment

import android.view.View
import com.melmezo.core.utils.CustomClickableSpan
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.FilteredLinksDialog

class FilteredLinksSpan(private val fragment: WebLinksDialogFragment, color: Int) : CustomClickableSpan(color, true) {
    override fun onClick(widget: View) {
        fragment.showDialogFragment(FilteredLinksDialog.newInstance(fragment.filterLinks))
    }
}
