/*
 * Single-layout adapter that renders each item by handing its BaseViewHolder and the item to the
 * bind lambda, working over a mutable copy of the given list.
 */
package com.melmezo.core.base

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melmezo.core.base.adapter.BaseLoadMoreAdapter

class CommBaseAdapter<T>(
    id: Int, val bind: (holder: BaseViewHolder, item: T) -> Unit,
    list: List<T> = ArrayList<T>()
) :
    BaseLoadMoreAdapter<T, BaseViewHolder>(id, list.toMutableList()) {
    override fun convert(helper: BaseViewHolder, item: T) {
        bind.invoke(helper, item)
    }

}
