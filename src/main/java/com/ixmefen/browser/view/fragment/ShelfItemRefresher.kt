/*
 * Asks the adapter to rebind the row at the holder's current layout position.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter
import com.drake.brv.BindingAdapter.BindingViewHolder

internal fun refreshItem(adapter: BindingAdapter, holder: BindingViewHolder) {
    adapter.notifyItemChanged(holder.layoutPosition)
}
