/*
 * Multi-layout adapter driven by two lambdas: type maps an item to a view type, and bind fills the
 * holder for that item. Each typePair entry registers a view type (first) with its layout resource
 * (second). Every type the lambda can return therefore needs a matching pair. The adapter starts
 * with no data.
 */
package com.melmezo.core.base

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melmezo.core.base.adapter.BaseLoadMoreDelegateMultiAdapter

class CommMultiBaseAdapter<T>(
    val bind: (holder: BaseViewHolder, item: T) -> Unit,
    val type: (item: T) -> Int,
    typePair: List<Pair<Int, Int>>
) :
    BaseLoadMoreDelegateMultiAdapter<T, BaseViewHolder>(data = null) {

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<T>() {
            override fun getItemType(data: List<T>, position: Int): Int {
                return type.invoke(data[position])
            }

        })
        for (type in typePair) {
            getMultiTypeDelegate()!!.addItemType(type.first, type.second)
        }

    }

    override fun convert(helper: BaseViewHolder, item: T) {
        bind.invoke(helper, item)
    }
}
