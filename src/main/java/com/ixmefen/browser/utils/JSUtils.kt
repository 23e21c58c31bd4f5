/*
 * Reads two script files from the app's assets on first access, using an empty string when the
 * read returns null.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.MyApplication

object JSUtils {


    val parseContentJs by lazy {
        WebContentUtils.getFromAssets(MyApplication.context, "parse_content.js") ?: ""
    }

    val markBlockJs by lazy {
        WebContentUtils.getFromAssets(MyApplication.context, "mark_block.js") ?: ""
    }
}
