package com.ixmefen.browser.view.read

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil callback between an old list (set with setOldList) and the new list given to the
 * constructor; subclasses compare items instead of positions.
 */
abstract class BaseQuickDiffCallback<T>(private val newList: List<T>) : DiffUtil.Callback() {

    private var oldList: List<T> = emptyList()

    fun setOldList(oldList: List<T>) {
        this.oldList = oldList
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])

    abstract fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    abstract fun areContentsTheSame(oldItem: T, newItem: T): Boolean
}
