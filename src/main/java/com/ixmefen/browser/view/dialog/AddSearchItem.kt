/*
 * Adds a loading placeholder row for one book source and stores its adapter position in the shared
 * IntRef, so a later result update can find that row.
 */
package com.ixmefen.browser.view.dialog

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmefen.browser.bean.BookSource

import kotlin.jvm.internal.Ref

/**
 * 添加搜索结果项
 */
private fun addSearchItem(
    dialog: AiSearchDialog,
    availableSourceList: List<BookSource>,
    source: BookSource,
    index: Int,
    adapterIndex: Ref.IntRef
) {
    val searchItem = AiSearchItem(
        index,
        availableSourceList.size,
        source.chapter_url ?: "",
        source,
        AiSearchResult.Loading
    )
    dialog.adapter.addModels(listOf(searchItem))
    // The new item was just appended, so it sits at the last position.
    adapterIndex.element = dialog.adapter.modelCount - 1
    
    // 滚动到对应位置
    val layoutManager = dialog.binding.recyclerView.layoutManager as LinearLayoutManager
    layoutManager.scrollToPositionWithOffset(adapterIndex.element, 0)
}
