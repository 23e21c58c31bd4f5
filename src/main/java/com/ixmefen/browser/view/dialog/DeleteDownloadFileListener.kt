/*
 * Deletes one download file by its URL in the dialog's lifecycle scope, then removes its row from
 * the adapter on the main thread.
 */
package com.ixmefen.browser.view.dialog

import androidx.lifecycle.lifecycleScope
import com.drake.brv.BindingAdapter
import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.utils.DbUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteDownloadFileListener(private val dialog: ChooseSourceDialog, private val item: DownloadFile, private val adapter: BindingAdapter, private val holder: BindingAdapter.BindingViewHolder) : DialogAction.ActionListener {
    override fun onClick() {
        // This work is tied to the dialog's lifecycle and is cancelled when the dialog is
        // destroyed.
        dialog.lifecycleScope.launch {
            DbUtils.deleteWebDownloadFile(item.url)
            withContext(Dispatchers.Main) {
                removeDownloadFile(adapter, holder)
            }
        }
    }
}

// Drops the deleted file's row from the list.
private fun removeDownloadFile(adapter: BindingAdapter, holder: BindingAdapter.BindingViewHolder) {
    // The entry is removed from the model list before the adapter is notified, so the item count
    // the adapter reports already reflects the removal.
    adapter.mutable.removeAt(holder.modelPosition)
    adapter.notifyItemRemoved(holder.layoutPosition)
}
