/*
 * Runs a full source check by showing a 0-of-N progress row on the main thread and narrowing the
 * list with the dialog's batch URL check. It then probes the remaining sources concurrently and
 * appends a completion row once every probe has finished.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.BookSource
import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 协程检测书源任务执行器
 */
internal class CheckSourcesCoroutine(
    private val sourceList: List<BookSource>,
    private val dialog: AiSearchDialog
) {
    suspend fun execute() {
        withContext(Dispatchers.Main) {
            dialog.showConnectResult(
                AiConnectResult(0, sourceList.size)
            )
        }

        val availableSourceList: List<BookSource> = dialog.checkUrlsInBatches(sourceList)
        val availableCount = Ref.IntRef()
        // One semaphore is shared by all jobs, so at most three probes hold a permit at once.
        val semaphore = Semaphore(3)

        // coroutineScope returns only after every child launched inside it finishes, so the count
        // read for the completion row is final.
        coroutineScope {
            LaunchSourceChecks(
                availableSourceList = availableSourceList,
                semaphore = semaphore,
                availableCount = availableCount,
                dialog = dialog
            ).execute(this)
        }
        // 最后一条完成项
        withContext(Dispatchers.Main) {
            AddCompleteItemAction(
                dialog = dialog,
                availableCount = availableCount.element
            ).execute()
        }
    }
}
