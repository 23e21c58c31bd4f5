/*
 * Opens the reader on a local file for a shelf item, without touching the database.
 */
package com.ixmefen.browser.view.fragment

import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.view.activity.ReadActivity
import java.io.File

/********
 *
 *   Description：书架打开本地阅读类
 *
 */
class ShelfOpenLocalBookRead(private val fragment: ShelfFragment, private val file: File, private val item: ShelfBook) {

    fun execute() {
        // A detached fragment has no context, so the call returns without opening anything.
        val context = fragment.context ?: return
        ReadActivity.start(
            context, file.path,
            item,
            false,
            true
        )
    }
}
