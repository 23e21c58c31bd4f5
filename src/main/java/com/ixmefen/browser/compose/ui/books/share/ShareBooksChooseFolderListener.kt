/*
 * Handles a folder picked in the choose-folder dialog by saving the shared books into it through
 * the view model. On success it posts a shelf refresh and then runs the back action.
 */
package com.ixmefen.browser.compose.ui.books.share

import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.view.dialog.ChooseBookFolderDialog

/**
 * 选择文件夹回调监听器
 */
class ShareBooksChooseFolderListener(
    private val viewModel: ShareBooksDetailViewModel,
    private val backClick: () -> Unit
) : ChooseBookFolderDialog.OnChooseBookFolderListener {

    override fun onChooseFolder(shelfFolder: ShelfFolder) {
        // Only the folder's mc_id is passed, and only a success callback is given, so nothing here
        // reacts to a failed save.
        viewModel.saveBooks(shelfFolder.mc_id, success = {
            RefreshShelfLiveData.get().postValue(true)
            backClick.invoke()
        })
    }
}
