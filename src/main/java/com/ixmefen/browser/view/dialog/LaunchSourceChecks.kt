/*
 * Starts one child coroutine per source in the caller's scope, spacing the launches 20 ms apart.
 * Each child runs a SourceCheckJob sharing the same semaphore, counter and dialog.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.BookSource
import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 启动书源探测协程
 */
internal class LaunchSourceChecks(
    private val availableSourceList: List<BookSource>,
    private val semaphore: Semaphore,
    private val availableCount: Ref.IntRef,
    private val dialog: AiSearchDialog
) {
    suspend fun execute(scope: CoroutineScope) {
        // The delay suspends this loop before each launch, so starting 50 sources takes about one
        // second. The loop returns once all are launched, not finished.
        availableSourceList.forEachIndexed { index, source ->
            delay(20)
            scope.launch {
                SourceCheckJob(
                    semaphore = semaphore,
                    availableCount = availableCount,
                    availableSourceList = availableSourceList,
                    source = source,
                    index = index,
                    dialog = dialog
                ).execute()
            }
        }
    }
}
