/*
 * Binds rows through a lambda given at construction. It also supplies a draggable module whose
 * drags are limited to vertical moves. The data list defaults to a fresh empty list.
 */
package com.melmezo.core.base.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melmezo.core.custom.CustomDraggableModule

class BaseDraggableAdapter<T>(
    layoutResId: Int,
    val bind: (helper: BaseViewHolder, item: T) -> Unit,
    data: MutableList<T> = mutableListOf()
) : BaseLoadMoreAdapter<T, BaseViewHolder>(layoutResId, data), DraggableModule {

    override fun convert(helper: BaseViewHolder, item: T) {
        bind.invoke(helper, item)
    }

    /**
     * The library calls this to build the module used for dragging, so returning the custom module
     * is what applies its drag limits.
     */
    override fun addDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseDraggableModule {
        val draggableModule = CustomDraggableModule(baseQuickAdapter)
        return draggableModule
    }
}
