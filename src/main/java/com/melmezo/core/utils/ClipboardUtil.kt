/*
 * Uses the application's context, so any caller can copy text without holding an activity.
 */
package com.melmezo.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {

    /**
     * Puts text on the system clipboard.
     */
    @JvmStatic
    fun copyText(text: CharSequence?) {
        val clipboard = Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null text is copied as an empty string.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
