/*
 * Asks the RecyclerView's binding adapter to rebind only the row at position index.
 */
package com.ixmefen.browser.view.dialog

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter

fun notifyChapterItemChanged(recyclerView: RecyclerView, index: Int) {
    recyclerView.bindingAdapter.notifyItemChanged(index)
}
