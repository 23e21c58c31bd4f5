/*
 * Deletes every DownloadFile model the adapter holds from the database, then refreshes the
 * dialog's list on the main thread.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.BindingAdapter
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.utils.DbUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun deleteBookWebDownloads(adapter: BindingAdapter, dialog: ChooseSourceDialog) {
    // A null model list yields an empty delete.
    val list = adapter.models?.filterIsInstanceTo(ArrayList<DownloadFile>()) ?: ArrayList()
    DbUtils.deleteBookWebDownload(list)
    withContext(Dispatchers.Main) {
        dialog.binding.pageRefresh.autoRefresh()
    }
}
