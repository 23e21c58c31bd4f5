// Stand-in for BRV (com.drake.brv): the ItemTouchHelper callback of a BindingAdapter. Models that
// are ItemDrag/ItemSwipe give the directions; a drag moves the model in the list and onDrag reports
// the drop, a swipe removes the model.
package com.drake.brv.listener

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.item.ItemDrag
import com.drake.brv.item.ItemSwipe

open class DefaultItemTouchCallback : ItemTouchHelper.Callback() {

    private var dragSource: BindingAdapter.BindingViewHolder? = null
    private var dragTarget: BindingAdapter.BindingViewHolder? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val model = (viewHolder as? BindingAdapter.BindingViewHolder)?.getModel<Any?>()
        val drag = (model as? ItemDrag)?.itemOrientationDrag ?: 0
        val swipe = (model as? ItemSwipe)?.itemOrientationSwipe ?: 0
        return makeMovementFlags(drag, swipe)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val adapter = recyclerView.adapter as? BindingAdapter ?: return false
        if (source !is BindingAdapter.BindingViewHolder || target !is BindingAdapter.BindingViewHolder) return false
        if (target.getModel<Any?>() !is ItemDrag) return false
        val from = source.modelPosition
        val to = target.modelPosition
        if (from !in 0 until adapter.modelCount || to !in 0 until adapter.modelCount) return false
        adapter.mutable.add(to, adapter.mutable.removeAt(from))
        adapter.notifyItemMoved(source.layoutPosition, target.layoutPosition)
        dragSource = source
        dragTarget = target
        return true
    }

    /** The swiped model leaves the list at once; an override reads it before calling this. */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val holder = viewHolder as? BindingAdapter.BindingViewHolder ?: return
        val adapter = holder.adapter
        val index = adapter.mutable.indexOf(holder.getModel<Any?>())
        if (index < 0) return
        adapter.mutable.removeAt(index)
        adapter.notifyItemRemoved(adapter.headerCount + index)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val source = dragSource
        val target = dragTarget
        dragSource = null
        dragTarget = null
        if (source != null && target != null) onDrag(source, target)
    }

    /** Called once a drag that moved the item is dropped. */
    open fun onDrag(source: BindingAdapter.BindingViewHolder, target: BindingAdapter.BindingViewHolder) {}
}
