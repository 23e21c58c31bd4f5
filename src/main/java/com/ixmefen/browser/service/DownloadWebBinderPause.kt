/*
 * Sets the stored status of a URL's download to 2, then notifies the service's listeners that it
 * paused.
 */
package com.ixmefen.browser.service

import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadWebBinderPause(
    url: String,
    service: DownloadWebService
) {
    appDb.downloadFileDao.updateStatusByUrl(
        url,
        2
    )
    // Listeners are always called on the main thread.
    withContext(Dispatchers.Main) {
        service.listenerList.forEach {
            it.onPaused(url)
        }
    }
}
