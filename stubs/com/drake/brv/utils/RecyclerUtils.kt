// Stand-in for BRV (com.drake.brv): RecyclerView extensions that set the layout manager, spacing
// and a BindingAdapter, and reach the adapter's models.
package com.drake.brv.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.annotaion.DividerOrientation

/** The RecyclerView's BindingAdapter; throws when it has none. */
val RecyclerView.bindingAdapter: BindingAdapter
    get() = adapter as? BindingAdapter
        ?: throw NullPointerException("RecyclerView has no BindingAdapter, call setup first")

var RecyclerView.models: List<Any?>?
    get() = bindingAdapter.models
    set(value) {
        bindingAdapter.models = value
    }

val RecyclerView.mutable: ArrayList<Any?>
    get() = bindingAdapter.mutable

/**
 * The block gets no RecyclerView argument here, unlike BRV's setup, whose block receives the list
 * it sets up.
 */
fun RecyclerView.setup(block: BindingAdapter.() -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block()
    this.adapter = adapter
    return adapter
}

fun RecyclerView.linear(
    @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
    return this
}

fun RecyclerView.grid(
    spanCount: Int = 1,
    @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount, orientation, reverseLayout)
    return this
}

/** Adds [space] pixels between items: along a row, or between the columns and rows of a grid. */
fun RecyclerView.dividerSpace(
    space: Int,
    orientation: DividerOrientation = DividerOrientation.HORIZONTAL
): RecyclerView {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val count = parent.adapter?.itemCount ?: 0
            when (orientation) {
                // HORIZONTAL here puts the gap to the right of each item in a row. In BRV,
                // HORIZONTAL means horizontal divider lines, which space the rows of a vertical
                // list.
                DividerOrientation.HORIZONTAL -> if (position < count - 1) outRect.right = space
                DividerOrientation.GRID -> {
                    val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                    val column = position % span
                    outRect.left = column * space / span
                    outRect.right = space - (column + 1) * space / span
                    if (position >= span) outRect.top = space
                }
            }
        }
    })
    return this
}
