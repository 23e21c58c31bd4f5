/*
 * Probes one source while holding a semaphore permit. It marks the source as checking on the main
 * thread, runs the dialog's check under a six-second timeout, turns the outcome into a list item
 * and publishes it on the main thread. The permit stays held across both UI steps.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.TestSpeedStatus
import com.ixmefen.browser.compose.utils.Result
import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 单个书源探测任务
 */
internal class SourceCheckJob(
    private val semaphore: Semaphore,
    private val availableCount: Ref.IntRef,
    private val availableSourceList: List<BookSource>,
    private val source: BookSource,
    private val index: Int,
    private val dialog: AiSearchDialog
) {
    suspend fun execute() {
        // java.util.concurrent.Semaphore.acquire blocks the thread rather than suspending, so a
        // waiting job occupies its dispatcher thread until a permit frees.
        semaphore.acquire()
        try {
            // The same box, starting at -1, goes to both markSourceChecking and publishSourceItem,
            // so those two dialog calls share it for this source.
            val checkTime = Ref.IntRef()
            checkTime.element = -1
            withContext(Dispatchers.Main) {
                dialog.markSourceChecking(
                    sourceList = availableSourceList,
                    source = source,
                    index = index,
                    checkTimeBox = checkTime
                )
            }
            val result: Result<AiSearchCheckResult> = try {
                // After 6000 ms withTimeout cancels the check and throws
                // TimeoutCancellationException. That exception is caught before the general
                // handler and becomes an error result.
                withTimeout(6000) {
                    dialog.checkSourceResult(source)
                }
            } catch (e: TimeoutCancellationException) {
                Result.Error(Exception("请求超时"))
            } catch (e: Exception) {
                Result.Error(e)
            }

            // Only a success increments the shared count; every other result becomes a Failed
            // item, and a null chapter_url becomes an empty string. Time is bucketed as under 1000
            // super fast, under 1500 fast, under 2000 not fast, else slow, so 1499 gives FAST and
            // 2000 gives SLOW.
            val item: AiSearchItem = when (result) {
                is Result.Success -> {
                    availableCount.element++
                    AiSearchItem(
                        index, availableSourceList.size, source.chapter_url ?: "",
                        source, AiSearchResult.Success(
                            result.data.linkCount,
                            if (result.data.time < 1000) TestSpeedStatus.SUPER_FAST
                            else if (result.data.time < 1500) TestSpeedStatus.FAST
                            else if (result.data.time < 2000) TestSpeedStatus.NOT_FAST
                            else TestSpeedStatus.SLOW,
                            result.data.chapterCount
                        )
                    )
                }
                is Result.Error -> AiSearchItem(
                    index, availableSourceList.size, source.chapter_url ?: "",
                    source, AiSearchResult.Failed
                )
                else -> AiSearchItem(
                    index, availableSourceList.size, source.chapter_url ?: "",
                    source, AiSearchResult.Failed
                )
            }
            withContext(Dispatchers.Main) {
                dialog.publishSourceItem(
                    checkTimeBox = checkTime,
                    item = item,
                    availableCount = availableCount,
                    source = source,
                    index = index
                )
            }
        } finally {
            // Releasing in finally returns the permit even when the check or a UI step throws, so
            // the remaining jobs can proceed.
            semaphore.release()
        }
    }
}
