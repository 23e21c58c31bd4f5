/*
 * Calls onWaiting(url) on each listener in dService's listenerList.
 */
package com.ixmefen.browser.service

internal fun DownloadService.notifyDownloadWaiting(url: String, dService: DownloadService) {
    dService.listenerList.forEach {
        it.onWaiting(url)
    }
}
