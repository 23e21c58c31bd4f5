/*
 * When a shelf folder is picked, stores its name and id on the fragment, then reloads the book
 * list and count.
 */
package com.ixmefen.browser.view.fragment

import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.view.widget.BookFolderAttachView

/********
 *
 *   Description：书架文件夹选择监听类
 *
 */
class ShelfFolderChooseListener(private val fragment: ShelfFragment) : BookFolderAttachView.OnBookFolderChooseListener {
    override fun onChooseBookFolder(shelfFolder: ShelfFolder) {
        fragment.shelfFolderName.set(shelfFolder.mc_name)
        fragment.classId.set(shelfFolder.mc_id)
        // Runs after both fields are set, so the reload sees the new folder.
        fragment.refreshBooksAndNum()
    }
}
