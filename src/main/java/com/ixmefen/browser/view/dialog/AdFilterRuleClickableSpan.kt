/*
 * Makes a span of text open a dialog for editing one ad filter rule when tapped, passing that
 * rule's id and keyword.
 */
package com.ixmefen.browser.view.dialog

import android.text.style.ClickableSpan
import android.view.View
import com.ixmefen.browser.bean.AdFilterRule
import com.ixmefen.browser.utils.showDialogFragment

class AdFilterRuleClickableSpan(
    private val dialog: AdFilterDialog,
    private val item: AdFilterRule
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // A missing keyword reaches the editor as an empty string.
        dialog.showDialogFragment(
            ModifyAdFilterRuleDialog.newInstance(
                item.id,
                item.keyword ?: ""
            )
        )
    }
}
