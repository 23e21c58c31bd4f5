/*
 * Draggable module that, when created, limits item drag moves to up and down through its touch
 * helper callback.
 */
package com.melmezo.core.custom

import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseDraggableModule

class CustomDraggableModule(baseQuickAdapter: BaseQuickAdapter<*, *>) :
    BaseDraggableModule(baseQuickAdapter) {

    init {
        itemTouchHelperCallback.setDragMoveFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN)
    }
}
