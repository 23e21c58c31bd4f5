/*
 * Tells the binding adapter the item at position index changed, so only that row redraws.
 */
package com.ixmefen.browser.view.dialog

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter

fun notifyChapterItemUpdated(recyclerView: RecyclerView, index: Int) {
    recyclerView.bindingAdapter.notifyItemChanged(index)
}
