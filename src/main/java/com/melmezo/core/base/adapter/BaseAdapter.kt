/*
 * Configures a quick adapter with lambdas instead of subclassing. convert passes each row to the
 * stored bind block, so rows render nothing until onBind is called. Each click setter stores its
 * block and then registers a library listener that forwards the position and view to it.
 */
package com.melmezo.core.base.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class BaseAdapter<T>(layoutResId: Int, data: MutableList<T>?) :
    BaseLoadMoreAdapter<T, BaseViewHolder>(layoutResId, data) {
    private var onBind: ((helper: BaseViewHolder, item: T) -> Unit)? = null
    private var onItemClick: ((position: Int, v: View) -> Unit)? = null
    private var onItemLongClick: ((position: Int, v: View) -> Unit)? = null
    private var onItemChildClick: ((position: Int, v: View) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: T) {
        onBind?.invoke(holder, item)
    }

    fun onBind(block: ((helper: BaseViewHolder, item: T) -> Unit)) {
        this.onBind = block
    }

    fun onItemClick(block: ((position: Int, v: View) -> Unit)) {
        this.onItemClick = block
        // Calling a setter again replaces the stored block, and the listener registered here reads
        // whichever block is current.
        setOnItemClickListener { _, v, position ->
            onItemClick?.invoke(position, v)
        }
    }

    fun onItemLongClick(block: ((position: Int, v: View) -> Unit)) {
        this.onItemLongClick = block
        setOnItemLongClickListener { _, v, position ->
            onItemLongClick?.invoke(position, v)
            // Returning true marks the long press as consumed.
            true
        }
    }

    fun onItemChildClick(block: ((position: Int, v: View) -> Unit)) {
        this.onItemChildClick = block
        setOnItemChildClickListener { _, v, position ->
            onItemChildClick?.invoke(position, v)
        }
    }
}
