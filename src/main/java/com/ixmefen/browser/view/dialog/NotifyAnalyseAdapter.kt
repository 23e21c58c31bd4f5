/*
 * Makes the RecyclerView's binding adapter rebind every item after its data changed.
 */
package com.ixmefen.browser.view.dialog

import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter

fun notifyAnalyseAdapter(recyclerView: RecyclerView) {
    recyclerView.bindingAdapter.notifyDataSetChanged()
}
