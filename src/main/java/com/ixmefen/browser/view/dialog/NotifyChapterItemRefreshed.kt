/*
 * Rebinds one row of the RecyclerView's binding adapter, identified by position index.
 */
package com.ixmefen.browser.view.dialog

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter

fun notifyChapterItemRefreshed(recyclerView: RecyclerView, index: Int) {
    recyclerView.bindingAdapter.notifyItemChanged(index)
}
