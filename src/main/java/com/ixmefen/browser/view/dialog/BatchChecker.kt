/*
 * Runs a SourceChecker for every source in the batch at the same time and waits for all of them;
 * results keep the batch order, with null where a check failed.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.BookSource
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient

class BatchChecker(private val batch: List<BookSource>, private val client: OkHttpClient, private val dialog: AiSearchDialog) {
    suspend fun check(): List<BookSource?> = coroutineScope {
        batch.map { source ->
            async {
                SourceChecker(source, client, dialog).check()
            }
        }.awaitAll()
    }
}
