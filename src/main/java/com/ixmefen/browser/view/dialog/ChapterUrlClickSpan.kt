/*
 * Makes a coloured, clickable span that closes the chapters dialog and gives the chosen source's
 * new chapter URL to the dialog's link listener.
 */
package com.ixmefen.browser.view.dialog

import android.view.View
import com.melmezo.core.utils.CustomClickableSpan
import com.ixmefen.browser.bean.BookSource

/**
 * 链接点击span
 */
class ChapterUrlClickSpan(private val dialog:WebChaptersDialog, private val currItem:BookSource, color:Int):
    CustomClickableSpan(color,true) {
    override fun onClick(widget: View) {
        // The dialog is dismissed first; if no link listener is set, the click only closes it.
        dialog.dismissAllowingStateLoss()
        dialog.linkClickListener?.onClick(currItem.new_chapter_url)
    }
}
