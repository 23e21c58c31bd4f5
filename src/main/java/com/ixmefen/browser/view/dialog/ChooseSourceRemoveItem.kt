/*
 * Removes the holder's row from the adapter's backing list, then notifies the adapter at that
 * position.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.BindingAdapter

class ChooseSourceRemoveItem(val adapter: BindingAdapter, val holder: BindingAdapter.BindingViewHolder) {

	fun run() {
		adapter.mutable.removeAt(holder.modelPosition)
		adapter.notifyItemRemoved(holder.modelPosition)
	}
}
