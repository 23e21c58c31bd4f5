/*
 * Abstract base over the load-more adapter for subclasses that choose their own view holder type
 * and implement convert.
 */
package com.melmezo.core.base.adapter

import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemDraggableAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : BaseLoadMoreAdapter<T, VH>(layoutResId, data), DraggableModule
