/*
 * Turns each chapter from the upstream flow into one downstream result: its content is fetched on
 * the main dispatcher, then non-blank content goes to ChapterSaveBlock on the IO dispatcher, while
 * blank content emits false.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * 下载章节 - 章节检查流收集器
 *
 * 流程：
 * 1. 在主线程获取章节内容
 * 2. 检查内容是否为空：
 *    - 内容非空 → 在 IO 线程处理并下发其结果
 *    - 内容为空 → 返回 false
 */
class ChapterCheckCollector(
    private val downstream: FlowCollector<Any?>,
    private val dialog: WebChaptersDialog
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any element that is not a WebBookChapter throws ClassCastException here.
        val chapter = value as WebBookChapter

        // 在主线程获取章节内容
        val contentTriple = withContext(
            context = Dispatchers.Main,
            block = ChapterContentBlock(dialog, chapter)
        )

        // 检查内容是否有效（非空）
        val content = contentTriple.first
        // Whitespace-only content counts as blank, so it also yields false.
        val result: Any? = if (content.isNotBlank()) {
            // 内容有效，在 IO 线程处理
            withContext(
                context = Dispatchers.IO,
                block = ChapterSaveBlock(contentTriple, chapter, dialog)
            )
        } else {
            // 内容为空，返回 false
            false
        }

        downstream.emit(result)
    }
}
