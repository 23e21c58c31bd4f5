/*
 * Calls onWaiting(url) on each of dService's listeners, like notifyDownloadWaiting.
 */
package com.ixmefen.browser.service

internal fun DownloadService.notifyQueuedDownloadWaiting(url: String, dService: DownloadService) {
    dService.listenerList.forEach {
        it.onWaiting(url)
    }
}
