/*
 * Tells the dialog's list adapter to redraw the row at index.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.bindingAdapter

suspend fun WebBookLoadingDialog.analyseCurrentPage3(index: Int) {
    binding.recyclerView.bindingAdapter.notifyItemChanged(index)
}
