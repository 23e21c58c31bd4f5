/*
 * Checks one book source with a blocking request for its chapter URL. It returns the source only
 * when the response is successful, and null for any other response or any exception. In both cases
 * it increments successNum on the dialog's last adapter model and refreshes that item on the main
 * thread.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.utils.logD
import com.ixmefen.browser.bean.BookSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class SourceChecker(private val source: BookSource, private val client: OkHttpClient, private val dialog: AiSearchDialog) {
    suspend fun check(): BookSource? {
        return try {
            // When chapter_url is null, an empty URL is used, so building the request throws and
            // the source is counted as failed.
            val request = Request.Builder().url(source.chapter_url ?: "").build()
            client.newCall(request).execute().use { response ->
                logD("request:" + source.chapter_url)
                countSuccess()
                withContext(Dispatchers.Main) {
                    NotifyLastItemChanged(dialog).notifyChanged()
                }
                if (response.isSuccessful) source else null
            }
        } catch (ignored: Exception) {
            countFailure()
            null
        }
    }

    private fun countSuccess() {
        // The last model must be an AiConnectResult, or this cast throws.
        val checkResult = dialog.adapter.getModel(dialog.adapter.modelCount - 1) as AiConnectResult
        checkResult.successNum = checkResult.successNum + 1
    }

    // A failed request is counted the same way as a finished one
    private suspend fun countFailure() {
        countSuccess()
        withContext(Dispatchers.Main) {
            NotifyLastItemChanged(dialog).notifyChanged()
        }
    }
}
