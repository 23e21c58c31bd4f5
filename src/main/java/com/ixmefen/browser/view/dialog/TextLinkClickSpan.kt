/*
 * Makes a coloured, clickable span that closes the dialog and gives the link text shown in tvLink
 * to the link listener.
 */
package com.ixmefen.browser.view.dialog

import android.view.View
import com.melmezo.core.utils.CustomClickableSpan

class TextLinkClickSpan(private val dialog:WebChaptersDialog, color:Int):
    CustomClickableSpan(color,true) {
    override fun onClick(widget: View) {
        dialog.dismissAllowingStateLoss()
        // The text is read when the click happens, not when the span is built.
        dialog.linkClickListener?.onClick(dialog.binding.tvLink.text.toString())
    }
}
