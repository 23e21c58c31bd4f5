/*
 * Abstract multi-type delegate adapter that opts into load-more and up-fetch modules. Its
 * constructor passes an optional starting list to the library base.
 */
package com.melmezo.core.base.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

public abstract class BaseLoadMoreDelegateMultiAdapter<T, VH : BaseViewHolder> :
    BaseDelegateMultiAdapter<T, VH>, LoadMoreModule, UpFetchModule {
    constructor(data: MutableList<T>? = null) : super(data)
}
