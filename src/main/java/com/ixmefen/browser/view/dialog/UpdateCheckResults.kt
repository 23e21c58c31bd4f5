/*
 * Replaces a source's placeholder row with its finished check result, then sends every search item
 * to the listener and shows or hides the available-source count. The row is matched by URL or
 * index, falling back to the position recorded when it was added.
 */
package com.ixmefen.browser.view.dialog

import androidx.recyclerview.widget.LinearLayoutManager

import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.bean.BookSource

import kotlin.jvm.internal.Ref

/**
 * 更新检测结果
 */
private fun updateCheckResults(
    dialog: AiSearchDialog,
    adapterIndex: Ref.IntRef,
    item: AiSearchItem,
    availableCount: Ref.IntRef,
    source: BookSource,
    index: Int
) {
    val existingIndex = dialog.adapter.models?.indexOfFirst {
        it is AiSearchItem && (it.url == source.chapter_url || it.index == index)

    } ?: -1

    // 优先使用已存在项的位置，否则使用添加时记录的位置
    val targetIndex = when {
        // Both candidate positions are range-checked before writing; when neither is valid, only
        // the listener and count display are updated.
        existingIndex in 0 until dialog.adapter.modelCount -> existingIndex
        adapterIndex.element in 0 until dialog.adapter.modelCount -> adapterIndex.element
        else -> -1
    }
    if (targetIndex >= 0) {
        dialog.adapter.mutable[targetIndex] = item
        dialog.adapter.notifyItemChanged(targetIndex)
        val layoutManager = dialog.binding.recyclerView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(targetIndex, 0)
    }
    dialog.listener?.onResult(dialog.adapter.models?.filterIsInstance<AiSearchItem>() ?: emptyList())
    
    // 显示可用源数量
    if (availableCount.element > 0) {
        dialog.binding.tvCheck.visible()
        dialog.binding.tvCheck.text = "已找到${availableCount.element}个可用源"
    } else {
        dialog.binding.tvCheck.gone()
    }
}
