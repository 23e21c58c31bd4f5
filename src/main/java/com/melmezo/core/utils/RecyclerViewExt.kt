package com.melmezo.core.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Lays the items out in a grid of spanCount columns.
 */
fun RecyclerView.grid(
    spanCount: Int = 1,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount, orientation, reverseLayout)
    return this
}

/**
 * Gaps of spacing px between the cells of a spanCount-column grid (see GridSpacingItemDecoration).
 */
fun RecyclerView.gridDecoration(spanCount: Int, spacing: Int, includeEdge: Boolean = false): RecyclerView {
    addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge))
    return this
}

/**
 * Gaps of space px between the items of a vertical list; with includeEdge also above the first
 * and below the last item.
 */
fun RecyclerView.linearDecoration(space: Int, includeEdge: Boolean = false): RecyclerView {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val last = (parent.adapter?.itemCount ?: 0) - 1
            if (position > 0 || includeEdge) outRect.top = space
            if (includeEdge && position == last) outRect.bottom = space
        }
    })
    return this
}

/**
 * Calls block with the tapped item and its position.
 */
fun <T> BaseQuickAdapter<T, *>.itemClick(block: (item: T, position: Int) -> Unit) {
    setOnItemClickListener { _, _, position -> block(getItem(position), position) }
}

/**
 * True when this is a valid index into list.
 */
fun Int.checkIndexLegal(list: List<*>?): Boolean = list != null && this >= 0 && this < list.size
