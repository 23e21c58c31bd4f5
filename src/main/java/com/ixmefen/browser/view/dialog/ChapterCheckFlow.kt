package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 下载章节 - 章节检查 Flow
 *
 * 对每个章节执行两步操作：
 * 1. 在主线程获取章节内容
 * 2. 检查内容是否为空：
 *    - 内容非空：在 IO 线程处理并下发其结果
 *    - 内容为空：返回 false（下载失败）
 */
class ChapterCheckFlow(
    private val source: Flow<WebBookChapter>,
    private val dialog: WebChaptersDialog
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // This unchecked cast relies on every emitted result being a Boolean, whether it comes
        // from ChapterSaveBlock or is false.
        source.collect(ChapterCheckCollector(collector as FlowCollector<Any?>, dialog))
    }
}
