/*
 * Abstract quick-adapter base that opts into the library's load-more, up-fetch and draggable
 * modules by implementing their marker interfaces.
 */
package com.melmezo.core.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseLoadMoreAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, VH>(layoutResId, data), LoadMoreModule, UpFetchModule, DraggableModule {

    /**
     * Non-null shortcut to the load-more module. The !! throws if the module is null.
     */
    val loadMore: BaseLoadMoreModule get() = loadMoreModule!!
}
